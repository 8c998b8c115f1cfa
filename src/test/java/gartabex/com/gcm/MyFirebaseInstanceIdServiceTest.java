/*
 * Starts MyFirebaseInstanceIdService with the token-refresh action and checks two things: the
 * current instance-id token is saved in "MyPrefs" under "gcm_registration_id", and the
 * "friendly_engage" topic is subscribed. It uses the Robolectric runner directly, without the
 * AppTest server.
 */
package gartabex.com.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {

    @Test
    public void tokenRefreshSavesTokenAndSubscribesTopic() {
        // `startCommand(0, 1)` delivers the intent with no flags and start id 1, as the system
        // would start the service.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("gcm_registration_id", null));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("friendly_engage"));
    }
}
