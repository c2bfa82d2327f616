package com.calvivik.m.data.middle;

/** Product identity and local file versions handed to the downloader and the engine. */
public class ProductDatainfo implements java.io.Serializable {
    public int ProductId;
    public int CompanyId;
    public String Name;
    public String Thumbnail;
    public int LocalProductVersion;
    public int LocalResourceVersion;
    public CompanyDataInfo compInfo;
}
