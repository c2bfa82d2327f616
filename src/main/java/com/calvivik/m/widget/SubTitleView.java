/*
 * Builds a horizontal row of a small coloured bar and a bold text, both centred vertically.
 * setmTitleString stores the string and shows it in the text view, and getmTitleString returns the
 * stored value.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Section sub title: a short green bar followed by the title text. */
public class SubTitleView extends LinearLayout {

    private TextView titleText;
    private String mTitleString;

    public SubTitleView(Context context) {
        super(context);
        init(context);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Sizes are dip values multiplied by density: at density 2.0
     * the bar is 6 by 30 px with a 16 px gap before the text.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        View bar = new View(context);
        bar.setBackgroundColor(Color.parseColor("#1BB07D"));
        LayoutParams barParams = new LayoutParams((int) (3 * density), (int) (15 * density));
        barParams.rightMargin = (int) (8 * density);
        addView(bar, barParams);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.parseColor("#333333"));
        // Fake bold thickens the drawn strokes of the default font rather than switching to a bold
        // typeface.
        titleText.getPaint().setFakeBoldText(true);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmTitleString(String title) {
        this.mTitleString = title;
        titleText.setText(title);
    }

    public String getmTitleString() {
        return mTitleString;
    }
}
