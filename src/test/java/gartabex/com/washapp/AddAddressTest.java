/*
 * Robolectric tests for the AddAddress form, one for creating an address and one for editing it.
 * Both fill or read the form's views, press save, and then check the intent that follows and the
 * addresses stored on the server. The create test first loads the area list through MainActivity,
 * because the landmark spinner offers Constant.Areas. The edit test posts an address over HTTP
 * itself, then opens the form with that id and expects the same record to be updated.
 */
package gartabex.com.washapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import gartabex.com.AppTest;
import gartabex.com.Utilities.Constant;
import laundryserver.LaundryServer;

public class AddAddressTest extends AppTest {

    private static void type(AddAddress screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void newAddressIsPostedAndOpensHomeWithItsId() throws Exception {
        LaundryServer.User u = signedInUser(true);
        // The area choices come from bootstrap, which the home screen loads.
        Constant.Areas.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("areas", () -> !Constant.Areas.isEmpty());
        // As Schedule's "work" shortcut opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddAddress.class).putExtra("tag", 1);
        AddAddress screen = Robolectric.buildActivity(AddAddress.class, open).setup().get();
        assertEquals(R.id.tag_work, ((RadioGroup) screen.findViewById(R.id.tag_group)).getCheckedRadioButtonId());

        // Saving with flat and street empty only shows a toast and stores nothing.
        screen.findViewById(R.id.save).performClick();
        assertEquals("flat and street are required", waitForToast());
        assertTrue(server.addressesOf(u).isEmpty());

        type(screen, R.id.flat, "12");
        type(screen, R.id.street, "Main Road");
        ((Spinner) screen.findViewById(R.id.landmark)).setSelection(1);
        screen.findViewById(R.id.save).performClick();
        // The started intent is taken through waitForStart, not read right after the click.
        Intent home = waitForStart(screen);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        LaundryServer.Address saved = server.addressesOf(u).get(0);
        assertEquals(String.valueOf(saved.id), home.getStringExtra("id"));
        // The saved fields are joined with spaces, for example "12", "Main Road", "Work" and the
        // area at index 1.
        assertEquals("12 Main Road Work " + Constant.Areas.get(1), saved.flat + " " + saved.street + " " + saved.tag + " " + saved.landmark);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editPrefillsAndPutsTheSameAddress() throws Exception {
        LaundryServer.User u = signedInUser(true);
        // Creates the address directly on the server, at Constant.prod + "addresses", with the
        // user's session-token header and a JSON body.
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.prod + "addresses").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("session-token", u.sessionToken);
        c.getOutputStream().write(new JSONObject().put("flat", "3B").put("street", "Lake View").put("tag", "Other")
                .put("landmark", "Lakeview Colony").toString().getBytes(StandardCharsets.UTF_8));
        String id;
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes next() return the whole response body, and the new id is
            // read from its "address" object.
            id = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("address").getString("id");
        }
        // As ShowAdresses' edit opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddAddress.class).putExtra("id", id);
        AddAddress screen = Robolectric.buildActivity(AddAddress.class, open).setup().get();
        EditText street = (EditText) screen.findViewById(R.id.street);
        // The form is filled after setup returns, so the test polls until street shows the stored
        // value before checking the other fields.
        waitFor("prefilled form", () -> street.getText().toString().equals("Lake View"));
        assertEquals("3B", ((EditText) screen.findViewById(R.id.flat)).getText().toString());
        assertEquals("Lakeview Colony", ((Spinner) screen.findViewById(R.id.landmark)).getSelectedItem());
        // The stored tag "Other" checks the tag_other radio button.
        assertEquals(R.id.tag_other, ((RadioGroup) screen.findViewById(R.id.tag_group)).getCheckedRadioButtonId());

        street.setText("Lake View Road");
        screen.findViewById(R.id.save).performClick();
        Intent home = waitForStart(screen);
        assertEquals(id, home.getStringExtra("id"));
        // Still one address with the same id, so saving an edit changes the record instead of
        // adding one.
        assertEquals(1, server.addressesOf(u).size());
        LaundryServer.Address saved = server.addressesOf(u).get(0);
        assertEquals("3B Lake View Road Other Lakeview Colony", saved.flat + " " + saved.street + " " + saved.tag + " " + saved.landmark);
    }
}
