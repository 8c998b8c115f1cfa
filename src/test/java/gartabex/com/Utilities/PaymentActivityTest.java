/*
 * Tests PaymentActivity against an order that has reached pickup. Opened normally, the checkout
 * answers unpaid, and the screen shows a failure toast and closes. `inCheckout` removes that
 * queued answer so the test can call `onPaymentSuccess` itself. A listener on the app's Volley
 * queue records each finished request body, so the test can see the amount posted. The order is
 * only marked paid, and the screen only closes, when the posted amount matches the order's bill.
 */
package gartabex.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import gartabex.com.AppTest;

public class PaymentActivityTest extends AppTest {

    @Test
    public void unpaidCheckoutShowsFailureAndCloses() throws Exception {
        int id = pickedUpOrder();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent(190f, id)).setup().get();
        assertEquals("Payment failed Try Again", waitForToast());
        assertTrue(pay.isFinishing());
        assertEquals("pending", server.order(id).paymentStatus);
    }

    @Test
    public void paymentSuccessIsPostedAndClosesOnlyWhenServerAccepts() throws Exception {
        int id = pickedUpOrder();
        int[] answered = {0};
        String[] sent = new String[1];
        // The listener fires for every finished request on the shared queue; it counts them and
        // keeps the latest body.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) r -> {
                    sent[0] = new String(((JsonRequest<?>) r).getBody());
                    answered[0]++;
                });

        PaymentActivity wrongBill = inCheckout(150.1f, id);
        wrongBill.onPaymentSuccess("pay_1");
        waitFor("payment answer", () -> answered[0] == 1);
        // A bill of 150.1 rupees is posted as 15010 paise.
        assertEquals("15010", new JSONObject(sent[0]).getString("amount")); // whole paise
        // 150.1 is not the order's bill of 190, so the server refuses the payment and the screen
        // stays open.
        assertFalse(wrongBill.isFinishing());
        assertEquals("pending", server.order(id).paymentStatus);

        PaymentActivity pay = inCheckout(190f, id);
        pay.onPaymentSuccess("pay_2");
        waitFor("payment screen closing", pay::isFinishing);
        assertEquals("paid", server.order(id).paymentStatus);
        assertEquals("pay_2", server.order(id).paymentId);
    }

    /** An ironing order (bill 190) at pickup, of the signed-in user. */
    private int pickedUpOrder() throws Exception {
        int id = placeOrder(signedInUser(true), 1, null);
        // The order is moved to "pickup" so it can be paid.
        server.setOrderStatus(id, "pickup");
        return id;
    }

    private static Intent intent(float bill, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("Bill", bill).putExtra("orderid", String.valueOf(id));
    }

    /** The screen while the user is still paying: the stand-in checkout's pending "unpaid" answer is dropped. */
    private static PaymentActivity inCheckout(float bill, int id) {
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent(bill, id)).create().start().resume().get();
        // `mMessages` is the head of the main looper's queue, and the test first checks it is the
        // checkout's posted callback. `removeCallbacksAndMessages(null)` then drops every message
        // of that handler, so the unpaid answer never arrives.
        Message answer = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        assertTrue(answer.getCallback().getClass().getName().startsWith("com.razorpay.Checkout"));
        answer.getTarget().removeCallbacksAndMessages(null);
        return pay;
    }
}
