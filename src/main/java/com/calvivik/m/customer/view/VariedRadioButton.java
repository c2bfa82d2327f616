package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of radio buttons whose labels come from android:entries. The choice is read and set by
 * position (getSelectedIndex / setSelectedIndex); the first option is selected at start.
 */
public class VariedRadioButton extends RadioGroup {

    private CharSequence[] items;

    public VariedRadioButton(Context context) {
        this(context, null);
    }

    public VariedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            items = a.getTextArray(0);
            a.recycle();
        }
        if (items != null) {
            setItems(items);
        }
    }

    public void setItems(CharSequence[] labels) {
        removeAllViews();
        items = labels;
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(ViewCompat.generateViewId());
            button.setText(labels[i]);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            addView(button, params);
        }
        setSelectedIndex(0);
    }

    /**
     * Position of the checked option, or -1 when none is checked.
     */
    public int getSelectedIndex() {
        int checkedId = getCheckedRadioButtonId();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == checkedId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the option at index; an index out of range clears the choice.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < getChildCount()) {
            check(getChildAt(index).getId());
        } else {
            clearCheck();
        }
    }
}
