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

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

}
