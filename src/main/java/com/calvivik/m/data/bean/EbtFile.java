/*
 * A mutable record describing one file or app entry, with every field public and read or written
 * directly by callers; the only logic builds it from an int type code and prints a few of its
 * fields.
 */
package com.calvivik.m.data.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import d.g.a.fileicon.FileType;

public class EbtFile {

    public String  url;

    public String  dbUuid;

    public String  path;

    public int count;

    public int 		   childs;

    public long        lastModify;

    public FileType    type;

    public long size;

    public String      name;

    public String      HashKey;

    public String      description;

    public String      author;

    public Intent      intent;

    public String      intentString;

    public int         imageResource;

    public Drawable    appIcon;

    public byte[]      shortcutIcon;

    public long        dbId;

    public String      packageName;

    public String      activityName;

    public boolean isFolder;

    public boolean isHidden;

    public boolean canRead;
    public boolean canWrite;
    public boolean choosed;

    /**
     * Leaves every field at its Java default: null references, 0 numbers and false flags.
     */
    public EbtFile() {
    }

    @Override
    public String toString(){
        // Prints only dbUuid, path, type and name; the other fields are left out.
        return " EBTFile : { dbUuid : " + dbUuid + " , path : " + path + " , type : " + type + " , name : " + name + " } ";
    }


    public EbtFile(String path, int type, String name, String packageName, String activityName) {
        this.path = path;
        // Only type is converted, from its int code through FileType.fromCode; the other four
        // arguments are stored as given and the remaining fields keep their defaults.
        this.type = FileType.fromCode(type);
        this.name = name;
        this.packageName = packageName;
        this.activityName = activityName;
    }


}
