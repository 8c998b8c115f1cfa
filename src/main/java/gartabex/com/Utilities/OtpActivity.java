/*
 * Screen where the user receives and enters a one-time code for the mobile number passed in the
 * mobilenumber extra. On creation and on each resend tap it dims the form, stores the number in
 * the first user row and posts it to the OTP request endpoint. A 20-second timer, or an exists
 * reply, restores the form. Proceed checks that the code has at least four characters, hands it to
 * HttpService for verification and closes the screen. The edit button opens MobileNumberActivity
 * to change the number.
 */
package gartabex.com.Utilities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.washapp.R;

import io.github.dalnelia.lib.squareloading.SquareLoading;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {
    @BindView(R.id.squarelaoding) protected SquareLoading square;
    @BindView(R.id.otplayout) protected RelativeLayout otplayout;
    @BindView(R.id.proceed) protected Button proceed;
    @BindView(R.id.otptext) protected EditText otptext;
    @BindView(R.id.ResendOtpBtn) protected TextView resendotpbtn;
    /**
     * Set in getOtpMessage and read by the delayed task and the exists branch to restore opacity.
     */
    private RelativeLayout rl;
    /**
     * Created with the activity on the main thread, so the delayed reset below runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();

    String mobilenumber;
    private DataBaseHelper dbhelper;
    private RuntimeExceptionDao<UserModel,Integer> userdao;
    @BindView(R.id.editphn) protected ImageButton editphn;
    @BindView(R.id.mobnumbertext) protected TextView mobnumbertext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Binding must come before any view field is used; getOtpMessage just below already
        // touches square.
        ButterKnife.bind(this);

        // getExtras() returns null when the intent has no extras, which throws here. A missing key
        // gives null, which getOtpMessage answers with a Try Again toast.
        mobilenumber=getIntent().getExtras().getString("mobilenumber");
        getOtpMessage();
        mobnumbertext.setText(mobilenumber);
        editphn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                Intent intent = new Intent(getApplicationContext(), MobileNumberActivity.class);
                startActivity(intent);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                String otpentered=otptext.getText().toString().trim();
                // Trimmed length under four is rejected: "123 " trims to three characters and
                // shows the toast, while "1234" goes on.
                if(otpentered.length()<4){
                    Toast.makeText(getApplicationContext(),"Enter Received OTP ",
                            Toast.LENGTH_SHORT).show();
                }else{
                    square.setVisibility(View.VISIBLE);
                    // startService returns at once; verification and the next screen are handled
                    // in HttpService after this activity finishes.
                    sendOtpToHttpService(otpentered);
                    square.setVisibility(View.GONE);
                }
            }
        });
        resendotpbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getOtpMessage();
            }
        });
    }
    public final void getOtpMessage(){
        RelativeLayout otplayout= (RelativeLayout)findViewById(R.id.activity_otp);
        TypefaceUtil.overrideFontsLayout(this,otplayout);
        rl=(RelativeLayout)findViewById(R.id.otplayout);
        // Dims the form to 40% opacity while waiting; the delayed task or an exists reply sets it
        // back to 1.
        rl.setAlpha(0.4f);

        if(mobilenumber!=null) {
            requestForSMS(mobilenumber);
            // 20000 ms after each request this clears Constant.smsflag, hides the spinner and
            // restores full opacity. Each resend posts another task without removing earlier ones.
            mHandler.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    Constant.smsflag = false;
                    square.setVisibility(View.GONE);
                    rl.setAlpha(1f);
                }
            }, 20000);

        } else{

            Toast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_SHORT).show();
        }






    }





    private void sendOtpToHttpService(String otp) {
        // The proceed listener passes only codes of four or more characters, so from there this
        // branch is always taken.
        if(!otp.isEmpty()) {
            // start http service
            Intent serviceIntent = new Intent(getApplicationContext(), HttpService.class);
            serviceIntent.putExtra("otp", otp);
            startService(serviceIntent);
            // Closing here leaves HttpService to open MainActivity or ReferralActivity once
            // verification succeeds.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter the OTP",Toast.LENGTH_SHORT).show();
        }
    }

    private void requestForSMS(String mobilenumber) {
        // Without a connection nothing is stored or sent, and the form stays dimmed until the
        // 20-second task runs.
        if(CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            square.setVisibility(View.VISIBLE);
            dbhelper= OpenHelperManager.getHelper(getApplicationContext(),DataBaseHelper.class);
            userdao=dbhelper.getUserIntegerRuntimeExceptionDao();
            UpdateBuilder<UserModel,Integer> upb=userdao.updateBuilder();
            try {
                // Stores the number in the first user row before the network call, because
                // HttpService later reads it from there; with no user row, get(0) throws.
                upb.where().eq("id",userdao.queryForAll().get(0).getId());
                upb.updateColumnValue("mobilenumber",mobilenumber);
                upb.update();
                // Queued only when the update did not throw.
                updatePhonenumberRequest(mobilenumber);

            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Balances the getHelper above, and runs even after a SQLException because the catch
            // does not return.
            OpenHelperManager.releaseHelper();

        } else {
            Toast.makeText(getApplicationContext(), "no internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the mobile number as JSON and reacts to the message field. success shows OTP Sent
     * while the form stays dimmed; exists restores the form at once; any other value or a parse
     * error shows a generic toast.
     */
    private void updatePhonenumberRequest(String mobile) {
        // Tag used to cancel the request
        String tag_json_obj = "json_obj_req";
        String url;
        if(Constant.ProdFlag)
            url=Constant.prod+getString(R.string.request_otp);
        else
            url=Constant.dev+getString(R.string.request_otp);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                 url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public final void onResponse(JSONObject response) {
                        try {
                            String message= response.getString("message");
                            if(message.equals("success")){
                                Toast.makeText(getApplicationContext(),"OTP Sent",Toast.LENGTH_SHORT).show();

                            } else if(message.equals("exists")){
                                square.setVisibility(View.GONE);
                                rl.setAlpha(1f);

                                Toast.makeText(getApplicationContext(),"mobile number already exists",Toast.LENGTH_SHORT).show();
                            }else{

                                Toast.makeText(getApplicationContext(),"something went wrong",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(),"something went wrong",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                VolleyLog.d("mobile Request", "Error: " + error.getMessage());
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // Builds a new DbVariable on every header build to read the session token of the
                // first user row.
                headers.put("session-token", new DbVariable(getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
                return headers;
            }


        };

// Adding request to request queue
        DefaultRetryPolicy policy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

  }
