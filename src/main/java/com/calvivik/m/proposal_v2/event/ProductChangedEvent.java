package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

/**
 * Posted when one product of an InsuranceView changed. isMain: cell type of the product;
 * action: what happened to it; fromMore: it belongs to an extra insured block.
 */
public class ProductChangedEvent {

    public InsuranceView insuranceView;
    public InsuranceEntity data;
    public int isMain;
    public int action;
    public boolean fromMore;

    public ProductChangedEvent(InsuranceView insuranceView, InsuranceEntity data, int isMain, int action, boolean fromMore) {
        this.insuranceView = insuranceView;
        this.data = data;
        this.isMain = isMain;
        this.action = action;
        this.fromMore = fromMore;
    }
}
