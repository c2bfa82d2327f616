/*
 * Confirm dialog that shows only a message: init hides the title and supplies a centred text view
 * as the body, filled with whatever setMessage stored beforehand.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.view.Gravity;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.sunglink.jdzyj.R;

public class EBTConfirmDialog extends EBTDialogBase {

    private String msg;
    private TextView messageView;

    private TextView generateTextView() {
        TextView textView = new TextView(getActivity());
        // Padding is in raw pixels, while setTextSize(16) is in scaled pixels.
        textView.setPadding(32, 60, 32, 60);
        textView.setTextColor(ThemeHelper.getColor(getActivity(), R.color.PrimaryContentColor));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    @Override
    public void init() {
        hideTitle();

        messageView = generateTextView();
        messageView.setBackgroundResource(R.drawable.bg_dialog_header_white);

        if (msg != null) {
            messageView.setText(msg);
        }

        addDialogBody(messageView);
    }

    /**
     * Must be called before the view is first created, because init reads msg only once.
     */
    public void setMessage(String msg) {
        this.msg = msg;
    }
}
