/*
 * Robolectric tests of the sign-in screen, run against the in-process LaundryServer and the local
 * user table that the AppTest base provides as `server` and `dao()`. They cover the first start,
 * which opens the intro and loads prices; an offline start; how the price list is sorted into the
 * static `Constant` lists; Google and Facebook sign-in, which store a `UserModel` row and route on
 * the server's mobile-verified flag; and a returning user. `launch()` marks the intro as already
 * seen, then starts the activity. `signIn()` taps a button, answers the sign-in request it
 * started, and returns the name of the next screen. Because the `Constant` lists are static and
 * outlive a test, tests clear or restore them.
 */
package gartabex.com.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import gartabex.com.AppTest;
import gartabex.com.DatabaseUtils.DataModels.UserModel;
import gartabex.com.Utilities.Constant;
import gartabex.com.Utilities.MobileNumberActivity;
import gartabex.com.Utilities.MyIntro;
import gartabex.com.Utilities.Service;
import gartabex.com.washapp.MainActivity;
import gartabex.com.washapp.R;
import laundryserver.LaundryServer;

public class SignInPageTest extends AppTest {

    @Test
    public void firstOnlineStartOpensIntroAndLoadsPriceList() {
        // Emptying the list first means the later non-empty wait can only pass if this start
        // loaded prices, not an earlier test.
        Constant.dryMenList.clear();
        SignInPage page = Robolectric.buildActivity(SignInPage.class).setup().get();
        // No "firstStart" preference has been written yet, so this start is treated as the first
        // one and the screen it opens is the intro.
        Intent intro = waitForStart(page);
        assertEquals(MyIntro.class.getName(), intro.getComponent().getClassName());
        waitFor("price list", () -> !Constant.dryMenList.isEmpty());
        // The Google button is a ViewGroup, and its label is its first child.
        assertEquals("Google", ((TextView) ((ViewGroup) page.findViewById(R.id.googlesignin)).getChildAt(0)).getText().toString());
        // What the first screen shows (the README's start command prints it).
        System.out.println("SignInPage shows: " + texts(page.getWindow().getDecorView()) + "; opens " + intro.getComponent().getShortClassName());
    }

    /**
     * Walks the view tree depth first and joins the text of every TextView, each in brackets. A
     * view that is neither a TextView nor a ViewGroup adds "". For example, labels "Google" and
     * "Facebook" give "[Google][Facebook]".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void offlineStartShowsNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity sees no connection and shows its no-internet
        // dialog instead of starting normally.
        shadowOf(cm).setActiveNetworkInfo(null);
        SignInPage page = Robolectric.buildActivity(SignInPage.class).setup().get();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is the no-internet one, and its OK button is expected to finish the
        // activity.
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(page.isFinishing());
    }

    /** A later start (intro already seen). */
    private static SignInPage launch() {
        // `commit()` writes synchronously, so the flag is stored before `setup()` lets the
        // activity read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("firstStart", false).commit();
        return Robolectric.buildActivity(SignInPage.class).setup().get();
    }

