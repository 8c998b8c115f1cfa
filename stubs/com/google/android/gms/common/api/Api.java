/*
 * Stand-in for Google Play services (not rebuilt): names an API added to a GoogleApiClient
 * (here only Auth.GOOGLE_SIGN_IN_API); O is the type of its options.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
