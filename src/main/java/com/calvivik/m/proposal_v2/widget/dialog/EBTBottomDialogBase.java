package com.calvivik.m.proposal_v2.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The bottom-sheet dialog base of the proposal screens (and of the customer attachment / note
 * dialogs): the insurance bottom sheet without its agree box, which belongs to the insurance
 * statement dialog only. Subclasses build themselves in init() through the setters.
 */
public abstract class EBTBottomDialogBase extends EBTBottomDialogBaseInsurance {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        cb_agree.setVisibility(View.GONE);
        return view;
    }
}
