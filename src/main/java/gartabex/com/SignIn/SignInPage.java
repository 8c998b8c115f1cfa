/*
 * Shows the sign-in screen, loads the service price list into shared static lists, and sends a
 * returning user on according to their mobile verification. On creation it always requests prices;
 * with a network connection it then either sets up Google and Facebook sign-in when the local user
 * table is empty, or asks the server whether the stored user's mobile is verified. A sign-in
 * stores a user row locally, registers the account with the server, and writes the returned
 * session token and mobile fields into a stored row. It then opens MainActivity when that row is
 * marked verified, or MobileNumberActivity otherwise. Google results arrive through
 * onActivityResult under RC_SIGN_IN, and every other result goes to the Facebook callback manager.
 */
package gartabex.com.SignIn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;

import gartabex.com.DatabaseUtils.DataBaseHelper;
import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.CheckNetworkConnection;
import gartabex.com.Utilities.Constant;
import gartabex.com.Utilities.MobileNumberActivity;
import gartabex.com.Utilities.MyIntro;
import gartabex.com.Utilities.Service;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInPage extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Request code for the Google sign-in intent. onActivityResult uses it to separate Google
     * results from Facebook ones.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Filled from the Google account in handleSignInResult just before the local user row is
     * built.
     */
    private String goo_email, goo_name, goo_id;
    private SignInButton signInButton;
    /**
     * Reassigned from the database helper in onCreate and again in each sign-in callback. The
     * registration listeners use it to update or delete rows.
     */
    RuntimeExceptionDao<UserModel, Integer> userdao;
    private CallbackManager callbackManager;
    /**
     * The row most recently created by a Google or Facebook sign-in. The registration error
     * listeners delete exactly this object when the server call fails.
     */
    UserModel user;
    DataBaseHelper dbhelper;
    /**
     * Stays null until the mobile-verified response arrives. onResponse then sets it from the
     * response text.
     */
    Boolean mobile_verified = null;
    /**
     * fb_token holds the Facebook profile id, not the access token. The access token is passed to
     * registeringFuser separately.
     */
    private String fb_name, fb_token, fb_linkurl, fb_photourl;
    /**
     * True only during the two seconds after a first back press. See onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Set only in googleSignconfiguration. Both sign-in buttons are wired up in that same method,
     * so it is set before either sign-in can store a row.
     */
    String android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout is inflated and before any Facebook
        // login can be started.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_sign_in_page);


        // The price request is queued before the connectivity check, so it goes out even when the
        // no-connection dialog is shown.
        getPriceList();

        // Everything below, including the database lookup, runs only when a connection is
        // reported. Otherwise the only way out is the dialog that finishes the activity.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            final Thread t = new Thread(new Runnable() {
                public void run() {
                    // The first-start check runs on a separate thread. The sign-in flow below
                    // continues without waiting for it.
                    final SharedPreferences getPrefs = PreferenceManager
                            .getDefaultSharedPreferences(getBaseContext());

                    // A missing "firstStart" key counts as a first start, because the default
                    // passed here is true.
                    boolean isFirstStart = getPrefs.getBoolean("firstStart", true);

                    if (isFirstStart) {
                        Intent i = new Intent(SignInPage.this, MyIntro.class);
                        startActivity(i);

                        // The flag is cleared right after the intro is launched, so the intro
                        // opens only once per install. apply writes the change asynchronously.
                        SharedPreferences.Editor e = getPrefs.edit();
                        e.putBoolean("firstStart", false);
                        e.apply();
                    }
                }
            });
            t.start();
            if (!CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
                ProgressDialog pDialog = new ProgressDialog(SignInPage.this);
                pDialog.setTitle("No internet connection");
                pDialog.show();
            }
            // The local user table decides the route. With no rows the sign-in buttons are set up;
            // with any row the server is asked about mobile verification, using that row's session
            // token.
            dbhelper = OpenHelperManager.getHelper(getApplicationContext(), DataBaseHelper.class);
            userdao = dbhelper.getUserIntegerRuntimeExceptionDao();
            List<UserModel> allusers = userdao.queryForAll();
            if (allusers.isEmpty()) {
                googleSignconfiguration();
            } else {

                // getMobileVerified reads row 0 in its headers, which is present here because the
                // list was not empty.
                getMobileVerified();
            }
        } else {
            // The no-internet dialog's OK button closes the dialog and ends the activity.
            final Dialog d = new Dialog(this);
            d.setContentView(R.layout.internetdialog);
            d.show();
            TextView dialogButton = (TextView) d
                    .findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                    SignInPage.this.finish();
                }
            });
        }
    }

    /**
     * The connection callbacks of GoogleApiClient are required by the interfaces but do nothing
     * here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    /**
     * Starts a Facebook login with the email and public_profile read permissions. It is called
     * from the Facebook layout's click listener.
     */
    public void facebookclicked() {
        // A new callback manager is created on every click. onActivityResult forwards non-Google
        // results to whichever manager was created last.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("email", "public_profile"));
        // The callback is registered after the login call is made. It only takes effect once the
        // login result comes back through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final AccessToken fbtoken = loginResult.getAccessToken();
                        // The Graph "me" request is used only as a trigger. onCompleted ignores
                        // the returned object and reads the cached Profile instead.
                        final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                dbhelper = OpenHelperManager.getHelper(getApplicationContext(), DataBaseHelper.class);
                                userdao = dbhelper.getUserIntegerRuntimeExceptionDao();
                                // When no current profile exists, nothing is stored and no
                                // registration happens; the user sees no message.
                                final Profile profile = Profile.getCurrentProfile();
                                if (profile != null) {
                                    fb_name = profile.getName();
                                    fb_token = profile.getId();
                                    fb_linkurl = profile.getLinkUri().toString();
                                    // The profile picture URI is requested with width and height
                                    // of zero.
                                    fb_photourl = profile.getProfilePictureUri(0, 0).toString();
                                    user = new UserModel(fb_name, fb_token, fb_photourl);
                                    // gaccount is false for Facebook rows and true for Google
                                    // rows.
                                    user.setGaccount(false);
                                    user.setDevice_id(android_id);
                                    // The local row is created before the server registration. If
                                    // the request fails, the row is deleted again.
                                    userdao.create(user);
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("fb_id", fb_token);
                                        json.put("fb_access_token", fbtoken.getToken());
                                        // Registration sends the Facebook profile id and the
                                        // access-token string. The JSON object built above is not
                                        // passed on.
                                        registeringFuser(fb_token, fbtoken.getToken());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        });
                        // Runs the Graph request in the background. onCompleted fires later, after
                        // the login callback has returned.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login only shows a toast, and no row is created.
                        Toast.makeText(getApplicationContext(), "Fb signIn failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Toast.makeText(getApplicationContext(), "Fb signIn Error ", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    /**
     * Builds the Google client and wires both sign-in buttons. onCreate calls it when no user is
     * stored, and the mobile-verified error listener calls it when that request fails.
     */
    private void googleSignconfiguration() {
        // Asks for the account email and an ID token issued for the server's client id.
        // handleSignInResult later sends that token to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build();

        // enableAutoManage ties the client to this activity and reports connection failures to
        // onConnectionFailed, which is empty here.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
        signInButton = (SignInButton) findViewById(R.id.googlesignin);
        signInButton.setColorScheme(SignInButton.COLOR_DARK);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        // The button's scopes and label are set here; the sign-in request itself uses the options
        // built above.
        signInButton.setScopes(new Scope[]{new Scope(Scopes.PLUS_LOGIN)});
        setGooglePlusButtonText(signInButton, "Google");

        // The device id is read here and copied into every user row created by either sign-in
        // path.
        android_id = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);


        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to the Google button, so the switch matches that
                // one id.
                switch (v.getId()) {
                    case R.id.googlesignin:
                        signIn();
                        break;
                }
            }
        });
        // The Facebook entry point is a plain layout, not an SDK button. Its click calls
        // facebookclicked.
        final LinearLayout login = (LinearLayout) findViewById(R.id.fblayout);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookclicked();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Launches the Google account picker only when a connection is available. Otherwise it shows a
     * "No internet connection" dialog and sends nothing.
     */
    private void signIn() {
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            ProgressDialog pDialog = new ProgressDialog(SignInPage.this);
            pDialog.setTitle("No internet connection");
            pDialog.show();

        }

    }

    /**
     * Changes the label of the first direct TextView child of the button and stops there. A button
     * without such a child keeps its text.
     */
    private static void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    /**
     * The Google result is decoded from the returned intent and handled here. Any other request
     * code is assumed to come from the Facebook login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            // This path relies on callbackManager having been created by facebookclicked.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Asks the server whether the stored user's mobile is verified, then opens MainActivity or
     * MobileNumberActivity and finishes this activity.
     */
    private void getMobileVerified() {
        // Tag used to cancel the request
        String tag_string_obj = "string_obj_req";

        String url = null;
        // Constant.ProdFlag chooses between the prod and dev base URLs. Every request in this file
        // chooses its URL this way.
        if (Constant.ProdFlag) {
            url = Constant.prod + getString(R.string.m_verified);
        } else {
            url = Constant.dev + getString(R.string.m_verified);
        }

        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Boolean.valueOf gives true only for the text "true" in any letter case.
                        // A response such as "1" or a JSON body counts as not verified.
                        mobile_verified = Boolean.valueOf(response);
                        if (mobile_verified) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            SignInPage.this.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "verify your mobile", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), MobileNumberActivity.class);
                            // These flags clear any activities above an existing
                            // MobileNumberActivity and allow a new task. Both sign-in paths use
                            // the same pair.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            SignInPage.this.finish();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("get  m_verified Request", "Error: " + error.getMessage());
                // Without an answer the user can sign in again.
                googleSignconfiguration();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley sends the request. The session token comes from
                // the first stored user row, which must exist at that moment.
                final List<UserModel> pulluser = new DbVariable(getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll();
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("session-token", (pulluser.get(0).getSession_token()));
                return params;
            }
        };

