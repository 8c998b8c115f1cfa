/*
 * Checks the order cards on MainActivity's orders list against orders placed on the in-test server
 * inherited from AppTest. One test follows a picked-up order from its card to the PaymentActivity
 * intent. It then records a payment on the server, expects the card to read PAID after a pause and
 * resume, and counts request answers while the screen is torn down. The other test places one
 * order per status and reads each card's status text, progress ring, stage drawables and visible
 * sections. Each order adds two children to the list, so cards are read at even indexes.
 */
package gartabex.com.HomePages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import gartabex.com.AppTest;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.PaymentActivity;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;
import laundryserver.LaundryServer;

public class OrderTest extends AppTest {

    @Test
    public void pickedUpOrderPaysOnlineAndShowsPaidOnReturn() throws Exception {
        LaundryServer.User u = signedInUser(true);
        int id = placeOrder(u, 1, null);
        server.setOrderStatus(id, "pickup"); // ironing: 5 clothes x 2 = 150, + 40 delivery
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup list = cards(main.get(), 1);
        View card = list.getChildAt(0);
        assertEquals(String.valueOf(id), text(card, R.id.orderid));
        assertEquals("PICKUP", text(card, R.id.statustext));
        assertEquals("Pay Online  (190.0)", text(card, R.id.gotopaytext));
        card.findViewById(R.id.gotopay).performClick();
        Intent pay = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(190f, pay.getFloatExtra("Bill", 0), 0);
        assertEquals(String.valueOf(id), pay.getStringExtra("orderid"));

        // The payment amount 19000.0 is one hundred times the 190 bill shown on the card.
        call(u, "POST", "orders/" + id + "/payment",
                new JSONObject().put("payment_id", "pay_1").put("order_id", "" + id).put("amount", "19000.0"));
        // The card turns PAID only after a pause and resume, so the test depends on resume
        // fetching the orders again; the wait polls because that answer arrives asynchronously.
        main.pause().resume();
        waitFor("PAID", () -> "PAID".equals(text(list.getChildAt(0), R.id.gotopaytext)));
        // Still two children after the refresh: the one order's card is replaced, not added a
        // second time.
        assertEquals(2, list.getChildCount());

        // Orders that come in after the screen has closed are dropped.
        int[] answered = {0};
        // The listener counts every finished request on the shared queue, and it is added only
        // now, so it sees only answers started from here on.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) r -> answered[0]++);
        // The resume starts one more orders request, and the activity is destroyed before it
        // answers; waiting for exactly one answer shows that request still completes after the
        // screen is gone.
        main.pause().resume().pause().stop().destroy();
        waitFor("the orders answer", () -> answered[0] == 1);
    }

    @Test
    public void cardsShowProgressPartsAndStagesPerStatus() throws Exception {
        LaundryServer.User u = signedInUser(true);
        // Orders are placed in this order so card k matches status k; a scheduled order is left as
        // placed.
        String[] statuses = {"scheduled", "pickup", "wash", "delivery_in_progress", "delivery"};
        for (String s : statuses) {
            int id = placeOrder(u, 1, null);
            if (!s.equals("scheduled")) {
                server.setOrderStatus(id, s);
            }
        }
        ViewGroup list = cards(Robolectric.buildActivity(MainActivity.class).setup().get(), statuses.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // progress animations
        String[] shown = {"SCHEDULED", "PICKUP", "WASH", "delivery_in_progress", "DELIVERY"};
        // delivery_in_progress is a status the cards do not map: the test expects its raw name,
        // zero progress, all stages in state 1 and no invoice details.
        float[] progress = {25, 50, 75, 0, 100};
        String[] stages = {"3211", "3321", "3332", "1111", "3332"};
        int[] stageIds = {R.id.schedulestage, R.id.pickupstage, R.id.washstage, R.id.deliverystage};
        int[] states = {R.drawable.o_state_1, R.drawable.o_state_2, R.drawable.o_state_3};
        for (int k = 0; k < statuses.length; k++) {
            View c = list.getChildAt(2 * k);
            assertEquals(shown[k], text(c, R.id.statustext));
            assertEquals(progress[k], ((CircularProgressBar) c.findViewById(R.id.order_progress)).getProgress(), 0.01);
            String stage = "";
            for (int sid : stageIds) {
                // Each stage background is matched against the three state drawables and its
                // 1-based index appended, so the scheduled card's 3211 means the schedule stage
                // uses o_state_3, pickup uses o_state_2, and wash and delivery use o_state_1.
                int res = shadowOf(c.findViewById(sid).getBackground()).getCreatedFromResId();
                for (int n = 0; n < states.length; n++) {
                    stage += states[n] == res ? String.valueOf(n + 1) : "";
                }
            }
            assertEquals(statuses[k], stages[k], stage);
            // known is false only for the unmapped status; only mapped statuses past scheduled
            // show invoice details.
            boolean scheduled = k == 0, known = k != 3;
            assertEquals(scheduled ? View.GONE : View.VISIBLE, c.findViewById(R.id.detailspaylayout).getVisibility());
            assertEquals(scheduled ? View.VISIBLE : View.GONE, c.findViewById(R.id.pcancellayout).getVisibility());
            assertEquals(!scheduled && known ? View.VISIBLE : View.GONE, c.findViewById(R.id.invoicedetails).getVisibility());
            assertEquals(scheduled ? "Payment pending" : "Pay Online  (190.0)", text(c, R.id.gotopaytext));
        }
    }

    /**
     * Waits for exactly twice as many children as orders, since each order adds two views to the
     * list.
     */
    private static ViewGroup cards(MainActivity main, int orders) {
        ViewGroup list = main.findViewById(R.id.scheduleslist);
        waitFor("order cards", () -> list.getChildCount() == 2 * orders);
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
