/*
 * Tests mobile verification end to end. MobileNumberActivity rejects a short number and passes a
 * valid one to OtpActivity. OtpActivity asks the server for a code and reports the answer in a
 * toast. It then hands the typed code to HttpService, which checks it with the server and opens
 * ReferralActivity or MainActivity. The helpers open the OTP screen, run HttpService
 * synchronously, and wait for the screen it starts, all against the shared AppTest server.
 */
package gartabex.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gartabex.com.AppTest;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;
import gartabex.com.washapp.ReferralActivity;
import laundryserver.LaundryServer;

public class OtpActivityTest extends AppTest {

    /** Opens the OTP screen for a number and waits for the server's answer to the code request. */
    private static OtpActivity otpScreen(Intent intent, String toast) {
        // Resetting toasts makes `waitForToast` return this screen's answer rather than one left
        // from an earlier step.
        ShadowToast.reset();
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        assertEquals(toast, waitForToast());
        return otp;
    }

    /** Runs HttpService as the host runs an IntentService; returns the toast it shows. */
    private static String verify(String code) {
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HttpService.class).putExtra("otp", code);
        // Calling `onHandleIntent` directly runs the service's work on the test thread instead of
        // a worker thread.
        Robolectric.buildIntentService(HttpService.class, intent).create().get().onHandleIntent(intent);
        return waitForToast();
    }

    private static String nextScreen() {
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The application's shadow is used because the service starts the next screen, not an
        // activity.
        waitFor("a started activity", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void numberThenOtpWithResendAndEditThenVerifiedOpensReferral() throws Exception {
        LaundryServer.User u = signedInUser(false);
        MobileNumberActivity number = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        EditText input = number.findViewById(R.id.mobilenumber_input);
        // A five-digit number is refused with a toast and starts nothing.
        input.setText("98765");
        number.findViewById(R.id.mobilenumber_next).performClick();
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(number).getNextStartedActivity());
        input.setText("9123456780");
        number.findViewById(R.id.mobilenumber_next).performClick();
        Intent toOtp = shadowOf(number).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("9123456780", toOtp.getStringExtra("mobilenumber"));

        OtpActivity otp = otpScreen(toOtp, "OTP Sent");
        String code = server.lastOtp("9123456780");
        assertEquals("9123456780", ((TextView) otp.findViewById(R.id.mobnumbertext)).getText().toString());
        // The layout starts dimmed to 0.4 and returns to full opacity once 20 seconds of
        // main-looper time have passed.
        assertEquals(0.4f, otp.findViewById(R.id.otplayout).getAlpha(), 0.01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1.0f, otp.findViewById(R.id.otplayout).getAlpha(), 0.01);

        ShadowToast.reset();
        otp.findViewById(R.id.ResendOtpBtn).performClick();
        assertEquals("OTP Sent", waitForToast());
        // Resending gives the user the same code as before.
        assertEquals(code, server.lastOtp("9123456780"));
        otp.findViewById(R.id.editphn).performClick();
        assertEquals(MobileNumberActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());

        ((EditText) otp.findViewById(R.id.otptext)).setText(code);
        otp.findViewById(R.id.proceed).performClick();
        // Proceed finishes the screen and starts HttpService with the code; `verify` then runs
        // that service.
        assertTrue(otp.isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HttpService.class.getName(), service.getComponent().getClassName());
        assertEquals(code, service.getStringExtra("otp"));
        // The trailing space is part of the toast text.
        assertEquals("OTP Successful ", verify(code));
        assertEquals(ReferralActivity.class.getName(), nextScreen());
        assertTrue(u.mobileVerified);
        assertEquals("9123456780", u.mobile);
        assertTrue(dao().queryForAll().get(0).getM_verified());
    }

    @Test
    public void verificationRoutesOnServersAnswers() throws Exception {
        // Another user already holds 9000000001, verified, so requesting a code for it yields
        // "already exists" and the layout is never dimmed.
        LaundryServer.User other = server.signInGoogle("g-200");
        other.mobile = "9000000001";
        other.mobileVerified = true;
        LaundryServer.User u = signedInUser(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class);
        OtpActivity taken = otpScreen(intent.putExtra("mobilenumber", "9000000001"), "mobile number already exists");
        assertEquals(1.0f, taken.findViewById(R.id.otplayout).getAlpha(), 0.01);

        otpScreen(intent.putExtra("mobilenumber", "9123456780"), "OTP Sent");
        String code = server.lastOtp("9123456780");
        // The wrong code is chosen so it always differs from the real one: "0000", or "1111" if
        // the real code is "0000".
        assertEquals("OTP failed Try Again ", verify(code.equals("0000") ? "1111" : "0000"));
        assertFalse(dao().queryForAll().get(0).getM_verified());
        assertFalse(u.mobileVerified);

        // A user with `referred` set is sent home after verification instead of to the referral
        // screen.
        u.referred = 1;
        assertEquals("OTP Successful ", verify(code));
        assertEquals(MainActivity.class.getName(), nextScreen());
        // Exactly one screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
