/*
 * Tests SmsActivity's two steps. Entering a number requests a code, swaps the number field for the
 * code field and a try-again button, and saves the number in the user row and in the "Washapp"
 * preferences. Try-again resends the same code. After 30 seconds the prompt asks for manual entry.
 * Submitting finishes the screen and starts HttpService with the code.
 */
package gartabex.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gartabex.com.AppTest;
import gartabex.com.washapp.R;

public class SmsActivityTest extends AppTest {

    @Test
    public void numberThenCodeWithTryAgainHandsCodeToHttpService() throws Exception {
        signedInUser(false);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        ((EditText) sms.findViewById(R.id.inputMobile)).setText("9123456780");
        sms.findViewById(R.id.phonenumbernext).performClick();
        assertEquals("OTP Sent", waitForToast());
        // Once the code is sent, the number field is hidden and the code field and try-again
        // button are shown.
        assertEquals(View.GONE, sms.findViewById(R.id.inputMobile).getVisibility());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.mobile_otp).getVisibility());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.tryagain).getVisibility());
        assertEquals("9123456780", dao().queryForAll().get(0).getMobilenumber());
        assertEquals("9123456780", sms.getSharedPreferences("Washapp", Context.MODE_PRIVATE).getString("mobile_number", null));
        // The server's last code for the number is kept so the resend and the submitted code can
        // be compared with it.
        String code = server.lastOtp("9123456780");

        ShadowToast.reset();
        sms.findViewById(R.id.tryagain).performClick();
        assertEquals("OTP Sent", waitForToast());
        assertEquals(code, server.lastOtp("9123456780"));
        // After 30 seconds of main-looper time with no SMS read, the prompt switches to asking for
        // manual entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("We couldn't detect your sms . If received please enter OTP",
                ((TextView) sms.findViewById(R.id.txtview)).getText().toString());

        ((EditText) sms.findViewById(R.id.mobile_otp)).setText(code);
        sms.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the screen; the code reaches HttpService only as an intent extra.
        assertTrue(sms.isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HttpService.class.getName(), service.getComponent().getClassName());
        assertEquals(code, service.getStringExtra("otp"));
    }
}
