/*
 * Stand-in for the Facebook SDK (login service not rebuilt): the error passed to
 * FacebookCallback.onError (a login result marked OK that carries no "id").
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
