package com.calvivik.m.proposal_v2.dao.response;

import java.io.Serializable;

/**
 * A label (tag) shown on a product row while now lies between tagStartTime and tagEndTime.
 */
public class LabelInfo implements Serializable {

    private String tagName;
    private String tagStartTime;
    private String tagEndTime;
    private String backColor;

    public String getTagName() {
        return tagName;
    }

    public String getTagStartTime() {
        return tagStartTime;
    }

    public String getTagEndTime() {
        return tagEndTime;
    }

    public String getBackColor() {
        return backColor;
    }
}
