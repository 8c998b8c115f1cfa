/*
 * Lets a signed-in user book a pickup: choose one or more services, a pickup date, a pickup and a
 * delivery slot and an address, optionally check a coupon, then post the schedule. onCreateView
 * inflates and binds the layout and requests bootstrap data, whose reply fills the shared
 * pickup-date and area lists in Constant, sets a default date and only then attaches the date and
 * slot listeners. onActivityCreated loads an address and wires the remaining controls. The
 * selections live in fields (service codes, slot flags, Dslotpref, cust_address_id, couponflag,
 * addressselected) that the Confirm listener checks and copies into the request body. Every
 * request reads a session token from the first stored user row and targets the production or
 * development base URL chosen by Constant.ProdFlag.
 */
package gartabex.com.HomePages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.StringRequest;

import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.BuildNotification;
import gartabex.com.Utilities.CheckNetworkConnection;
import gartabex.com.Utilities.Constant;
import gartabex.com.Utilities.Slot;
import gartabex.com.Utilities.TypefaceUtil;
import gartabex.com.sections.ShowAdresses;
import gartabex.com.washapp.AddAddress;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Schedule extends Fragment {

    ArrayList<String> pdates = new ArrayList<String>();
    /**
     * Reassigned from each new slot dialog; the pickup-slot listener hides it and shows
     * slotselectedOK once a pickup tile is chosen.
     */
    private TextView okinvisible;
    /**
     * Day label of the chosen pickup date, copied from the first child of a tapped date row.
     */
    @BindView(R.id.pdateday)
    protected TextView pdateday;

    /**
     * Holds the pickup date the rest of the screen reads: the bootstrap default in dd-MMM-yyyy
     * form or a picked row's text in dd MMM ,yyyy form. getPickupSlots strips commas and spaces
     * from it while Confirm strips only commas, so each consumer sees a slightly different string.
     */
    @BindView(R.id.pdatetext)
    protected TextView pdatetext;

    /**
     * Shows the chosen pickup slot's time range; its tag carries the slot id as a string, which
     * Confirm sends as pslot_id.
     */
    @BindView(R.id.pslottext)
    protected TextView pslottext;

    /**
     * Both address loaders switch this group together: the address and empty-address layouts
     * become visible while the no-address layout and the add-address button layout are hidden.
     */
    @BindView(R.id.addresslayout)
    protected LinearLayout Addresslayout;

    @BindView(R.id.NoAddresslayout)
    protected LinearLayout NoAddresslayout;

    @BindView(R.id.emptyaddresslayout)
    protected LinearLayout emptyaddresslayout;

    @BindView(R.id.tagicon)
    protected ImageView tagicon;

    /**
     * The three icon layouts open AddAddress with tag 0, 1 or 2; Addnew opens it with no tag
     * extra.
     */
    @BindView(R.id.homeiconlayout)
    protected LinearLayout homeiconlayout;
    @BindView(R.id.workiconlayout)
    protected LinearLayout workiconlayout;
    @BindView(R.id.othericonlayout)
    protected LinearLayout othericonlayout;
    @BindView(R.id.Addadressbuttonlayput)
    protected LinearLayout Addadressbuttonlayput;
    @BindView(R.id.addnew)
    protected TextView Addnew;

    /**
     * Opens ShowAdresses for a result under request code 1, which onActivityResult handles.
     */
    @BindView(R.id.choose)
    protected TextView choose;

    /**
     * Rebuilt each time the date dialog opens; one row per entry of Constant.pickupdates is added
     * to it.
     */
    private LinearLayout dateslayout;

    @BindView(R.id.addresstext)
    protected TextView addresstext;

    @BindView(R.id.tag)
    protected TextView tag;

    @BindView(R.id.schedulenewtext)
    protected TextView schedulenewtext;

    @BindView(R.id.applycoupon)
    protected TextView applycoupon;

    /**
     * Shows the server's message after a failed coupon check or a fixed text after a successful
     * one.
     */
    @BindView(R.id.couponerrorstatus)
    protected TextView couponerrorstatus;

    @BindView(R.id.couponstatuslayout)
    protected LinearLayout couponstatuslayout;

    @BindView(R.id.couponcodetext)
    protected TextView couponcodetext;
    /**
     * Shared with datelistener, which dismisses it; always refers to the most recently opened date
     * dialog.
     */
    private Dialog datedialog;
    /**
     * Id of the address shown on screen, set by both address loaders and sent unchanged in the
     * schedule body.
     */
    public String cust_address_id;
    @BindView(R.id.areaname)
    protected TextView Areaname;
    @BindView(R.id.wftext)
    protected TextView wftext;
    @BindView(R.id.witext)
    protected TextView witext;
    @BindView(R.id.premiumtext)
    protected TextView premiumtext;
    @BindView(R.id.drytext)
    protected TextView drytext;

    @BindView(R.id.wfatext)
    protected TextView activewftext;
    @BindView(R.id.wiatext)
    protected TextView activewitext;
    @BindView(R.id.patext)
    protected TextView activepremiumtext;
    @BindView(R.id.datext)
    protected TextView activedrytext;

    @BindView(R.id.pickupdatelayout)
    protected LinearLayout pickupdateLayout;

    @BindView(R.id.pslotlayout)
    protected LinearLayout pslotlayout;

    /**
     * Tag of the chosen delivery tile, set only by the slot dialog's OK button and sent as dslot;
     * empty until that button has recorded a choice.
     */
    private String Dslotpref = "";
    /**
     * Set only when the slot dialog's OK button finds a selected tile in its grid, and Confirm
     * needs both flags. Tapping the slot row clears this one, so reopening the dialog without
     * pressing OK again blocks Confirm.
     */
    private boolean pslotselected = false;
    private boolean dslotselected = false;
    /**
     * True only after an address reply has filled every address view; Confirm refuses to build the
     * request while it is false.
     */
    private boolean addressselected = false;
    /**
     * Only this flag, not the coupon text, goes into the schedule body; a later failed check
     * clears it again.
     */
    private boolean couponflag = false;
    /**
     * Time of the last accepted coupon click from elapsedRealtime, which keeps counting through
     * sleep, so a wall-clock change cannot break the one-second gap.
     */
    private long mLastClickTime = 0;
    View rootview;
    /**
     * Root of the most recent slot dialog; removeAllbackgrounds and removeDslotbackground search
     * it, so they must not run before getPickupSlots has shown a dialog.
     */
    private View slotlayout;
    private GridLayout pgridlayout;
    private GridLayout dgridLayout;
    private TextView slotselectedOK;
    private boolean isclicked;
    private ProgressDialog sDialog;
    /**
     * Service codes: each is 0 while its tile is off and a fixed nonzero value while on, and
     * Confirm sends the largest as stype.
     */
    private int fp = 0;
    private int firon = 0;
    private int fwf = 0;
    private int fwi = 0;
    private int fdry = 0;
    private boolean bwf;
    private boolean bwi;
    private boolean bpre;
    private boolean bdry;
    /**
     * Created by the confirm dialog's OK button just before raiseScheduleRequest, whose callbacks
     * dismiss it and assume it is already set.
     */
    private ProgressDialog LoadingDialog;
    /**
     * Each service has an inactive and an active tile; serviceSelection shows one of each pair and
     * hides the other.
     */
    @BindView(R.id.washandfold)
    protected RelativeLayout washandfold;
    @BindView(R.id.washandiron)
    protected RelativeLayout washandiron;
    @BindView(R.id.premiumwash)
    protected RelativeLayout premiumwash;
    @BindView(R.id.drycleaning)
    protected RelativeLayout drycleaning;

    @BindView(R.id.washandfold_active)
    protected RelativeLayout washandfoldActive;
    @BindView(R.id.washandiron_active)
    protected RelativeLayout washandironActive;
    @BindView(R.id.premiumwash_active)
    protected RelativeLayout premiumwashActive;
    @BindView(R.id.drycleaning_active)
    protected RelativeLayout drycleaningActive;

    @BindView(R.id.confirmschedule)
    protected Button Confirm;


    /**
     * Toggles one service per tap, chosen by tile id: tapping the inactive tile stores its code
     * and shows the active tile, tapping the active tile resets the code to 0. Services are
     * independent, so several can be on at once; with wash-and-fold (2) and dry cleaning (5) both
     * on, max gives 5 and only that code is sent.
     */
    View.OnClickListener serviceSelection = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.premiumwash:
                    bpre = true;
                    fp = 4;
                    premiumwash.setVisibility(View.GONE);
                    premiumwashActive.setVisibility(View.VISIBLE);
                    // Turning a service on colours the active tile's label and turning it off
                    // colours the inactive tile's label, so each label keeps the last colour set
                    // for it.
                    activepremiumtext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.PrimaryColor));


                    break;
                case R.id.premiumwash_active:
                    bpre = false;
                    fp = 0;
                    premiumwash.setVisibility(View.VISIBLE);
                    premiumwashActive.setVisibility(View.GONE);
                    premiumtext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.inactive));

                    break;
                case R.id.washandfold:
                    bwf = true;
                    fwf = 2;
                    washandfold.setVisibility(View.GONE);
                    washandfoldActive.setVisibility(View.VISIBLE);
                    activewftext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.PrimaryColor));

                    break;
                case R.id.washandfold_active:
                    bwf = false;
                    fwf = 0;
                    washandfold.setVisibility(View.VISIBLE);
                    washandfoldActive.setVisibility(View.GONE);
                    wftext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.inactive));

                    break;
                case R.id.washandiron:

                    bwi = true;
                    fwi = 3;
                    washandiron.setVisibility(View.GONE);
                    washandironActive.setVisibility(View.VISIBLE);
                    activewitext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.PrimaryColor));

                    break;
                case R.id.washandiron_active:
                    bwi = false;
                    fwi = 0;
                    washandiron.setVisibility(View.VISIBLE);
                    washandironActive.setVisibility(View.GONE);
                    witext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.inactive));

                    break;
                case R.id.drycleaning:
                    fdry = 5;
                    bdry = true;
                    drycleaning.setVisibility(View.GONE);
                    drycleaningActive.setVisibility(View.VISIBLE);
                    activedrytext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.PrimaryColor));

                    break;

                case R.id.drycleaning_active:
                    bdry = false;
                    fdry = 0;
                    drycleaning.setVisibility(View.VISIBLE);
                    drycleaningActive.setVisibility(View.GONE);
                    drytext.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.inactive));

                    break;
                // Taps from any view not listed here change nothing.
                default:
                    break;
            }


        }
    };
    /**
     * Keeps at most one pickup tile selected. A tile counts as selected when its background's
     * constant state matches that of the select drawable, so tile backgrounds must be set from
     * that drawable for the check to work.
     */
    View.OnClickListener selectedpickupslot = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boolean selected = false;


            if (view.getBackground().getConstantState() == ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_select).getConstantState()) {
                selected = true;
            }
            // Tapping a selected tile only clears it and leaves the OK button as it is; the OK
            // handler rescans the grid, so the recorded choice still ends up correct.
            if (selected) {
                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_unselect));
                ((TextView) view.findViewById(R.id.stimetext)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.material_brown_500));


            } else {
                // Resets every tile in the pickup grid first, so choosing a new tile drops the old
                // one.
                removeAllbackgrounds();
                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_select));
                ((TextView) view.findViewById(R.id.stimetext)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white1));

                // Hides the placeholder and shows slotselectedOK, the button that records the
                // choice.
                okinvisible.setVisibility(View.GONE);
                slotselectedOK.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Runs for a row built for the date dialog: the row's first child is the day label and its
     * second the date text, and both are copied to the main screen. The row's colour change is
     * lost because rows are rebuilt on the next opening.
     */
    View.OnClickListener datelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.PrimaryColorDark));
            LinearLayout l = ((LinearLayout) view);
            pdateday.setText(((TextView) l.getChildAt(0)).getText().toString());
            pdatetext.setText(((TextView) l.getChildAt(1)).getText().toString());
            // Closes the dialog this row belongs to, which is the last one assigned to datedialog.
            datedialog.dismiss();
        }


    };
    /**
     * Same toggling as the pickup listener for the four delivery tiles m1 to m4, whose label is
     * the tile's first child. It never touches the OK button, so only a pickup choice brings that
     * up.
     */
    View.OnClickListener selecteddeliveryslot = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boolean selected = false;


            if (view.getBackground().getConstantState() == ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.button_slot_select).getConstantState()) {
                selected = true;
            }
            if (selected) {
                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_unselect));
                ((TextView) ((LinearLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.material_brown_500));


            } else {
                removeDslotbackground();
                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_select));
                ((TextView) ((LinearLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white1));

            }
        }
    };

    /**
     * Checks connectivity first: online it inflates and binds the layout and asks for bootstrap
     * data; offline it inflates nothing and shows a notice. The offline branch returns whatever
     * rootview already holds.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {


            rootview = inflater.inflate(R.layout.schedule_default, container, false);

            ButterKnife.bind(this, rootview);
            // A new view starts with no recorded pickup slot, whatever an earlier view of this
            // fragment had.
            pslotselected = false;


            // The reply attaches the date and slot listeners, so those controls stay inert until
            // it arrives.
            getbootstrapdata();
        } else {
            final ProgressDialog pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("No internet connection");
            pDialog.show();

            // Cancelling the notice finishes the whole activity, not just this fragment.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pDialog.dismiss();
                    getActivity().finish();

                }
            });

        }
        return rootview;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Leaves the bundle untouched, so none of the selection fields are saved through it.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Picks which address to load from the activity's intent, then wires the controls that need no
     * bootstrap data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Offline onCreateView bound no views and shows only its notice.
        if (rootview == null) {
            return;
        }
        // With extras the address named by the id extra is requested; with the notify key the
        // first stored address is requested as well, and the two replies may arrive in either
        // order, the later one deciding what is shown.
        if (null != getActivity().getIntent().getExtras()) {
            if (getActivity().getIntent().getExtras().containsKey("notify")) {
                getDefaultAdress();

            }
            String id = (getActivity().getIntent().getExtras().getString("id"));
            addressselected = false;
            getSelectedAdress(id);
        } else {

            // Without extras the first address from the server becomes the default.
            addressselected = false;
            getDefaultAdress();
        }
        uiItemsListeners();
    }

    /**
     * Request code 1 matches the choose button's ShowAdresses launch; a returned intent must carry
     * an id extra, whose address then replaces the one shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (null != data) {
                String id = data.getExtras().get("id").toString();
                getSelectedAdress(id);
            }


        }
    }

    /**
     * Wires the coupon, confirm, service and address controls; needs the views bound in
     * onCreateView.
     */
    private void uiItemsListeners() {

        // AllCaps upper-cases letters as they are entered, so the code sent to the server is upper
        // case.
        couponcodetext.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        applycoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                // The code is sent as typed, including an empty string.
                checkForCouponCode(couponcodetext.getText().toString());
            }
        });


        // Checks in order: at least one service, then both slots, then an address, showing a toast
        // for the first check that fails. Only when all pass is the body built and a confirmation
        // dialog shown; nothing is sent until its OK is tapped.
        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JSONObject schedulejson = new JSONObject();
                try {

                    if (max(fdry, firon, fp, fwf, fwi) == 0) {
                        Toast.makeText(getContext(), "Please Select service ", Toast.LENGTH_SHORT).show();

                    } else if (dslotselected == true && pslotselected == true) {

                        if (!addressselected) {
                            Toast.makeText(getContext(), "Please Select Address ", Toast.LENGTH_SHORT).show();

                        } else {
                            // Removing commas turns a picked row's dd MMM ,yyyy text into a date
                            // with spaces only, while the dd-MMM-yyyy default passes unchanged.
                            schedulejson.put("pickupdate", pdatetext.getText().toString().replace(",", ""));
                            // The slot id as a string, from the tag the slot dialog's OK button
                            // set.
                            schedulejson.put("pslot_id", pslottext.getTag());
                            schedulejson.put("cust_address_id", cust_address_id);
                            schedulejson.put("dslot", Dslotpref);
                            // Largest selected service code, as computed by max.
                            schedulejson.put("stype", max(fdry, firon, fp, fwf, fwi));
                            schedulejson.put("couponflag", couponflag);
                            schedulejson.put("status", "scheduled");
                            schedulejson.put("source", 0);

                            final Dialog confirmschedule = new Dialog(getActivity());
                            confirmschedule.setContentView(R.layout.confirm_schedule);
                            TextView confirmButtonOK = (TextView) confirmschedule.findViewById(R.id.confirmButtonOK);
                            TextView confirmButtonCancel = (TextView) confirmschedule.findViewById(R.id.confirmButtonCancel);
                            confirmButtonOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Created here so raiseScheduleRequest's callbacks dismiss
                                    // this instance; it cannot be cancelled, so the screen stays
                                    // blocked until a reply or an error arrives.
                                    LoadingDialog = new ProgressDialog(getActivity());
                                    LoadingDialog.setTitle("Confirming your schedule");
                                    LoadingDialog.setCancelable(false);

                                    LoadingDialog.show();
                                    raiseScheduleRequest(schedulejson);
                                    confirmschedule.dismiss();

                                }
                            });

                            confirmButtonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    confirmschedule.dismiss();

                                }
                            });


                            confirmschedule.show();
                        }


                    } else {
                        Toast.makeText(getContext(), "Please Select Slots ", Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


        // Loads the font from the app's assets on each call; createFromAsset throws if the file is
        // not there.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        schedulenewtext.setTypeface(custom_font);
        washandfold.setOnClickListener(serviceSelection);
        washandfoldActive.setOnClickListener(serviceSelection);
        washandiron.setOnClickListener(serviceSelection);
        washandironActive.setOnClickListener(serviceSelection);
        premiumwash.setOnClickListener(serviceSelection);
        premiumwashActive.setOnClickListener(serviceSelection);
        drycleaning.setOnClickListener(serviceSelection);
        drycleaningActive.setOnClickListener(serviceSelection);
        homeiconlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddAddress.class);
                // The new address is not loaded back into this screen, because AddAddress is
                // started without asking for a result.
                i.putExtra("tag", 0);
                startActivity(i);

            }
        });
        workiconlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddAddress.class);
                i.putExtra("tag", 1);
                startActivity(i);
            }
        });
        othericonlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddAddress.class);
                i.putExtra("tag", 2);
                startActivity(i);
            }
        });

        Addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddAddress.class);
                startActivity(i);
            }
        });

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ShowAdresses.class);
                i.putExtra("choose", "selection");
                // Request code 1 is the value onActivityResult checks.
                startActivityForResult(i, 1);
            }
        });


    }

    /**
     * Returns the largest of the five codes, or 0 when none is positive; for example fwf=2, fp=4
     * and the rest 0 give 4. The parameter order differs from the array order, which does not
     * affect a maximum.
     */
    private static int max(int fdry, int firon, int fp, int fwf, int fwi) {
        int maximum = 0;

        int[] arr = new int[]{firon, fwf, fwi, fp, fdry};
        for (int i = 0; i < 5; i++) {
            if (arr[i] > maximum) {
                maximum = arr[i];
            }
        }

        return maximum;
    }

    /**
     * Loads one address by id and shows it, with a blocking progress dialog until the reply or an
     * error. The id is appended to the path as given, so a null id becomes the text null.
     */
    private void getSelectedAdress(String id) {
        String tag_json_obj = "json_obj_req";
        String url;
        if (Constant.ProdFlag) {
            url =Constant.prod + getString(R.string.addresses) + "/" + id;

        } else {
            url =Constant.dev + getString(R.string.addresses) + "/" + id;

        }

        // Not cancelable, so every path that ends the request must dismiss it; both the success
        // and the error callbacks do.
        sDialog = new ProgressDialog(getActivity());
        sDialog.setTitle("Loading");
        sDialog.setCancelable(false);
        sDialog.show();
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject ob = new JSONObject(response);

                    JSONObject sel_address = ob.getJSONObject("address");
                    addressselected = false;

                    NoAddresslayout.setVisibility(View.GONE);
                    Addresslayout.setVisibility(View.VISIBLE);
                    Addadressbuttonlayput.setVisibility(View.GONE);
                    emptyaddresslayout.setVisibility(View.VISIBLE);
                    Addnew.setVisibility(View.GONE);
                    choose.setVisibility(View.VISIBLE);
                    choose.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.PrimaryColorDark));


                    Areaname.setText(sel_address.getString("landmark").toString());
                    Log.i("json", response.toString());
                    cust_address_id = sel_address.getString("id");
                    tag.setText(sel_address.getString("tag").toUpperCase());
                    // Only the exact tags Home, Work and Other change the icon; any other tag
                    // keeps the previous icon while the label shows the tag in upper case.
                    if (sel_address.getString("tag").equals("Home")) {
                        tagicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icn_home));
                    } else if (sel_address.getString("tag").equals("Work")) {
                        tagicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icn_office));
                    } else if (sel_address.getString("tag").equals("Other")) {
                        tagicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icn_other));
                    }

                    // Flat and street are joined with two spaces; a missing key throws and leaves
                    // the address unconfirmed.
                    addresstext.setText(sel_address.getString("flat") + "  " + sel_address.getString("street"));


                    addressselected = true;
                } catch (final JSONException e) {


                }
                // Runs whether or not parsing succeeded. A reply without an address object changes
                // nothing. Once the address views start to change, addressselected stays cleared
                // until every field has parsed, so a partly shown address makes Confirm ask for one.
                sDialog.dismiss();


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("select Adress from select page Request", "Error: " + error.getMessage());
                sDialog.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                DbVariable db = new DbVariable(getActivity());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                params.put("session-token", session_token);
                return params;

            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                DbVariable db = new DbVariable(getActivity());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                params.put("session-token", session_token);

                return params;
            }

        };
        // All requests here except the schedule post share this queue tag, so cancelling by it
        // would cancel them together.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Fetches the pickup dates and service areas, then sets up the controls that depend on them.
     * On a network error nothing on screen changes, and the date and slot controls simply stay
     * without listeners.
     */
    private void getbootstrapdata() {
        String tag_json_obj = "json_obj_req";
        String url;
        if (Constant.ProdFlag) {
            url =Constant.prod + getString(R.string.bootstrap);

        } else {
            url = Constant.dev+ getString(R.string.bootstrap);

        }

        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject ob = new JSONObject(response);

                    JSONArray arr = ob.getJSONArray("pick_up_dates");
                    // Constant.pickupdates is a shared static list, so it is cleared before
                    // refilling to avoid duplicates from an earlier reply; the date dialog reads
                    // it later.
                    Constant.pickupdates.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        Log.i("pickupdates", arr.getString(i));
                        Constant.pickupdates.add(arr.getString(i));
                    }
