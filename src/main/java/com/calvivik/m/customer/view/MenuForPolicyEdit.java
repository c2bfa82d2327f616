/*
 * Form row built from view_policy_detail_item, holding a title, a required marker, an editable
 * field, a read-only text with an arrow, a unit, a choose button and a removable chip. XML
 * attributes set the title, content, hint, required flag and arrow mode. Which of the edit field,
 * read-only text and chip is visible decides what getContent returns, so the visibility setters
 * define the row's mode. setArrowEnabled and setContentEnabled both change the read-only text, so
 * the one called last wins.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

public class MenuForPolicyEdit
        extends LinearLayout {

    public TextView titleView;
    public TextView mustView;
    public RelativeLayout rootView;
    public EditText editView;
    public ImageButton arrowButton;
    public TextView unitView;
    public TextView contentView;
    public TextView chooseButton;

    public View newTextContainer;
    public TextView newTextView;
    public View newTextCloseView;

    //xml 属性映射的字段
    public String title;
    public String content;
    public String hint;
    public boolean must;
    public boolean arrowEnabled;
    /**
     * Set only by setContentEnabled. The chip's close handler reads it to decide whether the edit
     * field comes back.
     */
    public boolean contentEnabled;


    /**
     * Views are inflated before the attributes are read because readAttributes calls setters that
     * use them.
     */
    public MenuForPolicyEdit(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
        readAttributes(context, attrs);
    }

    private void setContentHint(String contentHint) {
        if (!TextUtils.isEmpty(contentHint)) {
            editView.setHint(contentHint);
        }
    }

    public void clearContent() {
        editView.setText("");
        contentView.setText("");
    }

    public final void initViews(Context context) {
        // Inflated with no parent, so the layout's own root layout params are not applied when it
        // is added to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_policy_detail_item, null);
        this.addView(view);

        titleView = view.findViewById(R.id.menu_policy_edit_title);
        mustView = view.findViewById(R.id.menu_policy_edit_must);
        rootView = view.findViewById(R.id.menu_policy_root);
        editView = view.findViewById(R.id.menu_policy_edit_content);
        arrowButton = view.findViewById(R.id.menu_policy_edit_arrow);
        unitView = view.findViewById(R.id.menu_policy_edit_unit);
        contentView = view.findViewById(R.id.menu_policy_edit_text);
        chooseButton = view.findViewById(R.id.menu_policy_edit_btn_choose);
        newTextContainer = view.findViewById(R.id.menu_policy_edit_new_text_container);
        // The chip stays hidden until setChooseData shows it.
        newTextContainer.setVisibility(GONE);
        newTextView = view.findViewById(R.id.menu_policy_edit_new_text);
        newTextCloseView = view.findViewById(R.id.menu_policy_edit_new_text_close);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.MenuForPolicyEdit);

        // setTitle shows the required marker for any non-empty title. setMustEnabled runs after
        // it, so mpe_must has the final say.
        this.title = typedArray.getString(R.styleable.MenuForPolicyEdit_mpe_title);
        setTitle(title);

        this.content = typedArray.getString(R.styleable.MenuForPolicyEdit_mpe_content);
        setContent(content);

        this.hint = typedArray.getString(R.styleable.MenuForPolicyEdit_mpe_hint);
        setContentHint(hint);

        this.must = typedArray.getBoolean(R.styleable.MenuForPolicyEdit_mpe_must, false);
        setMustEnabled(must);

        this.arrowEnabled = typedArray.getBoolean(R.styleable.MenuForPolicyEdit_mpe_arrowEnabled, false);
        setArrowEnabled(arrowEnabled);
        // With no content, the read-only text shows the hint in grey; setContent later switches it
        // to the dark colour. The edit field gets the hint through setHint instead.
        if (TextUtils.isEmpty(content)) {
            contentView.setText(hint);
            contentView.setTextColor(Color.parseColor("#ffaaaaaa"));
        }
        typedArray.recycle();
    }

    public void setDecimalInputType() {
        // Combining these flags gives a number keyboard that allows a decimal point.
        editView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    }


    //控制权
    public ImageButton getBtnArrowView() {
        return arrowButton;
    }

    public TextView getChooseView() {
        return chooseButton;
    }

    /**
     * Checked in order: edit field, then read-only text, then chip. The first visible one wins,
     * its text is trimmed except for the chip, and the result is empty when none is visible.
     */
    public String getContent() {
        if (editView.getVisibility() == VISIBLE) {
            return editView.getText().toString().trim();
        } else if (contentView.getVisibility() == VISIBLE) {
            return contentView.getText().toString().trim();
        } else if (newTextView.getVisibility() == VISIBLE) {
            return newTextView.getText().toString();
        }

        return "";
    }

    public EditText getmEditContent() {
        return editView;
    }

    /**
     * Toggles the arrow and the read-only text together; the edit field is left as it is.
     */
    public void setArrowEnabled(boolean enabled) {
        arrowButton.setVisibility(enabled ? VISIBLE : GONE);
        contentView.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * Shows the chip and clears and hides the edit field. Closing the chip restores the edit field
     * only if setContentEnabled(true) was called earlier.
     */
    public void setChooseData(String data) {
        newTextContainer.setVisibility(VISIBLE);
        editView.setText("");
        newTextView.setText(data);

        editView.setVisibility(GONE);
        newTextCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                newTextContainer.setVisibility(GONE);
                if (contentEnabled) {
                    editView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * The arrow is hidden whether the choose button is being enabled or disabled.
     */
    public void setChooseEnabled(boolean enabled) {
        chooseButton.setVisibility(enabled ? VISIBLE : GONE);
        arrowButton.setVisibility(GONE);
    }

    /**
     * Null or empty content is ignored, so this cannot clear the row; clearContent does that.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            editView.setText(content);
            contentView.setText(content);
            contentView.setTextColor(Color.parseColor("#ff444444"));
        }
    }

    /**
     * The edit field and read-only text are exclusive: enabled shows the field, disabled shows the
     * text.
     */
    public void setContentEnabled(boolean enabled) {
        contentEnabled = enabled;
        editView.setVisibility(enabled ? VISIBLE : GONE);
        contentView.setVisibility(enabled ? GONE : VISIBLE);
    }

    /**
     * Digits after the first dot are cut to width. For example, width 2 turns "3.14159" into
     * "3.14" and moves the cursor to the end. The setText call fires this watcher again, but the
     * shortened text passes the check, so it stops.
     */
    public void setDecimalAllowInput(final int width) {
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editView.getText().toString().trim();
                int posDot = text.indexOf(".");
                if (posDot > -1) {
                    int len = text.substring(posDot + 1).length();
                    if (len > width) {
                        text = text.substring(0, posDot + width + 1);
                        editView.setText(text);
                        editView.setSelection(text.length());

                    }
                }
            }

        });
    }

    public void setMustEnabled(boolean enabled) {
        mustView.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * An empty title hides both the title and the marker; a non-empty one shows both, overriding
     * an earlier setMustEnabled(false).
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
            mustView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            mustView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * A non-empty unit also switches off arrow mode, hiding the arrow and the read-only text.
     */
    public void setUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            unitView.setText(unit);
            setArrowEnabled(false);
        }
    }

}
