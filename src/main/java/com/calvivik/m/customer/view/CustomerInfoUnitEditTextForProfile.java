/*
 * Builds a read-only profile row: an optional left icon, a label, a value TextView in place of an
 * edit box, an optional right icon and a divider, all styled from customerInfoUnit XML attributes.
 * The constructor reads the attributes into fields and recycles the TypedArray, then finds the
 * child views and applies the values. The label, value and hint colours are always written, using
 * the field defaults when the XML gives none. Afterwards the setters keep the text fields and
 * views in step, and the getters read from the views.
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

public class CustomerInfoUnitEditTextForProfile extends LinearLayout {
    public ImageView leftImageView;//左边的图片
    public ImageView rightImageView;//右边的图片
    public TextView textView;//标签
    public TextView editText;//编辑框(只读的TextView)

    /**
     * -1 means no size attribute was given, so the layout's text size is kept.
     */
    public float textSize = -1;
    public float textViewSize = -1;
    public int editTextColor = 0xFF333333;//编辑框的主题色
    public int textViewColor = 0xFF999999;//标签的主题色
    public int hintColor = 0xFF999999;//提示文字颜色
    public boolean textViewVisible = true;//标签是否显示
    public boolean rightImageVisible = false;//右图片是否显示
    public boolean dividerVisible = true;//是否显示下划线间隔
    /**
     * A resource id of 0 means no icon was given in XML.
     */
    public int leftImageResId = 0;//左图标id
    public int rightImageResId = 0;//右图标id


    public String textViewText;//标签内容
    public String editTextHint;//编辑框提示
    public String editTextText;//编辑框默认内容

    public Context context;
    public View divider;//分割线

    public TextView getTextView() {
        return textView;//标签
    }

    public String getTextViewText() {
        return (String) textView.getText();
    }

    /**
     * The value view is a plain TextView, so callers get no EditText-specific behaviour from it.
     */
    public TextView getEditText() {
        return editText;//编辑框
    }

    public String getEditTextHint() {
        return (String) editText.getHint();
    }

    public String getEditTextText() {
        // The value is trimmed, so padding spaces around a stored value are dropped.
        return editText.getText().toString().trim();
    }

    public void setTextViewText(String textViewText) {
        this.textViewText = textViewText;
        // The field is always stored, and the view changes only once it has been found.
        if (textView != null) {
            textView.setText(textViewText);
        }
    }

    public void setEditTextHint(String editTextHint) {
        this.editTextHint = editTextHint;
        if (editText != null) {
            editText.setHint(editTextHint);
        }
    }

    public void setEditTextText(String editTextText) {
        this.editTextText = editTextText;
        if (editText != null) {
            editText.setText(editTextText);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only the value TextView's focusability changes.
        editText.setFocusable(focusable);
    }


    public CustomerInfoUnitEditTextForProfile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitEditTextForProfile(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        View view = inflate(context, R.layout.view_customer_info_unit_edit_text_for_profile, this);

        // getIndex returns positions in ViewStyleables.customerInfoUnit, which are matched against
        // R.styleable constants, so both arrays need the same attribute order. Only attributes
        // present in the XML reach the switch.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.customerInfoUnit_ciu_hintColor:
                    // The fallbacks match the field initialisers, so an unreadable value keeps the
                    // same default.
                    hintColor = a.getColor(attr, 0xFF999999);
                    break;
                case R.styleable.customerInfoUnit_ciu_title:
                    textViewText = a.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleVisible:
                    textViewVisible = a.getBoolean(attr, true);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleColor:
                    textViewColor = a.getColor(attr, 0xFF999999);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleTextSize:
                    textViewSize = a.getDimensionPixelSize(attr, DensityUtil.dpToPx(this.context, 16));
                    break;
                case R.styleable.customerInfoUnit_ciu_hint:
                    editTextHint = a.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_contentColor:
                    editTextColor = a.getColor(attr, 0xFF333333);
                    break;
                case R.styleable.customerInfoUnit_ciu_contentTextSize:
                    textSize = a.getDimensionPixelSize(attr, DensityUtil.dpToPx(this.context, 16));
                    break;
                case R.styleable.customerInfoUnit_ciu_rightImageVisible:
                    rightImageVisible = a.getBoolean(attr, false);
                    break;
                case R.styleable.customerInfoUnit_ciu_rightImage:
                    rightImageResId = a.getResourceId(attr, 0);
                    break;
                case R.styleable.customerInfoUnit_ciu_leftImage:
                    leftImageResId = a.getResourceId(attr, 0);
                    break;
                case R.styleable.customerInfoUnit_ciu_dividerVisible:
                    dividerVisible = a.getBoolean(attr, true);
                    break;
            }
        }
        // Recycled before the views are set up, so the TypedArray must not be read after this.
        a.recycle();

        leftImageView = view.findViewById(R.id.customer_info_unit_imageview_left);
        rightImageView = view.findViewById(R.id.customer_info_unit_imageview_right);
        textView = view.findViewById(R.id.customer_info_unit_textview);
        editText = view.findViewById(R.id.customer_info_unit_edittext);
        divider = view.findViewById(R.id.divider);

        //设置间隔线
        if (dividerVisible) {
            // INVISIBLE keeps the divider's space, so hiding it does not change the row height.
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }

        //setleftImage
        if (leftImageResId == 0) {
            // With no ciu_leftImage, the icon is removed from layout; otherwise its drawable is
            // loaded from the resource id.
            leftImageView.setVisibility(View.GONE);
        } else {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageDrawable(getContext().getResources().getDrawable(
                    leftImageResId));
        }


        // Empty or missing texts keep the layout's own text and hint.
        if (!TextUtils.isEmpty(textViewText)) {
            textView.setText(textViewText);
        }
        if (!TextUtils.isEmpty(editTextHint)) {
            editText.setHint(editTextHint);
        }
        if (!TextUtils.isEmpty(editTextText)) {
            editText.setText(editTextText);
        }

        // Visibility is written only when it differs from the current value.
        if (textViewVisible) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (textView.getVisibility() != View.GONE) {
                textView.setVisibility(View.GONE);
            }
        }

        // The resource check below overrides this block: the right icon ends up VISIBLE exactly
        // when ciu_rightImage gave a non-zero resource. For example, ciu_rightImageVisible true
        // with no ciu_rightImage leaves it GONE.
        if (rightImageVisible) {
            if (rightImageView.getVisibility() != View.VISIBLE) {
                rightImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightImageView.getVisibility() != View.GONE) {
                rightImageView.setVisibility(View.GONE);
            }
        }

        //setrightImage
        if (rightImageResId == 0) {
            rightImageView.setVisibility(View.GONE);
        } else {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageDrawable(getContext().getResources().getDrawable(
                    rightImageResId));
        }

        // Written unconditionally, so 0xFF333333 and 0xFF999999 replace the layout's colours
        // unless XML gives others.
        editText.setTextColor(editTextColor);

        textView.setTextColor(textViewColor);

        editText.setHintTextColor(hintColor);

        // Pixel sizes from XML are converted with DensityUtil.pxToSp, because setTextSize(float)
        // takes scaled pixels.
        if (textSize >= 0) {
            editText.setTextSize(DensityUtil.pxToSp(this.context, textSize));
        }

        if (textViewSize >= 0) {
            textView.setTextSize(DensityUtil.pxToSp(this.context, textViewSize));
        }
    }

}
