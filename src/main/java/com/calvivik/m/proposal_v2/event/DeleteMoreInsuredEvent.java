package com.calvivik.m.proposal_v2.event;

import android.view.View;

/**
 * Posted from the delete button of an extra insured block; clickedView is that button.
 */
public class DeleteMoreInsuredEvent {

    public View clickedView;

    public DeleteMoreInsuredEvent(View clickedView) {
        this.clickedView = clickedView;
    }
}
