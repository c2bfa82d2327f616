/*
 * Builds a labelled input row for addresses from its own layout, holding a title TextView, an
 * EditText and an ImageView, styled from customerInfoUnit XML attributes. The constructor collects
 * the attributes into fields and recycles the TypedArray. It then finds the child views and
 * applies the values only where an attribute set them, so anything left unset falls back to the
 * layout. The setters later keep the text fields and views in step, and the getters read from the
 * views.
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

public class CustomerInfoUnitEditText4Address extends LinearLayout {
    public TextView textView;
    public EditText editText;
    public ImageView imageView;

    /**
     * Sizes use -1 as the "not given" marker and are checked with >= 0; colours cannot use it,
     * because -1 is opaque white.
     */
    public int textColor = -1;
    public float textSize = -1;
    public int textViewColor = -1;
    public float textViewSize = -1;
    /**
     * Set on the hint on every construction, whether or not ciu_hintColor appears.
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

    /**
     * These flags record whether a content or title colour came from XML. Here they are fields,
     * not constructor locals, and they are only written during construction.
     */
    private boolean textColorSet = false;
    private boolean textViewColorSet = false;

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
        // The returned input is trimmed, so "  12 Road " becomes "12 Road" and blank input becomes
        // an empty string.
        return editText.getText().toString().trim();
    }

    public void setTextViewText(String textViewText) {
        // When the view exists, the value is stored and shown together.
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
        // Only the inner EditText changes focusability; the container's own flag is left alone.
        editText.setFocusable(focusable);
    }

    /**
     * 设置编辑框内容的监听
     *
     * @param textWatcher text watcher
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        // Each call stacks another watcher on the EditText.
        editText.addTextChangedListener(textWatcher);
    }

    public CustomerInfoUnitEditText4Address(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitEditText4Address(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        View view = inflate(context, R.layout.view_customer_info_unit_edit_text_address, this);

        // The cases compare indices into ViewStyleables.customerInfoUnit with R.styleable
        // constants, so the two arrays must keep the same attribute order. Attributes that are
        // absent from the XML are never visited, and their fields keep their initial values.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        int N = a.getIndexCount();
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
        // The TypedArray is recycled here, before any view is touched, and is not used again.
        a.recycle();

        textView = view.findViewById(R.id.customer_info_unit_textview);
        editText = view.findViewById(R.id.customer_info_unit_edittext);
        imageView = view.findViewById(R.id.customer_info_unit_imageview);

        // A title width of 0 or less keeps the layout's width.
        if(textViewWidth > 0){
            textView.setWidth(textViewWidth);
        }

        // Null or empty strings keep the layout's own text and hint.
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

        // Without its flag, a colour is not applied and the layout's colour stays.
        if(textColorSet) {
            editText.setTextColor(textColor);
        }
        // setTextSize(float) expects scaled pixels, so the pixel value read from XML goes through
        // DensityUtil.pxToSp.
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
        // Only the left padding changes, and the layout's other padding is kept.
        if(editTextPaddingLeft != 0) {
            editText.setPadding(editTextPaddingLeft, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        }
        editText.setSingleLine(singleLine);
        // The line limit is set after the single-line switch, which also adjusts the limits, so
        // ciu_maxLines is the value that stays; overflow ends in an ellipsis.
        editText.setMaxLines(maxLines);
        editText.setEllipsize(TextUtils.TruncateAt.END);
    }
}
