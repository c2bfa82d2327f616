/*
 * Builds a title-and-value row whose value area, a RelativeLayout, is the tap target, styled from
 * the customerInfoUnit styleable. Construction reads attributes into public fields, then looks up
 * the children, including that layout. It applies text, width, sizes and colours, but skips any
 * colour not given in the XML so the layout's own colour stays. Afterwards, the setters update
 * both the cached strings and the views, and setLayoutClickListener wires up the whole value area
 * rather than only the text.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;
import app.attach.DensityUtil;

public class CustomerInfoUnitTextView4Age extends LinearLayout {

    public Context context;

    public TextView titleView;
    public TextView contentView;
    public ImageView imageView;
    /**
     * Holds the whole value area, which receives the click listener instead of contentView.
     */
    public RelativeLayout ageLayout;

    public String titleText;

    public String contentText;

    public String hintText;

    public int hintColor = 0xFFBBBBBB;

    public int titleColor = 0xFFFFFFFF;

    public float titleTextSize = -1;

    /**
     * Not applied unless ciu_contentColor is present, and in that case the attribute's value
     * replaces this default.
     */
    public int contentColor = 0xFFFFFFFF;

    public float contentTextSize = -1;

    public boolean imageVisible = false;

    public int titleWidth = 0;


    public CustomerInfoUnitTextView4Age(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener and tag go on the RelativeLayout, so a tap anywhere in the value area fires the
     * listener, and the tag lets a shared listener identify this row.
     */
    public void setLayoutClickListener(OnClickListener onClickListener, Object tag) {
        ageLayout.setTag(tag);
        ageLayout.setOnClickListener(onClickListener);
    }

    public TextView getContentTextView() {
        return contentView;
    }

    /**
     * Reads the live view text, so it reflects changes made straight on getContentTextView(), not
     * only changes made through setTextViewTextContent.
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
     * Updates the cached field and the view together, keeping contentText equal to what is shown.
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

    public CustomerInfoUnitTextView4Age(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LinearLayout.inflate(context,R.layout.view_customer_info_unit_text_view_4_age,this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        int count = typedArray.getIndexCount();
        // Colour attributes are tracked separately because their field defaults differ from the
        // layout's colours and should apply only when the XML sets them.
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
                    contentColor = typedArray.getColor(attr,0xFF000000);
                    contentColorSet = true;
                    break;
                case R.styleable.customerInfoUnit_ciu_contentTextSize:
                    // getDimensionPixelSize rounds to whole pixels and keeps at least 1 px for any
                    // non-zero size, so a dimension of 0.4 px becomes 1.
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
                    titleWidth = typedArray.getDimensionPixelOffset(attr,0);
                    break;
            }
        }
        typedArray.recycle();
        titleView = view.findViewById(R.id.customer_info_unit_textview_title);
        contentView = view.findViewById(R.id.customer_info_unit_textview_content);
        imageView = view.findViewById(R.id.customer_info_unit_imageview);
        ageLayout = view.findViewById(R.id.age_rl);
        // Applied only for positive widths, so a titleWidth of 0 leaves the layout's width
        // untouched.
        if (titleWidth > 0) {
            titleView.setWidth(titleWidth);
        }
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
        // -1 means unset; a size that was read is converted to sp because setTextSize(float) works
        // in sp.
        if (contentTextSize >= 0) {
            contentView.setTextSize(DensityUtil.pxToSp(context,contentTextSize));
        }
        if (titleColorSet) {
            titleView.setTextColor(titleColor);
        }
        if (titleTextSize >= 0) {
            titleView.setTextSize(DensityUtil.pxToSp(context,titleTextSize));
        }
        if (!TextUtils.isEmpty(hintText)) {
            contentView.setHint(hintText);
        }
        // Set unconditionally, so the 0xFFBBBBBB default replaces the layout's hint colour when no
        // attribute is given.
        contentView.setHintTextColor(hintColor);
    }

}
