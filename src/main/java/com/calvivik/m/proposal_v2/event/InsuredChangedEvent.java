/*
 * Event that carries one insured-person change to its subscribers; the constructor only stores its
 * three values in public fields.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;

/**
 * Posted when an insured person changed; insuranceView shows that person's products.
 */
public class InsuredChangedEvent {

    public InsuredView insuredView;
    public InsuranceView insuranceView;
    /**
     * Plain int code for the kind of change; no values are defined here.
     */
    public int changeType;

    public InsuredChangedEvent(InsuredView insuredView, InsuranceView insuranceView, int changeType) {
        this.insuredView = insuredView;
        this.insuranceView = insuranceView;
        this.changeType = changeType;
    }
}
