package gartabex.com.Utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app font on every TextView of a view tree. Running it again on the same tree only sets
 * the same typeface again.
 */
public final class TypefaceUtil {

    public static void overrideFontsLayout(Context context, View v) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        setTypeface(v, typeface);
    }

    private static void setTypeface(View v, Typeface typeface) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setTypeface(vg.getChildAt(i), typeface);
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        }
    }
}
