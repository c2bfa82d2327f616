/*
 * A bottom tab bar that builds one equally weighted item per added tab and keeps one tab
 * highlighted. Colors and sizes come from XML attributes in the constructor. Tabs are registered
 * with addTab, and their item views are created by buildTabs, which runs whenever the size
 * changes. Taps, and SwitchBottomTabEvent posts received over EventBus while attached, both go
 * through selectTab, which restyles the old and new items and then tells the listener.
 * currentIndex and the index-aligned lists tabs and tabViews are the shared state.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.event.SwitchBottomTabEvent;
import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;
import app.util.EventTracker;
import app.widget.NamedRange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    @ColorInt
    public int activeColor;
    @ColorInt
    public int inactiveColor;
    public float topLineWidth;
    @ColorInt
    public int topLineColor;
    @ColorInt
    public int backgroundColor;
    public int centreButtonSize;
    /**
     * Item views in tabViews sit at the same positions as their entries here, and updateTabStyles
     * indexes both lists with one index.
     */
    public List<NamedRange> tabs = new ArrayList<>();
    public List<ViewGroup> tabViews = new ArrayList<>();
    public boolean showTopLine;
    /**
     * Index of the highlighted tab. It starts at 0, so the first built tab is shown as active.
     */
    public int currentIndex = 0;
    public Context context;
    public TabSelectListener tabSelectListener;
    public Paint paint;

    public interface TabSelectListener {
        void onTabSelected(int oldIndex, int newIndex, NamedRange namedRange);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = getResources();

        // Each value falls back to the given default when the attribute is not set. Dimensions
        // come back in pixels, so the default top line width is 1 pixel.
        TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.BottomBar);

        showTopLine = ta.getBoolean(R.styleable.BottomBar_bb_showTopLine, false);
        topLineWidth = ta.getDimension(R.styleable.BottomBar_bb_topLineWidth, 1f);
        topLineColor = ta.getColor(R.styleable.BottomBar_bb_topLineColor,
                ContextCompat.getColor(context, R.color.default_inactive_item_color));
        backgroundColor = ta.getColor(R.styleable.BottomBar_bb_backgroundColor,
                ContextCompat.getColor(context, R.color.space_white));
        ta.getColor(R.styleable.BottomBar_bb_centreButtonColor, ContextCompat.getColor(context, R.color.centre_button_color));
        ta.getResourceId(R.styleable.BottomBar_bb_centreButtonIcon, R.drawable.bottom4add);
        centreButtonSize = (int) ta.getDimension(
                R.styleable.BottomBar_bb_centreButtonSize,
                res.getDimension(R.dimen.centre_button_default_size) );
        ta.getColor(R.styleable.BottomBar_bb_color, ContextCompat.getColor(context, R.color.space_white));


        activeColor = ta.getColor(R.styleable.BottomBar_bb_activeItemColor,
                ContextCompat.getColor(context, R.color.default_active_item_color));

        inactiveColor = ta.getColor(R.styleable.BottomBar_bb_inactiveItemColor,
                ContextCompat.getColor(context, R.color.default_inactive_item_color));

        ta.getDimension(R.styleable.BottomBar_bb_itemTextSize,
                res.getDimension(R.dimen.space_item_text_default_size));

        ta.getDimension(R.styleable.BottomBar_bb_itemIconSize,
                res.getDimension(R.dimen.space_item_icon_default_size));

        ta.recycle();

        this.context = context;
        paint = new Paint();

    }

    public void addTab(NamedRange namedRange) {
        tabs.add(namedRange);

    }

    public final void buildTabs() {

        int tabCount = tabs.size();
        int fixed = tabCount / 2;
        int left = tabCount % 2;




        // The list is cleared so a rebuild does not leave old entries behind. The child views
        // themselves are removed by onSizeChanged before it calls here.
        tabViews.clear();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < tabs.size(); ++i) {
            // Width 0 with weight 1 makes all items share the bar's width equally; for example,
            // four tabs on a 1080 px bar get 270 px each.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);


            // Space item view
            RelativeLayout spaceItemView = (RelativeLayout) inflater.inflate(
                    R.layout.space_item_view, this, false);

            TypedArray ta = context.obtainStyledAttributes(
                    new int[]{
                            android.R.attr.selectableItemBackgroundBorderless
                    });
            // The borderless ripple is taken from the theme. If the theme does not define it, the
            // id is 0 and the layout's own background stays.
            int defaultItemBackgroundRes = ta.getResourceId(0, 0);

            if (defaultItemBackgroundRes != 0) {

                spaceItemView.setBackgroundResource(defaultItemBackgroundRes);
            }

            ta.recycle();
            spaceItemView.setLayoutParams(layoutParams);

            // Initialize space icons
            ImageView spaceItemIcon = spaceItemView.findViewById(R.id.space_icon);
            TextView spaceItemText = spaceItemView.findViewById(R.id.space_text);
            spaceItemText.setText(tabs.get(i).getName());

            // Initialize item num tag
            final TextView spaceItemNum = spaceItemView.findViewById(R.id.main_bottom_tab_num);
            // NamedRange's start is used as the idle icon and its end as the selected icon, the
            // same pairing that updateTabStyles applies.
            if (i == currentIndex) {
                spaceItemText.setTextColor(activeColor);
                spaceItemIcon.setBackgroundResource(tabs.get(i).getEnd());
                spaceItemNum.setBackgroundResource(R.drawable.bg_green_selected);
            } else {
                spaceItemText.setTextColor(inactiveColor);
                spaceItemIcon.setBackgroundResource(tabs.get(i).getStart());
                spaceItemNum.setBackgroundResource(R.drawable.bg_green_normal);
            }

            //  ADD TO ITEM VIEWS LIST
            tabViews.add(spaceItemView);
            addView(spaceItemView, layoutParams);

            // A final copy of the loop index is captured so each listener selects its own tab.
            final int position = i;
            spaceItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });

        }
    }



    public final void refreshTabs() {
        buildTabs();
    }

    /**
     * newIndex must be a valid position in tabs and tabViews, or the lookups throw
     * IndexOutOfBoundsException. Choosing the tab that is already current does nothing.
     */
    public void selectTab(int newIndex) {

        if (newIndex != currentIndex) {

            // Restyling runs before currentIndex changes, because updateTabStyles reads
            // currentIndex as the tab to switch off.
            updateTabStyles(newIndex);

            if (tabSelectListener != null) {

                // The listener gets the still-unchanged currentIndex as oldIndex. The tracking
                // event is sent only when a listener is set.
                tabSelectListener.onTabSelected(currentIndex, newIndex,tabs.get(newIndex));
                EventTracker.onEventWithLabel("bottom_icon",tabs.get(newIndex).getName());
            }
            currentIndex = newIndex;
        }

    }

    /**
     * The request is posted to the view's handler, so it runs after the current layout pass rather
     * than inside it.
     */
    public final void requestLayoutDeferred() {
        getHandler().post(new Runnable() {
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because registration lasts only while the bar is attached, tab-switch events reach it
        // only while it is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }



    // 绘制最上层的顶部线条
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showTopLine) {

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(topLineColor);
            paint.setStrokeWidth(topLineWidth);
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);

        }
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setBackgroundColor(backgroundColor);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);


        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);



        // The measured size is written back into the layout params: width is always match_parent,
        // and height depends on the height mode.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;


        if (heightMode == MeasureSpec.EXACTLY) {

            params.height = heightSize;
            //  in case is AT_MOST
        } else if (heightMode == MeasureSpec.AT_MOST) {

            // A 60 dp default is converted to pixels. For example, at density 2.0 it is 120 px,
            // and with an at-most limit of 100 px the height becomes 100.
            int defaultMinHeight = dpToPx(context, 60);
            //  choose the proper height. if bigger than container, set to container's height
            params.height = Math.min(defaultMinHeight, heightSize);
        } else {

            // With an unspecified height mode, the 60 dp default is used as is.
            params.height = dpToPx(context, 60);
        }



        /**  finished screen measurements. lets set the height  */

        setLayoutParams(params);


    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int measuredWidth = getMeasuredWidth();


        int defaultIconSize = centreButtonSize;
        int additionWidth = (measuredWidth - defaultIconSize) / 2;

        // Earlier items are dropped and rebuilt for the new size. Without this, each size change
        // would add another full set of tabs.
        removeAllViews();
        requestLayoutDeferred();
        refreshTabs();
    }

    /**
     * Relies on each item's child order in the inflated layout: icon at 0, number tag at 1 and
     * title at 2. A different order would fail the casts.
     */
    public final void updateTabStyles(int newIndex) {

        //Change styles for old tab
        ImageView oldIconView = (ImageView) tabViews.get(currentIndex).getChildAt(0);
        oldIconView.setBackgroundResource(tabs.get(currentIndex).getStart());
        TextView oldTitleView = (TextView) tabViews.get(currentIndex).getChildAt(2);
        oldTitleView.setTextColor(inactiveColor);

        //Change styles for new tab
        ImageView newIconView = (ImageView) tabViews.get(newIndex).getChildAt(0);
        newIconView.setBackgroundResource(tabs.get(newIndex).getEnd());
        TextView newTitleView = (TextView) tabViews.get(newIndex).getChildAt(2);
        newTitleView.setTextColor(activeColor);


        // Change numTag's background in item
        final TextView oldNumTag = (TextView) tabViews.get(currentIndex).getChildAt(1);
        oldNumTag.setBackgroundResource(R.drawable.bg_green_normal);
        final TextView newNumTag = (TextView) tabViews.get(newIndex).getChildAt(1);
        newNumTag.setBackgroundResource(R.drawable.bg_green_selected);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 60 dp at
        // density 1.5 gives 90.5, which is stored as 90.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnItemClickClickListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    @Subscribe
    public void onSwitchTabEvent(SwitchBottomTabEvent event) {
        // Goes through the same path as a tap, so an event for the current tab is ignored and the
        // listener fires only for a change.
        selectTab(event.tabIndex);
    }
}
