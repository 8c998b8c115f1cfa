/*
 * Fetches the signed-in user's current orders and renders each one as a card. getCurrentOrders
 * builds the address from Constant's production flag and queues a GET through AppController. The
 * session-token header is read from the first stored UserModel row when Volley sends the request.
 * The response handler clears the list, inflates one card per order, wires a pay button that opens
 * PaymentActivity with the bill and order id, and hands each card to changingImagesOnOrder to draw
 * its stage from the status string. Fonts are reapplied after the cards are added.
 */
package gartabex.com.HomePages;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.CheckNetworkConnection;
import gartabex.com.Utilities.Constant;
import gartabex.com.Utilities.PaymentActivity;
import gartabex.com.Utilities.TypefaceUtil;
import gartabex.com.washapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's current orders as cards with a four-stage progress track, refetched on every
 * resume and whenever the page is shown.
 */
public final class Order extends Fragment {
    /**
     * Inflated in onCreateView and read later by onResume and the response handler, which both
     * rely on the view already existing.
     */
    View rootview;
    /**
     * Both fields are overwritten for each card that has a payment status, so after a refresh they
     * hold the last such card's values; each click listener captures its own locals instead.
     */
    private TextView gotopaytext;
    private String payment_status = "";

    public Order() {
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.current_orders, container, false);

