/*
 * Keeps the current Firebase messaging token in the private "MyPrefs" preferences under
 * "gcm_registration_id" each time Firebase refreshes it, then subscribes the device to the
 * "friendly_engage" topic.
 */
package gartabex.com.gcm;

import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("gcm_registration_id", refreshedToken);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
        FirebaseMessaging.getInstance().subscribeToTopic("friendly_engage");
    }

}
