/*
 * Describes one filter group: its label, the request parameter key it sets, and its selectable
 * items.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

public class FilterDataBean implements java.io.Serializable {
    private String label;
    private String paramKey;
    private List<FilterDataBeanItem> item;

    public String getLabel() {
        return label;
    }

    public String getParamKey() {
        return paramKey;
    }

    /**
     * Null when the group has no items.
     */
    public List<FilterDataBeanItem> getItem() {
        return item;
    }

}
