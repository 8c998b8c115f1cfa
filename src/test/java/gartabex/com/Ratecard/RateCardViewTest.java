/*
 * Checks RateCardView and ServiceActivity against the shared Constant price lists, which
 * loadPriceList refills by starting SignInPage. One test pages through RateCardView's sliding
 * tabs, reads the women's rates and presses back twice. The other walks the five service tile ids
 * and checks that GetPriceList returns only items of that service's type and audience. It also
 * checks that both screens show the same title for each id. Each screen learns its service from
 * the int id extra that forService sets.
 */
package gartabex.com.Ratecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gartabex.com.AppTest;
import gartabex.com.SignIn.SignInPage;
import gartabex.com.Utilities.Constant;
import gartabex.com.Utilities.GetPriceList;
import gartabex.com.Utilities.Service;
import gartabex.com.collapse.ServiceActivity;
import gartabex.com.washapp.R;

public class RateCardViewTest extends AppTest {

    private void loadPriceList() {
        // The Constant lists are filled at start by SignInPage from the server's price list.
        Constant.dryHouseholdList.clear();
        // Because one list was cleared just before, the wait below cannot pass on data left by an
        // earlier test.
        Robolectric.buildActivity(SignInPage.class).setup();
        waitFor("price list", () -> !Constant.dryHouseholdList.isEmpty());
    }

    /**
     * The id is a service tile's view id, the value a tile click passes as the id extra.
     */
    private static Intent forService(Class<?> screen, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    @Test
    public void slidingTabsShowPricesOfTheService() {
        loadPriceList();
        RateCardView view = Robolectric.buildActivity(RateCardView.class, forService(RateCardView.class, R.id.DrycleaningLayout)).setup().get();
        assertEquals("Dry Cleaning", view.getSupportActionBar().getTitle().toString());
        // The tab strip is the first child of the sliding tab layout, with one child per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) view.findViewById(R.id.ratetabs)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("WOMEN", ((TextView) strip.getChildAt(1).findViewById(R.id.sliding_tab_text)).getText().toString());
        strip.getChildAt(1).performClick();
        // Idling lets the pager settle on the clicked page before its position and the women list
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.ratepager)).getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        RecyclerView women = (RecyclerView) view.findViewById(R.id.fragment_list_women);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < women.getChildCount(); i++) {
            rows.add(((TextView) women.getChildAt(i).findViewById(R.id.item)).getText() + " "
                    + ((TextView) women.getChildAt(i).findViewById(R.id.rate)).getText());
        }
        // Only rows laid out on screen are collected, in list order.
        assertEquals("[Saree 150.0, Lehenga 400.0]", rows.toString());

        // Back asks once, then closes.
        view.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only warns, and the activity stays open.
        assertFalse(view.isFinishing());
        view.onBackPressed();
        assertTrue(view.isFinishing());
    }

    @Test
    public void eachServiceIdPicksItsListsAndTitle() {
        loadPriceList();
        // The three arrays are parallel: index k gives a tile id, the type its items must carry,
        // and the title both screens show.
        int[] ids = {R.id.stanwashandfoldlayout, R.id.stanwashandironlayout, R.id.standardIronLayout, R.id.premwashIronLayout, R.id.DrycleaningLayout};
        String[] types = {"standard_wash_and_fold", "standard_wash_and_iron", "standard_only_ironing", "premium", "dry_cleaning"};
        String[] titles = {"Standard Wash and Fold", "Standard Wash and Iron", "Standard Iron", "Premium Wash and Iron", "Dry Cleaning"};
        for (int k = 0; k < ids.length; k++) {
            String[] who = {"men", "women", "household"};
            List<List<Service>> lists = new ArrayList<List<Service>>();
            lists.add(GetPriceList.getMenPriceList(ids[k]));
            lists.add(GetPriceList.getWomenPriceList(ids[k]));
            lists.add(GetPriceList.getHouseHoldPriceList(ids[k]));
            for (int w = 0; w < 3; w++) {
                assertTrue(titles[k] + " " + who[w], !lists.get(w).isEmpty());
                for (Service s : lists.get(w)) {
                    // w picks the audience flag to check: 0 for men, 1 for women, 2 for household.
                    boolean audience = w == 0 ? s.isMen() : w == 1 ? s.isWomen() : s.isHousehold();
                    // Every item in a list must match both the service's type and the list's
                    // audience.
                    assertTrue(titles[k] + " " + who[w] + ": " + s.getName(), s.getType().equals(types[k]) && audience);
                }
            }
            // Both screens are built with the same id, so a title that differs between them fails
            // here.
            RateCardView view = Robolectric.buildActivity(RateCardView.class, forService(RateCardView.class, ids[k])).setup().get();
            assertEquals(titles[k], view.getSupportActionBar().getTitle().toString().trim());
            ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, forService(ServiceActivity.class, ids[k])).setup().get();
            assertEquals(titles[k], service.getSupportActionBar().getTitle().toString().trim());
            assertEquals(titles[k], ((TextView) service.findViewById(R.id.servicetitle)).getText().toString().trim());
        }
        // An id that matches no tile gives an empty list.
        assertTrue(GetPriceList.getMenPriceList(0).isEmpty());
    }
}
