/*
 * Stand-in for Firebase instance id (push service, not rebuilt): the service base class of
 * MyFirebaseInstanceIdService. Every start of the service (e.g. by the host with action
 * "com.google.firebase.INSTANCE_ID_EVENT") calls onTokenRefresh() once, then stops the service.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