//                    Initialize areas

                    JSONArray areas = ob.getJSONArray("areas");
                    Constant.Areas.clear();
                    for (int i = 0; i < areas.length(); i++) {
                        Constant.Areas.add(areas.getString(i));
                    }
                    // An empty area list falls back to one fixed area name, so Constant.Areas is
                    // never empty after a successful reply.
                    if (areas.length() == 0) {
                        Constant.Areas.add("Manikonda");
                    }
                    // Attached only once the dates are known, since the slot request uses the date
                    // on screen.
                    pslotlayout.setOnClickListener(new View.OnClickListener() {
                        // Its own click time, separate from the coupon button's field of the same
                        // name, so the two debounces do not interfere; this one waits two seconds.
                        private long mLastClickTime = 0;

                        @Override
                        public void onClick(View view) {
                            // mis-clicking prevention, using threshold of 2000 ms
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();


                            // Cleared before the request so Confirm stays blocked until the new
                            // dialog's OK records a pickup slot again.
                            pslotselected = false;
                            // Passes the date text as shown; getPickupSlots removes commas and
                            // spaces before adding it to the URL.
                            getPickupSlots(pdatetext.getText().toString());
                        }
                    });

                    //set default pickup date

                    DateFormat format = new SimpleDateFormat("EEE, MMM dd yy", Locale.ENGLISH);
                    Date dateobject = null;
                    try {
                        // Server dates must match "EEE, MMM dd yy" in English. The first date,
                        // when pick_up_dates has one, becomes the default.
                        dateobject = format.parse(Constant.pickupdates.get(0));
                    } catch (ParseException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // The default is shown as "dd-MMM-yyyy" with no commas or spaces, so it
                    // reaches the slots request and the schedule body unchanged. Without a
                    // readable first date the layout's text stays.
                    if (dateobject != null) {
                        // Uses the device's default locale for the month name, unlike the English
                        // parser above.
                        String defaultdate = (new SimpleDateFormat("dd-MMM-yyyy")).format(dateobject);

                        pdatetext.setText(defaultdate);
                    }
                    // Builds a fresh dialog on each tap with one row per pickup date; tapping a
                    // row runs datelistener.
                    pickupdateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            datedialog = new Dialog(getActivity());
                            Rect displayRectangle = new Rect();
                            Window window = getActivity().getWindow();
                            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            dateslayout = (LinearLayout) inflater.inflate(R.layout.pdatelayout, null);
                            // Minimum width is 85% of the visible window width; a 1080-pixel frame
                            // gives (int) 918.0 = 918 pixels.
                            dateslayout.setMinimumWidth((int) (displayRectangle.width() * 0.85f));
                            datedialog.setContentView(dateslayout);
                            datedialog.show();


                            for (int i = 0; i < Constant.pickupdates.size(); i++) {

                                View child = getActivity().getLayoutInflater().inflate(R.layout.pdate_sample_layout, null);
                                TextView pickupdateday = (TextView) child.findViewById(R.id.pickupdateday);
                                TextView pickupdate = (TextView) child.findViewById(R.id.pickupdate1);


                                String date = Constant.pickupdates.get(i).toString();
                                DateFormat format = new SimpleDateFormat("EEE, MMM dd yy", Locale.ENGLISH);
                                Date dateobject = null;
                                try {
                                    dateobject = format.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                //logic to display tomorrow and today

                                Calendar c1 = Calendar.getInstance(); // today
                                // Year and day of year are both compared, so a tomorrow in the
                                // next year is still recognised: on the last day of a year c1
                                // moves to day 1 of the following year.
                                c1.add(Calendar.DAY_OF_YEAR, 1); // tomorrow
                                Calendar today = Calendar.getInstance();

                                Calendar c2 = Calendar.getInstance();
                                c2.setTime(dateobject);

                                // Tomorrow is tested before today; any other date shows its full
                                // weekday name in the device locale.
                                if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                                        c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) {
                                    // c2 is tomorrow
                                    pickupdateday.setText("Tomorrow");

                                } else if (today.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                                        today.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) {
                                    pickupdateday.setText("Today");
                                } else {
                                    String day = (new SimpleDateFormat("EEEE")).format(dateobject);
                                    pickupdateday.setText(day);
                                }


                                // Row date text in dd MMM ,yyyy form, which datelistener copies
                                // into pdatetext.
                                String pdate = (new SimpleDateFormat("dd MMM ,yyyy")).format(dateobject);
                                pickupdate.setText(pdate);

                                dateslayout.addView(child);
                                child.setOnClickListener(datelistener);


                            }
                        }
                    });

                } catch (final JSONException e) {

                    // A reply without pick_up_dates or areas stops here, before any listener is
                    // attached.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("bootstrap get Request", "Error: " + error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                DbVariable db = new DbVariable(getActivity().getApplicationContext());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                params.put("session-token", session_token);
                return params;

            }

        };
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Resets every tile in the pickup grid of the current slot dialog to the unselected look. The
     * grid is found through slotlayout, so this must run only while a dialog built by
     * getPickupSlots exists.
     */
    public void removeAllbackgrounds() {
        GridLayout cgridlayout = (GridLayout) slotlayout.findViewById(R.id.pgridlayout);

        for (int i = 0; i < cgridlayout.getChildCount(); i++) {
            //set background for previous selection

            cgridlayout.getChildAt(i).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_unselect));

            ((TextView) cgridlayout.getChildAt(i).findViewById(R.id.stimetext)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.material_brown_500));

        }


    }

    /**
     * Same reset for the delivery grid; each delivery tile must be a LinearLayout whose first
     * child is its label.
     */
    public void removeDslotbackground() {
        GridLayout dgridlayout = (GridLayout) slotlayout.findViewById(R.id.dgridLayout);

        for (int i = 0; i < dgridlayout.getChildCount(); i++) {
            //set background for previous selection


            dgridlayout.getChildAt(i).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_unselect));

            ((TextView) ((LinearLayout) dgridlayout.getChildAt(i)).getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.material_brown_500));

        }


    }

    /**
     * Requests the pickup slots for a date and shows them in a new dialog with a pickup grid and
     * fixed delivery tiles. Commas and spaces are removed from the date, so a row text in dd MMM
     * ,yyyy form becomes ddMMMyyyy while the dd-MMM-yyyy default keeps its dashes.
     */
    public void getPickupSlots(String selecteddate) {
        String tag_json_obj = "json_obj_req";
        String url;

        if (Constant.ProdFlag) {
            url =   Constant.prod+getString(R.string.slots) + "?date=" + selecteddate.replace(",", "").replace(" ", "");
        } else {
            url = Constant.dev+ getString(R.string.slots) + "?date=" + selecteddate.replace(",", "").replace(" ", "");

        }

        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject ob = new JSONObject(response);
                    JSONArray arr = ob.getJSONArray("slots");
                    // Constant.pickupslots is shared and refilled on each reply; the grid below
                    // indexes it in the same order as the reply array.
                    Constant.pickupslots.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jslot = arr.getJSONObject(i);
                        // Each slot needs id, starttime and endtime; the first missing key aborts
                        // the whole reply.
                        Constant.pickupslots.add(new Slot(jslot.getInt("id"), jslot.getString("starttime"), jslot.getString("endtime")));

                        Log.i("slots", arr.getString(i));
                    }


                    final Dialog slotdialog = new Dialog(getActivity());
                    Rect displayRectangle = new Rect();
                    Window window = getActivity().getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Stored in a field so the background-reset methods can find this dialog's
                    // grids; each new dialog replaces it.
                    slotlayout = inflater.inflate(R.layout.sample_slot2, null);
                    slotlayout.setMinimumWidth((int) (displayRectangle.width() * 0.85f));
                    slotdialog.setContentView(slotlayout);
                    slotdialog.show();

                    LinearLayout slotsdialoglayout = (LinearLayout) slotdialog.findViewById(R.id.slotsdialoglayout);
                    TypefaceUtil.overrideFontsLayout(getActivity().getApplicationContext(), slotsdialoglayout);

                    pgridlayout = (GridLayout) slotdialog.findViewById(R.id.pgridlayout);
                    dgridLayout = (GridLayout) slotdialog.findViewById(R.id.dgridLayout);

                    TextView noslotsid = (TextView) slotdialog.findViewById(R.id.noslotsid);

                    LinearLayout m1 = (LinearLayout) slotdialog.findViewById(R.id.m1);
                    LinearLayout m2 = (LinearLayout) slotdialog.findViewById(R.id.m2);
                    LinearLayout m3 = (LinearLayout) slotdialog.findViewById(R.id.m3);
                    LinearLayout m4 = (LinearLayout) slotdialog.findViewById(R.id.m4);
                    // Both OK views are fields because selectedpickupslot swaps them from outside
                    // this method.
                    slotselectedOK = (TextView) slotdialog.findViewById(R.id.slotselectedOK);
                    okinvisible = (TextView) slotdialog.findViewById(R.id.okinvisible);
                    TextView slotcancel = (TextView) slotdialog.findViewById(R.id.slotcancel);
                    // Reads the choice from the tile backgrounds rather than from listener state:
                    // it clears both flags, scans each grid for a selected tile, and records the
                    // pickup tag and text and the delivery tag. The dialog closes only when both
                    // kinds are chosen.
                    slotselectedOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            dslotselected = false;
                            pslotselected = false;


                            // Scans in child order; the pickup listener leaves at most one tile
                            // selected, so there is at most one match.
                            for (int i = 0; i < pgridlayout.getChildCount(); i++) {

                                if (pgridlayout.getChildAt(i).getBackground().getConstantState() == ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_select).getConstantState()) {
                                    TextView t = (TextView) ((LinearLayout) pgridlayout.getChildAt(i)).getChildAt(0);

                                    // The tag is the slot id set below as an Integer, kept here as
                                    // its string form.
                                    pslottext.setTag(t.getTag().toString());
                                    pslottext.setText(t.getText());

                                    pslotselected = true;
                                }
                            }

                            // If several delivery tiles matched, the last one scanned would win,
                            // but the delivery listener keeps only one selected.
                            for (int j = 0; j < dgridLayout.getChildCount(); j++) {
                                if (dgridLayout.getChildAt(j).getBackground().getConstantState() == ContextCompat.getDrawable(getActivity(), R.drawable.button_slot_select).getConstantState()) {
                                    TextView dt = (TextView) ((LinearLayout) dgridLayout.getChildAt(j)).getChildAt(0);
                                    Dslotpref = (dt.getTag().toString());

                                    dslotselected = true;
                                }
                            }

                            if (pslotselected == true && dslotselected == true) {
                                slotdialog.dismiss();
                            } else {


                                // The toast is cancelled after one second, so it disappears sooner
                                // than a short toast normally would.
                                final Toast toast = Toast.makeText(getContext(), "Select Pickup and Delivery Slot", Toast.LENGTH_SHORT);
                                toast.show();

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast.cancel();
                                    }
                                }, 1000);
                            }

                        }
                    });
                    // Cancel keeps whatever flags the last OK set; pslotselected was already
                    // cleared when the dialog was requested.
                    slotcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            slotdialog.dismiss();
                        }
                    });


                    // The four delivery tiles are fixed in the layout; only the pickup grid is
                    // filled from the reply.
                    m1.setOnClickListener(selecteddeliveryslot);
                    m2.setOnClickListener(selecteddeliveryslot);
                    m3.setOnClickListener(selecteddeliveryslot);
                    m4.setOnClickListener(selecteddeliveryslot);
                    // Removes any views the layout file placed in the pickup grid before the
                    // reply's tiles are added.
                    pgridlayout.removeAllViews();


                    int total = arr.length();

                    // Two columns with total / 2 + 1 rows always leave enough cells: 5 slots give
                    // 2 + 1 = 3 rows and 6 cells, and 4 slots give 3 rows with one row spare.
                    int nr = total / 2;


                    pgridlayout.setColumnCount(2);
                    pgridlayout.setRowCount(nr + 1);

                    for (int i = 0; i < total; i++) {

                        View child = getActivity().getLayoutInflater().inflate(R.layout.sample_slot_button, null);
                        TextView slot = (TextView) (child.findViewById(R.id.stimetext));
                        slot.setText(Constant.pickupslots.get(i).getStarttime() + " - " + Constant.pickupslots.get(i).getEndtime());
                        // The slot id as an Integer; the OK handler reads it back as text.
                        slot.setTag(Constant.pickupslots.get(i).getId());
                        child.setOnClickListener(selectedpickupslot);


                        GridLayout.Spec row = GridLayout.spec(GridLayout.UNDEFINED, 1);
                        GridLayout.Spec colspan = GridLayout.spec(GridLayout.UNDEFINED, 1);


                        GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams();

                        // A column weight of 1 spreads the tiles evenly across the two columns.
                        gridParam.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

                        Point size = new Point();
                        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                        int screenWidth = size.x;
                        // Tile height is 10% of the screen width in pixels: a 1080-pixel-wide
                        // screen gives (int) 108.0 = 108.
                        gridParam.height = (int) (screenWidth * 0.1);
                        // Margins are raw pixels, not density-independent units.
                        gridParam.rightMargin = 25;
                        gridParam.topMargin = 25;

                        child.setLayoutParams(gridParam);


                        pgridlayout.addView(child);

                    }
                    // An empty slot list leaves the grid empty and shows the no-slots text
                    // instead.
                    if (total == 0) {
                        noslotsid.setVisibility(View.VISIBLE);
                    } else {
                        noslotsid.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {

                    // A reply without a slots array, or a slot missing a key, ends here with a
                    // toast and no dialog, since all JSON reads happen before the dialog is built.
                    Toast.makeText(getContext(), "Checking For Slots ", Toast.LENGTH_SHORT).show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("get slots get Request", "Error: " + error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds a JSON content type and the session token from the first stored user.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                DbVariable db = new DbVariable(getActivity().getApplicationContext());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                headers.put("session-token", session_token);
                return headers;

            }


        };

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Loads the user's addresses and shows the first one as the default. An empty list leaves the
     * views and addressselected as they were; unlike getSelectedAdress it shows no progress
     * dialog.
     */
    private void getDefaultAdress() {
        String tag_json_obj = "json_obj_req";
        String url;

        if (Constant.ProdFlag) {
            url =Constant.prod + getString(R.string.addresses);

        } else {
            url =Constant.dev+ getString(R.string.addresses);

        }
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject ob = new JSONObject(response);
                    JSONArray arr = ob.getJSONArray("addresses");
                    if (arr.length() > 0) {
                        JSONObject sel_address = arr.getJSONObject(0);
                        Addnew.setVisibility(View.GONE);
                        choose.setVisibility(View.VISIBLE);
                        choose.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.PrimaryColorDark));
                        NoAddresslayout.setVisibility(View.GONE);
                        Addresslayout.setVisibility(View.VISIBLE);
                        Addadressbuttonlayput.setVisibility(View.GONE);
                        emptyaddresslayout.setVisibility(View.VISIBLE);
                        Log.i("json", response.toString());
                        cust_address_id = sel_address.getString("id");
                        tag.setText(sel_address.getString("tag").toUpperCase());
                        if (sel_address.getString("tag").equals("Home")) {
                            tagicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icn_home));
                        } else if (sel_address.getString("tag").equals("Work")) {
                            tagicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icn_office));
                        } else if (sel_address.getString("tag").equals("Other")) {
                            tagicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icn_other));
                        }
                        addresstext.setText(sel_address.getString("flat") + "  " + sel_address.getString("street"));
                        Areaname.setText(sel_address.getString("landmark").toString());
                        // Reached only when every key was present; a missing key throws and leaves
                        // the flag unchanged, possibly with some views already switched.
                        addressselected = true;
                    }


                } catch (final JSONException e) {

                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("default Adress Request", "Error: " + error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                DbVariable db = new DbVariable(getActivity());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                params.put("session-token", session_token);
                return params;

            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                DbVariable db = new DbVariable(getActivity());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                params.put("session-token", session_token);

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Asks the server whether a code is valid and records the answer in couponflag. Success means
     * exactly the message success; any other message is shown to the user and clears the flag.
     */
    public void checkForCouponCode(String couponcode) {
        String tag_string_obj = "string_obj_req";

        String url;

        if (Constant.ProdFlag) {
            url =Constant.prod + getString(R.string.promotions) + "?promocode=" + couponcode;

        } else {
            url =Constant.dev+ getString(R.string.promotions) + "?promocode=" + couponcode;

        }


        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("message").equals("success")) {
                        // A later failed check clears this again, so the last answer counts.
                        couponflag = true;
                        final Dialog couponstatusDialog = new Dialog(getActivity());
                        couponstatusDialog.setContentView(R.layout.couponstatus);
                        TextView dialogButtonOK = (TextView) couponstatusDialog.findViewById(R.id.couponstatusOK);
                        TextView dialogTEXT = (TextView) couponstatusDialog.findViewById(R.id.couponstatustext);
                        dialogTEXT.setText("couponcode Applied Successfully");
                        Toast.makeText(getContext(), "couponcode Applied Successfully", Toast.LENGTH_LONG).show();


                        couponerrorstatus.setText("Coupon Applied !!!");
                        couponerrorstatus.setTextColor(getResources().getColor(R.color.PrimaryColor));
                        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                couponstatusDialog.dismiss();

                            }
                        });
                        couponstatusDialog.show();
                    } else {
                        couponstatuslayout.setVisibility(View.VISIBLE);
                        couponerrorstatus.setText(obj.getString("message"));
                        couponflag = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors change nothing on screen and keep the previous couponflag.
                VolleyLog.d("refcode GET Request", "Error: " + error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                DbVariable db = new DbVariable(getActivity().getApplicationContext());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                params.put("session-token", session_token);
                return params;

            }


        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_obj);
    }

    /**
     * Posts the built body and reports the outcome. A reply with status success closes the loading
     * dialog, posts a system notification and shows a dialog whose close button moves the parent
     * ViewPager to its second page; any other status only closes the loading dialog.
     */
    private void raiseScheduleRequest(JSONObject schedulejson) {
        // Tag used to cancel the request
        String tag_json_obj = "schedule request";
        String url;

        if (Constant.ProdFlag) {
            url =Constant.prod + getString(R.string.schedule);

        } else {
            url =Constant.dev+ getString(R.string.schedule);

        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, schedulejson, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getString throws when the reply has no status, which leads to the error
                    // dialog below.
                    JSONObject ob = new JSONObject(response.toString());

                    if (ob.getString("status").equals("success")) {
                        LoadingDialog.dismiss();

                        final Dialog order = new Dialog(getActivity());
                        order.setContentView(R.layout.custom_order_dialog);

                        TextView close = (TextView) order.findViewById(R.id.close);
                        BuildNotification.createNotification(getActivity(), "Order Confirmed", "our Knight will arrive on your scheduled time", MainActivity.class);

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                order.dismiss();
                                // Assumes the hosting activity has a ViewPager with id pager.
                                ViewPager view_pager = (ViewPager) getActivity().findViewById(R.id.pager);
                                view_pager.setCurrentItem(1);
                                isclicked = false;

                            }
                        });
                        order.show();
                    } else {
                        LoadingDialog.dismiss();
                    }


                } catch (JSONException e) {
                    LoadingDialog.dismiss();
                    final Dialog d = new Dialog(getActivity());
                    d.setContentView(R.layout.somethingwrong);
                    d.show();
                    TextView dialogButtonOK = (TextView) d.findViewById(R.id.dialogButtonOK);
                    dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            d.dismiss();

                        }
                    });
                    e.printStackTrace();

                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only close the loading dialog, with no message
                // shown.
                LoadingDialog.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                DbVariable db = new DbVariable(getActivity());


                String session_token = db.getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token();
                params.put("session-token", session_token);
                return params;

            }


        };
        // Zero retries, so Volley does not resend a timed-out POST; the timeout and backoff keep
        // their defaults.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A tag of its own lets the schedule post be cancelled apart from the other requests.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


}
