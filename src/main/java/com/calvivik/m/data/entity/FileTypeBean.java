package com.calvivik.m.data.entity;

import java.io.Serializable;

/**
 * One file of a product download: its url, its kind (policyTermURL, chapterURL, thumbnail,
 * interpretation, ...) and, for files in several parts, the part index.
 */
public class FileTypeBean implements Serializable {

    private String strUrl;
    private String fileType;
    private String index;

    public FileTypeBean(String strUrl, String fileType) {
        this(strUrl, fileType, "0");
    }

    public FileTypeBean(String strUrl, String fileType, String index) {
        this.strUrl = strUrl;
        this.fileType = fileType;
        this.index = index;
    }

    public String getStrUrl() {
        return strUrl;
    }

    /** Where the file is fetched from (the same url). */
    public String getFilePath() {
        return strUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getIndex() {
        return index;
    }
}
