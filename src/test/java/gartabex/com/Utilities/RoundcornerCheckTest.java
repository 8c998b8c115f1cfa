/*
 * Renders the image view into a bitmap with native graphics and checks for a red background pixel
 * and a white pixel somewhere along the middle row, where the letter crosses. It then taps the
 * floating button and checks the snackbar text.
 */
package gartabex.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import gartabex.com.AppTest;
import gartabex.com.washapp.R;

public class RoundcornerCheckTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsLetterDrawableAndFabShowsSnackbar() {
        RoundcornerCheck screen = Robolectric.buildActivity(RoundcornerCheck.class).setup().get();
        ImageView image = (ImageView) screen.findViewById(R.id.image_view);
        // The bitmap is sized from the laid-out view, which `setup()` has measured, so width and
        // height are nonzero.
        Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(1, 1));
        boolean letter = false;
        for (int x = 0; x < shown.getWidth(); x++) {
            // The whole middle row is scanned, and any single white pixel counts.
            letter |= shown.getPixel(x, shown.getHeight() / 2) == Color.WHITE;
        }
        assertTrue("the white letter across the middle", letter);
        screen.findViewById(R.id.fab).performClick();
        // Idling lets the snackbar be added to the window before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) screen.findViewById(R.id.snackbar_text);
        assertEquals("Replace with your own action", text.getText().toString());
    }
}
