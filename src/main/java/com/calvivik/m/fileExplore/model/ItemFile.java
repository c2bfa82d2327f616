package com.calvivik.m.fileExplore.model;

/**
 * One entry of the file browser. Folders (type 0) sort before files (type 1).
 */
public class ItemFile {
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;

    public int type;
    public String name;
    public String path;

    public ItemFile(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public boolean isDirectory() {
        return type == TYPE_FOLDER;
    }

    public boolean isFile() {
        return type == TYPE_FILE;
    }
}
