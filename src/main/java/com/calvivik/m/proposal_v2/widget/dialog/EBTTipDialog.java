/*
 * Shows a message under a fixed title, with the text inside a scroll view and a single confirm
 * button that closes the dialog. setMessage only stores the text and init copies it into the view,
 * so setMessage has to be called before init runs; a later call leaves the shown text unchanged.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.sunglink.jdzyj.R;

public class EBTTipDialog extends EBTDialogBase {

    private TextView messageView;
    private ScrollView scrollView;
    private String msg;

    @Override
    public void init() {
        setTitle("提示");
        scrollView = generateScrollView();
        messageView = generateTextView();
        if (msg != null) {
            messageView.setText(msg);
        }
        scrollView.addView(messageView);
        addDialogBody(scrollView);
        setSingleButton(true);
        setPositiveButton("确定", this::dismissDialog);
        // Not cancelable, so the confirm button's dismissDialog is the way this dialog closes.
        setCancelable(false);
    }

    public EBTTipDialog setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    private ScrollView generateScrollView() {
        return new ScrollView(getActivity());
    }

    private TextView generateTextView() {
        TextView textView = new TextView(getActivity());
        // Padding values are raw pixels, so the spacing looks smaller on denser screens.
        textView.setPadding(32, 60, 32, 60);
        textView.setTextColor(ThemeHelper.getColor(getActivity(), R.color.PrimaryContentColor));
        // The one-argument setTextSize takes scaled pixels, so the size follows the user's font
        // scale.
        textView.setTextSize(16);
        textView.setGravity(Gravity.LEFT);
        return textView;
    }

    private void dismissDialog(View view) {
        dismiss();
    }

}