        return rootview;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Only warns: creation continues and onResume still sends the request. Cancelling the
        // dialog, for example with the back key, dismisses it.
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            final ProgressDialog pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("No internet connection");
            pDialog.show();
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    pDialog.dismiss();
                }
            });

        }


    }

    public final void onResume() {
        super.onResume();

        // onCreateView has already run by now, so rootview is set when the request is queued.
        getCurrentOrders();

        LinearLayout orderpage = rootview.findViewById(R.id.orderpage);
        // Styles the views present now; the response handler repeats this because cards added
        // later would otherwise keep the default font.
        TypefaceUtil.overrideFontsLayout(getActivity().getApplicationContext(), orderpage);
    }

    // The pager calls this on every page switch: showing this page refetches the orders.
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before the fragment is resumed and its view exists, so the
        // fetch waits for isResumed; onResume covers the first display.
        if (isVisibleToUser && isResumed()) {
            getCurrentOrders();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    private void getCurrentOrders() {


        // The tag is passed with the request to the app-wide queue.
        String tag_json_obj = "json_obj_req";

        String url = null;

        // Only the base address differs between the two builds; the orders path comes from string
        // resources in both cases.
        if (Constant.ProdFlag) {
            url = Constant.prod + getString(R.string.orders);
        } else {
            url = Constant.dev + getString(R.string.orders);
        }


        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener() {

            @Override
            public final void onResponse(Object obj) {
                // An answer that arrives after the page has left its activity has no screen to fill.
                if (getActivity() == null) {
                    return;
                }
                // The listener is a raw Response.Listener, so the body arrives as Object and is
                // cast back to the String that StringRequest delivers.
                String response = (String) obj;

                try {
                    JSONObject jo = new JSONObject(response);
                    // Expects a top-level object with an "orders" array. A missing key or
                    // malformed text throws before removeAllViews, so the previous cards stay on
                    // screen.
                    JSONArray arr = jo.getJSONArray("orders");
                    for (int i = 0; i < arr.length(); i++) {
                        Log.i("orders", arr.getString(i));
                    }
                    TextView t = rootview.findViewById(R.id.nocurrentorderstext);
                    // An empty array shows the no-orders text; otherwise it is hidden.
                    if (arr.length() == 0) {
                        t.setVisibility(View.VISIBLE);
                    } else {
                        if (t != null) {
                            t.setVisibility(View.GONE);
                        }
                    }

                    LinearLayout item = rootview.findViewById(R.id.scheduleslist);
                    // Clearing first makes every refetch replace the cards instead of appending
                    // duplicates.
                    item.removeAllViews();

                    for (int i = 0; i < arr.length(); i++) {
                        final JSONObject j = arr.getJSONObject(i);
                        // Inflated with no parent, so the card's size and margins come from the
                        // params given to addView below.
                        View v = getActivity().getLayoutInflater().inflate(R.layout.sample_order_preogress, null);
                        // The order id is stored as a tag on the card, invoice view and cancel
                        // view, so any handler given one of these views can tell which order it
                        // belongs to.
                        v.setTag(j.getString("id"));
                        TextView pickdate = v.findViewById(R.id.pickdate);
                        pickdate.setText(j.getString("pickup_date"));
                        TextView picktime = v.findViewById(R.id.picktime);
                        picktime.setText(j.getString("pickup_time"));
                        TextView deldate = v.findViewById(R.id.deldate);
                        deldate.setText(j.getString("delivery_date"));
                        TextView deltime = v.findViewById(R.id.deltime);
                        deltime.setText(j.getString("delivery_time"));

                        TextView statustext = v.findViewById(R.id.statustext);
                        statustext.setText(j.getString("status"));

                        CardView paybutton = v.findViewById(R.id.gotopay);
                        // The pay button is changed only when payment has an "amount" key and a
                        // non-null payment_status; otherwise it keeps its inflated text and gets
                        // no listener.
                        if (j.has("payment")) {
                            final JSONObject payment = j.getJSONObject("payment");
                            if (payment.has("amount")) {
                                // total_amount is read even though the check above is on "amount";
                                // if it is absent, getString throws and the catch below stops
                                // building the remaining cards. For example, "250" parses to 250.0
                                // and shows as "Pay Online  (250.0)".
                                final Float floatbill = Float.parseFloat(payment.getString("total_amount"));
                                final String orderid = j.getString("id");


                                // has() is also true for a key set to JSON null; isNull excludes
                                // that case so it never reaches the pay branch.
                                if (payment.has("payment_status") && !(payment.isNull("payment_status"))) {
                                    payment_status = payment.getString("payment_status");

                                    gotopaytext = paybutton.findViewById(R.id.gotopaytext);

                                    // Any status other than exactly "paid", including a different
                                    // case, offers online payment.
                                    if (!payment_status.equals("paid")) {


                                        gotopaytext.setText("Pay Online  (" + floatbill + ")");
                                        paybutton.setOnClickListener(new View.OnClickListener() {
                                            public final void onClick(View v) {

                                                Intent i = new Intent(getActivity(), PaymentActivity.class);
                                                // floatbill is a boxed Float, so Java picks
                                                // putExtra(String, Serializable) over the float
                                                // overload, since that needs no unboxing; the value
                                                // travels as a Serializable.
                                                i.putExtra("Bill", floatbill);
                                                i.putExtra("orderid", orderid);
                                                startActivity(i);

                                            }
                                        });
                                    } else if (payment_status.equals("paid")) {
                                        gotopaytext.setText("PAID");
                                    }
                                }

                            }
                        }


                        CardView invoicedetails = v.findViewById(R.id.invoicedetails);
                        invoicedetails.setTag(j.getString("id"));
                        CardView pcancel = v.findViewById(R.id.pcancel);
                        pcancel.setTag(j.getString("id"));

                        // For the four known statuses this replaces the raw status text set above
                        // with an uppercase label; any other status keeps the raw text.
                        changingImagesOnOrder(j.getString("status"), v);

                        TextView orderid = v.findViewById(R.id.orderid);
                        orderid.setText(j.getString("id"));

                        // One params object serves both the card and its divider, and the margins
                        // are in pixels.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 10, 10, 10);
                        item.addView(v, params);
                        // A divider follows every card, including the last one.
                        View v2 = getActivity().getLayoutInflater().inflate(R.layout.sample_line, null);
                        item.addView(v2, params);
                    }
                    LinearLayout orderpage = rootview.findViewById(R.id.orderpage);
                    TypefaceUtil.overrideFontsLayout(getActivity().getApplicationContext(), orderpage);


                } catch (JSONException ex) {
                    ex.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the page keeps its previous content.
                VolleyLog.d("default order Request", "Error: " + error.getMessage());
            }
        }) {


            // Volley asks for headers when it sends the request, so the token is read at send
            // time. An empty users table makes list.get(0) throw IndexOutOfBoundsException.
            public final Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json");

                DbVariable dbVariable = new DbVariable(getActivity().getApplicationContext());
                List<UserModel> list = dbVariable.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll();
                headers.put("session-token", list.get(0).getSession_token());

                return headers;
            }

        };

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);


    }


    /**
     * Draws the progress track from the status. Finished stages get o_state_3, the next stage gets
     * o_state_2 and later stages o_state_1, with the icons and the circular bar set to 25, 50, 75
     * or 100. For example, "pickup" gives schedule and pickup o_state_3, wash o_state_2, delivery
     * o_state_1 and 50. Each card is freshly inflated, so a branch sets only what differs from the
     * layout; an unmatched status leaves the card as inflated.
     */
    private void changingImagesOnOrder(String status, View v) {


        CardView invoicedetails = v.findViewById(R.id.invoicedetails);
        CardView pcancel = v.findViewById(R.id.pcancel);
        TextView statustext = v.findViewById(R.id.statustext);
        TextView statustextdesc = v.findViewById(R.id.statustextdesc);
        CircularProgressBar circularProgressBar = v.findViewById(R.id.order_progress);
        LinearLayout DetailsPayLayout = v.findViewById(R.id.detailspaylayout);
        LinearLayout pcancellayout = v.findViewById(R.id.pcancellayout);


        LinearLayout schedulestage = v.findViewById(R.id.schedulestage);
        LinearLayout pickupstage = v.findViewById(R.id.pickupstage);
        LinearLayout washstage = v.findViewById(R.id.washstage);
        LinearLayout deliverystage = v.findViewById(R.id.deliverystage);

        LinearLayout pickupstatuslayout = v.findViewById(R.id.pickupstatuslayout);
        LinearLayout deliverystatuslayout = v.findViewById(R.id.deliverystatuslayout);


        // The stage images are looked up inside their own stage layouts rather than the whole
        // card.
        ImageView pickupimage = pickupstage.findViewById(R.id.pickupimage);
        ImageView washimage = washstage.findViewById(R.id.washimage);
        ImageView delimage = deliverystage.findViewById(R.id.delimage);
        ImageView o_pickup_status_image = pickupstatuslayout.findViewById(R.id.o_pickup_status_image);
        ImageView o_delivery_status_image = deliverystatuslayout.findViewById(R.id.o_delivery_status_image);


        LinearLayout paylayout = v.findViewById(R.id.paylayout);


        // Matching is exact and case-sensitive, so "Scheduled" falls through to no branch.
        if (status.equals("scheduled")) {

            schedulestage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            pickupstage.setBackground(getResources().getDrawable(R.drawable.o_state_2, null));

            washstage.setBackground(getResources().getDrawable(R.drawable.o_state_1, null));
            deliverystage.setBackground(getResources().getDrawable(R.drawable.o_state_1, null));


            o_pickup_status_image.setImageDrawable(getResources().getDrawable(R.drawable.o_progress_icn, null));


            statustext.setText("SCHEDULED");
            statustextdesc.setText("Pickup Confirmed");
            circularProgressBar.setProgressWithAnimation(25);
            // Only scheduled orders hide the details and pay row and show the cancel row; the
            // other branches leave both rows as inflated.
            DetailsPayLayout.setVisibility(View.GONE);
            pcancellayout.setVisibility(View.VISIBLE);

        } else if (status.equals("pickup")) {
            schedulestage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            pickupstage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            pickupimage.setImageDrawable(getResources().getDrawable(R.drawable.o_pickup_pick, null));
            washstage.setBackground(getResources().getDrawable(R.drawable.o_state_2, null));
            washimage.setImageDrawable(getResources().getDrawable(R.drawable.o_wash_pick, null));

            deliverystage.setBackground(getResources().getDrawable(R.drawable.o_state_1, null));
            o_pickup_status_image.setImageDrawable(getResources().getDrawable(R.drawable.o_comp_icn, null));

            invoicedetails.setVisibility(View.VISIBLE);
            statustext.setText("PICKUP");
            statustextdesc.setText("Pickup Completed");
            circularProgressBar.setProgressWithAnimation(50);


        } else if (status.equals("wash")) {
            schedulestage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            pickupstage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            washstage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            pickupimage.setImageDrawable(getResources().getDrawable(R.drawable.o_pickup_pick, null));
            washimage.setImageDrawable(getResources().getDrawable(R.drawable.o_wash, null));
            deliverystage.setBackground(getResources().getDrawable(R.drawable.o_state_2, null));
            delimage.setImageDrawable(getResources().getDrawable(R.drawable.o_delivery_wash, null));
            o_pickup_status_image.setImageDrawable(getResources().getDrawable(R.drawable.o_comp_icn, null));

            invoicedetails.setVisibility(View.VISIBLE);

            statustext.setText("WASH");
            statustextdesc.setText("Processing ...");
            circularProgressBar.setProgressWithAnimation(75);

        } else if (status.equals("delivery")) {


            schedulestage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            pickupstage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            washstage.setBackground(getResources().getDrawable(R.drawable.o_state_3, null));
            // A delivered order keeps its delivery stage at o_state_2, the same background that
            // stage shows during "wash".
            deliverystage.setBackground(getResources().getDrawable(R.drawable.o_state_2, null));
            pickupimage.setImageDrawable(getResources().getDrawable(R.drawable.o_pickup_pick, null));
            washimage.setImageDrawable(getResources().getDrawable(R.drawable.o_wash, null));
            delimage.setImageDrawable(getResources().getDrawable(R.drawable.o_delivery_wash, null));
            o_pickup_status_image.setImageDrawable(getResources().getDrawable(R.drawable.o_comp_icn, null));
            o_delivery_status_image.setImageDrawable(getResources().getDrawable(R.drawable.o_comp_icn, null));

            invoicedetails.setVisibility(View.VISIBLE);
            statustext.setText("DELIVERY");
            statustextdesc.setText("Ready for Delivery");
            circularProgressBar.setProgressWithAnimation(100);

        }

    }


}
