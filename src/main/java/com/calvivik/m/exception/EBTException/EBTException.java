package com.calvivik.m.exception.EBTException;

/**
 * Local app failure (e.g. the product database update).
 */
public class EBTException extends Exception {

    public EBTException(String message) {
        super(message);
    }
}
