/*
 * One Serializable proposal entry with text fields, preview and view URLs, and an int
 * proposalStatus.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PolicyProposalItem implements java.io.Serializable {
    public String pickNum;
    public String name;
    public int proposalStatus;
    public String previewUrl;
    public String viewUrl;
    public String createTime;
    public String coverage;
    public String premium;
    public String thumbnail;
}
