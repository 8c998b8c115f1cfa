/*
 * Stand-in for Google Play services sign-in (service not rebuilt): the type of
 * Auth.GoogleSignInApi. See Auth for the sign-in intent and the result extras.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
