/*
 * Bulk counterpart of the single-product change event: one post carries every changed product of
 * one InsuranceView.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

import java.util.List;

/**
 * Posted when several products of an InsuranceView changed at once.
 */
public class ProductsChangedEvent {

    public InsuranceView insuranceView;
    /**
     * Stored as given, not copied, so later changes to this list by the poster show through to
     * subscribers.
     */
    public List<InsuranceEntity> data;
    public boolean fromMore;

    public ProductsChangedEvent(InsuranceView insuranceView, List<InsuranceEntity> data, boolean fromMore) {
        this.insuranceView = insuranceView;
        this.data = data;
        this.fromMore = fromMore;
    }
}
