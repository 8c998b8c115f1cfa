/*
 * Small working replacement for the unserved SquareLoading view (io.github.dalnelia.lib.squareloading),
 * written from its caller OtpActivity, which only binds it (R.id.squarelaoding) and shows or hides
 * it with setVisibility. It draws a still 3 x 3 grid of 8dp grey-blue squares 4dp apart and
 * reads no attributes (the library R.java in this package is left alone).
 */
package io.github.dalnelia.lib.squareloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SquareLoading extends View {

    private static final int COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float square;
    private final float divider;

    public SquareLoading(Context context) {
        this(context, null);
    }

    public SquareLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        square = 8 * density;
        divider = 4 * density;
        paint.setColor(0xFF607D8B);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Math.ceil(COUNT * square + (COUNT - 1) * divider);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float grid = COUNT * square + (COUNT - 1) * divider;
        float left = (getWidth() - grid) / 2f;
        float top = (getHeight() - grid) / 2f;
        for (int y = 0; y < COUNT; y++) {
            for (int x = 0; x < COUNT; x++) {
                float l = left + x * (square + divider);
                float t = top + y * (square + divider);
                canvas.drawRect(l, t, l + square, t + square, paint);
            }
        }
    }
}
