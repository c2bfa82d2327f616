/*
 * Builds a labelled input row from a layout that holds a title TextView, an EditText and an
 * ImageView, styled from customerInfoUnit XML attributes. The constructor first collects the
 * attributes into fields and recycles the TypedArray, then finds the child views and applies the
 * collected values. After that, the setters keep the text fields and the views in step, and the
 * getters read back from the views rather than from the fields.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;
import app.attach.DensityUtil;

public class CustomerInfoUnitEditText extends LinearLayout {
    public TextView textView;
    public EditText editText;
    public ImageView imageView;

    /**
     * -1 marks a size as not set, since real sizes are never negative; for the two colours -1 is
     * also opaque white, which is why the constructor tracks them with flags.
     */
    public int textColor = -1;
    public float textSize = -1;
    public int textViewColor = -1;
    public float textViewSize = -1;
    /**
     * Always applied to the hint, even when ciu_hintColor is absent.
     */
    public int hintColor = 0xFFBBBBBB;
    public int editTextPaddingLeft = 0;
    public int maxLines = 1;
    public boolean singleLine = false;
    public int textViewWidth = 0;
    public boolean textViewVisible = true;
    public boolean imageViewVisible = false;

    public String textViewText;
    public String editTextHint;
    public String editTextText;

    public Context context;

    public TextView getTextView() {
        return textView;
    }

    public String getTextViewText() {
        return (String) textView.getText();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextHint() {
        return (String) editText.getHint();
    }

    public String getEditTextText() {
        // Surrounding whitespace is removed, so "  42 " comes back as "42" and input of spaces
        // only comes back as an empty string.
        return editText.getText().toString().trim();
    }

    public void setTextViewText(String textViewText) {
        // The view is updated only when it has been found, so the field and the widget stay in
        // step.
        this.textViewText = textViewText;
        if(textView != null) {
            textView.setText(textViewText);
        }
    }

    public void setEditTextHint(String editTextHint) {
        this.editTextHint = editTextHint;
        if(editText != null) {
            editText.setHint(editTextHint);
        }
    }

    public void setEditTextText(String editTextText) {
        this.editTextText = editTextText;
        if(editText != null) {
            editText.setText(editTextText);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Focus goes only to the inner EditText; the row keeps its own focusability.
        editText.setFocusable(focusable);
    }

    /**
     * 设置编辑框内容的监听
     *
     * @param textWatcher text watcher
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        // Each call adds one more watcher to the EditText and does not replace the earlier ones.
        editText.addTextChangedListener(textWatcher);
    }

    public CustomerInfoUnitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        View view = inflate(context, R.layout.view_customer_info_unit_edit_text, this);

        // getIndex returns positions in ViewStyleables.customerInfoUnit, while the cases are
        // R.styleable.customerInfoUnit_* constants, so both arrays must list the attributes in the
        // same order. Only attributes written in the XML are visited.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        int N = a.getIndexCount();
        // These flags record whether a colour was given, because the -1 marker cannot tell unset
        // from white.
        boolean textColorSet = false;
        boolean textViewColorSet = false;
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.customerInfoUnit_ciu_hintColor:
                    hintColor = a.getColor(attr, 0xFFBBBBBB);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleWidth:
                    textViewWidth = a.getDimensionPixelOffset(attr, 0);
                    break;
                case R.styleable.customerInfoUnit_ciu_title:
                    textViewText = a.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleVisible:
                    textViewVisible = a.getBoolean(attr, true);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleColor:
                    textViewColor = a.getColor(attr, Color.BLACK);
                    textViewColorSet = true;
                    break;
                case R.styleable.customerInfoUnit_ciu_titleTextSize:
                    textViewSize = a.getDimensionPixelSize(attr, DensityUtil.dpToPx(this.context, 16));
                    break;
                case R.styleable.customerInfoUnit_ciu_hint:
                    editTextHint = a.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_contentColor:
                    textColor = a.getColor(attr, Color.BLACK);
                    textColorSet = true;
                    break;
                case R.styleable.customerInfoUnit_ciu_contentTextSize:
                    textSize = a.getDimensionPixelSize(attr, DensityUtil.dpToPx(this.context, 16));
                    break;
                case R.styleable.customerInfoUnit_ciu_editPaddingLeft:
                    editTextPaddingLeft = a.getDimensionPixelOffset(attr, 0);
                    break;
                case R.styleable.customerInfoUnit_ciu_maxLines:
                    maxLines = a.getInt(attr, 1);
                    break;
                case R.styleable.customerInfoUnit_ciu_singleLine:
                    singleLine = a.getBoolean(attr, false);
                    break;
                case R.styleable.customerInfoUnit_ciu_imageVisible:
                    imageViewVisible = a.getBoolean(attr, false);
                    break;
            }
        }
        // The TypedArray goes back to the pool before any view work and must not be read after
        // this point.
        a.recycle();

        textView = view.findViewById(R.id.customer_info_unit_textview);
        editText = view.findViewById(R.id.customer_info_unit_edittext);
        imageView = view.findViewById(R.id.customer_info_unit_imageview);

        // A width of 0 keeps the width that the layout gives the title.
        if(textViewWidth > 0){
            textView.setWidth(textViewWidth);
        }

        // Missing or empty texts leave whatever the layout defines.
        if (!TextUtils.isEmpty(textViewText)) {
            textView.setText(textViewText);
        }
        if (!TextUtils.isEmpty(editTextHint)) {
            editText.setHint(editTextHint);
        }
        if (!TextUtils.isEmpty(editTextText)) {
            editText.setText(editTextText);
        }

        if (textViewVisible) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        if (imageViewVisible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if(textColorSet) {
            editText.setTextColor(textColor);
        }
        // Sizes were read in pixels, and setTextSize(float) takes scaled pixels, so
        // DensityUtil.pxToSp converts them first.
        if(textSize >= 0) {
            editText.setTextSize(DensityUtil.pxToSp(this.context, textSize));
        }
        if(textViewColorSet) {
            textView.setTextColor(textViewColor);
        }
        if(textViewSize >= 0) {
            textView.setTextSize(DensityUtil.pxToSp(this.context, textViewSize));
        }
        editText.setHintTextColor(hintColor);
        // Only the left padding is replaced; the top, right and bottom padding from the layout
        // stay.
        if(editTextPaddingLeft != 0) {
            editText.setPadding(editTextPaddingLeft, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        }
        editText.setSingleLine(singleLine);
        // setMaxLines comes after setSingleLine, which also changes the line limits, so
        // ciu_maxLines is the limit that remains; text that overflows is cut off with an ellipsis
        // at the end.
        editText.setMaxLines(maxLines);
        editText.setEllipsize(TextUtils.TruncateAt.END);
    }
}
