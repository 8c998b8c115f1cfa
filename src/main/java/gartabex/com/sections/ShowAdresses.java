/*
 * Lists the user's saved addresses and lets them add, edit, delete or pick one. onCreate queues a
 * GET whose response inflates one card per address, and each card's tag holds that address's id.
 * The public click handlers receive the clicked view and climb to, or read, that tag to find the
 * id. chooseflag, set when the launching Intent carries a "choose" extra, switches between picking
 * mode, which returns the chosen id to the caller, and browsing mode, which opens MainActivity
 * with it. Every request takes its session token from the first stored user row.
 */
package gartabex.com.sections;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.Constant;
import gartabex.com.washapp.AddAddress;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAdresses extends AppCompatActivity {

    /**
     * A boxed Boolean that starts false and is set at most once in onCreate. It is read only by
     * onBackPressed and selectedAdresslayoutclicked.
     */
    Boolean chooseflag=false;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_adresses);
        Toolbar toolbar=(Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle("Addresses");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShowAdresses.this.onBackPressed();
            }
        });
        // The request is queued before chooseflag is read. The flag matters only to click and back
        // handling, which can run only after onCreate returns.
        getAddressesRequest();
        Intent i=getIntent();
        if(i.getExtras()!=null){
            // Only the presence of the key counts. Any non-null value under "choose" turns on
            // picking mode.
            if(i.getExtras().get("choose")!=null)
                chooseflag=true;
        }

        LinearLayout newlayout=(LinearLayout)findViewById(R.id.NewadressLayout);
        newlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), AddAddress.class);
                startActivity(i);
                // This screen finishes after starting AddAddress, so it does not stay beneath it
                // in the back stack.
                finish();
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Back finishes this screen and, unless it was opened to choose an address, also starts
     * MainActivity. The toolbar arrow goes through here too.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i=new Intent(this,MainActivity.class);
        if (!chooseflag)
            startActivity(i);
    }
    /**
     * The view's tag must hold an address id, as the cards built in getAddressesRequest do. In
     * picking mode the id goes back with result code 1 and the screen closes. Otherwise
     * MainActivity starts with the id and this screen stays open.
     */
    public void selectedAdresslayoutclicked(View view) {
        if (this.chooseflag.booleanValue()) {
            Intent intent = new Intent();
            intent.putExtra("id", view.getTag().toString());
            setResult(1, intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", view.getTag().toString());
            startActivity(intent);
        }
    }

    public void editimageclicked(View view) {
        // Climbs exactly three parents from the tapped icon to the card that carries the id tag.
        // Changing how deep the icon sits in sample_adress breaks this cast or the tag lookup.
        LinearLayout linearLayout = (LinearLayout) view.getParent().getParent().getParent();
        Intent i = new Intent(getApplicationContext(), AddAddress.class);
        // Unlike the new-address row, this start passes the card's id under "id" and keeps this
        // screen open.
        i.putExtra("id", linearLayout.getTag().toString());
        startActivity(i);
    }

    public void deleteAddressClick(View view) {
        // Uses the same three-parent climb as editimageclicked to reach the card.
        final View addressView = (LinearLayout) view.getParent().getParent().getParent();
        final Dialog deleteadress = new Dialog(this);
        deleteadress.setContentView(R.layout.deleteadressdialog);
        TextView ok = (TextView) deleteadress.findViewById(R.id.yesbutton);
        TextView cancel = (TextView) deleteadress.findViewById(R.id.nobutton);
        deleteadress.show();
        ok.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The row is removed at once, without waiting for the server. The request's
                // outcome only decides which toast is shown.
                deleteAddressRequest(addressView.getTag().toString());
                ViewGroup addresslistlayout = (ViewGroup) addressView.getParent();
                addresslistlayout.removeView(addressView);
                deleteadress.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                deleteadress.dismiss();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_adresses, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the base picked by Constant.ProdFlag with the addresses resource and queues a GET. The
     * reply must be an object with an "addresses" array, and each element needs "id", "flat",
     * "street", "tag" and "landmark".
     */
    private void getAddressesRequest() {
        String url="";
        String tag_string_obj = "string_obj_req";
        if (Constant.ProdFlag) {
            url=Constant.prod + getString(R.string.addresses);
        } else {
            url=Constant.dev + getString(R.string.addresses);

        }
        StringRequest req=new StringRequest(com.android.volley.Request.Method.GET,url,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object object) {
                        onResponse((String) object);
                    }

                    private void onResponse(String response) {

                        JSONArray arr = null;
                        try {
                            arr = new JSONObject(response).getJSONArray("addresses");
                            for (int i = 0; i < arr.length(); i++) {
                                String s = arr.getString(i);
                                Log.i("addresses", s);
                            }

                            for (int i = 0; i < arr.length(); i++) {
                                // Cards are appended, so running this request again would add a
                                // second copy of every address.
                                LinearLayout item = (LinearLayout) ShowAdresses.this.findViewById(R.id.listAddressLayout);
                                JSONObject j = arr.getJSONObject(i);
                                View child = ShowAdresses.this.getLayoutInflater().inflate(R.layout.sample_adress, null);
                                child.setTag(j.getString("id"));
                                ((TextView) child.findViewById(R.id.flatnum)).setText(j.getString("flat") + " " + j.getString("street"));
                                ((TextView) child.findViewById(R.id.show_adress_title)).setText(j.getString("tag").toUpperCase());
                                ((TextView) child.findViewById(R.id.show_address_landark)).setText(j.getString("landmark"));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Sets a 30-pixel gap below each card and none on the other sides.
                                layoutParams.setMargins(0,0,0,30);
                                child.setLayoutParams(layoutParams);
                                item.addView(child);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("get all addresses Request", "Error: " + volleyError.getMessage());
                Toast.makeText(ShowAdresses.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }){

                @Override
                public final Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap();
                    headers.put("Content-Type", "application/json");
                    // Needs at least one stored user. On an empty table, get(0) throws
                    // IndexOutOfBoundsException.
                    headers.put("session-token",new DbVariable(ShowAdresses.this.getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
                    return headers;
                }
        };
        AppController.getInstance().addToRequestQueue(req,tag_string_obj);
    }
    /**
     * Sends DELETE to the addresses resource followed by "/" and the id, so id "7" gives ".../7".
     * Volley runs it in the background, and its callbacks only show a toast.
     */
    public final void deleteAddressRequest(String id) {
        String tag_string_obj = "string_obj_req";
        String url = "";
        if (Constant.ProdFlag) {
            url = Constant.prod + getString(R.string.addresses) + "/" + id;
        } else {
            url = Constant.dev + getString(R.string.addresses) + "/" + id;
        }
        StringRequest strReq=new StringRequest(Request.Method.DELETE,url,new Response.Listener() {
            @Override
            public final void onResponse(Object object) {
                onResponse((String) object);
            }

            private void onResponse(String response) {
                Context context = ShowAdresses.this.getApplicationContext();
                // Any successful response shows this toast, whatever its body contains.
                String text = "Address Removed";
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        },new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("Adress GET Request", "Error: " + volleyError.getMessage());
                Toast.makeText(ShowAdresses.this, "Address not removed", Toast.LENGTH_SHORT).show();
            }
        }){


            @Override
            public final Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Unlike getAddressesRequest, no Content-Type header is sent, only the first
                // stored user's session token.
                headers.put("session-token", new DbVariable(ShowAdresses.this.getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq,tag_string_obj);
    }


}
