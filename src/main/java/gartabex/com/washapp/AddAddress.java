/*
 * Builds the form with the landmark spinner fed from a copy of Constant.Areas and the tag radio
 * group preset from the intent. When an id arrives, getAddress loads that address and overwrites
 * the fields once the server answers, and the save button sends the form through saveAddress. Both
 * requests go through the shared Volley queue and carry the session token of the first stored user
 * row, which sessionHeaders supplies.
 */
package gartabex.com.washapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a new address, or for editing the one whose id comes in the "id" extra. The int extra
 * "tag" (0 Home, 1 Work, 2 Other) preselects the tag. After saving, MainActivity opens with the
 * saved address id in "id".
 */
public class AddAddress extends AppCompatActivity {

    /**
     * TAGS and TAG_BUTTONS are parallel: index i names both the tag text sent to the server and
     * the radio button that shows it.
     */
    private static final String[] TAGS = {"Home", "Work", "Other"};
    private static final int[] TAG_BUTTONS = {R.id.tag_home, R.id.tag_work, R.id.tag_other};

    private EditText flat;
    private EditText street;
    private Spinner landmark;
    private RadioGroup tagGroup;
    private ArrayAdapter<String> areaAdapter;
    /**
     * Null means a new address; otherwise it holds the id being edited, which also chooses PUT
     * over POST.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        flat = (EditText) findViewById(R.id.flat);
        street = (EditText) findViewById(R.id.street);
        landmark = (Spinner) findViewById(R.id.landmark);
        tagGroup = (RadioGroup) findViewById(R.id.tag_group);
        // A copy, so a landmark added for an edited address stays out of Constant.Areas.
        areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>(Constant.Areas));
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        landmark.setAdapter(areaAdapter);

        int tag = getIntent().getIntExtra("tag", 0);
        // Out-of-range values fall back to Home: a tag of 5 or -1 checks R.id.tag_home.
        tagGroup.check(TAG_BUTTONS[tag >= 0 && tag < 3 ? tag : 0]);

        addressId = getIntent().getStringExtra("id");
        if (addressId != null) {
            // The request is asynchronous, so the form shows empty fields and the preset tag until
            // the answer fills them.
            getAddress(addressId);
        }

        Button save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    /**
     * Constant.ProdFlag picks between the prod and dev prefixes; the addresses path from resources
     * follows either.
     */
    private String baseUrl() {
        if (Constant.ProdFlag) {
            return Constant.prod + getString(R.string.addresses);
        } else {
            return Constant.dev + getString(R.string.addresses);
        }
    }

    private Map<String, String> sessionHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // At least one user row must be stored; with an empty table get(0) throws.
        headers.put("session-token", OpenHelperManager.getHelper(getApplicationContext(), DataBaseHelper.class)
                .getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
        return headers;
    }

    /**
     * Fills the form from {"address":{id, flat, street, tag, landmark}}.
     */
    private void getAddress(String id) {
        StringRequest req = new StringRequest(Request.Method.GET, baseUrl() + "/" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject address = new JSONObject(response).getJSONObject("address");
                    flat.setText(address.getString("flat"));
                    street.setText(address.getString("street"));
                    String area = address.getString("landmark");
                    // getPosition returns -1 for a landmark missing from the list; the landmark is
                    // then appended and selected, so with four areas it lands at position 4.
                    int position = areaAdapter.getPosition(area);
                    if (position < 0) {
                        areaAdapter.add(area);
                        position = areaAdapter.getCount() - 1;
                    }
                    landmark.setSelection(position);
                    // A tag matching none of the three leaves the button chosen in onCreate
                    // checked.
                    for (int i = 0; i < TAGS.length; i++) {
                        if (TAGS[i].equals(address.getString("tag"))) {
                            tagGroup.check(TAG_BUTTONS[i]);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load is only logged, leaving the form as preset.
                VolleyLog.d("Address GET Request", "Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return sessionHeaders();
            }
        };
        AppController.getInstance().addToRequestQueue(req, "json_obj_req");
    }

    /**
     * POST addresses for a new address, PUT addresses/{id} for an edited one.
     */
    private void saveAddress() {
        JSONObject body = new JSONObject();
        try {
            body.put("flat", flat.getText().toString().trim());
            body.put("street", street.getText().toString().trim());
            // An empty adapter leaves no selected item, so an empty landmark is sent.
            body.put("landmark", landmark.getSelectedItem() == null ? "" : landmark.getSelectedItem().toString());
            // Home is kept when no radio button is checked, since the checked id is then -1 and
            // matches no entry.
            String tag = TAGS[0];
            for (int i = 0; i < TAG_BUTTONS.length; i++) {
                if (tagGroup.getCheckedRadioButtonId() == TAG_BUTTONS[i]) {
                    tag = TAGS[i];
                }
            }
            body.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int method = addressId == null ? Request.Method.POST : Request.Method.PUT;
        String url = addressId == null ? baseUrl() : baseUrl() + "/" + addressId;
        JsonObjectRequest req = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only status "success" leaves the screen; any other status text is shown as a
                    // toast and the form stays open.
                    if (response.getString("status").equals("success")) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.putExtra("id", response.getJSONObject("address").getString("id"));
                        // CLEAR_TOP returns to an existing MainActivity by closing the activities
                        // above it, and finish closes this form as well.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the user sees no message.
                VolleyLog.d("Address save Request", "Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return sessionHeaders();
            }
        };
        AppController.getInstance().addToRequestQueue(req, "json_obj_req");
    }
}
