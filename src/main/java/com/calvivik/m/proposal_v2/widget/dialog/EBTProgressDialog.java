/*
 * Wraps a progress indicator in a cancelable dialog: createView inflates the layout and keeps its
 * progress widget in a public field for callers, and bindView then makes the dialog cancelable.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

public class EBTProgressDialog extends DialogBase {

    public EBTProgress progressBar;

    public EBTProgressDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_ebt_progress, null);
        progressBar = contentView.findViewById(R.id.loading);
        return contentView;
    }

    @Override
    public void bindView() {
        setCancelable(true);
    }

    /**
     * Accepts text and does nothing with it, so calling it changes nothing on screen.
     */
    @Deprecated
    public void setMessage(String s) {
    }

}
