/*
 * An edit text with a clear icon on the right that empties the field when tapped. The icon is
 * shown only while the field has focus and holds text, driven by the focus and text-change
 * callbacks. beforeTextChanged and afterTextChanged together keep the text before and after each
 * edit. The callback fires only when the two differ beyond surrounding whitespace.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sunglink.jdzyj.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public Drawable clearIcon;
    public boolean hasFocus;
    public String previousText;
    public String currentText;
    public TextEditCallback callback;


    public ClearEditText(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }


    public final void initClearIcon() {
        // Index 2 of the compound drawables is the right-hand one. A drawable already set there in
        // XML is reused; otherwise a default is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.message_delete);
        }
        // Bounds are required because setClearIconVisible uses setCompoundDrawables, which draws
        // with the drawable's own bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            currentText = editable.toString();
        } else {
            currentText = "";
        }

        // For example, a previous "ab" and a current "ab " count as the same, so adding only a
        // trailing space does not reach the callback.
        if (isSameText(previousText, currentText)) {
            return;
        }

        if (callback != null) {
            callback.onTextEdited(this, editable);
        }
    }

    public final boolean isSameText(String text1, String text2) {
        // An empty or null first text matches an empty or whitespace-only second text. If the
        // first text has content, the second must not be null.
        if (TextUtils.isEmpty(text1)) {
            if (TextUtils.isEmpty(text2) || TextUtils.isEmpty(text2.trim())) {
                return true;
            } else {
                return false;
            }
        }

        return text1.trim().equals(text2.trim());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (charSequence != null) {
            previousText = charSequence.toString();
        } else {
            previousText = "";
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        this.hasFocus = focused;
        if (focused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int eventx = (int)event.getX();
                int eventy = (int)event.getY();
                int clearIconHeight = getCompoundDrawables()[2].getBounds().height();
                // Top of the icon when it is centred vertically; for example, a height of 100 and
                // an icon height of 40 give a hit band from 30 to 70.
                int solidPart = (getHeight() - clearIconHeight) / 2;

                // The horizontal band lies between the start of the right padding, which includes
                // the drawable, and the plain right padding, so it covers the icon and its
                // drawable padding.
                boolean isInnerWidth = eventx > (getWidth() - getTotalPaddingRight()) && eventx < (getWidth() - getPaddingRight());
                boolean isInnerHeight = eventy > solidPart && eventy < (solidPart + clearIconHeight);
                boolean isClear = isInnerHeight && isInnerWidth;
                if (isClear) {
                    // Emptying the text runs onTextChanged, which hides the icon while the field
                    // is focused. The touch is still passed to the superclass below.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setTextWatcherCallback(TextEditCallback textWatcherCallback) {
        this.callback = textWatcherCallback;
    }


    public interface TextEditCallback {
        void onTextEdited(EditText editText, Editable editable);
    }
}
