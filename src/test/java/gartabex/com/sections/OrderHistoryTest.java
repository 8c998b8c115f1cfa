/*
 * Tests the order history list against three orders: one completed, one cancelled, and one still
 * current, which must be left out. Completed rows show the delivery date and time and the bill,
 * with the status text hidden. Cancelled rows show the pickup date and time and "Schedule
 * Cancelled", with no bill or details button. Tapping details opens OrderDetailsActivity with the
 * order's JSON.
 */
package gartabex.com.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import gartabex.com.AppTest;
import gartabex.com.Invoice.OrderDetailsActivity;
import gartabex.com.washapp.R;
import laundryserver.LaundryServer;

public class OrderHistoryTest extends AppTest {

    @Test
    public void listsCompletedAndCancelledOrdersAndOpensDetailsOfABilledOne() throws Exception {
        LaundryServer.User u = signedInUser(true);
        int completed = placeOrder(u, 1, null);
        server.setOrderStatus(completed, "completed");
        int cancelled = placeOrder(u, 1, null);
        // A DELETE on the order cancels it on the server.
        call(u, "DELETE", "orders/" + cancelled, null);
        placeOrder(u, 1, null); // still current: not in the history

        OrderHistory history = Robolectric.buildActivity(OrderHistory.class).setup().get();
        ViewGroup list = history.findViewById(R.id.orderslist);
        // Rows are filled in once the server answers, so the test waits until both history rows
        // exist.
        waitFor("history rows", () -> list.getChildCount() == 2);
        LaundryServer.Order c = server.order(completed), x = server.order(cancelled);

        // The completed order is expected first, then the cancelled one.
        View done = list.getChildAt(0);
        assertEquals(String.valueOf(completed), text(done, R.id.orderid));
        assertEquals(c.deliveryDate + " " + c.deliveryTime, text(done, R.id.ddatetime));
        assertEquals("190", text(done, R.id.bill));
        assertEquals(View.GONE, done.findViewById(R.id.servicestext).getVisibility());

        View gone = list.getChildAt(1);
        assertEquals(String.valueOf(cancelled), text(gone, R.id.orderid));
        assertEquals(x.pickupDate + " " + x.pickupTime, text(gone, R.id.ddatetime));
        assertEquals("Schedule Cancelled", text(gone, R.id.servicestext));
        assertEquals(View.VISIBLE, gone.findViewById(R.id.servicestext).getVisibility());
        // Cancelled rows lack the bill and details views entirely, not just hide them.
        assertNull(gone.findViewById(R.id.bill));
        assertNull(gone.findViewById(R.id.viewdetails));

        done.findViewById(R.id.viewdetails).performClick();
        Intent details = waitForStart(history);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the order as JSON text, and its order id must be the
        // completed one.
        assertEquals(completed, new JSONObject(details.getStringExtra("detailsjson")).getJSONObject("order").getInt("id"));
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
