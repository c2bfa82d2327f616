package com.calvivik.m.data.middle.datatype;

import java.io.Serializable;

/** Text value of a product node (urls, name lists separated by ","). */
public class EString implements Serializable {

    private String value;

    public EString() {
    }

    public EString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
