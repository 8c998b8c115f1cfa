/*
 * Lets the user enter a mobile number, saves it on the first local user row, asks the server to
 * send an OTP to it, and then hands the typed OTP to HttpService. onCreate binds the views,
 * publishes the instance in tempActivity, and jumps to MainActivity when PrefManager reports a
 * login. The next button validates the number, records it in PrefManager, calls requestForSMS and
 * arms a 30-second timeout. requestForSMS updates the database, and then updatePhonenumberRequest
 * posts the number with Volley; a success reply switches the screen from number entry to OTP
 * entry. The verify button starts HttpService with the OTP and closes the screen.
 */
package gartabex.com.Utilities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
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
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = SmsActivity.class.getSimpleName();
    private String mobile;
    public static AppCompatActivity tempActivity;
     @BindView(R.id.inputMobile) protected  EditText inputMobile;
    @BindView(R.id.mobile_otp) protected EditText inputOtp;
    private DataBaseHelper dbhelper;
    private RuntimeExceptionDao<UserModel,Integer> userdao;
    @BindView(R.id.btn_submit) protected Button btnVerifyOtp;
    @BindView(R.id.phonenumbernext) protected Button phonenumbernext;
    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.txtview) protected TextView txtsms;
    @BindView(R.id.tryagain)protected Button tryagain;
    private PrefManager pref;
    /**
     * Created with the activity on the main thread, so the timeout posted from onClick runs on the
     * UI thread and may change views directly.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates; the listener calls below depend on the bound fields.
        ButterKnife.bind(this);
        // Exposes this instance through a public static field until it is destroyed or another
        // instance replaces it.
        tempActivity=this;
        phonenumbernext.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);

        // If already logged in, go straight to the main screen
        pref = new PrefManager(this);
        // Layout and listeners are already set up at this point. finish removes this screen so
        // back does not return to it, and the flags clear any activities above an existing
        // MainActivity.
        if (pref.isLoggedIn()) {
            Intent intent = new Intent(SmsActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonenumbernext:
                // The number is kept in a field so the tryagain case can resend it. It is stored
                // before the check, so a rejected entry still replaces the previous one. Only the
                // trimmed length is checked: "98765" (5 characters) is rejected, and any 10 or
                // more characters pass.
                mobile = inputMobile.getText().toString().trim();

                // Check for mobile number
                if(mobile.length() < 10){
                    Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }else{
                    // Both preferences are written before the request is sent, so they are set
                    // even when there is no connection or the request fails.
                    pref.setIsWaitingForSms(true);
                    pref.setMobileNumber(mobile);
                    // Request for verification code
                    requestForSMS(mobile);
                    // Fires 30000 ms (30 s) after the tap whether or not an SMS arrived. It clears
                    // Constant.smsflag, stops the spinner and asks for manual entry. Each accepted
                    // tap posts another runnable.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Constant.smsflag=false;
                            progressBar.setVisibility(View.GONE);
                            txtsms.setText("We couldn't detect your sms . If received please enter OTP");
                        }
                    }, 30000);
                }
                break;
            case R.id.tryagain:
                // Resends to the number last read by the next button, or null if that button was
                // never tapped.
                requestForSMS(mobile);
                break;
            case R.id.btn_submit:
                String verificationCode=inputOtp.getText().toString().trim();
                // Codes shorter than 4 characters after trimming are refused; longer ones go to
                // verifyOtp.
                if(verificationCode.length() < 4){
                    Toast.makeText(this, "Enter Received OTP ", Toast.LENGTH_SHORT).show();
                }else{
                    // verifyOtp only starts a service and finishes the activity before returning,
                    // so the spinner is hidden again within the same click.
                    progressBar.setVisibility(View.VISIBLE);
                    verifyOtp();
                    progressBar.setVisibility(View.GONE);
                }

                break;

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled. An empty result, or a first entry that is not granted,
        // counts as denial and clears Constant.smsflag; a grant changes nothing here.
        switch (requestCode) {
            case 1: {
                // if permission denied
                if (grantResults.length != 1
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Read SMS permission denied", Toast.LENGTH_SHORT).show();
                    Constant.smsflag=false;
                }
                return;
            }
        }
    }




    private void requestForSMS(String mobile) {
        // Without a connection nothing is written or sent; only a toast is shown.
        if(CheckNetworkConnection.isConnectionAvailable(getApplicationContext())){
            progressBar.setVisibility(View.VISIBLE);
            // Gets the shared ORMLite helper; releaseHelper at the end of this block balances it
            // on both the success and the SQLException path.
            dbhelper= OpenHelperManager.getHelper(getApplicationContext(),DataBaseHelper.class);
            userdao = dbhelper.getUserIntegerRuntimeExceptionDao();
            UpdateBuilder<UserModel,Integer> updateBuilder=userdao.updateBuilder();
            try {
                // Targets the row whose id matches the first row from queryForAll, so at least one
                // user row must exist; only that row's mobilenumber column changes.
                updateBuilder.where().eq("id",userdao.queryForAll().get(0).getId());
                updateBuilder.updateColumnValue("mobilenumber", mobile);
                updateBuilder.update();
                // The OTP request is sent only after the local update succeeds; a SQLException
                // skips it.
                updatePhonenumberRequest(mobile);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            OpenHelperManager.releaseHelper();
        }

        else {
            Toast.makeText(getApplicationContext(), "no internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void updatePhonenumberRequest(final String mobile){
        String tag_json_obj = "json_obj_req";
        String url="";
        // Constant.ProdFlag picks Constant.prod or Constant.dev as the base address, and the
        // request_otp string resource supplies the path appended to it.
        if(Constant.ProdFlag){
            url = Constant.prod + getString(R.string.request_otp);
        }
        else{
            url = Constant.dev + getString(R.string.request_otp);
        }
        // The body is a one-field JSON object, {"mobile": <number>}.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String message = response.getString("message");
                            // The reply's message must equal "success" exactly. The screen then
                            // swaps number entry for OTP entry and leaves the spinner running
                            // while the SMS is awaited; the 30-second timeout from onClick stops
                            // it.
                            if(message.equals("success")){
                            inputMobile.setVisibility(View.GONE);
                                phonenumbernext.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                inputOtp.setVisibility(View.VISIBLE);
                                btnVerifyOtp.setVisibility(View.VISIBLE);
                                txtsms.setVisibility(View.VISIBLE);
                                tryagain.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "OTP Sent", Toast.LENGTH_SHORT).show();
                            }
                            else if (message.equals("This mobile has already been linked to another account")){
                                // Reached only when the message equals the linked-mobile text
                                // exactly; the spinner stops and the screen stays on number entry.
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "account linked with other mobile", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Raised by getString when the reply has no message field.
                            Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are logged, the spinner stops and the user is told.
                VolleyLog.d("mobile Request", "Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();

            }

        })
        {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley builds these headers whenever it asks for them. The session token comes
                // from the first user row, read through a new DbVariable on each call.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("session-token",new DbVariable(getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * function to verify otp
     * */
    private void verifyOtp() {
        String otp = inputOtp.getText().toString().trim();
        if (!otp.isEmpty()) {
            // The OTP travels to HttpService as the "otp" extra; this screen finishes at once and
            // does not wait for the verification result.
            Intent serviceIntent = new Intent(getApplicationContext(), HttpService.class);
            serviceIntent.putExtra("otp",otp);
            startService(serviceIntent);
            finish();
        } else {
            // otp is empty
            Toast.makeText(getApplicationContext(), "Please enter the OTP", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the field still points here. If a newer SmsActivity has already stored
        // itself, its reference is kept even when this older instance is destroyed later.
        if (tempActivity == this) {
            tempActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and then a fresh SmsActivity is started, so back returns to
        // number entry instead of leaving the flow. When a login is already stored, the new
        // instance's onCreate forwards to MainActivity.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), SmsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();

    }

}
