/*
 * Shows a read-only row with a title, a content TextView and an optional image, configured from
 * the customerInfoUnit styleable. The constructor first collects attributes into public fields
 * plus two local flags, then finds the child views and applies only what was supplied, leaving the
 * layout's own styling for the rest. Callers change text through the setters, which also cache the
 * value in the fields, and can attach a click listener with a tag to the content view.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;
import app.attach.DensityUtil;

public class CustomerInfoUnitTextView extends LinearLayout {

    public Context context;

    public TextView titleView;
    public TextView contentView;
    public ImageView imageView;

    public String titleText;

    public String contentText;

    public String hintText;

    /**
     * The hint colour is applied on every construction, so this default takes effect whenever
     * ciu_hintColor is absent.
     */
    public int hintColor = 0xFFBBBBBB;

    /**
     * Field default only: the title colour reaches the view only when ciu_titleColor was present,
     * as tracked by titleColorSet.
     */
    public int titleColor = 0xFFFFFFFF;

    public float titleTextSize = -1;

    public int contentColor = 0xFFFFFFFF;

    public float contentTextSize = -1;

    public boolean imageVisible = false;

    /**
     * Width in pixels; 0 leaves the title at whatever width the layout gives it.
     */
    public int titleWidth = 0;


    public CustomerInfoUnitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The tag rides on the content view, so one listener shared by several rows can tell them
     * apart through view.getTag().
     */
    public void setContentClickListener(OnClickListener onClickListener,Object tag) {
        contentView.setTag(tag);
        contentView.setOnClickListener(onClickListener);
    }

    public TextView getContentTextView() {
        return contentView;
    }

    /**
     * Reads the text the view currently shows, so it reflects changes made directly through
     * getContentTextView() as well as through the setter.
     */
    public String getTextViewTextContent() {
        return (String) contentView.getText();
    }

    public String getTextViewTextTitle() {
        return (String) titleView.getText();
    }

    public TextView getTitleTextView() {
        return titleView;
    }


    /**
     * Caches the text in contentText and then shows it.
     */
    public void setTextViewTextContent(String text) {
        contentText = text;
        if (contentView != null) {
            contentView.setText(text);
        }
    }


    public void setTextViewTextTitle(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public CustomerInfoUnitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LinearLayout.inflate(context,R.layout.view_customer_info_unit_text_view,this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        int count = typedArray.getIndexCount();
        // These flags record whether a colour attribute was present; without them, the 0xFFFFFFFF
        // field defaults would overwrite the layout's own colours.
        boolean contentColorSet = false;
        boolean titleColorSet = false;
        for (int i = 0;i<count;i++) {
            int attr = typedArray.getIndex(i);
            // indices into the customerInfoUnit styleable
            switch (attr) {
                case R.styleable.customerInfoUnit_ciu_imageVisible:
                    imageVisible = typedArray.getBoolean(attr,false);
                    break;
                case R.styleable.customerInfoUnit_ciu_hint:
                    hintText = typedArray.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_hintColor:
                    hintColor = typedArray.getColor(attr,0xFFBBBBBB);
                    break;
                case R.styleable.customerInfoUnit_ciu_title:
                    titleText = typedArray.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_contentColor:
                    // 0xFF000000 is only the getter's fallback; the attribute's presence alone is
                    // what sets contentColorSet.
                    contentColor = typedArray.getColor(attr,0xFF000000);
                    contentColorSet = true;
                    break;
                case R.styleable.customerInfoUnit_ciu_contentTextSize:
                    contentTextSize = typedArray.getDimensionPixelSize(attr,DensityUtil.dpToPx(this.context,16));
                    break;
                case R.styleable.customerInfoUnit_ciu_titleColor:
                    titleColor = typedArray.getColor(attr,0xFF000000);
                    titleColorSet = true;
                    break;
                case R.styleable.customerInfoUnit_ciu_titleTextSize:
                    titleTextSize = typedArray.getDimensionPixelSize(attr,DensityUtil.dpToPx(this.context,16));
                    break;
                case R.styleable.customerInfoUnit_ciu_titleWidth:
                    // getDimensionPixelOffset truncates to whole pixels, so a dimension of 80.6 px
                    // becomes 80.
                    titleWidth = typedArray.getDimensionPixelOffset(attr,0);
                    break;
            }
        }
        typedArray.recycle();
        titleView = view.findViewById(R.id.customer_info_unit_textview_title);
        contentView = view.findViewById(R.id.customer_info_unit_textview_content);
        imageView = view.findViewById(R.id.customer_info_unit_imageview);
        // setWidth fixes the title at exactly this many pixels; only positive widths are applied.
        if (titleWidth > 0) {
            titleView.setWidth(titleWidth);
        }
        // The image is hidden with GONE unless ciu_imageVisible is true, so by default it takes no
        // space.
        if (imageVisible) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (contentColorSet) {
            contentView.setTextColor(contentColor);
        }
        // Converted from pixels to sp because setTextSize(float) works in sp.
        if (contentTextSize >= 0) {
            contentView.setTextSize(DensityUtil.pxToSp(context,contentTextSize));
        }
        if (titleColorSet) {
            titleView.setTextColor(titleColor);
        }
        if (titleTextSize >= 0) {
            titleView.setTextSize(DensityUtil.pxToSp(context,titleTextSize));
        }
        // The hint goes on the content view and shows only while that view's text is empty.
        if (!TextUtils.isEmpty(hintText)) {
            contentView.setHint(hintText);
        }
        contentView.setHintTextColor(hintColor);
    }

}
