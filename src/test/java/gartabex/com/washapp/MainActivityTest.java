/*
 * Robolectric tests for the home screen MainActivity. They check its tab titles and overflow menu
 * targets, and the order cards on its Orders page. The orders are placed through the server first,
 * and cards() waits until the list reaches the expected child count. The tests rely on the ids
 * 1001 and 1002 for the first and second order placed, and on the list showing orders oldest
 * first.
 */
package gartabex.com.washapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import gartabex.com.AppTest;
import gartabex.com.Invoice.OrderDetailsActivity;
import gartabex.com.sections.OrderHistory;
import gartabex.com.sections.ReferEarn;
import gartabex.com.sections.ShowAdresses;
import laundryserver.LaundryServer;

public class MainActivityTest extends AppTest {

    @Test
    public void homeShowsPagesMenuAndOrderCardActions() throws Exception {
        LaundryServer.User u = signedInUser(true);
        // The two orders get ids 1001 and 1002, the ids the later lines use.
        placeOrder(u, 2, null);
        placeOrder(u, 2, null);
        // The second order is marked picked up, yet its card still opens the invoice details
        // below.
        server.setOrderStatus(1002, "pickup");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals("Schedule Orders Rate card", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        // Each menu item is checked through the next started intent, which also takes that intent
        // off the queue before the next click.
        shadowOf(main).clickMenuItem(R.id.action_order_history);
        assertEquals(OrderHistory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_addresses);
        assertEquals(ShowAdresses.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_refer_earn);
        assertEquals(ReferEarn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Two orders give 4 children, a card and a line each, so child 2 is the card of order
        // 1002.
        ViewGroup list = cards(main, 4);
        list.getChildAt(2).findViewById(R.id.invoicedetails).performClick();
        android.content.Intent details = waitForStart(main);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The "detailsjson" extra carries the order as JSON text under "order".
        assertEquals(1002, new JSONObject(details.getStringExtra("detailsjson")).getJSONObject("order").getInt("id"));

        // Cancelling order 1001 removes both its children, which leaves 2, and 1002 moves to the
        // top.
        list.getChildAt(0).findViewById(R.id.pcancel).performClick();
        assertEquals("Order Cancelled", waitForToast());
        assertEquals("cancelled", server.orderStatus(1001));
        assertEquals(2, list.getChildCount());
        assertEquals("1002", ((TextView) list.getChildAt(0).findViewById(R.id.orderid)).getText().toString());
    }

    @Test
    public void cancelRefusedAfterPickupShowsReasonAndKeepsCard() throws Exception {
        LaundryServer.User u = signedInUser(true);
        placeOrder(u, 2, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = cards(main, 2);
        // The cancel area is visible while the order is still open on the server.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.pcancellayout).getVisibility());
        server.setOrderStatus(1001, "pickup"); // picked up while the card was on screen
        list.getChildAt(0).findViewById(R.id.pcancel).performClick();
        // The server's refusal is shown as it is, and the order status and the card both stay as
        // they were.
        assertEquals("order can not be cancelled after pickup", waitForToast());
        assertEquals("pickup", server.orderStatus(1001));
        assertEquals(2, list.getChildCount());
    }

    /** The Orders page's list once it holds the given number of children (a card and a line per order). */
    private static ViewGroup cards(MainActivity main, int children) {
        ViewGroup list = (ViewGroup) main.findViewById(R.id.scheduleslist);
        waitFor("order cards", () -> list.getChildCount() == children);
        return list;
    }
}
