/*
 * Sets up the toolbar, binds the three-page HomePagerAdapter to the tab bar, and routes menu items
 * to their screens. invoiceDetailsClicked and cancelOrderClicked serve as click handlers for order
 * card views, so they take a View and read the order id from its tag. Cancelling sends a DELETE
 * with the session token from sessionHeaders. On success it removes the card from the list, which
 * it finds by climbing the view tree.
 */
package gartabex.com.washapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import gartabex.com.DatabaseUtils.DataModels.DbVariable;
import gartabex.com.HomePages.Order;
import gartabex.com.HomePages.RateCard;
import gartabex.com.HomePages.Schedule;
import gartabex.com.Utilities.AppController;
import gartabex.com.Utilities.Constant;
import gartabex.com.sections.OrderHistory;
import gartabex.com.sections.ReferEarn;
import gartabex.com.sections.ShowAdresses;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: a pager with Schedule, Orders and Rate card, and a menu to the order history,
 * addresses and refer-and-earn screens. Also holds the click handlers of the order cards.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // The tab titles come from HomePagerAdapter.getPageTitle.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_order_history:
                startActivity(new Intent(this, OrderHistory.class));
                return true;
            case R.id.action_addresses:
                startActivity(new Intent(this, ShowAdresses.class));
                return true;
            case R.id.action_refer_earn:
                startActivity(new Intent(this, ReferEarn.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Click handler of an order card's invoice view, whose tag is the order id. Opens the
     * order's details through OrderHistory's request.
     */
    public void invoiceDetailsClicked(View v) {
        // The view's tag must be set; a null tag makes toString throw before any request is made.
        OrderHistory.showDetails(this, v.getTag().toString());
    }

    /**
     * Click handler of an order card's cancel view, whose tag is the order id. Cancels the order
     * on the server; on status "success" the card and its separator line leave the list, otherwise
     * the status text is shown.
     */
    public void cancelOrderClicked(View v) {
        String tag_string_obj = "string_obj_req";
        // The card is the ancestor added straight into the orders list.
        View parent = v;
        // Climbs one parent at a time until the next parent is the list with id scheduleslist, so
        // a button inside a row layout inside a card stops at the card. With no such ancestor it
        // stops at the top view of the tree.
        while (parent.getParent() instanceof View && ((View) parent.getParent()).getId() != R.id.scheduleslist) {
            parent = (View) parent.getParent();
        }
        // A final copy so the response listener can reach the card.
        final View card = parent;
        String url;
        // The order id from the tag is appended to the orders path, and Constant.ProdFlag picks
        // the prod or dev prefix.
        if (Constant.ProdFlag) {
            url = Constant.prod + getString(R.string.orders) + "/" + v.getTag().toString();
        } else {
            url = Constant.dev + getString(R.string.orders) + "/" + v.getTag().toString();
        }
        StringRequest req = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String status = new JSONObject(response).getString("status");
                    // A non-success status or an unparsable answer returns early and leaves the
                    // list untouched.
                    if (!status.equals("success")) {
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The card may have left the list by the time the answer arrives, in which case
                // only the toast is shown.
                if (card.getParent() instanceof ViewGroup) {
                    ViewGroup list = (ViewGroup) card.getParent();
                    int index = list.indexOfChild(card);
                    // The sample_line separator follows each card.
                    if (index + 1 < list.getChildCount()) {
                        // The separator goes first: removing the card first would shift the
                        // separator down to index, and index + 1 would then hit the next card.
                        // With [card0, line0, card1, line1], cancelling card1 at index 2 removes
                        // line1 at 3, then card1.
                        list.removeViewAt(index + 1);
                    }
                    list.removeView(card);
                }
                Toast.makeText(getApplicationContext(), "Order Cancelled", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, and the card stays.
                VolleyLog.d("Order DELETE Request", "Error: " + volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return sessionHeaders();
            }
        };
        AppController.getInstance().addToRequestQueue(req, tag_string_obj);
    }

    private Map<String, String> sessionHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Reads the first stored user row; with no rows, get(0) throws.
        headers.put("session-token", new DbVariable(getApplicationContext()).getDbHelper().getUserIntegerRuntimeExceptionDao().queryForAll().get(0).getSession_token());
        return headers;
    }

    /**
     * Page 0 Schedule, page 1 Orders, page 2 Rate card.
     */
    public final class HomePagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"Schedule", "Orders", "Rate card"};

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 yields RateCard.
            if (position == 0) {
                return new Schedule();
            } else if (position == 1) {
                return new Order();
            }
            return new RateCard();
        }

        @Override
        public int getCount() {
            // The page count follows TITLES, so a new title also needs a matching branch in
            // getItem, or RateCard is shown for it.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }
    }
}
