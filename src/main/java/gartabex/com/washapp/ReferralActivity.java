/*
 * Shows a screen where the user can enter a referral code or skip straight to MainActivity.
 * Submitting sends the code as a GET query to the referrals endpoint through the shared request
 * queue, with the stored user's session token as a header. A reply whose message is "success"
 * opens MainActivity and closes this screen; any other message is shown as a toast. The ORMLite
 * helper is acquired in onCreate and released in onDestroy.
 */
package gartabex.com.washapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralActivity extends Activity{
    @BindView(R.id.submitrefcode)
    protected LinearLayout submitrefcode;

    @BindView(R.id.referredcode)
    protected EditText referredcode;

    @BindView(R.id.addrefcodelayout)
    protected LinearLayout addrefcodelayout;

    @BindView(R.id.skipbutton)
    protected Button skip;

    DataBaseHelper dbhelper ;
    RuntimeExceptionDao<UserModel,Integer> userdao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        // The helper acquired here must be paired with releaseHelper in onDestroy.
        dbhelper = OpenHelperManager.getHelper(getApplicationContext(), DataBaseHelper.class);
        userdao = dbhelper.getUserIntegerRuntimeExceptionDao();
        // The view fields stay null until this call, so it must come before the listeners are
        // attached below.
        ButterKnife.bind(this);
        submitrefcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForRefCode(referredcode.getText().toString());

            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),MainActivity.class);
                // finish removes this screen, so pressing back from MainActivity does not return
                // to it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        OpenHelperManager.releaseHelper();
        super.onDestroy();
    }

    public void checkForRefCode(final String refcode){
        String  tag_string_obj="string_obj_req";
        String url;

        // Constant.ProdFlag picks the base host. The code is URL-encoded so spaces or ampersands
        // stay inside the refcode parameter; for example, "ab c" becomes refcode=ab%20c.
        if(Constant.ProdFlag) {
            url = Constant.prod + getString(R.string.referrals) + "?refcode=" + Uri.encode(refcode);
        }
        else {
            url = Constant.dev + getString(R.string.referrals) + "?refcode=" + Uri.encode(refcode);
        }

        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply with no message key throws JSONException, which is only
                            // printed, so the user sees no feedback.
                            if(obj.getString("message").equals("success")){
                                Toast.makeText(getApplicationContext(),"Success!",Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(),MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                            else{
                                // Any message other than "success" is shown as it is, and the
                                // screen stays open for another attempt.
                                Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are logged and told; the screen stays as it is.
                VolleyLog.d("refcode GET Request", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                // Users are read through DbVariable's helper, not the userdao field. Only the
                // first row's token is sent, and an empty table makes get(0) throw while Volley
                // builds the headers.
                List<UserModel> userinfo = new DbVariable(getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll();
                params.put("session-token",userinfo.get(0).getSession_token());
                return params;
            }

        };
        // Volley delivers responses on the main thread, so the listeners can show toasts and start
        // activities directly.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_obj);

    }
}
