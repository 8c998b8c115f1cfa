/*
 * Stand-in for the Facebook SDK (login service not rebuilt): what FacebookCallback.onSuccess
 * receives after a login; holds the access token.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
