/*
 * Shows the signed-in user's past orders as a list of cards fetched from the server, and opens one
 * order's details on request. onCreate sets up the toolbar, shows a progress dialog and queues a
 * single GET through the app's Volley queue. The response handler inflates one card per order into
 * the orders list and then dismisses the dialog. A card for an order that has payment data gets a
 * details link that calls showDetails, which fetches that order's details and hands the JSON to
 * OrderDetailsActivity. Every request reads the session token from the first stored user row when
 * its headers are built.
 */
package gartabex.com.sections;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.Invoice.OrderDetailsActivity;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.Constant;
import gartabex.com.washapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity {
    /**
     * Shown in onCreate before the request is queued. Each outcome of getCompletedOrders dismisses
     * it: a full parse, a JSON failure or a network error.
     */
    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Order History");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The arrow goes through onBackPressed, while the action-bar home item handled in
        // onOptionsItemSelected calls finish directly.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OrderHistory.this.onBackPressed();
            }
        });
        this.pdialog = new ProgressDialog(this);
        this.pdialog.setTitle("Loading ..");
        this.pdialog.show();
        JSONObject poster = new JSONObject();
        try {
            poster.put("getorders", "Get Orders");
            getCompletedOrders();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the production or development base, chosen by Constant.ProdFlag, with the
     * completeorders string resource, and queues a GET tagged "string_obj_req". The response must
     * be a JSON object holding an "orders" array.
     */
    private void getCompletedOrders() {
        String tag_string_obj = "string_obj_req";
        String url = "";
        if (Constant.ProdFlag) {
            url = Constant.prod + getString(R.string.completeorders);
        } else {
            url = Constant.dev + getString(R.string.completeorders);
        }
        StringRequest req=new StringRequest(com.android.volley.Request.Method.GET,url,new Response.Listener() {
            @Override
            public final void onResponse(Object object) {
                // The listener is raw-typed, so the callback receives Object. It casts to String,
                // which is what StringRequest delivers, and passes it to the private overload.
                onResponse((String) object);
            }

            private void onResponse(String response) {
                View child;
                int i;
                LinearLayout item = null;
                try {
                    // A body that is not a JSON object, or that has no "orders" key, throws
                    // JSONException and lands in the catch below.
                    JSONArray arr = new JSONObject(response).getJSONArray("orders");
                    // The first pass only logs each raw order under the "orders" tag. The second
                    // pass builds the views.
                    for (i = 0; i < arr.length(); i++) {
                        Log.i("orders", arr.getString(i));
                    }
                    for (i = 0; i < arr.length(); i++) {
                        // Each card is appended to this container, so cards from a second response
                        // would be added after the first set rather than replace it.
                        item = (LinearLayout) OrderHistory.this.findViewById(R.id.orderslist);
                        JSONObject j = arr.getJSONObject(i);
                        child = OrderHistory.this.getLayoutInflater().inflate(R.layout.sample_order_history, null);
                        final TextView ddatetime = (TextView) child.findViewById(R.id.ddatetime);
                        child.setTag(j.getString("id"));
                        LinearLayout billlayout = (LinearLayout) child.findViewById(R.id.billlayout);
                        LinearLayout detailshistorylayout = (LinearLayout) child.findViewById(R.id.detailshistorylayout);
                        TextView servicestext = (TextView) child.findViewById(R.id.servicestext);
                        final TextView detailsview = (TextView) child.findViewById(R.id.viewdetails);
                        LinearLayout viewdetailslayout = (LinearLayout) child.findViewById(R.id.viewdetailslayout);
                        // The "payment" key decides the kind of card. With it, the card shows the
                        // delivery date and time, the total_amount as the bill, and a working
                        // details link. Without it, the bill view and the details row are removed,
                        // the pickup date and time are shown, and the card reads "Schedule
                        // Cancelled". For example, {"id":"42","pickup_date":"…","pickup_time":"…"}
                        // gives a cancelled card for order 42.
                        if (j.has("payment")) {
                            detailsview.setTag(j.getString("id"));
                            ddatetime.setText(j.getString("delivery_date") + " " + j.getString("delivery_time"));
                            ((TextView) child.findViewById(R.id.bill)).setText(j.getJSONObject("payment").getString("total_amount"));
                            detailsview.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // The id is read back from the tapped view's own tag, set a
                                    // few lines above, so each link opens its own order.
                                    showDetails(OrderHistory.this, view.getTag().toString());
                                }
                            });
                        } else {
                            billlayout.removeView(child.findViewById(R.id.bill));
                            ddatetime.setText(j.getString("pickup_date") + " " + j.getString("pickup_time"));
                            servicestext.setText("Schedule Cancelled");
                            servicestext.setVisibility(View.VISIBLE);
                            detailshistorylayout.removeView(viewdetailslayout);
                        }
                        ((TextView) child.findViewById(R.id.orderid)).setText(j.getString("id"));
                        // The margins are raw pixels: left 20, top 15, right 15, bottom 20.
                        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(20, 15, 15, 20);
                        item.addView(child,layoutParams);
                    }
                    // An empty array builds no cards and only shows this short toast. The dialog
                    // is still dismissed just after.
                    if(arr.length()==0){
                        Context context = OrderHistory.this.getApplicationContext();
                        String text="No Previous Orders Schedule Now";
                        int duration = Toast.LENGTH_SHORT;
                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    }
                    // Reached only when every row parsed; a JSONException dismisses it below.
                    OrderHistory.this.pdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    OrderHistory.this.pdialog.dismiss();
                    Toast.makeText(OrderHistory.this, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

        },new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                // Errors are logged and told; the list keeps whatever it had.
                VolleyLog.d("get all addresses Request", "Error: " + volleyError.getMessage());
                OrderHistory.this.pdialog.dismiss();
                Toast.makeText(OrderHistory.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }){


            @Override
            public final Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json");
                // The token is read from the first stored user each time headers are built. With
                // no user row, get(0) throws IndexOutOfBoundsException.
                headers.put("session-token",new DbVariable(OrderHistory.this.getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(req,tag_string_obj);
    }

    /**
     * Builds base + orders + "/" + id + "/details", e.g. id "42" gives ".../42/details". The raw
     * JSON is passed to OrderDetailsActivity under "detailsjson", started from the given activity.
     * MainActivity's order cards use it too.
     */
    public static void showDetails(final Activity activity, String id) {
        String tag_string_obj = "string_obj_req";
        String url="";
        if (Constant.ProdFlag) {
             url = Constant.prod + activity.getString(R.string.orders) + "/" + id + "/details";
        } else {
             url = Constant.dev + activity.getString(R.string.orders) + "/" + id + "/details";
        }

        StringRequest strdetailsReq=new StringRequest(Request.Method.GET,url,
            new Response.Listener() {
                @Override
                public final void onResponse(Object object) {
                    onResponse((String) object);
                }

                // A body that is not a JSON object only prints a stack trace. No screen opens and
                // no toast is shown.
                private void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The Intent targets OrderDetailsActivity through the application context,
                        // but startActivity runs on the given activity, so no new-task flag is
                        // needed.
                        Intent i = new Intent(activity.getApplicationContext(), OrderDetailsActivity.class);
                        // obj.toString() serializes the parsed object again, so the extra is
                        // compact JSON text rather than the response body byte for byte.
                        i.putExtra("detailsjson", obj.toString());
                        activity.startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged. The user gets no message and no screen opens.
                VolleyLog.d(" Order Details GET Request", "Error: " + volleyError.getMessage());
            }
        }){

            /**
             * Passing some request headers
             * */
            @Override
            public final Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Unlike getCompletedOrders, no Content-Type header is added, only the first
                // stored user's session token.
                headers.put("session-token", new DbVariable(activity.getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strdetailsReq,tag_string_obj);
    }

    /**
     * The home item finishes the activity directly. Any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                val = true;
                break;
            default:
                val = super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }


}
