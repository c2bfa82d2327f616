// Stand-in for XTabLayout (not served): a horizontally scrolling strip of TextView tabs with an
// underline on the selected one; setupWithViewPager builds the tabs from the adapter's page titles and
// keeps tab and page selection in step both ways. Reads the layout attributes xTabTextColor,
// xTabSelectedTextColor, xTabIndicatorColor, xTabIndicatorHeight, xTabTextSize, xTabDisplayNum by name.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.Resources;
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
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    public static final class Tab {
        private final XTabLayout parent;
        private CharSequence text;
        private int position = -1;
        private TextView view;

        Tab(XTabLayout parent) {
            this.parent = parent;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent.getSelectedTabPosition() == position;
        }

        public void select() {
            parent.selectTab(this, true);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedPosition = -1;
    private int displayNum;
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    private int indicatorHeight;
    private float textSizePx;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    private DataSetObserver adapterObserver;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        Resources res = context.getResources();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics());
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, res.getDisplayMetrics());
        indicatorPaint.setColor(0xFF3F51B5);
        readAttributes(attrs);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads only these six attributes, matched by name on the raw AttributeSet, and keeps the
     * default for any value it cannot parse. Other attributes of the real widget, such as
     * xTabMode, have no effect here.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (name == null || value == null) {
                continue;
            }
            try {
                if (name.equals("xTabTextColor")) {
                    textColor = parseColor(value, textColor);
                } else if (name.equals("xTabSelectedTextColor")) {
                    selectedTextColor = parseColor(value, selectedTextColor);
                } else if (name.equals("xTabIndicatorColor")) {
                    indicatorPaint.setColor(parseColor(value, indicatorPaint.getColor()));
                } else if (name.equals("xTabIndicatorHeight")) {
                    indicatorHeight = (int) parseDimension(value, indicatorHeight);
                } else if (name.equals("xTabTextSize")) {
                    textSizePx = parseDimension(value, textSizePx);
                } else if (name.equals("xTabDisplayNum")) {
                    displayNum = Integer.parseInt(value);
                }
            } catch (RuntimeException ignored) {
                // keep the default for a value this stand-in cannot read
            }
        }
    }

    private int parseColor(String value, int fallback) {
        if (value.startsWith("@")) {
            return getResources().getColor(Integer.parseInt(value.substring(1)));
        }
        if (value.startsWith("#")) {
            return Color.parseColor(value);
        }
        return fallback;
    }

    private float parseDimension(String value, float fallback) {
        if (value.startsWith("@")) {
            return getResources().getDimension(Integer.parseInt(value.substring(1)));
        }
        String v = value.trim();
        int unit;
        String num;
        if (v.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            num = v.substring(0, v.length() - 3);
        } else if (v.endsWith("dp")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            num = v.substring(0, v.length() - 2);
        } else if (v.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            num = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            num = v.substring(0, v.length() - 2);
        } else {
            return fallback;
        }
        return TypedValue.applyDimension(unit, Float.parseFloat(num), getResources().getDisplayMetrics());
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different XTabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view = createTabView(tab);
        strip.addView(tab.view, newTabLayoutParams());
        if (setSelected) {
            selectTab(tab, false);
        } else {
            applyTabStyle(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public void removeAllTabs() {
        for (Tab tab : tabs) {
            tab.position = -1;
            tab.view = null;
        }
        tabs.clear();
        strip.removeAllViews();
        selectedPosition = -1;
    }

    /** Number of tabs that share the visible width; 0 lets each tab take its own width. */
    public void setxTabDisplayNum(int num) {
        displayNum = num;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setLayoutParams(newTabLayoutParams());
        }
        requestLayout();
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null && adapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = null;
        if (pager == null) {
            removeAllTabs();
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        pagerAdapter = adapter;
        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                populateFromPagerAdapter();
            }

            @Override
            public void onInvalidated() {
                populateFromPagerAdapter();
            }
        };
        adapter.registerDataSetObserver(adapterObserver);
        // Only page selection is followed, so the underline jumps to the new tab; the real widget
        // also follows the scroll offset and slides the indicator between tabs.
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && position != selectedPosition) {
                    selectTab(tab, false);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        if (count > 0 && viewPager != null) {
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            selectTab(tabs.get(current), false);
        }
    }

    void selectTab(Tab tab, boolean fromUser) {
        if (tab.parent != this || tab.position < 0) {
            return;
        }
        selectedPosition = tab.position;
        for (Tab t : tabs) {
            applyTabStyle(t);
        }
        if (fromUser && viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        scrollToTab(tab);
        invalidate();
    }

    private void scrollToTab(final Tab tab) {
        if (tab.view == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (tab.view != null) {
                    int target = tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            }
        });
    }

    /**
     * Each tab is a plain single-line TextView; the icons and custom views the real widget's tabs
     * can carry are not supported.
     */
    private TextView createTabView(final Tab tab) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        tv.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        tv.setText(tab.text);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        return tv;
    }

    private void applyTabStyle(Tab tab) {
        if (tab.view != null) {
            boolean selected = tab.position == selectedPosition;
            tab.view.setSelected(selected);
            tab.view.setTextColor(selected ? selectedTextColor : textColor);
        }
    }

    private LinearLayout.LayoutParams newTabLayoutParams() {
        if (displayNum > 0) {
            int available = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            return new LinearLayout.LayoutParams(available / displayNum, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // fixed mode: the tabs share the width evenly
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (displayNum > 0 && w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    setxTabDisplayNum(displayNum);
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Tab tab = getTabAt(selectedPosition);
        if (tab != null && tab.view != null && indicatorHeight > 0) {
            int bottom = getHeight();
            canvas.drawRect(tab.view.getLeft(), bottom - indicatorHeight, tab.view.getRight(), bottom, indicatorPaint);
        }
    }
}
