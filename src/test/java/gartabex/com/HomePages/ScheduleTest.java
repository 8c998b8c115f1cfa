/*
 * Drives MainActivity's Schedule page through picking a pickup date, a service, pickup and
 * delivery slots, a coupon and an address, then confirming, and checks the order the in-test
 * server records. The helpers wrap the steps each action needs. home starts the activity and waits
 * for its asynchronous data. pickSlots and applyCoupon wait out the tap guards before tapping.
 * confirm taps through the confirmation dialog and waits for the server's order. Other tests cover
 * the validation toasts, the slot dialog's one-selection-per-grid rule, where the address comes
 * from, notification taps and the offline notice. Dialogs are found through Robolectric's
 * latest-dialog record, so each step reads whichever dialog opened last.
 */
package gartabex.com.HomePages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gartabex.com.AppTest;
import gartabex.com.Utilities.BuildNotification;
import gartabex.com.sections.ShowAdresses;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;
import laundryserver.LaundryServer;

public class ScheduleTest extends AppTest {

    @Test
    public void schedulesPickupWithCouponThenNotifiesAndShowsOrdersPage() throws Exception {
        LaundryServer.User u = signedInUser(true);
        // address returns the new address's id as a String; the order's address id is compared
        // against it later.
        String home = address(u, "Home", "12B", "Main Road", "");
        MainActivity main = home(new Intent());
        // The page shows flat and street separated by two spaces.
        assertEquals("12B  Main Road", text(main, R.id.addresstext));

        main.findViewById(R.id.pickupdatelayout).performClick();
        // The date dialog's content view wraps a single layout whose children are the title and
        // the date rows.
        ViewGroup dates = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup tomorrow = (ViewGroup) dates.getChildAt(2); // child 0 is the title
        // The date text is read from the row itself, so the test does not depend on the current
        // date.
        String picked = ((TextView) tomorrow.getChildAt(1)).getText().toString();
        tomorrow.performClick();
        assertEquals("Tomorrow", text(main, R.id.pdateday));
        assertEquals(picked, text(main, R.id.pdatetext));

        main.findViewById(R.id.washandfold).performClick();
        main.findViewById(R.id.premiumwash).performClick();
        pickSlots(main, 1, R.id.m3).findViewById(R.id.slotselectedOK).performClick();
        applyCoupon(main, "wash10");
        // The coupon answer arrives asynchronously, so the status text is polled, and the toast is
        // read only afterwards.
        waitFor("coupon answer", () -> "Coupon Applied !!!".equals(text(main, R.id.couponerrorstatus)));
        assertEquals("couponcode Applied Successfully", ShadowToast.getTextOfLatestToast());
        confirm(main);

        LaundryServer.Order o = server.order(1001);
        assertEquals(4, o.stype); // premium (4) over wash-and-fold (2)
        // The stored date is the shown date with commas removed and repeated spaces reduced to
        // one.
        assertEquals(picked.replace(",", "").replaceAll(" +", " "), o.pickupDate);
        // Pickup grid child 1 and delivery choice m3 are stored as this time range and delivery
        // slot 2.
        assertEquals("10:00 AM - 12:00 PM", o.pickupTime);
        assertEquals("2", o.dslot);
        assertEquals(Integer.parseInt(home), o.address.id);
        assertEquals("WASH10", o.coupon);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Confirming also posts a notification, and the first one posted carries this title.
        assertEquals("Order Confirmed", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // Closing the confirmation dialog moves the pager to page 1, the orders list, which then
        // loads the new card.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        ViewGroup orders = (ViewGroup) main.findViewById(R.id.scheduleslist);
        waitFor("the new order's card", () -> orders.getChildCount() > 0);
        // The first order of each test has id 1001 on this server, as the lookups by that id in
        // these tests show.
        assertEquals("1001", ((TextView) orders.getChildAt(0).findViewById(R.id.orderid)).getText().toString());
    }

    @Test
    public void confirmChecksServiceThenSlotsThenAddress() throws Exception {
        signedInUser(true); // no address on the server
        MainActivity main = home(new Intent());
        // The checks run in a fixed order: with nothing chosen only the service is reported, then
        // the slots, then the address, and each toast replaces the previous one.
        main.findViewById(R.id.confirmschedule).performClick();
        assertEquals("Please Select service ", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.drycleaning).performClick();
        main.findViewById(R.id.confirmschedule).performClick();
        assertEquals("Please Select Slots ", ShadowToast.getTextOfLatestToast());
        pickSlots(main, 0, R.id.m1).findViewById(R.id.slotselectedOK).performClick();
        main.findViewById(R.id.confirmschedule).performClick();
        assertEquals("Please Select Address ", ShadowToast.getTextOfLatestToast());
        // With no address the confirmation dialog never opens, so the latest dialog has no confirm
        // button and no order reaches the server.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButtonOK));
        assertEquals(0, server.orderCount());
    }

    @Test
    public void slotDialogKeepsOnePickupAndOneDeliveryAndClosesOnlyWithBoth() throws Exception {
        signedInUser(true);
        MainActivity main = home(new Intent());
        // Starts with pickup 0 and delivery m1 selected.
        Dialog d = pickSlots(main, 0, R.id.m1);
        ViewGroup pickups = (ViewGroup) d.findViewById(R.id.pgridlayout);
        pickups.getChildAt(2).performClick();
        d.findViewById(R.id.m2).performClick();
        // Tapping another slot in a grid moves the selection there, leaving exactly one selected
        // view per grid.
        assertEquals(1, selected(main, pickups));
        assertTrue(isSelected(main, pickups.getChildAt(2)));
        assertEquals(1, selected(main, (ViewGroup) d.findViewById(R.id.dgridLayout)));
        assertTrue(isSelected(main, d.findViewById(R.id.m2)));

        pickups.getChildAt(2).performClick(); // unselects: no pickup slot left
        d.findViewById(R.id.slotselectedOK).performClick();
        assertEquals("Select Pickup and Delivery Slot", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // Tapping the selected m2 again clears the delivery choice, so the next OK still leaves
        // the dialog open even though pickup 3 is chosen.
        d.findViewById(R.id.m2).performClick();
        pickups.getChildAt(3).performClick();
        d.findViewById(R.id.slotselectedOK).performClick();
        assertTrue(d.isShowing());

        d.findViewById(R.id.m4).performClick();
        d.findViewById(R.id.slotselectedOK).performClick();
        // Only with one pickup and one delivery selected does OK close the dialog and copy the
        // pickup's time range to the page.
        assertFalse(d.isShowing());
        assertEquals("06:00 PM - 08:00 PM", text(main, R.id.pslottext));
    }

    @Test
    public void rejectedCouponShowsServerMessageAndIsNotSent() throws Exception {
        LaundryServer.User u = signedInUser(true);
        address(u, "Home", "12B", "Main Road", "");
        MainActivity main = home(new Intent());
        // Three codes get three answers in turn, expired, accepted and unknown, and each answer
        // replaces the status text.
        applyCoupon(main, "summer20");
        waitFor("expired", () -> "This promocode has expired".equals(text(main, R.id.couponerrorstatus)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.couponstatuslayout).getVisibility());
        applyCoupon(main, "FLAT50");
        waitFor("applied", () -> "Coupon Applied !!!".equals(text(main, R.id.couponerrorstatus)));
        // An accepted coupon also shows its success message in a dialog.
        assertEquals("couponcode Applied Successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.couponstatustext)).getText().toString());
        applyCoupon(main, "NOPE");
        waitFor("invalid", () -> "Invalid promocode".equals(text(main, R.id.couponerrorstatus)));

        main.findViewById(R.id.washandiron).performClick();
        pickSlots(main, 0, R.id.m1).findViewById(R.id.slotselectedOK).performClick();
        confirm(main);
        // Only the last answer counts: after the invalid code the order goes out without a coupon,
        // and washandiron is stored as type 3.
        assertEquals(3, server.order(1001).stype);
        assertNull(server.order(1001).coupon);
    }

    @Test
    public void addressComesFromIdExtraElseDefaultAndFromChooser() throws Exception {
        LaundryServer.User u = signedInUser(true);
        // Home is added first; with no id extra the address added first is the one shown.
        address(u, "Home", "12B", "Main Road", "");
        String work = address(u, "Work", "4th floor", "Tech Park", "");

        // An id extra selects that address directly instead of the first one.
        MainActivity chosen = home(new Intent().putExtra("id", work));
        assertEquals("WORK", text(chosen, R.id.tag));
        assertEquals("4th floor  Tech Park", text(chosen, R.id.addresstext));

        MainActivity main = home(new Intent());
        assertEquals("HOME", text(main, R.id.tag));
        main.findViewById(R.id.choose).performClick();
        // The chooser is started for a result with choose set to selection, and the id extra of
        // its result is the address the page loads.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShowAdresses.class.getName(), chooser.getComponent().getClassName());
        assertEquals("selection", chooser.getStringExtra("choose"));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("id", work));
        // The chosen address loads asynchronously, so the tag is polled.
        waitFor("chosen address", () -> "WORK".equals(text(main, R.id.tag)));
        assertEquals("4th floor  Tech Park", text(main, R.id.addresstext));

        // A failed load closes its loading notice.
        server.stop();
        main.findViewById(R.id.choose).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", work));
        // The loading notice opens as soon as the result arrives and must close once the request
        // to the stopped server fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the loading notice to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orderNotificationOpensHomeWithDefaultAddress() throws Exception {
        LaundryServer.User u = signedInUser(true);
        // Other is added before Home, so with no id extra the page shows Other, not the address
        // tagged Home.
        String other = address(u, "Other", "7", "Lake View", "");
        address(u, "Home", "12B", "Main Road", "");
        Context app = RuntimeEnvironment.getApplication();
        BuildNotification.createNotification(app, "Order Confirmed", "our Knight will arrive on your scheduled time", MainActivity.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to the Intent a tap would start.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("notify"));

        // The tap intent carries notify but no id extra, so the page falls back to the first
        // address.
        MainActivity main = home(tap);
        assertEquals("OTHER", text(main, R.id.tag));
        assertEquals("7  Lake View", text(main, R.id.addresstext));
        waitFor("the loading notice to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The reply for the missing "id" extra leaves the shown address booked.
        main.findViewById(R.id.drycleaning).performClick();
        pickSlots(main, 0, R.id.m1).findViewById(R.id.slotselectedOK).performClick();
        confirm(main);
        assertEquals(Integer.parseInt(other), server.order(1001).address.id);
    }

    @Test
    public void offlineHomeShowsNoticeAndCancelClosesIt() throws Exception {
        signedInUser(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", shadowOf(notice).getTitle().toString());
        // Cancelling the notice, without tapping a button, is enough to finish the activity once
        // the looper runs.
        notice.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /** Starts MainActivity and waits until its Schedule page has the dates and, when there is one, an address. */
    private MainActivity home(Intent intent) {
        // The component is set here, so callers can pass either a bare intent or one taken from a
        // notification.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The date text reads -- until the dates are filled in.
        waitFor("pickup dates", () -> !"--".equals(text(main, R.id.pdatetext)));
        // The address wait applies only when the server holds an address for the user with Google
        // id g-100; otherwise the address layout is not expected to appear.
        if (!server.addressesOf(server.userByGoogleId("g-100")).isEmpty()) {
            waitFor("an address", () -> main.findViewById(R.id.addresslayout).getVisibility() == View.VISIBLE);
        }
        return main;
    }

    /** Opens the slot dialog and taps a pickup slot and a delivery choice. */
    private static Dialog pickSlots(MainActivity main, int pickup, int delivery) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the slot layout ignores taps within 2 s
        main.findViewById(R.id.pslotlayout).performClick();
        // The pickup grid is filled after the dialog opens, so the wait needs the grid to exist
        // and have children before anything is tapped.
        waitFor("slot dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pgridlayout) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.pgridlayout)).getChildCount() > 0);
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.pgridlayout)).getChildAt(pickup).performClick();
        d.findViewById(delivery).performClick();
        return d;
    }

    private static void applyCoupon(MainActivity main, String code) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // apply ignores taps within 1 s
        ((TextView) main.findViewById(R.id.couponcodetext)).setText(code);
        // The code is set straight into the field, replacing any earlier code, before apply is
        // tapped.
        main.findViewById(R.id.applycoupon).performClick();
    }

    private void confirm(MainActivity main) {
        main.findViewById(R.id.confirmschedule).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButtonOK).performClick();
        // Waiting for a count of exactly one means confirm only works for a test's first order.
        waitFor("the order", () -> server.orderCount() == 1);
        // The second wait holds until the dialog with a close button has replaced the confirmation
        // dialog.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
    }

    private static boolean isSelected(Activity a, View v) {
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // slot's background is the selected-slot drawable.
        return v.getBackground().getConstantState() == ContextCompat.getDrawable(a, R.drawable.button_slot_select).getConstantState();
    }

    /**
     * Counts the selected children of a grid; the slot test expects exactly one in each grid.
     */
    private static int selected(Activity a, ViewGroup grid) {
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            n += isSelected(a, grid.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
