/*
 * Wraps one boolean of a product node; the no-argument constructor leaves it false.
 */
package com.calvivik.m.data.middle.datatype;

import java.io.Serializable;

/** Boolean value of a product node. */
public class EBoolean implements Serializable {

    private boolean value;

    public EBoolean() {
    }

    public EBoolean(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
