/*
 * Stand-in for Google Play services (not rebuilt): the argument type of
 * GoogleApiClient.OnConnectionFailedListener.onConnectionFailed, which SignInPage implements
 * (empty) and the stand-in client never calls.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
