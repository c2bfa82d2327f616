/*
 * Builds a labelled form row by inflating a fixed layout into this LinearLayout, reading the
 * customerInfoUnit styleable into public fields, and then pushing those fields onto the child
 * views it finds. Attribute parsing finishes, and the TypedArray is recycled, before any child
 * view is looked up, so all styling happens once at the end of construction. After that, the
 * setters keep the cached fields and the child views in step, while the getters read straight from
 * the views. The input child is held as a plain TextView, and setFocusable is routed to it rather
 * than to the row itself.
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

public class CustomerInfoUnitEditTextForProfile4Address extends LinearLayout {

    public ImageView leftImageView;
    public ImageView rightImageView;
    public TextView textView;
    public TextView editText;
    public View divider;
    public Context context;

    public String titleText;
    public String hintText;
    public String editTextValue;

    /**
     * A size of -1 marks "no size attribute given"; the constructor applies a size to a view only
     * when the value is zero or more.
     */
    public float editTextSize = -1;
    public float textViewSize = -1;

    /**
     * Colour defaults for attributes left out of the XML; unlike the other row views in this
     * package, these three colours are always applied to the views.
     */
    public int editTextColor = 0xFF333333;
    public int textViewColor = 0xFF999999;
    public int editTextHintColor = 0xFF999999;
    public boolean textViewVisible = true;
    public boolean rightImageVisible = false;
    public boolean dividerVisible = true;
    /**
     * A resource id of 0 means no drawable, and the matching image is then hidden with GONE.
     */
    public int leftImageRes = 0;
    public int rightImageRes = 0;


    public CustomerInfoUnitEditTextForProfile4Address(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitEditTextForProfile4Address(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the layout's children directly to this row, so
        // view.findViewById below searches that inflated tree.
        View view = LinearLayout.inflate(context,R.layout.view_customer_info_unit_edit_text_for_profile_address,this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.customerInfoUnit);
        // getIndexCount covers only the attributes actually present in the XML, so the field
        // initialisers stand in for every attribute left out.
        int count = typedArray.getIndexCount();
        for (int i = 0;i<count;i++) {
            int attr = typedArray.getIndex(i);
            // indices into the customerInfoUnit styleable
            switch (attr) {
                case R.styleable.customerInfoUnit_ciu_titleColor:
                    textViewColor = typedArray.getColor(attr,0xFF999999);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleTextSize:
                    textViewSize = typedArray.getDimensionPixelSize(attr, DensityUtil.dpToPx(this.context,16));
                    break;
                case R.styleable.customerInfoUnit_ciu_contentColor:
                    editTextColor = typedArray.getColor(attr,0xFF333333);
                    break;
                case R.styleable.customerInfoUnit_ciu_contentTextSize:
                    editTextSize = typedArray.getDimensionPixelSize(attr,DensityUtil.dpToPx(this.context,16));
                    break;
                case R.styleable.customerInfoUnit_ciu_hint:
                    hintText = typedArray.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_hintColor:
                    editTextHintColor = typedArray.getColor(attr,0xFF999999);
                    break;
                case R.styleable.customerInfoUnit_ciu_titleVisible:
                    textViewVisible = typedArray.getBoolean(attr,true);
                    break;
                case R.styleable.customerInfoUnit_ciu_rightImageVisible:
                    rightImageVisible = typedArray.getBoolean(attr,false);
                    break;
                case R.styleable.customerInfoUnit_ciu_rightImage:
                    rightImageRes = typedArray.getResourceId(attr,0);
                    break;
                case R.styleable.customerInfoUnit_ciu_leftImage:
                    leftImageRes = typedArray.getResourceId(attr,0);
                    break;
                case R.styleable.customerInfoUnit_ciu_title:
                    titleText = typedArray.getString(attr);
                    break;
                case R.styleable.customerInfoUnit_ciu_dividerVisible:
                    dividerVisible = typedArray.getBoolean(attr,true);
                    break;
            }
        }
        // Recycled before any view work; the TypedArray must not be read after this call.
        typedArray.recycle();
        leftImageView = view.findViewById(R.id.customer_info_unit_imageview_left);
        rightImageView = view.findViewById(R.id.customer_info_unit_imageview_right);
        textView = view.findViewById(R.id.customer_info_unit_textview);
        editText = view.findViewById(R.id.customer_info_unit_edittext);
        divider = view.findViewById(R.id.divider);

        // INVISIBLE rather than GONE, so a hidden divider still keeps its height and the row's
        // spacing does not change.
        divider.setVisibility(dividerVisible ? VISIBLE : INVISIBLE);

        if (leftImageRes == 0) {
            leftImageView.setVisibility(GONE);
        } else {
            leftImageView.setVisibility(VISIBLE);
            leftImageView.setImageDrawable(getContext().getResources().getDrawable(leftImageRes));
        }

        // A null or empty title leaves whatever text the layout file gives the title view.
        if (!TextUtils.isEmpty(titleText)) {
            textView.setText(titleText);
        }

        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }

        if (!TextUtils.isEmpty(editTextValue)) {
            editText.setText(editTextValue);
        }

        // GONE removes the title from layout so the input can take its space; the visibility check
        // avoids setting a state that is already set.
        if (textViewVisible) {
            if (textView.getVisibility() != VISIBLE) {
                textView.setVisibility(VISIBLE);
            }
        } else {
            if (textView.getVisibility() != GONE) {
                textView.setVisibility(GONE);
            }
        }

        if (rightImageVisible) {
            if (rightImageView.getVisibility() != VISIBLE) {
                rightImageView.setVisibility(VISIBLE);
            }
        } else {
            if (rightImageView.getVisibility() != GONE) {
                rightImageView.setVisibility(GONE);
            }
        }

        // This step runs after the rightImageVisible step, so the resource id decides the final
        // state: with rightImageRes 0 the image is hidden even when the flag is true, and with a
        // non-zero id it is shown even when the flag is false.
        if (rightImageRes == 0) {
            rightImageView.setVisibility(GONE);
        } else {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageDrawable(getContext().getResources().getDrawable(rightImageRes));
        }

        editText.setTextColor(editTextColor);
        textView.setTextColor(textViewColor);
        editText.setHintTextColor(editTextHintColor);

        // getDimensionPixelSize produced pixels, but setTextSize(float) takes sp, so the value
        // passes through DensityUtil.pxToSp first.
        if (editTextSize >= 0) {
            editText.setTextSize(DensityUtil.pxToSp(context,editTextSize));
        }
        if (textViewSize >= 0) {
            textView.setTextSize(DensityUtil.pxToSp(context,textViewSize));
        }
    }

    public TextView getEditText() {
        return editText;
    }

    /**
     * Returns null when no hint has been set; the cast relies on the hint having been set as a
     * String, as setEditTextHint and the constructor do.
     */
    public String getEditTextHint() {
        return (String) editText.getHint();
    }

    /**
     * Trimmed, so leading and trailing spaces typed by the user are dropped, and whitespace-only
     * input reads as an empty string.
     */
    public String getEditTextText() {
        return editText.getText().toString().trim();
    }

    public TextView getTextView() {
        return textView;
    }

    public String getTextViewText() {
        return (String) textView.getText();
    }


    /**
     * The field records the latest hint so that it matches what the view shows.
     */
    public void setEditTextHint(String text) {
        hintText = text;
        if (editText != null) {
            editText.setHint(text);
        }
    }

    public void setEditTextText(String text) {
        editTextValue = text;
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * Forwards only to the input; super is not called, so this row's own focusable state stays as
     * it was.
     */
    @Override
    public void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
    }


    public void setTextViewText(String text) {
        titleText = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

}
