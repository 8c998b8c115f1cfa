/*
 * Custom view that draws one blue arc with a 5-pixel stroke inside a fixed pixel rectangle on
 * every draw pass.
 */
package gartabex.com.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class MyView extends View {


    Paint paint;

    public MyView(Context context) {
        super(context);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF oval = new RectF();            // Get a oval (a rect really)
        paint.setStyle(Paint.Style.STROKE);  // set to STROKE
        // Raw pixels, not dp: left 400, top 400, right 1600, bottom 800, so the oval is 1200 by
        // 400. The sweep from 0 to 90 degrees runs clockwise from the right edge to the bottom,
        // which is the lower-right quarter.
        oval.set(400, 400, 1600, 800);           // set the oval size
        canvas.drawArc(oval,0,90,false,paint); // Draw arc
    }

}
