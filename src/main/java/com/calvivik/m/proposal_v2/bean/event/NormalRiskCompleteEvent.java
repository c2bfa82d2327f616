package com.calvivik.m.proposal_v2.bean.event;

import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

/**
 * Posted when all product cells of an InsuranceView were recomputed (isFinish: all tasks ran; isSucc: none failed).
 */
public class NormalRiskCompleteEvent {

    public boolean isFinish;
    public boolean isSucc;
    public InsuranceView insuranceView;

    public NormalRiskCompleteEvent(boolean isFinish, boolean isSucc, InsuranceView insuranceView) {
        this.isFinish = isFinish;
        this.isSucc = isSucc;
        this.insuranceView = insuranceView;
    }
}
