package gartabex.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;

import gartabex.com.AppTest;
import gartabex.com.washapp.R;

public class RoundcornerCheckTest extends AppTest {

    @Test
    public void showsLetterDrawableAndFabShowsSnackbar() {
        RoundcornerCheck screen = Robolectric.buildActivity(RoundcornerCheck.class).setup().get();
        TextDrawable letter = (TextDrawable) ((ImageView) screen.findViewById(R.id.image_view)).getDrawable();
        assertEquals(Color.RED, letter.getPaint().getColor());
        Canvas canvas = new Canvas();
        letter.draw(canvas);
        assertEquals("A", shadowOf(canvas).getDrawnTextEvent(0).text);
        screen.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) screen.findViewById(R.id.snackbar_text);
        assertEquals("Replace with your own action", text.getText().toString());
    }
}
