package com.calvivik.m.fileExplore.event;

import java.io.File;

/**
 * A file was picked for a web page upload. type: 0 picked in the file browser, 1 camera shot
 * taken (no file here: the page knows its camera target), 2 file resolved from a returned content
 * Uri; requestCode is the one the picker was started with.
 */
public class FilePickEvent {
    public File file;
    public int type;
    public int requestCode;

    public FilePickEvent(File file, int type, int requestCode) {
        this.file = file;
        this.type = type;
        this.requestCode = requestCode;
    }
}
