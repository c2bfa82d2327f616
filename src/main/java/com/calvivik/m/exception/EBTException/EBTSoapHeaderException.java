package com.calvivik.m.exception.EBTException;

/**
 * A SOAP call failed before its result: the key/header step or the network.
 */
public class EBTSoapHeaderException extends Exception {

    public EBTSoapHeaderException(String message) {
        super(message);
    }
}
