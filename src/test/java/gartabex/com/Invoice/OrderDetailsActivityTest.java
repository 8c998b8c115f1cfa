/*
 * Checks OrderDetailsActivity, which gets an order's details JSON as a String extra and shows the
 * order id, address, delivery date, status text, bill breakdown and one expandable row per
 * service. One test fetches that JSON from the in-test server for a real order with referral
 * credits and a coupon. The other builds the JSON by hand with only an amount and items of mixed
 * types. Each row's items appear only after the row is expanded and a second of animation has been
 * idled.
 */
package gartabex.com.Invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import gartabex.com.AppTest;
import gartabex.com.washapp.R;
import laundryserver.LaundryServer;

/** A tall screen: Robolectric's text lines are taller than a device's, and the service list takes what is left. */
@Config(qualifiers = "h1200dp")
public class OrderDetailsActivityTest extends AppTest {

    @Test
    public void showsInvoiceWithExpandableServiceRows() throws Exception {
        LaundryServer.User u = signedInUser(true);
        call(u, "GET", "referrals?refcode=" + server.signInGoogle("g-200").refcode, null); // 50 credits
        int id = placeOrder(u, 1, "WASH10"); // ironing: 5 clothes x 2 = 150, 10 % off, + 40 delivery
        server.setOrderStatus(id, "wash");
        // The activity is handed the server's details response unchanged as its extra.
        JSONObject json = call(u, "GET", "orders/" + id + "/details", null);
        OrderDetailsActivity a = open(json.toString());

        assertEquals(String.valueOf(id), text(a, R.id.detailsorderid));
        // The address text begins with a space before the flat and street.
        assertEquals(" 12B Main Road", text(a, R.id.addresstext));
        assertEquals(server.order(id).deliveryDate, text(a, R.id.detailsdeliverydate));
        assertEquals("Clothes are undergoing Wash", text(a, R.id.detailsstatus));
        // The breakdown works out as 150 billed plus 40 delivery, less 50 credits and a 15
        // discount (10 % of 150), giving 125 payable, which the bill line also shows.
        assertEquals("125 150 40 50 15 125", text(a, R.id.detailsbill) + " " + text(a, R.id.billedamount) + " "
                + text(a, R.id.delcharges) + " " + text(a, R.id.usedcredits) + " " + text(a, R.id.discount)
                + " " + text(a, R.id.payableamount));

        RecyclerView rows = a.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        // The service row's total is the billed amount.
        assertEquals(" IRONING (10 pcs) 150.0", row(row, R.id.servicetype, R.id.serviceqty, R.id.serviceprice));
        View expandable = row.findViewById(R.id.expandableLayout);
        assertEquals(View.GONE, expandable.getVisibility());
        row.findViewById(R.id.expandlayout).performClick();
        // Idling a second lets the expand animation finish before the visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, expandable.getVisibility());
        RecyclerView items = row.findViewById(R.id.detailedlist);
        // The row's 10 pieces are spread over these five item lines.
        assertEquals(5, items.getChildCount());
        assertEquals("Saree 2.0 50.0", row(items.getChildAt(2), R.id.product, R.id.productqty, R.id.productprice));
    }

    @Test
    public void amountOnlyOrderGroupsItemsPerServiceAndSkipsEmptyServices() throws Exception {
        // The six items span five types, and the premium Blazer has quantity 0.
        JSONObject order = new JSONObject().put("id", 7).put("amount", 320).put("status", "completed")
                .put("delivery_date", "02 Jan 2024").put("address", new JSONObject().put("flat", "4B").put("street", "Lake View"))
                .put("details", new org.json.JSONArray()
                        .put(item("Shirt", "10", "3", "standard_only_ironing"))
                        .put(item("Saree", "25", "1", "standard_only_ironing"))
                        .put(item("Household linen", "70", "4", "standard_wash_and_fold").put("quantity_weight", "2.5"))
                        .put(item("Men's wear", "80", "5", "standard_wash_and_iron").put("quantity_weight", "1.5"))
                        .put(item("Blazer", "150", "0", "premium"))
                        .put(item("Suit", "250", "1", "dry_cleaning")));
        OrderDetailsActivity a = open(new JSONObject().put("order", order).toString());

        // A completed order shows the delivered text.
        assertEquals("Clothes are Delivered", text(a, R.id.detailsstatus));
        // Without a bill breakdown the bill line shows the amount 320, and the billed and payable
        // fields show a dash.
        assertEquals("320 - -", text(a, R.id.detailsbill) + " " + text(a, R.id.billedamount) + " " + text(a, R.id.payableamount));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Four rows, not five: the premium service, whose only item has quantity 0, gets no row.
        assertEquals(4, rows.getChildCount());
        // Piece rows add up quantities and unit prices: ironing shows 3 + 1 = 4 pcs and 10 + 25 =
        // 35.0, not the 55 that quantity times price would give. Weighed rows show their weight in
        // kg and their item's rate.
        String[] shown = {" IRONING (4 pcs) 35.0", " WASH AND FOLD 2.5 kg 70.0", " WASH AND IRON 1.5 kg 80.0",
                "DRY CLEANING (1 pcs) 250.0"};
        // Weighed clothes show their pieces and no rate.
        String[] first = {"Shirt 3.0 10.0", "Household linen 4.0 ", "Men's wear 5.0 ", "Suit 1.0 250.0"};
        for (int k = 0; k < shown.length; k++) {
            View row = rows.getChildAt(k);
            assertEquals(shown[k], row(row, R.id.servicetype, R.id.serviceqty, R.id.serviceprice));
            row.findViewById(R.id.expandlayout).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView items = row.findViewById(R.id.detailedlist);
            assertEquals(first[k], row(items.getChildAt(0), R.id.product, R.id.productqty, R.id.productprice));
        }
    }

    private static JSONObject item(String cloth, String price, String quantity, String type) throws Exception {
        return new JSONObject().put("cloth", cloth).put("price", price).put("quantity", quantity).put("type", type);
    }

    /**
     * Idling after setup runs any work the activity posted while building its lists, before
     * callers read the views.
     */
    private static OrderDetailsActivity open(String detailsjson) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("detailsjson", detailsjson);
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(OrderDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins the texts of the given views with single spaces. The leading space in the expected
     * rows comes from the views' own text, and an empty first text gets no separator after it.
     */
    private static String row(View v, int... ids) {
        String all = "";
        for (int id : ids) {
            all += (all.isEmpty() ? "" : " ") + ((TextView) v.findViewById(id)).getText();
        }
        return all;
    }
}
