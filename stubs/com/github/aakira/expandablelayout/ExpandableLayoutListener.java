/*
 * Small working replacement for the unserved ExpandableLayout library: the listener that
 * ExpandableLinearLayout calls around an expand or collapse. Order on expand: onAnimationStart,
 * onPreOpen, (animation), onAnimationEnd, onOpened; on collapse the same with onPreClose/onClosed.
 */
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
