/*
 * Holds the name, explanation texts and field name of one umbrella chart benefit. Each of these
 * has a setter, so a caller can put in a name with its placeholders filled without building a new
 * object.
 */
package com.calvivik.m.data.middle.datatype;

import java.io.Serializable;

/** Umbrella chart benefit of a product: a name (may hold {placeholders}) and its explanation. */
public class EUmbrellaBenefit implements Serializable {

    private String name;
    private String dictation;
    private String termText;
    private String fieldName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDictation() {
        return dictation;
    }

    public void setDictation(String dictation) {
        this.dictation = dictation;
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
}
