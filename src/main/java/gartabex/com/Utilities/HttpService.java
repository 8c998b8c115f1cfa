/*
 * Checks a one-time code off the UI thread. An intent with the code reaches onHandleIntent, which
 * reads the mobile number from the first stored user row and posts number and code to the OTP
 * endpoint through the shared Volley queue. On a success message it marks that row as
 * mobile-verified. It then asks the referral endpoint whether the user was already referred and
 * opens MainActivity if so, or ReferralActivity otherwise. Both requests read the session token
 * from the first user row through the userdao field, which verifyOtp sets before any request is
 * queued.
 */
package gartabex.com.Utilities;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;
import gartabex.com.washapp.ReferralActivity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpService extends IntentService {
    private static String TAG = HttpService.class.getSimpleName();
    private DataBaseHelper dbhelper;
    private RuntimeExceptionDao<UserModel,Integer> userdao;

    public HttpService() {
        super(HttpService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The platform can hand a null intent to an IntentService it restarts; that case is
        // skipped. A missing otp extra passes null on.
        if (intent != null) {
            // get intent extras
            String otp = intent.getStringExtra("otp");

            verifyOtp(otp);
        }
    }

    private void verifyOtp(String otp) {
        // The DAO is kept in a field because the header callbacks of both requests read it later,
        // after this method returns.
        dbhelper = OpenHelperManager.getHelper(getApplicationContext(), DataBaseHelper.class);
        userdao = dbhelper.getUserIntegerRuntimeExceptionDao();
        List<UserModel> userlist = userdao.queryForAll();
        // Only the first user row is used; with no rows, get(0) throws IndexOutOfBoundsException
        // and no request is sent.
        String mobile=userlist.get(0).getMobilenumber();
        verifyOtpRequest(mobile, otp);
    }

    /**
     * Sends a GET to the referral endpoint and routes by the integer referred field: 1 opens
     * MainActivity, any other value opens ReferralActivity.
     */
    public final void alreadyreferred() {
        // Tag used to cancel the request
        String tag_json_obj = "json_obj_req";
        String url;
        if(Constant.ProdFlag)
            url=Constant.prod+getString(R.string.referred);
        else
            url=Constant.dev+getString(R.string.referred);
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject responseobj = new JSONObject(response);
                    // getInt throws JSONException when the field is absent or not numeric; the
                    // catch below then ends the callback without opening any screen.
                    Integer referred = responseobj.getInt("referred");
                    if(referred == 1){
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getApplicationContext(),ReferralActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                catch (JSONException  je) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                VolleyLog.d("get referral code Request", "Error: " + error.getMessage());
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // The token is read again each time headers are built, so a token written to the
                // first user row later is picked up.
                String sessionToken=userdao.queryForAll().get(0).getSession_token();
                headers.put("session-token", sessionToken);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("session-token", userdao.queryForAll().get(0).getSession_token());
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Posts mobile and otp as a JSON body. A message of exactly success leads to the
     * verify-and-route path; any other value only shows a failure toast.
     */
    private void verifyOtpRequest(String mobile, String otp) {
        // Tag used to cancel the request
        String tag_json_obj = "json_obj_req";
        String url;
        if(Constant.ProdFlag)
            url=Constant.prod+getString(R.string.mobile_otp);
        else
            url=Constant.dev+getString(R.string.mobile_otp);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("otp", otp);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public final void onResponse(JSONObject response) {
                        try {
                            String message= response.getString("message");
                            if(message.equals("success")){
                                Toast.makeText(getApplicationContext(),"OTP Successful ",
                                        Toast.LENGTH_SHORT).show();
                                dbhelper= OpenHelperManager.getHelper(getApplicationContext(),DataBaseHelper.class);
                                userdao=dbhelper.getUserIntegerRuntimeExceptionDao();
                                UpdateBuilder<UserModel,Integer> upb=userdao.updateBuilder();
                                // The update targets the first user row by id and sets m_verified
                                // to true. alreadyreferred runs only after update returns, so
                                // routing happens after the flag is stored.
                                upb.where().eq("id",userdao.queryForAll().get(0).getId());
                                upb.updateColumnValue("m_verified",true);
                                upb.update();
                                alreadyreferred();

                            } else {

                                Toast.makeText(getApplicationContext(),"OTP failed Try Again ",
                                        Toast.LENGTH_SHORT).show();
                            }


                        } catch (SQLException e) {
                            // A SQLException from the update skips alreadyreferred, so no next
                            // screen is opened.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                VolleyLog.d("mobile_otp Request", "Error: " + error.getMessage());
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Unlike the referral request, only the token header is set here;
                // JsonObjectRequest supplies its own JSON body content type.
                String sessionToken=userdao.queryForAll().get(0).getSession_token();
                headers.put("session-token", sessionToken);
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
