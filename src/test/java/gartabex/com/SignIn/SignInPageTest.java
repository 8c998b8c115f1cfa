package gartabex.com.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gartabex.com.AppTest;
import gartabex.com.Utilities.Constant;
import gartabex.com.Utilities.MyIntro;
import gartabex.com.washapp.R;

public class SignInPageTest extends AppTest {

    @Test
    public void firstOnlineStartOpensIntroAndLoadsPriceList() {
        SignInPage page = Robolectric.buildActivity(SignInPage.class).setup().get();
        Intent intro = waitForStart(page);
        assertEquals(MyIntro.class.getName(), intro.getComponent().getClassName());
        waitFor("price list", () -> !Constant.dryMenList.isEmpty());
        assertEquals("Google", ((TextView) ((ViewGroup) page.findViewById(R.id.googlesignin)).getChildAt(0)).getText().toString());
        // What the first screen shows (the README's start command prints it).
        System.out.println("SignInPage shows: " + texts(page.getWindow().getDecorView()) + "; opens " + intro.getComponent().getShortClassName());
    }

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
        shadowOf(cm).setActiveNetworkInfo(null);
        SignInPage page = Robolectric.buildActivity(SignInPage.class).setup().get();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(page.isFinishing());
    }
}
