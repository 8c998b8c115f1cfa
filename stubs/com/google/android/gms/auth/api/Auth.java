/*
 * Stand-in for Google Play services sign-in (service not rebuilt): the entry points SignInPage
 * uses. Auth.GoogleSignInApi.getSignInIntent gives an Intent with action
 * "com.google.android.gms.auth.SIGN_IN", which SignInPage starts for result (request code
 * RC_SIGN_IN = 9001). The account comes back as that request's result data, an Intent with String
 * extras "id", "name", "email" and "token" (the id token); getSignInResultFromIntent turns it into
 * a successful GoogleSignInResult when "id" is present, and into an unsuccessful one when the data
 * is null (e.g. cancelled) or has no "id".
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("id") == null) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("name"), data.getStringExtra("email"), data.getStringExtra("token")));
        }
    };

    private Auth() {
    }
}
