package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

import java.util.ArrayList;

/**
 * Asks the making screen to open the rider chooser for an InsuranceView; exists = ids of the
 * riders already chosen.
 */
public class AddAttachProductEvent {

    public InsuranceView insuranceView;
    public ArrayList<String> exists;

    public AddAttachProductEvent(InsuranceView insuranceView, ArrayList<String> exists) {
        this.insuranceView = insuranceView;
        this.exists = exists;
    }
}
