/*
 * Keeps a horizontally scrolling row of text tabs in step with a ViewPager. setViewPager swaps the
 * page-change listener and rebuilds one TextView per adapter page, and each tab's click sets the
 * pager's current item. While a page is dragged, the inner listener passes the page position and
 * fraction to the TabStrip, which redraws an indicator placed between two tabs, and scrolls this
 * view so the tab sits titleOffset in from the left edge. onPageSelected recolours the tab texts,
 * and when the pager is idle it also moves the indicator and scroll at once. Tabs are built only
 * inside setViewPager, so the pager needs its adapter before that call.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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
 * Tab strip bound to a ViewPager: one text tab per page title, an indicator line under the
 * selected tab that follows the page scroll, tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Dip values that are turned into pixels by multiplying with the display density, e.g. 24 dip
     * at density 3.0 gives a 72 px title offset.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    /**
     * Pixels kept to the left of a scrolled-to tab so the tab before it stays partly visible;
     * scrollToTab does not apply it to the first tab at rest.
     */
    private final int titleOffset;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private InternalViewPagerListener pageChangeListener;
    private final TabStrip tabStrip;
    /**
     * setSelectedIndicatorColors replaces the selected text colour with its first colour, so the
     * selected text and the first indicator colour match.
     */
    private int selectedTextColor = Color.parseColor("#1BB07D");
    private int normalTextColor = Color.parseColor("#666666");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the strip stretch to this view's width when the tabs are narrower,
        // which the equal weights of setDistributeEvenly depend on.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        // The strip is this scroll view's single child, and every tab is added to the strip rather
        // than to this view.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setIndicatorColors(colors);
        if (colors.length > 0) {
            selectedTextColor = colors[0];
            // Recolours at once. With no pager set the strip has no tabs, so index 0 touches
            // nothing.
            updateTabColors(viewPager == null ? 0 : viewPager.getCurrentItem());
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, also when the new pager is null, which leaves an empty
        // strip.
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            // Detaches the listener from the previous pager so that pager no longer moves this
            // strip.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            pageChangeListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT);
        // WRAP_CONTENT sizes each tab to its title; populateTabStrip changes this to width 0 and
        // weight 1 when distributing evenly.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createTabView(getContext());
            // Width 0 with weight 1 gives every tab an equal share of the strip, e.g. three tabs
            // on a 1080 px strip get 360 px each.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab that still takes a slot and still selects its page
            // when tapped.
            tabView.setText(title == null ? "" : title);
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        updateTabColors(viewPager.getCurrentItem());
    }

    /**
     * Sets the selected state as well as the text colour, so views that react to the selected
     * state follow too; children that are not TextViews only get the state.
     */
    private void updateTabColors(int selected) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? selectedTextColor : normalTextColor);
            }
            child.setSelected(i == selected);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the current page's tab back into view each time this view is attached to a
        // window.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Target scroll is the tab's left edge plus the pixel offset, minus titleOffset except for the
     * first tab at rest. Example: tab 2 with left 400 px, offset 0 and titleOffset 72 scrolls to
     * 328; tab 0 at rest scrolls to 0. An index outside the tabs is ignored.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions that have no tab, e.g. when the adapter has more pages than when
            // the tabs were built.
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll follows the drag by a fraction of the current tab's width: offset 0.5 on
            // a 300 px tab scrolls 150 px past that tab's left edge.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so onPageSelected can tell whether a drag or settle is still reporting
            // through onPageScrolled.
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // When the pager is idle, no scroll callbacks follow to move the indicator, so the
            // indicator and scroll are set directly.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Text colours change on every selection, whatever the scroll state.
            updateTabColors(position);
        }
    }

    /** The row of tabs; draws the bottom border and the selection indicator. */
    private static class TabStrip extends LinearLayout {
        private final int bottomBorderThickness;
        private final Paint bottomBorderPaint = new Paint();
        private final int indicatorThickness;
        private final Paint indicatorPaint = new Paint();
        private int[] indicatorColors = {Color.parseColor("#1BB07D")};
        /**
         * Position of the page and its 0 to 1 fraction toward the next page;
         * onViewPagerPageChanged sets both and onDraw reads them.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A ViewGroup skips onDraw by default; this turns drawing on so the indicator and
            // border appear.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // 1 dip border and 2 dip indicator, converted to pixels by density.
            bottomBorderThickness = (int) (1 * density);
            bottomBorderPaint.setColor(Color.parseColor("#EEEEEE"));
            indicatorThickness = (int) (2 * density);
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            if (childCount > 0) {
                // Clamped so a position past the last tab draws under the last tab.
                View selectedTitle = getChildAt(Math.min(selectedPosition, childCount - 1));
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                // Colours repeat by position: with two colours, tabs 0, 2 and 4 use the first.
                int color = indicatorColors[selectedPosition % indicatorColors.length];
                // Blends the edges of this tab and the next by the fraction: at offset 0.25, left
                // 0 and next left 200 give left 0.25*200 + 0.75*0 = 50.
                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    View nextTitle = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }
                indicatorPaint.setColor(color);
                canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
            }
            // Drawn after the indicator, so the border covers the indicator's bottom 1 dip.
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
        }
    }
}
