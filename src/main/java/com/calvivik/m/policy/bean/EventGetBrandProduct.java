package com.calvivik.m.policy.bean;

import com.calvivik.m.data.bean.Brand;

/** Posted when a brand is picked: the brand list opens that brand's products. */
public class EventGetBrandProduct {
    public Brand brand;

    public EventGetBrandProduct(Brand brand) {
        this.brand = brand;
    }
}
