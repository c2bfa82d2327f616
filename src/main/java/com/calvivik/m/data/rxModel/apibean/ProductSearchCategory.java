package com.calvivik.m.data.rxModel.apibean;

import com.calvivik.m.data.bean.Brand;
import java.util.List;

/**
 * A Serializable holder for a list of Brand objects, stored and returned by reference.
 */
public class ProductSearchCategory implements java.io.Serializable {
    private List<Brand> brandList;

    public List<Brand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

}
