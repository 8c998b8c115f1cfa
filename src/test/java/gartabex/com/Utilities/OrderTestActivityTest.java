/*
 * Draws the activity's MyView on a bare Canvas and reads the first arc that Robolectric's
 * ShadowCanvas recorded, checking its oval, sweep and paint colour.
 */
package gartabex.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import gartabex.com.AppTest;

public class OrderTestActivityTest extends AppTest {

    @Test
    public void drawsBlueQuarterArc() {
        OrderTestActivity screen = Robolectric.buildActivity(OrderTestActivity.class).setup().get();
        // The content frame's first child is the view the activity set as its content.
        MyView view = (MyView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas.ArcPaintHistoryEvent arc = shadowOf(canvas).getDrawnArc(0);
        // RectF equality compares all four edges, so the oval must match exactly.
        assertEquals(new RectF(400, 400, 1600, 800), arc.oval);
        assertEquals(90f, arc.sweepAngle, 0f);
        assertEquals(Color.BLUE, arc.paint.getColor());
    }
}
