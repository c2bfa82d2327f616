/*
 * Builds a birthday row that switches between two states: a confirmed state showing the content
 * text, and an unconfirmed state showing a separate hint view plus a date icon. The constructor
 * reads the customerInfoUnit styleable, finds the children and styles the title and content, but
 * it does not pick a state, so the layout decides what shows first. setTextViewTextContent picks
 * the state from the text: a value that starts with a digit is shown, and anything else switches
 * the row back to the hint. Clicks are taken on the outer LinearLayout through
 * setLayoutClickListener.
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

public class CustomerInfoUnitTextView4Birthday extends LinearLayout {

    public Context context;

    public TextView titleView;
    public TextView contentView;
    /**
     * A separate hint view shown in the unconfirmed state; the ciu_hint attribute goes to
     * contentView's hint, not to this view.
     */
    public TextView hintView;
    public ImageView imageView;
    public LinearLayout birthdayLayout;
    /**
     * Date icon shown alongside hintView while no accepted date is displayed.
     */
    public ImageView dateImageView;

    public String titleText;

    public String contentText;

    public String hintText;

    public int hintColor = 0xFFBBBBBB;

    public int titleColor = 0xFFFFFFFF;

    public float titleTextSize = -1;

    public int contentColor = 0xFFFFFFFF;

    public float contentTextSize = -1;

    public boolean imageVisible = false;

    public int titleWidth = 0;


    public CustomerInfoUnitTextView4Birthday(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The tag set on the row layout lets one shared listener tell rows apart with getTag().
     */
    public void setLayoutClickListener(OnClickListener onClickListener, Object tag) {
        birthdayLayout.setTag(tag);
        birthdayLayout.setOnClickListener(onClickListener);
    }

    public TextView getContentTextView() {
        return contentView;
    }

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
     * The two states are exclusive: true shows only contentView, while false shows the hint and
     * icon and hides contentView with GONE so it takes no space.
     */
    public void setIsConfirmedUI(boolean isConfirmed){
        if (isConfirmed){
            dateImageView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            dateImageView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    public void setTextViewTextContent(String text) {
        contentText = text;
        if (contentView != null) {
            // The trimmed first character must be a digit. For example, " 2000-01-01" trims to
            // "2000-01-01", its '2' passes, and the untrimmed original is what gets shown. Values
            // such as "unknown", "" or null fail this check.
            if (contentText != null && contentText.trim().length() > 0
                    && contentText.trim().charAt(0) >= '0' && contentText.trim().charAt(0) <= '9') {
                contentView.setText(contentText);
                setIsConfirmedUI(true);
            } else{
                // On a rejected value the view keeps its previous text, hidden, while contentText
                // already holds the rejected string, so contentText and getTextViewTextContent can
                // then differ.
                setIsConfirmedUI(false);
            }
        }
    }


    /**
     * Stores and shows the title only; it has no effect on the confirmed or unconfirmed state.
     */
    public void setTextViewTextTitle(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public CustomerInfoUnitTextView4Birthday(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LinearLayout.inflate(context,R.layout.view_customer_info_unit_text_view_4_birthday,this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        int count = typedArray.getIndexCount();
        // Records whether the colour attributes appeared, so colours that were not set leave the
        // layout's values in place.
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
        hintView = view.findViewById(R.id.customer_info_unit_textview_hint);
        imageView = view.findViewById(R.id.customer_info_unit_imageview);
        dateImageView = view.findViewById(R.id.iv_date_image);
        // Outer layout for the whole birthday value area, used as the click target.
        birthdayLayout = view.findViewById(R.id.birthday_ll);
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
        if (contentTextSize >= 0) {
            contentView.setTextSize(DensityUtil.pxToSp(context,contentTextSize));
        }
        if (titleColorSet) {
            titleView.setTextColor(titleColor);
        }
        if (titleTextSize >= 0) {
            titleView.setTextSize(DensityUtil.pxToSp(context,titleTextSize));
        }
        // The hint is applied to contentView, which the unconfirmed state hides; the prompt
        // visible in that state is whatever text hintView has in the layout.
        if (!TextUtils.isEmpty(hintText)) {
            contentView.setHint(hintText);
        }
        // Always applied, so the 0xFFBBBBBB default holds when no hint colour is given.
        contentView.setHintTextColor(hintColor);
    }

}
