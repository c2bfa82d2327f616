/*
 * Reply holding a list of notes in data, plus error.
 */
package com.calvivik.m.customer.net.json;

import java.util.List;

public class CustomerNoteListJson {
    public List<CustomerNoteJson> data;
    public ErrorJson error;
}
