package gartabex.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.Utilities.Constant;
import laundryserver.LaundryServer;

/** Runs each test against a fresh server replacement on 127.0.0.1, with Constant.prod pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected LaundryServer server;

    @Before
    public void startServer() throws Exception {
        server = new LaundryServer();
        Constant.prod = server.start();
        Constant.ProdFlag = true;
    }

    @After
    public void stopServer() {
        server.stop();
        // OpenHelperManager keeps its helper in a static field; the next test gets a new database.
        dao().getConnectionSource().closeQuietly();
        OpenHelperManager.setHelper(null);
    }

    protected static RuntimeExceptionDao<UserModel, Integer> dao() {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DataBaseHelper.class)
                .getUserIntegerRuntimeExceptionDao();
    }

    /** A returning Google user known to the server and stored as the local row. */
    protected LaundryServer.User signedInUser(boolean verified) throws Exception {
        LaundryServer.User u = server.signInGoogle("g-100");
        u.mobile = "9876543210";
        u.mobileVerified = verified;
        dao().create(new UserModel("Test User", "test@example.com", "g-100", (byte) 0));
        UpdateBuilder<UserModel, Integer> update = dao().updateBuilder();
        update.updateColumnValue("session_token", u.sessionToken);
        update.updateColumnValue("m_verified", verified);
        update.updateColumnValue("mobilenumber", u.mobile);
        update.update();
        return u;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive from its own threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent waitForStart(android.app.Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** One call to the server with the user's session token; the JSON answer. */
    protected static JSONObject call(LaundryServer.User u, String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.prod + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("session-token", u.sessionToken);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Saves an address on the server as AddAddress does (POST addresses); returns its id. */
    protected static String address(LaundryServer.User u, String tag, String flat, String street, String landmark) throws Exception {
        return call(u, "POST", "addresses", new JSONObject().put("tag", tag).put("flat", flat).put("street", street)
                .put("landmark", landmark)).getJSONObject("address").getString("id");
    }

    /** Places an order as the app does: a new address, the coupon checked (GET promotions) if any,
     *  then POST schedule for today, slot 1, delivery choice 2. */
    protected static int placeOrder(LaundryServer.User u, int stype, String coupon) throws Exception {
        if (coupon != null) {
            call(u, "GET", "promotions?promocode=" + coupon, null);
        }
        String address = address(u, "Home", "12B", "Main Road", "");
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        return call(u, "POST", "schedule", new JSONObject().put("pickupdate", today).put("pslot_id", "1")
                .put("cust_address_id", address).put("dslot", "2").put("stype", stype)
                .put("couponflag", coupon != null)).getInt("order_id");
    }
}
