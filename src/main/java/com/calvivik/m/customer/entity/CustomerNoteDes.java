/*
 * Read-only pair of a note's id and text, with getters only.
 */
package com.calvivik.m.customer.entity;

/**
 * activeJson of a note dynamic.
 */
public class CustomerNoteDes {
    private String noteId;
    private String noteContent;

    public String getNoteId() {
        return noteId;
    }

    public String getNoteContent() {
        return noteContent;
    }

}
