/*
 * Stand-in for the Facebook SDK (login service not rebuilt): the access token of a login, taken
 * from the login result's "token" extra.
 */
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