    /** Taps a sign-in button and answers its request with the result; returns the screen opened next. */
    private static String signIn(SignInPage page, int button, int resultCode, Intent account) {
        // The click starts the sign-in request activity, and `receiveResult` returns the given
        // code and extras to that exact intent.
        page.findViewById(button).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), resultCode, account);
        // A cancelled result opens no screen, so the helper returns null without waiting.
        return resultCode == Activity.RESULT_OK ? waitForStart(page).getComponent().getClassName() : null;
    }

    @Test
    public void priceListIsRoutedByServiceTypeThenMenWomenHousehold() throws Exception {
        // The stale entry is planted in two lists, and its disappearance from `stIronMenList`
        // shows the lists were emptied before being refilled.
        Service stale = new Service("Old", 1f, "premium", false, true, false, false);
        Constant.stIronMenList.add(stale);
        Constant.dryWomenList.add(stale);
        extraPrice("premium", "Kurta set", true, true, false);
        extraPrice("dry_cleaning", "Quilt", false, true, true);
        extraPrice("laundry", "Sock", true, false, false);
        launch();
        waitFor("price list", () -> !Constant.stIronMenList.contains(stale));
        // The list at index k belongs to service type `LaundryServer.SERVICE_TYPES[k / 3]` and
        // group k % 3 (men 0, women 1, household 2). For example, k = 13 is `dryWomenList`: type
        // index 4, group 1.
        List<List<Service>> lists = Arrays.<List<Service>>asList(
                Constant.stIronMenList, Constant.stIronWomenList, Constant.stIronHouseholdList,
                Constant.stWashandfoldMenList, Constant.stWashandfoldWomenList, Constant.stWashandfoldHouseholdList,
                Constant.stWashandironMenList, Constant.stWashandironWomenList, Constant.stWashandironHouseholdList,
                Constant.preWashMenList, Constant.preWashWomenList, Constant.preWashHouseholdList,
                Constant.dryMenList, Constant.dryWomenList, Constant.dryHouseholdList);
        int count = 0;
        for (int k = 0; k < 15; k++) {
            assertFalse("list " + k, lists.get(k).isEmpty());
            for (Service s : lists.get(k)) {
                // Men wins over women, and women over household, so Kurta set (men and women) is
                // expected only in a men list and Quilt (women and household) only in a women
                // list.
                int who = s.isMen() ? 0 : s.isWomen() ? 1 : 2;
                assertEquals(s.getName(), LaundryServer.SERVICE_TYPES[k / 3] + "/" + k % 3, s.getType() + "/" + who);
                count++;
            }
        }
        // The expected total is the 21 items the server starts with plus Kurta set and Quilt;
        // Sock, with type "laundry", is expected in none of the fifteen lists.
        assertEquals(21 + 2, count);
        // Extras come after the server's own items, so each one is third in its list.
        assertEquals("Kurta set", Constant.preWashMenList.get(2).getName());
        assertEquals("Quilt", Constant.dryWomenList.get(2).getName());
        // `getPrice` returns a boxed Float, so the expected value is boxed too, which makes
        // `assertEquals` compare the objects.
        assertEquals(Float.valueOf(250f), Constant.dryMenList.get(0).getPrice());
        assertTrue(Constant.stWashandfoldMenList.get(0).isKgmodel());
        // The lists are static: leave the seeded price list for later tests.
        Constant.preWashMenList.remove(2);
        Constant.dryWomenList.remove(2);
    }

    @SuppressWarnings("unchecked")
    private void extraPrice(String type, String cloth, boolean men, boolean women, boolean household) throws Exception {
        LaundryServer.PriceItem p = new LaundryServer.PriceItem();
        p.serviceType = type;
        p.cloth = cloth;
        p.price = 99;
        p.men = men;
        p.women = women;
        p.household = household;
        Field prices = LaundryServer.class.getDeclaredField("prices");
        prices.setAccessible(true);
        ((List<LaundryServer.PriceItem>) prices.get(server)).add(p);
    }

    @Test
    public void googleSignInStoresUserAndRoutesOnVerifiedFlag() {
        // These extras are the account fields the screen reads from the sign-in result.
        Intent account = new Intent().putExtra("id", "g-1").putExtra("name", "Asha")
                .putExtra("email", "asha@example.com").putExtra("token", "id-token");
        // A new Google user has no verified mobile on the server, so sign-in continues to number
        // entry.
        assertEquals(MobileNumberActivity.class.getName(), signIn(launch(), R.id.googlesignin, Activity.RESULT_OK, account));
        UserModel row = dao().queryForAll().get(0);
        assertEquals("Asha", row.getGoo_name());
        assertEquals("asha@example.com", row.getGoo_email());
        assertTrue(row.isGaccount());
        // The session token kept locally must be the one the server issued for this Google id.
        assertEquals(server.userByGoogleId("g-1").sessionToken, row.getSession_token());
        assertFalse(row.getM_verified());

        // Signing in again on a new device once the server has verified the number goes home.
        LaundryServer.User u = server.userByGoogleId("g-1");
        u.mobile = "9123456780";
        u.credits = 50;
        u.mobileVerified = true;
        // Emptying the table means the next sign-in has to rebuild the row from the server's copy,
        // which now carries mobile, credits and the verified flag.
        dao().delete(dao().queryForAll());
        assertEquals(MainActivity.class.getName(), signIn(launch(), R.id.googlesignin, Activity.RESULT_OK, account));
        row = dao().queryForAll().get(0);
        assertEquals("9123456780", row.getMobilenumber());
        // Credits are stored in the row as a string.
        assertEquals("50", row.getCredits());
        assertTrue(row.getM_verified());
    }

    @Test
    public void facebookSignInStoresUserAndRoutesOnVerifiedFlag() {
        SignInPage page = launch();
        // A cancelled Facebook result only shows a toast and writes no row, and the same page is
        // reused for the successful attempt.
        signIn(page, R.id.fblayout, Activity.RESULT_CANCELED, null);
        assertEquals("Fb signIn failed", ShadowToast.getTextOfLatestToast());
        assertTrue(dao().queryForAll().isEmpty());

        Intent login = new Intent().putExtra("id", "fb-1").putExtra("name", "Ravi").putExtra("token", "fb-token");
        assertEquals(MobileNumberActivity.class.getName(), signIn(page, R.id.fblayout, Activity.RESULT_OK, login));
        UserModel row = dao().queryForAll().get(0);
        assertEquals("Ravi", row.getFb_name());
        assertFalse(row.isGaccount());
        assertEquals(server.userByFbId("fb-1").sessionToken, row.getSession_token());

        LaundryServer.User u = server.userByFbId("fb-1");
        u.mobile = "9123456780";
        u.mobileVerified = true;
        dao().delete(dao().queryForAll());
        assertEquals(MainActivity.class.getName(), signIn(launch(), R.id.fblayout, Activity.RESULT_OK, login));
        assertEquals("9123456780", dao().queryForAll().get(0).getMobilenumber());
        assertTrue(dao().queryForAll().get(0).getM_verified());
    }

    @Test
    public void returningUserIsRoutedOnServersVerifiedAnswer() throws Exception {
        // With a user already signed in, each launch asks the server whether the mobile is
        // verified. It routes to number entry with a toast when the number is not verified, and
        // home when it is.
        LaundryServer.User u = signedInUser(false);
        assertEquals(MobileNumberActivity.class.getName(), waitForStart(launch()).getComponent().getClassName());
        assertEquals("verify your mobile", ShadowToast.getTextOfLatestToast());
        u.mobileVerified = true;
        assertEquals(MainActivity.class.getName(), waitForStart(launch()).getComponent().getClassName());

        // Unanswered, the check leaves sign-in open; a sign-in the server never registers keeps no row.
        server.stop();
        SignInPage page = launch();
        // The click is repeated inside `waitFor` until a sign-in request has actually been
        // started, since the stopped server never answers the check.
        waitFor("sign-in to open", () -> {
            page.findViewById(R.id.googlesignin).performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent account = new Intent().putExtra("id", "g-2").putExtra("name", "Mina")
                .putExtra("email", "mina@example.com").putExtra("token", "id-token");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, account);
        // The new row is written at once, giving two rows. It is then removed when registration
        // with the stopped server fails, leaving only the earlier user's row.
        assertEquals(2, dao().queryForAll().size());
        waitFor("the unregistered row to go", () -> dao().queryForAll().size() == 1);
        assertEquals(u.sessionToken, dao().queryForAll().get(0).getSession_token());
    }
}
