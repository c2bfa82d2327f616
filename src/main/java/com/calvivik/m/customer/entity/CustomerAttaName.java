package com.calvivik.m.customer.entity;

/**
 * Body of the attachment rename request.
 */
public class CustomerAttaName {
    public String fileName;
}
