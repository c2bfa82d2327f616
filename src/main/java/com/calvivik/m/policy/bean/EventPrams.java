package com.calvivik.m.policy.bean;

import java.util.HashMap;
import java.util.Map;

/** Product filter parameters chosen on the filter page (key → value). */
public class EventPrams {
    public int type;
    public Map<String, String> map;

    public EventPrams(int type, HashMap<String, String> map) {
        this.type = type;
        this.map = map;
    }
}
