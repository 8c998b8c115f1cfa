/*
 * Stand-in for the Facebook SDK (login service not rebuilt): the outcome callback of a login,
 * called by the CallbackManager when the login request's result arrives.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
