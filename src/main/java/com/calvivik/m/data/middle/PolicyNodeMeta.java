/*
 * Wraps one product definition node and turns its JSON text into a typed value on demand. The
 * no-argument constructor leaves every field null for a reader to fill. The two-argument
 * constructor takes a ready value and records its simple class name as the type. getEBTValue
 * builds the value once through parse and then keeps handing out that same object.
 */
package com.calvivik.m.data.middle;

import com.calvivik.m.data.middle.datatype.EAreaBenefit;
import com.calvivik.m.data.middle.datatype.EBoolean;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.middle.datatype.EUmbrellaBenefit;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * One node of a product definition ("productObj" entry): {fieldName, valueType, valueJsonStr}.
 * valueType names the value class (EString, EBoolean, EController, EAreaBenefit,
 * EUmbrellaBenefit, or a plain number/text); valueJsonStr holds the value as JSON. The value
 * object is built once, on first use, so a change made to it (a selected index) stays.
 */
public class PolicyNodeMeta implements Serializable {

    private String fieldName;
    private String valueType;
    private String valueJsonStr;
    /**
     * Cached value; once it is set, getEBTValue no longer looks at valueJsonStr.
     */
    private Object ebtValue;

    public PolicyNodeMeta() {
    }

    public PolicyNodeMeta(String fieldName, Object value) {
        this.fieldName = fieldName;
        this.ebtValue = value;
        // A value such as an EController yields the type text "EController", which parse would
        // match again.
        this.valueType = value == null ? null : value.getClass().getSimpleName();
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Synchronized so two threads can't each parse a separate object and lose a change made to the
     * other one. Returns null when neither a value nor JSON text is present.
     */
    public synchronized Object getEBTValue() {
        if (ebtValue == null && valueJsonStr != null) {
            ebtValue = parse(valueType, valueJsonStr);
        }
        return ebtValue;
    }

    /**
     * Type names match ignoring case. An unknown or null type falls back to an EString of the raw
     * text, and so does any RuntimeException from Gson or number parsing. Example: type String
     * with the quoted json "abc" gives an EString holding abc without the quotes, while type
     * Double with " 12.5 " gives 12.5.
     */
    static Object parse(String type, String json) {
        Gson gson = new Gson();
        String t = type == null ? "" : type;
        try {
            if ("EString".equalsIgnoreCase(t) || "String".equalsIgnoreCase(t)) {
                String trimmed = json.trim();
                if (!trimmed.startsWith("{") && !trimmed.startsWith("\"")) {
                    // plain text value
                    return new EString(json);
                }
                JsonElement e = new JsonParser().parse(trimmed);
                if (e.isJsonObject()) {
                    return gson.fromJson(e, EString.class);
                }
                return new EString(e.isJsonPrimitive() ? e.getAsString() : json);
            }
            if ("EBoolean".equalsIgnoreCase(t) || "Boolean".equalsIgnoreCase(t)) {
                JsonElement e = new JsonParser().parse(json);
                if (e.isJsonObject()) {
                    return gson.fromJson(e, EBoolean.class);
                }
                return new EBoolean(e.getAsBoolean());
            }
            if ("EController".equalsIgnoreCase(t)) {
                return gson.fromJson(json, EController.class);
            }
            if ("EAreaBenefit".equalsIgnoreCase(t)) {
                return gson.fromJson(json, EAreaBenefit.class);
            }
            if ("EUmbrellaBenefit".equalsIgnoreCase(t)) {
                return gson.fromJson(json, EUmbrellaBenefit.class);
            }
            if ("Double".equalsIgnoreCase(t) || "Number".equalsIgnoreCase(t)) {
                return Double.valueOf(json.trim());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new EString(json);
        }
        return new EString(json);
    }
}
