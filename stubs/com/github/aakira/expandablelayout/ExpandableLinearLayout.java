/*
 * Small working replacement for the unserved ExpandableLayout library: the LinearLayout that
 * RecyclerViewRecyclerAdapter's row layout uses as R.id.expandableLayout. Collapsed it is GONE;
 * toggle() expands it (VISIBLE, height animated from 0 to its content height) or collapses it
 * (height animated to 0, then GONE) in 300 ms with the set interpolator, calling the listener
 * before and after. It starts collapsed and reads no XML attributes of its own.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private static final long DURATION = 300;

    private TimeInterpolator interpolator = new LinearInterpolator();
    private ExpandableLayoutListener listener;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLinearLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * The attributes reach only LinearLayout in this stub, unlike the library's view, which reads
     * its own ael_ attributes (such as the starting expanded state, duration and interpolator)
     * from them.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExpanded(boolean expanded) {
        stopAnimation();
        this.expanded = expanded;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setVisibility(expanded ? VISIBLE : GONE);
    }

    @Override
    public void toggle() {
        move(!expanded);
    }

    private void move(final boolean open) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int from = getVisibility() != VISIBLE ? 0 : (lp != null && lp.height >= 0 ? lp.height : getHeight());
        stopAnimation();
        expanded = open;
        int to = 0;
        // Only the height is animated and the layout's orientation is never checked, while the
        // library's view animates the width when its orientation is horizontal.
        if (open) {
            setVisibility(VISIBLE);
            to = contentHeight();
        }
        setHeight(from);

        if (listener != null) {
            listener.onAnimationStart();
            if (open) listener.onPreOpen(); else listener.onPreClose();
        }

        final ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.setDuration(DURATION);
        anim.setInterpolator(interpolator);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setHeight((Integer) a.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator != anim) {
                    return; // replaced by a later toggle or setExpanded
                }
                animator = null;
                if (!open) setVisibility(GONE);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (open) listener.onOpened(); else listener.onClosed();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.cancel();
        }
    }

    /** Height the content wants at the width the parent gives. */
    private int contentHeight() {
        int width = 0;
        if (getParent() instanceof View) {
            View p = (View) getParent();
            width = p.getWidth() - p.getPaddingLeft() - p.getPaddingRight();
            if (getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) getLayoutParams();
                width -= m.leftMargin + m.rightMargin;
            }
        }
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
