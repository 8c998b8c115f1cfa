/*
 * Robolectric tests for the ShowAdresses screen. Each test seeds the server with a signed-in
 * user's addresses and builds the activity, and rows() waits until those addresses appear as rows.
 * Clicks on a row or its buttons are then checked through the intent they start or the result they
 * set, and the first test also checks the server's stored addresses. withText finds a row's EDIT
 * and DELETE controls by their label, so the tests need no ids for them.
 */
package gartabex.com.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gartabex.com.AppTest;
import gartabex.com.washapp.AddAddress;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;
import laundryserver.LaundryServer;

public class ShowAdressesTest extends AppTest {

    /**
     * Polls through waitFor until the list holds exactly count children, because rows are filled
     * after setup returns. It returns the container itself, so later assertions see it change, for
     * example shrink from 2 to 1 after a delete.
     */
    private static ViewGroup rows(ShowAdresses screen, int count) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.listAddressLayout);
        waitFor(count + " address rows", () -> list.getChildCount() == count);
        return list;
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals text
     * exactly, or null when no descendant matches. A view that is neither a match nor a ViewGroup
     * ends its branch with null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations and
        // the cast to ViewGroup only happens on groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listSelectEditDeleteAndNew() throws Exception {
        LaundryServer.User u = signedInUser(true);
        String home = address(u, "Home", "12", "Main Road", "Kondapur");
        String work = address(u, "Work", "3B", "Lake View", "Madhapur");
        ShowAdresses screen = Robolectric.buildActivity(ShowAdresses.class).setup().get();
        ViewGroup list = rows(screen, 2);
        View first = list.getChildAt(0);
        // The title is shown upper-cased ("Home" gives "HOME"), and flat and street share one line
        // joined by a space ("12" and "Main Road" give "12 Main Road").
        assertEquals("HOME", ((TextView) first.findViewById(R.id.show_adress_title)).getText().toString());
        assertEquals("12 Main Road", ((TextView) first.findViewById(R.id.flatnum)).getText().toString());
        assertEquals("Kondapur", ((TextView) first.findViewById(R.id.show_address_landark)).getText().toString());

        // Without a "choose" extra, tapping a row opens MainActivity with the address id as the
        // "id" extra.
        first.performClick();
        Intent select = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(home, select.getStringExtra("id"));

        withText(list.getChildAt(1), "EDIT").performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddAddress.class.getName(), edit.getComponent().getClassName());
        assertEquals(work, edit.getStringExtra("id"));

        // Deletes Home (row 0) through the confirmation dialog's yes button. The row count drops
        // to 1 right after the click, and only Work remains on the server.
        withText(first, "DELETE").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
        assertEquals(1, list.getChildCount());
        assertEquals("Address Removed", waitForToast());
        assertEquals(1, server.addressesOf(u).size());
        assertEquals(work, String.valueOf(server.addressesOf(u).get(0).id));

        // Adding a new address opens AddAddress and also finishes this screen.
        screen.findViewById(R.id.NewadressLayout).performClick();
        assertEquals(AddAddress.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chooseReturnsTheIdInsteadOfOpeningHome() throws Exception {
        LaundryServer.User u = signedInUser(true);
        String id = address(u, "Home", "12", "Main Road", "Kondapur");
        // As Schedule's "choose" starts it (startActivityForResult, request code 1).
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ShowAdresses.class).putExtra("choose", "selection");
        ShowAdresses screen = Robolectric.buildActivity(ShowAdresses.class, choose).setup().get();
        rows(screen, 1).getChildAt(0).performClick();
        // The expected result code is the literal 1, not Activity.RESULT_OK (-1).
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getStringExtra("id"));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
