/*
 * A LinearLayout that inflates share_unit into itself and shows an icon with a label. The
 * three-argument constructor reads su_image and su_text from the shareUnit styleable, finds the
 * two child views and applies those values. Afterwards, the setters keep the fields and the views
 * in step.
 */
package com.calvivik.m.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

public class ShareUnit extends LinearLayout {
    public int imageResId;
    public String text;
    public TextView textView;
    public ImageView imageView;

    public ShareUnit(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public ShareUnit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.share_unit,this);
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.shareUnit);
        final int N = a.getIndexCount();
        // Only attributes set in XML are listed by getIndex, so an unset attribute keeps its field
        // default of 0 or null.
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.shareUnit_su_image:
                    imageResId = a.getResourceId(attr, 0) ;
                    break;
                case R.styleable.shareUnit_su_text:
                    text = a.getString(attr);
                    break;
            }
        }
        a.recycle();

        //加载布局文件
        textView = view.findViewById(R.id.share_unit_text);
        imageView = view.findViewById(R.id.share_unit_image);
        //赋值
        textView.setTextColor(Color.BLACK);
        // A missing or empty su_text leaves the label text from the layout in place.
        if (null != text && text.length() > 0) {
            textView.setText(text);
        }
        // A resource id of 0, the default when su_image is absent, leaves the layout's image
        // untouched.
        if (imageResId > 0)
            imageView.setImageResource(imageResId);

    }

    public int getShareUnitImage() {
        return imageResId;
    }

    public ImageView getShareUnitImageButton() {
        return imageView;
    }

    public String getShareUnitText() {
        return text;
    }

    public TextView getShareUnitTextView() {
        return textView;
    }


    public void setShareUnitImage(int resId) {
        this.imageResId = resId;
        // The null check lets the id be stored even when the image view was not found in the
        // inflated layout.
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setShareUnitText(String s) {
        this.text = s;
        if (textView != null) {
            textView.setText(s);
        }
    }


}
