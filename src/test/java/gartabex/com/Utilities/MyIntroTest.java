/*
 * Checks the intro pager: it has four slides titled in order, Next moves one slide at a time, and
 * Done opens SignInPage and finishes the intro.
 */
package gartabex.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import gartabex.com.AppTest;
import gartabex.com.SignIn.SignInPage;
import gartabex.com.washapp.R;

public class MyIntroTest extends AppTest {

    @Test
    public void fourSlidesThenDoneOpensSignIn() {
        MyIntro intro = Robolectric.buildActivity(MyIntro.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Schedule", "Pickup", "Washing", "Delivery"};
        for (int i = 0; i < titles.length; i++) {
            if (i > 0) {
                intro.findViewById(R.id.next).performClick();
                // Idling the main looper lets the page change and the fragment's view creation run
                // before the current item and title are read.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(i, pager.getCurrentItem());
            // `getItem(i)` returns the slide fragment, and the title is the first child of its
            // view.
            ViewGroup slide = (ViewGroup) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(titles[i], ((TextView) slide.getChildAt(0)).getText().toString());
        }
        intro.findViewById(R.id.done).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(SignInPage.class.getName(), next.getComponent().getClassName());
        // Done must finish the intro as well as start sign-in, so Back cannot return to it.
        assertTrue(intro.isFinishing());
    }
}
