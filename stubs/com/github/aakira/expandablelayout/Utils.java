/*
 * Small working replacement for the unserved ExpandableLayout library: Utils.createInterpolator
 * with the two interpolator types its callers use. Any other value gives a linear interpolator.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class Utils {
    public static final int ACCELERATE_INTERPOLATOR = 1;
    public static final int LINEAR_INTERPOLATOR = 8;

    private Utils() {
    }

    public static TimeInterpolator createInterpolator(int interpolatorType) {
        switch (interpolatorType) {
            case ACCELERATE_INTERPOLATOR:
                return new AccelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
