/*
 * Stand-in for Google Play services (not rebuilt): the scope name constant SignInPage uses.
 */
package com.google.android.gms.common;

public final class Scopes {
    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    private Scopes() {
    }
}
