/*
 * Shows the user's referral code and credit balance, and lets them share an invitation that
 * carries the code. onCreate binds the views with Butter Knife, takes the ORMLite helper and user
 * DAO, wires the share button, then queues one GET. That GET's response fills both text views and
 * writes the credits into the first stored user row. The request's headers, parameters and
 * callback all use the same userdao field, which is valid while the helper is held between
 * onCreate and onDestroy.
 */
package gartabex.com.sections;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
import com.j256.ormlite.stmt.UpdateBuilder;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.Constant;
import gartabex.com.washapp.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferEarn extends AppCompatActivity {



    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before that call.
     */
    @BindView(R.id.refcode) protected TextView refcode;
    @BindView(R.id.creditvalue) protected TextView creditvalue;
    @BindView(R.id.invite) protected Button invitefrnds;
    DataBaseHelper dbhelper;
    RuntimeExceptionDao<UserModel, Integer> userdao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        // Must follow setContentView, because binding looks up the views in the inflated layout.
        ButterKnife.bind(this);
        Toolbar toolbar=(Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Refer and Earn");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ReferEarn.this.onBackPressed();
            }
        });
        // The helper is taken once here, reused by the request callbacks and headers below, and
        // released in onDestroy.
        dbhelper= OpenHelperManager.getHelper(getApplicationContext(),DataBaseHelper.class);
        userdao=dbhelper.getUserIntegerRuntimeExceptionDao();
        invitefrnds.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "WashApp");
                // The text is the invitation_message resource, a space, then whatever the code
                // view holds at the moment of the tap. If the request has not answered yet, that
                // is not the server's code.
                sendIntent.putExtra(Intent.EXTRA_TEXT, ReferEarn.this.getString(R.string.invitation_message)+" "+refcode.getText().toString());
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ReferEarn.this.startActivity(shareIntent);
            }
        });
        getRefcodeandCredits();
    }

    @Override
    protected void onDestroy() {
        // Balances the getHelper call made in onCreate, so OpenHelperManager's usage count returns
        // to where it was.
        OpenHelperManager.releaseHelper();
        super.onDestroy();
    }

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


    /**
     * Joins the base picked by Constant.ProdFlag with the refcode string resource and queues a
     * GET. The reply must be a JSON object whose "refcode" and "credits" values can be read as
     * strings.
     */
    private  void getRefcodeandCredits(){
        String tag_json_obj = "json_obj_req";
        String url="";
        if (Constant.ProdFlag) {
            url = Constant.prod + getString(R.string.refcode);
        } else {
            url = Constant.dev + getString(R.string.refcode);
        }
        StringRequest jsonObjReq=new StringRequest(Request.Method.GET, url,
        new Response.Listener() {
            @Override
            public final void onResponse(Object response) {
                onResponse((String)response);
            }

            private void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Both "refcode" and "credits" are required. A missing key throws, and then
                    // nothing is shown or stored but an error toast.
                    String refcodevalue=obj.getString("refcode");
                    String credits=obj.getString("credits");
                    refcode.setText(refcodevalue);
                    creditvalue.setText(credits);
                    // Takes the DAO again from the same helper and overwrites the field that
                    // getHeaders and getParams also read.
                    userdao=dbhelper.getUserIntegerRuntimeExceptionDao();
                    UpdateBuilder updateBuilder=userdao.updateBuilder();
                    try {
                        // The update targets the id of the first stored user. The credits are
                        // stored as the received string, for example "150". A SQLException is only
                        // printed, and the text views stay updated.
                        updateBuilder.where().eq("id",userdao.queryForAll().get(0).getId());
                        updateBuilder.updateColumnValue("credits",credits);
                        updateBuilder.update();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged. The views keep their layout text and no toast is
                // shown.
                VolleyLog.d("get referral code Request", "Error: " + volleyError.getMessage());
            }
        }){
            @Override
            public final Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json");
                // Needs at least one stored user. On an empty table, get(0) throws
                // IndexOutOfBoundsException.
                headers.put("session-token", userdao.queryForAll().get(0).getSession_token());
                return headers;
            }

            @Override
            protected final Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params =  new HashMap<>();
                params.put("session-token", userdao.queryForAll().get(0).getSession_token());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

}
