/*
 * Builds one tab view per adapter page inside a horizontally scrolling strip and keeps the
 * selection in step with the pager both ways. A tab click sets the pager's page, and the pager's
 * page-change callback calls selectTab. selectTab marks the child views selected, records the
 * index in the strip and redraws it, and the strip's onDraw paints the underline under the
 * recorded child. setViewPager reads the two setter flags only while it builds the tabs, so they
 * must be set before it.
 */
package gartabex.com.Tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gartabex.com.washapp.R;

/**
 * A row of tabs for a ViewPager, one per page, titled by the adapter's getPageTitle. Tapping a tab
 * shows its page; the tab of the shown page is selected and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private boolean customTabView;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the scroll view's width when the tabs are narrower,
        // which gives the equal-weight layout a width to share.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tabs share the width equally instead of taking the width of their titles.
     */
    public void setDistributeEvenly() {
        distributeEvenly = true;
    }

    /**
     * Tabs are inflated from R.layout.sliding_tab, the title going to R.id.sliding_tab_text.
     */
    public void setCustomTabView() {
        customTabView = true;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing first lets a second call replace the tabs rather than append to them.
        tabStrip.removeAllViews();
        // The pager must already have its adapter, because the tab count and titles come from it.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (customTabView) {
                tab = LayoutInflater.from(getContext()).inflate(R.layout.sliding_tab, tabStrip, false);
                title = (TextView) tab.findViewById(R.id.sliding_tab_text);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                // 16dp in pixels; at a density of 2.0 this is 32px on each side.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(pad, pad, pad, pad);
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            // Width 0 with weight 1 splits the strip equally: three tabs in a 900px strip get
            // 300px each.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, lp);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the tab of the page already shown, since no page-change event fires for it.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // onDraw reads this index to place the underline, and invalidate makes it draw again.
        tabStrip.selected = position;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        // getChildAt gives null for an index with no tab, such as any index when the adapter is
        // empty.
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    /**
     * Holds the tabs and draws the underline below the selected one.
     */
    private static final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        int selected;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout with no background skips onDraw unless this is cleared.
            setWillNotDraw(false);
            paint.setColor(Color.WHITE);
            thickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab != null) {
                // The bar runs from the tab's left edge to its right edge across the bottom
                // thickness pixels of the strip.
                canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
