/*
 * Confirm dialog with a fixed title: init sets that title and supplies a centred message view as
 * the body, filled from the text stored by setMessage.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.view.Gravity;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.sunglink.jdzyj.R;

public class EBTConfirmDialogWithTitle extends EBTDialogBase {

    private String msg;
    private TextView messageView;

    private TextView generateTextView() {
        TextView textView = new TextView(getActivity());
        textView.setPadding(32, 60, 32, 60);
        textView.setTextColor(ThemeHelper.getColor(getActivity(), R.color.PrimaryContentColor));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    @Override
    public void init() {
        setTitle("提示");

        messageView = generateTextView();

        // A null message leaves the body text empty. setMessage has to come before the view is
        // first created, because init runs only once.
        if (msg != null) {
            messageView.setText(msg);
        }

        addDialogBody(messageView);
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }
}
