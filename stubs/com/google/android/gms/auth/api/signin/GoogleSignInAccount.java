/*
 * Stand-in for Google Play services sign-in (service not rebuilt): the signed-in account, made
 * by Auth.GoogleSignInApi.getSignInResultFromIntent from the result extras "id", "name" (display
 * name), "email" and "token" (id token).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    public GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
