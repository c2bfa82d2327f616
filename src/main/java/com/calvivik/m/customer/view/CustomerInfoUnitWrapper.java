/*
 * Builds a titled block whose inner LinearLayout is exposed through getContainer, so callers can
 * place their own views under the title. Only the title is styled from the customerInfoUnit
 * styleable: its text, width, colour and size, with the colour applied only when the attribute is
 * present. The title is also forced visible on construction, overriding any visibility the layout
 * file sets.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;
import app.attach.DensityUtil;

public class CustomerInfoUnitWrapper extends LinearLayout {

    public Context context;

    public TextView titleView;
    /**
     * Inner layout handed out by getContainer; this class adds no views to it itself.
     */
    public LinearLayout container;

    public String titleText;

    public int titleColor = 0xFFFFFFFF;

    public float titleTextSize = -1;

    public int titleWidth = 0;


    public CustomerInfoUnitWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayout getContainer() {
        return container;
    }

    public TextView getTextView() {
        return titleView;
    }

    public String getTextViewText() {
        return (String) titleView.getText();
    }

    /**
     * Caches the title in titleText and then shows it.
     */
    public void setTextViewText(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public CustomerInfoUnitWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LinearLayout.inflate(context,R.layout.view_customer_info_unit_wrapper,this);
        titleView = view.findViewById(R.id.customer_info_unit_textview);
        container = view.findViewById(R.id.customer_info_unit_container);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        int count = typedArray.getIndexCount();
        // Tracks whether ciu_titleColor is present, so the 0xFFFFFFFF field default never
        // overrides the layout's colour.
        boolean titleColorSet = false;
        for (int i = 0;i<count;i++) {
            int attr = typedArray.getIndex(i);
            // indices into the customerInfoUnit styleable
            switch (attr) {
                case R.styleable.customerInfoUnit_ciu_title:
                    titleText = typedArray.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleColor:
                    titleColor = typedArray.getColor(attr,0xFF000000);
                    titleColorSet = true;
                    break;
                case R.styleable.customerInfoUnit_ciu_titleTextSize:
                    titleTextSize = typedArray.getDimensionPixelSize(attr,DensityUtil.dpToPx(this.context,16));
                    break;
                case R.styleable.customerInfoUnit_ciu_titleWidth:
                    titleWidth = typedArray.getDimensionPixelOffset(attr,0);
                    break;
            }
        }
        typedArray.recycle();
        titleView = view.findViewById(R.id.customer_info_unit_textview);
        // Applied for positive widths only; a width of 0 keeps the layout's width.
        if (titleWidth > 0) {
            titleView.setWidth(titleWidth);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        // Forces the title visible whatever the layout sets; this class reads no title-visibility
        // attribute, so it cannot be hidden through XML.
        if(titleView.getVisibility() != VISIBLE) {
            titleView.setVisibility(VISIBLE);
        }
        if (titleColorSet) {
            titleView.setTextColor(titleColor);
        }
        // -1 means no size attribute; a pixel size that was read is converted to sp for
        // setTextSize(float).
        if (titleTextSize >= 0) {
            titleView.setTextSize(DensityUtil.pxToSp(context,titleTextSize));
        }
    }

}
