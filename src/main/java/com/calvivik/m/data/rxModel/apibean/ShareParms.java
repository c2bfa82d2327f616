/*
 * Serializable share parameters: link, titles, image, callback tag, policy id and redirect URL.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ShareParms implements java.io.Serializable {
    public String url;
    public String title;
    public String subTitle;
    public String imgUrl;
    public String cbTag;
    public String policyId;
    public String redirectUrl;
}
