/*
 * Robolectric tests for ReferralActivity. apply() types a code, submits it and returns the toast
 * that follows, so each step can check the server's message. A wrong code or the user's own code
 * keeps the screen open. A friend's code credits both users and opens MainActivity, and skipping
 * opens MainActivity without changing the user's referral count.
 */
package gartabex.com.washapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import gartabex.com.AppTest;
import laundryserver.LaundryServer;

public class ReferralActivityTest extends AppTest {

    /**
     * ShadowToast is reset first, so waitForToast waits for the toast from this submit and not an
     * earlier one.
     */
    private static String apply(ReferralActivity screen, String code) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.referredcode)).setText(code);
        screen.findViewById(R.id.submitrefcode).performClick();
        return waitForToast();
    }

    @Test
    public void applyShowsTheServersMessageAndOnSuccessOpensMain() throws Exception {
        // A second server user is created, and their refcode serves as a valid code that is not
        // the user's own.
        LaundryServer.User friend = server.signInGoogle("g-200");
        LaundryServer.User u = signedInUser(true);
        ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        assertEquals("Invalid referral code", apply(screen, "NOPE"));
        assertEquals("You can not use your own referral code", apply(screen, u.refcode));
        // Rejected codes leave the screen open and start nothing.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        assertEquals("Success!", apply(screen, friend.refcode));
        Intent main = waitForStart(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Equality means exactly these two flags are set, no more and no fewer.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertTrue(screen.isFinishing());
        // The same User objects are read after the request, so these fields reflect the server's
        // update: one referral for u and REFERRAL_BONUS credits for both users.
        assertEquals(1, u.referred);
        assertEquals(LaundryServer.REFERRAL_BONUS, u.credits);
        assertEquals(LaundryServer.REFERRAL_BONUS, friend.credits);
    }

    @Test
    public void skipOpensMain() throws Exception {
        LaundryServer.User u = signedInUser(true);
        ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        screen.findViewById(R.id.skipbutton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Skipping leaves the referral count at 0.
        assertEquals(0, u.referred);
    }
}
