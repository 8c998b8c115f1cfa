/*
 * Runs a Razorpay checkout for one order and then reports the payment to the backend. onCreate
 * reads the bill and order id from the launching intent and opens checkout at once. The SDK then
 * calls onPaymentSuccess or onPaymentError on this activity. On success, capturePayment posts the
 * payment id, order id and paise amount to the order's payment endpoint through the shared Volley
 * queue. The activity finishes when the server answers with status success. The first stored user
 * row supplies the prefill email, the contact and the session-token header.
 */
package gartabex.com.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.razorpay.Checkout;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.washapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity{


    /**
     * Bill total from the intent's Bill extra, or 0 when the extra is absent. It is kept so that
     * capturePayment sends the same paise amount that checkout was opened with.
     */
    Float billamount;
    RuntimeExceptionDao<UserModel,Integer> userdao;
    DataBaseHelper dbhelper;
    /**
     * Order id from the orderid extra. It goes into the capture body and into the endpoint path.
     */
    String orderId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.razorpay);
        // The helper obtained here is released in onDestroy, so the two calls must stay paired.
        dbhelper=OpenHelperManager.getHelper(getApplicationContext(),DataBaseHelper.class);
        userdao = dbhelper.getUserIntegerRuntimeExceptionDao();
        Intent intent=getIntent();
        billamount=intent.getFloatExtra("Bill",0);
        orderId=intent.getStringExtra("orderid");
        // Checkout opens as soon as the activity is created, with no extra user step.
        startPayment(billamount);
    }

    @Override
    protected void onDestroy() {
        // Releases the database helper taken in onCreate before the activity is destroyed.
        OpenHelperManager.releaseHelper();
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    private void startPayment(Float bill) {

        // Checkout.open needs the activity as its host, and the catch block uses the same
        // reference for its toast.
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setPublicKey("YOUR_RAZORPAY_KEY_ID");

        try {
            // Android's org.json parser is lenient, so it accepts the unquoted keys and
            // single-quoted strings in this text.
            JSONObject options = new JSONObject("{" +
                    "description: 'Acme Laundry Co'," +
                    "image: 'https://images.example/android_icon_192x192.png'," +
                    "currency: 'INR'" +
                    "}");
            // The amount is sent in whole paise: a bill of 149.5 becomes 14950.
            options.put("amount",Math.round(bill*100.0));
            options.put("name", "WashApp");

            // Both values come from the first user row. An empty table throws here, and the catch
            // below shows the message as a toast instead of opening checkout.
            String email = userdao.queryForAll().get(0).getGoo_email();
            String mobile = userdao.queryForAll().get(0).getMobilenumber();

            // A null email is replaced with a prompt text, so the email prefill always has a
            // value.
            if(email==null)
                email = "Enter your email";
            JSONObject prefill = new JSONObject();
            prefill.put("email", email);
            prefill.put("contact", String.valueOf(mobile));
            options.put("prefill",prefill);

            // Opens the payment UI. The outcome arrives later through onPaymentSuccess or
            // onPaymentError.
            co.open(activity, options);
        } catch (Exception e) {
            // Any failure while building the options or opening checkout is shown as a toast, and
            // the activity stays open.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Razorpay callback for a successful payment.
     */
    @SuppressWarnings("unused")
    public void onPaymentSuccess(String razorpayPaymentID) {
    try {
        // Exceptions thrown while building or queuing the capture request are only logged, and the
        // activity stays open.
        capturePayment(razorpayPaymentID);
    }
    catch (Exception e){
        Log.e("com.merchant", e.getMessage(), e);
    }

     }

    /**
     * Razorpay callback for a failed payment.
     */
    @SuppressWarnings("unused")
    public void onPaymentError(int code, String response) {
        try {
            // A failed payment shows a message and closes the activity, and no capture request is
            // sent.
            Toast.makeText(this, "Payment failed Try Again", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }
    private void capturePayment(final String razorpayPaymentID) {

        String tag_json_obj = "json_obj_req";
        Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("payment_id",razorpayPaymentID);
        params.put("order_id",orderId);
        // Must match the amount given to checkout, e.g. 149.5 is sent as "14950".
        params.put("amount", String.valueOf(Math.round(billamount*100.0)));

        String url;
       // Constant.ProdFlag only picks the base host. Both branches build the same path: base, then
       // the orders string, then /orderId/payment.
       if(Constant.ProdFlag){
           url=  Constant.prod + getString(R.string.orders)+"/"+orderId+"/payment";
        }
        else {
           url= Constant.dev + getString(R.string.orders)+"/"+orderId+"/payment";
        }
        // The params map becomes the JSON body with payment_id, order_id and amount, all as
        // strings.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Only a status of exactly success closes the activity. Any other
                            // status, or a missing status field (its JSONException is caught
                            // below), leaves the activity open.
                            if(response.getString("status").equals("success"))
                                finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged, and the activity stays open.
                        VolleyLog.d("Payment Request", "Error: " + error.getMessage());
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built each time Volley sends the request, so the session token is
                // read fresh from the first stored user.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                UserModel usermodel=new DbVariable(getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0);
                params.put("session-token", usermodel.getSession_token());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }
}
