/*
 * Small working replacement for the unserved ExpandableLayout library
 * (com.github.aakira.expandablelayout), written from its callers: RecyclerViewRecyclerAdapter casts
 * the row's expandable view to this interface and calls the four methods below. The view itself
 * is ExpandableLinearLayout.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;

public interface ExpandableLayout {

    /** Interpolator of the expand/collapse animation. */
    void setInterpolator(TimeInterpolator interpolator);

    /** Sets the state at once, without animation and without calling the listener. */
    void setExpanded(boolean expanded);

    void setListener(ExpandableLayoutListener listener);

    /** Expands when collapsed, collapses when expanded (animated, listener called). */
    void toggle();
}
