/*
 * Reply of a note detail call: one note, or error.
 */
package com.calvivik.m.customer.net.json;

public class CustomerNoteDetailJson {
    public CustomerNoteJson data;
    public ErrorJson error;
}
