package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.data.bean.Brand;

/**
 * Posted when a brand was picked in the brand filter.
 */
public class BrandFilterEvent {

    public Brand brand;

    public BrandFilterEvent(Brand brand) {
        this.brand = brand;
    }
}
