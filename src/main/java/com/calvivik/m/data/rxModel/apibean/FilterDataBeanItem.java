/*
 * One filter option with its key, label and value.
 */
package com.calvivik.m.data.rxModel.apibean;

public class FilterDataBeanItem implements java.io.Serializable {
    private String key;
    private String label;
    private String value;

    public String getKey() {
        return key;
    }

    /**
     * The only setter, so key is the one field that can change after reading.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

}
