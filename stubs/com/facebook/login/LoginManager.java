/*
 * Stand-in for Facebook login (service not rebuilt). logInWithReadPermissions starts an activity
 * for result: action "com.facebook.LOGIN", request code 64206 (the real SDK's login code), with
 * the permissions as String-list extra "permissions". The login comes back as that request's
 * result, which SignInPage forwards to CallbackManager.onActivityResult: with RESULT_OK and
 * String extras "id", "name" and "token", the callback registered by registerCallback gets
 * onSuccess(LoginResult with AccessToken "token") after Profile's current profile is set to
 * ("id", "name"); RESULT_CANCELED or no data gives onCancel(); RESULT_OK without "id" gives onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data == null || resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data.getStringExtra("id") == null) {
                    callback.onError(new FacebookException("Login result has no id"));
                } else {
                    Profile.setCurrentProfile(new Profile(data.getStringExtra("id"), data.getStringExtra("name")));
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"))));
                }
            }
        });
    }
}
