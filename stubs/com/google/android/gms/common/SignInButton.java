/*
 * Stand-in for Google Play services' sign-in button (not rebuilt): a FrameLayout holding one
 * centred TextView ("Sign in with Google"), which SignInPage relabels. Clicks go to the
 * FrameLayout's own listener. setColorScheme colours it (COLOR_DARK: Google blue, white text);
 * setSize and setScopes are accepted and change nothing.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Scope;

public final class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;
    public static final int COLOR_DARK = 0;

    private final TextView label;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        label = new TextView(context);
        label.setText("Sign in with Google");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setColorScheme(int colorScheme) {
        if (colorScheme == COLOR_DARK) {
            setBackgroundColor(0xFF4285F4);
            label.setTextColor(Color.WHITE);
        }
    }

    public void setSize(int buttonSize) {
    }

    public void setScopes(Scope[] scopes) {
    }
}
