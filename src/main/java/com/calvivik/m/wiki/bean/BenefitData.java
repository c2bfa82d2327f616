package com.calvivik.m.wiki.bean;

/** One benefit row of the product description (title, text, field name of the benefit node). */
public class BenefitData {
    public String title;
    public String value;
    public String nodeName;
}
