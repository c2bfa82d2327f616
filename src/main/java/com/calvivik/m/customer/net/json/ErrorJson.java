package com.calvivik.m.customer.net.json;

import java.io.Serializable;

/**
 * "error" object of a server reply.
 */
public class ErrorJson implements Serializable {
    public String code;
    public String message;
    public String type;
}
