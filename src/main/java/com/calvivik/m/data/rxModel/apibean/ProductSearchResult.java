/*
 * A Serializable search reply holding a list of NewProductInfo entries.
 */
package com.calvivik.m.data.rxModel.apibean;

import com.calvivik.m.data.entity.NewProductInfo;
import java.util.List;

public class ProductSearchResult implements java.io.Serializable {
    private List<NewProductInfo> items;

    /**
     * Returns the stored list itself, or null if it was never filled.
     */
    public List<NewProductInfo> getItems() {
        return items;
    }

}
