/*
 * Holds one area chart benefit as delivered in the product definition, plus the per-year values
 * that setValues adds after calculation. Only the explanation texts, the field name and the values
 * can be changed after reading.
 */
package com.calvivik.m.data.middle.datatype;

import java.io.Serializable;

/**
 * Area chart benefit of a product: chart style and colour, the explanation texts and, once
 * calculated, one value per policy year (each a double[]).
 */
public class EAreaBenefit implements Serializable {

    private String name;
    private int imgStyle;
    private String color;
    private String anchor;
    private int imgLevelWeight;
    private int sortNo;
    private int maxInsuredAge;
    private String dictation;
    private String termText;
    private String fieldName;
    /**
     * Transient, so Java serialization skips it and Gson leaves it out by default. The values must
     * be set again after such a round trip.
     */
    private transient Object[] values;

    public String getName() {
        return name;
    }

    public int getImgStyle() {
        return imgStyle;
    }

    public String getColor() {
        return color;
    }

    public String getAnchor() {
        return anchor;
    }

    public int getImgLevelWeight() {
        return imgLevelWeight;
    }

    public int getSortNo() {
        return sortNo;
    }

    public int getMaxInsuredAge() {
        return maxInsuredAge;
    }

    public String getDictation() {
        return dictation;
    }

    public void setDictation(String dictation) {
        this.dictation = dictation;
    }

    public String getTermText() {
        return termText;
    }

    public void setTermText(String termText) {
        this.termText = termText;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Never returns null: before any setValues call, or after setValues(null), it returns an array
     * of length 0.
     */
    public Object[] getValues() {
        return values == null ? new Object[0] : values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }
}
