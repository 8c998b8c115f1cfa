/*
 * Stand-in for Google Play services (not rebuilt): an OAuth scope name, passed to
 * SignInButton.setScopes by SignInPage.
 */
package com.google.android.gms.common.api;

public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
