/*
 * Stand-in for the Facebook SDK (login service not rebuilt): SignInPage calls sdkInitialize at
 * start; there is nothing to set up, so it does nothing. See login/LoginManager for how a login
 * request goes out and how its result comes back.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
