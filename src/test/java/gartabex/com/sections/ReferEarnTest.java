/*
 * Tests the refer-and-earn screen. It loads the user's referral code and credits from the server,
 * shows them, and stores the credits in the local row. Invite opens a chooser wrapping a SEND
 * intent whose text is the invitation message followed by the code.
 */
package gartabex.com.sections;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import gartabex.com.AppTest;
import gartabex.com.washapp.R;
import laundryserver.LaundryServer;

public class ReferEarnTest extends AppTest {

    @Test
    public void showsCodeAndCreditsStoresCreditsAndSharesInvite() throws Exception {
        LaundryServer.User u = signedInUser(true);
        u.credits = 50;
        ReferEarn screen = Robolectric.buildActivity(ReferEarn.class).setup().get();
        TextView code = (TextView) screen.findViewById(R.id.refcode);
        // The code arrives from the server, so the test waits until the field matches the user's
        // code.
        waitFor("referral code", () -> code.getText().toString().equals(u.refcode));
        assertEquals("50", ((TextView) screen.findViewById(R.id.creditvalue)).getText().toString());
        // Credits are copied into the local user row as a string.
        assertEquals("50", dao().queryForAll().get(0).getCredits());

        screen.findViewById(R.id.invite).performClick();
        Intent chooser = waitForStart(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent in `EXTRA_INTENT`.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the invitation string, a space, then the referral code.
        assertEquals(screen.getString(R.string.invitation_message) + " " + u.refcode, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
