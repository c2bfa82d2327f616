/*
 * Key/value row built from view_pair. The key label comes from pv_key with a " :  " suffix,
 * colours and sizes come from XML attributes, and setValueText shows the value, with null, empty
 * or the literal text "null" displayed as blank.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

public class PairView
        extends LinearLayout {
    public TextView keyView;
    public TextView valueView;

    //xml 属性映射的字段
    public int keyColor;
    public String keyText;
    public float keySize;
    public int valueColor;
    public float valueSize;

    public PairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Besides null and empty, the four-letter string "null" also yields an empty string.
     */
    public final String nonNullText(String value) {
        if (value != null && !"null".equals(value) && value.length() != 0) {
            return value;
        } else {
            return "";
        }
    }


    public final void initViews(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pair, null);
        this.addView(view);
        keyView = view.findViewById(R.id.pair_key);
        valueView = view.findViewById(R.id.pair_value);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.PairView);

        this.keyText = typedArray.getString(R.styleable.PairView_pv_key);
        setKetText(keyText);

        this.keyColor = typedArray.getColor(R.styleable.PairView_pv_keyColor, Color.parseColor("#ff666666"));
        // The size is read through getColor with a default of 12 and handed to setTextSize, which
        // treats a plain float as scaled pixels; valueSize below works the same way.
        this.keySize = typedArray.getColor(R.styleable.PairView_pv_keySize, 12);
        keyView.setTextColor(keyColor);
        keyView.setTextSize(keySize);

        this.valueColor = typedArray.getColor(R.styleable.PairView_pv_valueColor, Color.parseColor("#ff444444"));
        this.valueSize = typedArray.getColor(R.styleable.PairView_pv_valueSize, 12);
        valueView.setTextColor(valueColor);
        valueView.setTextSize(valueSize);
        typedArray.recycle();
    }

    /**
     * An empty key leaves whatever text the layout already holds.
     */
    public void setKetText(String keyText) {
        if (!TextUtils.isEmpty(keyText)) {
            keyView.setText(keyText + " :  ");//显示 key:value
        }
    }

    public void setValueText(String value) {
        valueView.setText(nonNullText(value));
    }
}
