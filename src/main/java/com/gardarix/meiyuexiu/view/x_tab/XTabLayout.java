/*
 * populate rebuilds one TextView per adapter page inside an inner LinearLayout. It runs when a
 * ViewPager is attached, when the mode changes, and when the adapter reports a change. select
 * colours the tabs, stores the index, optionally scrolls, and invalidates so dispatchDraw paints a
 * 2 dp bar under the child at that index. A tab tap only sets the pager's current item; the strip
 * updates through onPageSelected, so both directions go through the pager.
 */
package com.gardarix.meiyuexiu.view.x_tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page title, an underline under the selected tab, and
 * tabs and pages kept in step. MODE_FIXED shares the width equally, MODE_SCROLLABLE lets the tabs
 * scroll.
 */
public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * Text colours of the selected and other tabs; the selected colour is also the indicator's.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#486EF9");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * The scroll view's only child; child i is the tab of page i.
     */
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private int mode = MODE_FIXED;
    /**
     * Defaults to false, so selecting scrolls the tab toward the middle.
     */
    private boolean calculateScrollXToZero;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int selected;

    /**
     * Rebuilds the tabs whenever the adapter calls notifyDataSetChanged.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the strip fill the viewport's width, so weighted tabs in MODE_FIXED spread across
        // the whole view.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        // Rebuilds at once; before a pager is attached, this only empties the strip.
        populate();
    }

    /**
     * true keeps the strip at scroll position 0; false scrolls the selected tab into the middle.
     */
    public void setCalculateScrollXToZero(boolean calculateScrollXToZero) {
        this.calculateScrollXToZero = calculateScrollXToZero;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Stops an earlier adapter from rebuilding this strip.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        this.viewPager = viewPager;
        // Read once; an adapter set on the pager later is not seen until this method is called
        // again.
        adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        populate();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    private void populate() {
        // Cleared first, so a missing pager or adapter leaves an empty strip.
        strip.removeAllViews();
        if (viewPager == null || adapter == null) {
            return;
        }
        // 12 dp on each side, about 32 px at density 2.625.
        int padding = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Fixed mode gives each tab width 0 and weight 1, so n tabs each get 1/n of the strip.
            // Scrollable mode sizes each tab to its text.
            LinearLayout.LayoutParams params = mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            strip.addView(tab, params);
        }
        // Restores the selection colours and indicator for the pager's current page after a
        // rebuild.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // getChildAt returns null for an index without a tab, so an empty strip neither scrolls
        // nor draws a bar.
        View tab = strip.getChildAt(position);
        if (tab != null && !calculateScrollXToZero) {
            // Centres the tab: with its left edge at 600, width 200 and view width 720, the target
            // is 600 + 100 − 360 = 340.
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
        // Needed for dispatchDraw to move the indicator to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the bar lies over them, from the selected tab's left to
        // right edge along the bottom 2 dp.
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 gives 31.5 + 0.5, so 32.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
