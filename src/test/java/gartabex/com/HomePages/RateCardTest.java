/*
 * Opens a service's rate screen from MainActivity and checks its title, tabs and price rows after
 * the screen is recreated. SignInPage is started first because it fills the shared Constant price
 * lists. On MainActivity's third page, a click on the service tile starts ServiceActivity with the
 * tile's view id as the id extra. The test builds ServiceActivity from that same intent, so the
 * screen is checked with exactly what the tile sends.
 */
package gartabex.com.HomePages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import gartabex.com.AppTest;
import gartabex.com.SignIn.SignInPage;
import gartabex.com.Utilities.Constant;
import gartabex.com.collapse.ServiceActivity;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;

public class RateCardTest extends AppTest {

    @Test
    public void serviceOpensTabsWithPrices() throws Exception {
        signedInUser(true);
        // The price list comes in at start, as the app fills the Constant lists.
        Constant.dryHouseholdList.clear();
        // Starting SignInPage loads the price list; because the list was cleared just before, the
        // wait below ends only when this load has refilled it, not on data left by an earlier
        // test.
        Robolectric.buildActivity(SignInPage.class).setup();
        waitFor("price list", () -> !Constant.dryHouseholdList.isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the pager build page 2 before its tile is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.stanwashandfoldlayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(R.id.stanwashandfoldlayout, open.getIntExtra("id", 0));

        ActivityController<ServiceActivity> screen = Robolectric.buildActivity(ServiceActivity.class, open).setup();
        // A recreated screen (its pages restored) shows its service again.
        ServiceActivity service = screen.recreate().get();
        TextView title = (TextView) service.findViewById(R.id.servicetitle);
        assertEquals("Standard Wash and Fold", title.getText().toString().trim());
        assertEquals("Standard Wash and Fold", service.getSupportActionBar().getTitle().toString().trim());
        assertTrue("the header title is laid out", title.getWidth() > 0);
        TabLayout tabs = (TabLayout) service.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("MEN WOMEN HOUSEHOLD", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // The household list is read only after its tab is selected and the looper idles, so its
        // rows have been bound.
        assertEquals("[Men's wear 60.0 / kg]", rows(service.findViewById(R.id.fragment_list_men)).toString());
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Household linen 70.0 / kg]", rows(service.findViewById(R.id.fragment_list_household)).toString());
    }

    /**
     * Joins each row's item name and rate with a space. RecyclerView children are only the rows
     * currently laid out, so rows off screen are not collected.
     */
    private static List<String> rows(android.view.View list) {
        RecyclerView recycler = (RecyclerView) list;
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.item)).getText() + " "
                    + ((TextView) recycler.getChildAt(i).findViewById(R.id.rate)).getText());
        }
        return rows;
    }
}