// Adding request to request queue

        AppController.getInstance().addToRequestQueue(req, tag_string_obj);

    }

    /**
     * Downloads the service catalogue and sorts each entry into one of the fifteen static lists in
     * Constant, grouped by service type and by men, women or household.
     */
    private void getPriceList() {
// Tag used to cancel the request
        String tag_string_obj = "string_obj_req";
        String url = null;
        if (Constant.ProdFlag == true) {
            url = Constant.prod + getString(R.string.services);
        } else {
            url = Constant.dev + getString(R.string.services);
        }
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // A JSONException after the lists are cleared leaves them with only the items
                    // parsed before the error.
                    JSONObject json = new JSONObject(response);
                    JSONArray services_array = json.getJSONArray("services");
                    // All fifteen lists are cleared, so a fresh response replaces the old entries.
                    Constant.stIronMenList.clear();
                    Constant.stIronWomenList.clear();
                    Constant.stIronHouseholdList.clear();
                    Constant.stWashandfoldMenList.clear();
                    Constant.stWashandfoldWomenList.clear();
                    Constant.stWashandfoldHouseholdList.clear();
                    Constant.stWashandironMenList.clear();
                    Constant.stWashandironWomenList.clear();
                    Constant.stWashandironHouseholdList.clear();
                    Constant.preWashMenList.clear();
                    Constant.preWashWomenList.clear();
                    Constant.preWashHouseholdList.clear();
                    Constant.dryMenList.clear();
                    Constant.dryWomenList.clear();
                    Constant.dryHouseholdList.clear();
                    // Each entry needs cloth, price, service_type, per_kg, men, women and
                    // household fields. getString and getBoolean throw JSONException when one is
                    // missing, which ends the loop.
                    for (int k = 0; k < services_array.length(); k++) {
                        JSONObject serviceObject = services_array.getJSONObject(k);

                        String name = serviceObject.getString("cloth");
                        // The price arrives as a string and is converted with Float.valueOf.
                        Float price = Float.valueOf(serviceObject.getString("price"));
                        String type = serviceObject.getString("service_type");
                        boolean kgmodel = serviceObject.getBoolean("per_kg");
                        boolean men = serviceObject.getBoolean("men");
                        boolean women = serviceObject.getBoolean("women");
                        boolean household = serviceObject.getBoolean("household");
                        Service item = new Service(name, price, type, kgmodel, men, women, household);
                        // The else-if chain puts each item into at most one list, with men checked
                        // before women and women before household. Example: a "premium" item with
                        // men=false, women=true, household=true goes only into preWashWomenList.
                        // An item whose type matches none of the five strings, or whose three
                        // flags are all false, is dropped.
                        if (item.getType().equals("standard_only_ironing") && item.isMen() == true) {
                            Constant.stIronMenList.add(item);
                        } else if (item.getType().equals("standard_only_ironing") && item.isWomen() == true) {
                            Constant.stIronWomenList.add(item);
                        } else if (item.getType().equals("standard_only_ironing") && item.isHousehold() == true) {
                            Constant.stIronHouseholdList.add(item);
                        } else if (item.getType().equals("standard_wash_and_fold") && item.isMen() == true) {
                            Constant.stWashandfoldMenList.add(item);
                        } else if (item.getType().equals("standard_wash_and_fold") && item.isWomen() == true) {
                            Constant.stWashandfoldWomenList.add(item);
                        } else if (item.getType().equals("standard_wash_and_fold") && item.isHousehold() == true) {
                            Constant.stWashandfoldHouseholdList.add(item);
                        } else if (item.getType().equals("standard_wash_and_iron") && item.isMen() == true) {
                            Constant.stWashandironMenList.add(item);
                        } else if (item.getType().equals("standard_wash_and_iron") && item.isWomen() == true) {
                            Constant.stWashandironWomenList.add(item);
                        } else if (item.getType().equals("standard_wash_and_iron") && item.isHousehold() == true) {
                            Constant.stWashandironHouseholdList.add(item);
                        } else if (item.getType().equals("premium") && item.isMen() == true) {
                            Constant.preWashMenList.add(item);
                        } else if (item.getType().equals("premium") && item.isWomen() == true) {
                            Constant.preWashWomenList.add(item);
                        } else if (item.getType().equals("premium") && item.isHousehold() == true) {
                            Constant.preWashHouseholdList.add(item);
                        } else if (item.getType().equals("dry_cleaning") && item.isMen() == true) {
                            Constant.dryMenList.add(item);
                        } else if (item.getType().equals("dry_cleaning") && item.isWomen() == true) {
                            Constant.dryWomenList.add(item);
                        } else if (item.getType().equals("dry_cleaning") && item.isHousehold() == true) {
                            Constant.dryHouseholdList.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("services GET Request", "Error: " + error.getMessage());
                VolleyLog.d("services GET Request", "Error: " + error.getMessage());
            }
        }) {
            // This request sends no extra headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_obj);
    }

    /**
     * The first back press only shows a toast. A second press within 2000 ms exits through the
     * normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The delayed task clears the flag, so a press after two seconds counts as a first
            // press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Handles the Google picker result. A result that is not a success is ignored, with no row
     * created and no message.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        // acct.getIdToken returns the token requested by requestIdToken in
        // googleSignconfiguration, which is what the server receives.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            goo_email = acct.getEmail();
            goo_name = acct.getDisplayName();
            goo_id = acct.getId();
            dbhelper = OpenHelperManager.getHelper(getApplicationContext(), DataBaseHelper.class);
            userdao = dbhelper.getUserIntegerRuntimeExceptionDao();
            // The Google user is stored locally with gaccount=true before the server call. The
            // server's session token is written into this row afterwards; a failed call deletes it.
            user = new UserModel(goo_name, goo_email, goo_id, (byte) 0);
            // Marks the row as a Google account and stamps it with the device id read in
            // googleSignconfiguration.
            user.setGaccount(true);
            user.setDevice_id(android_id);
            userdao.create(user);
            JSONObject json = new JSONObject();
            try {
                json.put("google_id", acct.getId());
                json.put("google_access_token", acct.getIdToken());

                // Registration sends the Google account id and the ID token. The JSON object built
                // above is not used for the request.
                registeringGUSer(acct.getId(), acct.getIdToken());

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Suspension and connection failure are not handled; both callbacks are empty.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Posts the Google id and ID token to the google_auth endpoint. On success it writes the
     * session token, and the mobile fields when present, into the first stored row, then routes on
     * that row's m_verified value.
     */
    private void registeringGUSer(final String gooID, final String gooTokenId) {
        String tag_json_obj = "json_obj_req";
        String url = null;
        if (Constant.ProdFlag == true) {
            url = Constant.prod + getString(R.string.google_auth);
        } else {
            url = Constant.dev + getString(R.string.google_auth);
        }
        // The map is turned into the JSON request body, so the server receives {"google_id": ...,
        // "google_access_token": ...}.
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("google_id", gooID);
        postParam.put("google_access_token", gooTokenId);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(postParam), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A single UpdateBuilder collects every column change, and update() runs them
                    // as one UPDATE.
                    UpdateBuilder<UserModel, Integer> updateBuilder = userdao.updateBuilder();
                    String session_token = response.getString("session_token");
                    // The update targets the row that queryForAll returns first, not the object
                    // held in the user field.
                    updateBuilder.where().eq("id", userdao.queryForAll().get(0).getId());
                    updateBuilder.updateColumnValue("session_token", session_token);
                    // Mobile number, credits and m_verified are written only when the response has
                    // mobile and mobile_verified and mobile_verified is true. Example:
                    // {session_token:"s", mobile:"5", mobile_verified:false} writes only the
                    // session token, leaving the row's existing m_verified as the route decider.
                    if (response.has("mobile")) {
                        if (response.has("mobile_verified")) {
                            if (response.getBoolean("mobile_verified")) {
                                String mobile_number = response.getString("mobile");
                                String credits = response.getString("credits");

                                updateBuilder.updateColumnValue("mobilenumber", mobile_number);
                                updateBuilder.updateColumnValue("credits", credits);
                                updateBuilder.updateColumnValue("m_verified", true);
                            }
                        }
                    }
                    // When session_token is missing, getString has already thrown, so no update
                    // runs and no screen is opened.
                    updateBuilder.update();
                    // The route is read back from the database after the update, not from the
                    // response.
                    if (userdao.queryForAll().get(0).getM_verified()) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        SignInPage.this.finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), MobileNumberActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        SignInPage.this.finish();
                    }
                } catch (SQLException e) {
                    // SQLException comes from building the where clause or running the update, and
                    // JSONException from a missing or mistyped field. Each is logged, and the user
                    // stays on this screen.
                    e.printStackTrace();
                    Log.e("mobile null", "mobile null");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("mobile null", "mobile verified null");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("google signin  Request", "Error: " + error.getMessage());
                // An unregistered row would skip sign-in on the next start without a token.
                userdao.delete(user);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The JSON content type is declared explicitly for the POST body.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Posts the Facebook profile id and access token to the fb_auth endpoint. It then stores the
     * session token and mobile data in the first stored row and routes on that row's m_verified
     * value.
     */
    public void registeringFuser(final String FbId, final String FbToken) {
        String tag_json_obj = "json_obj_req";
        String url = null;
        if (Constant.ProdFlag == true) {
            url = Constant.prod + getString(R.string.fb_auth);
        } else {
            url = Constant.dev + getString(R.string.fb_auth);
        }
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("fb_id", FbId);
        postParam.put("fb_access_token", FbToken);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(postParam), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // Defaults used when fields are missing. Unlike the Google path, a parse error
                // here does not stop the update.
                String session_token = null;
                String mobile_number = null;
                String credits = "0";
                Boolean m_verified = false;
                try {
                    // If session_token is missing, the exception skips the mobile fields too, and
                    // a null session token is written below.
                    session_token = response.getString("session_token");
                    if (response.has("mobile")) {
                        // A present but null mobile is treated like an absent one, and no mobile
                        // columns change.
                        if (!response.isNull("mobile")) {
                            mobile_number = response.getString("mobile");
                            credits = response.getString("credits");
                            // The fields are read in order. Example: if credits is missing,
                            // mobile_number is already set, so the update writes that number,
                            // credits "0" and m_verified false.
                            m_verified = response.getBoolean("mobile_verified");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The update again targets the first row returned by queryForAll.
                UpdateBuilder<UserModel, Integer> updateBuilder = userdao.updateBuilder();
                try {
                    updateBuilder.where().eq("id", userdao.queryForAll().get(0).getId());
                    updateBuilder.updateColumnValue("session_token", session_token);
                    // Here m_verified is written whenever a mobile number was read, even when the
                    // server says false. The Google path writes it only when it is true.
                    if (mobile_number != null) {
                        updateBuilder.updateColumnValue("mobilenumber", mobile_number);
                        updateBuilder.updateColumnValue("credits", credits);
                        updateBuilder.updateColumnValue("m_verified", m_verified);
                    }
                    updateBuilder.update();
                    // The route depends on the stored m_verified value after the update.
                    if (userdao.queryForAll().get(0).getM_verified()) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        SignInPage.this.finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), MobileNumberActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        SignInPage.this.finish();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("facebook signin  Request", "Error: " + error.getMessage());
                // Besides deleting the row created in onCompleted, this path tells the user that
                // Facebook sign-in failed.
                userdao.delete(user);
                Toast.makeText(getApplicationContext(), "Fb signIn failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Only a JSON content type is sent; no session token exists yet at registration.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }
}
