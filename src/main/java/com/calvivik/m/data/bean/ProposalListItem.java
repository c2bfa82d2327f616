/*
 * Public-field row. Age, createTime and the coverage and premium totals are strings as received,
 * while status, sex and tabPage are ints that default to 0.
 */
package com.calvivik.m.data.bean;

/** One row of the proposal list (proposal/list/get). */
public class ProposalListItem implements java.io.Serializable {
    public String pickNum;
    public String proposalName;
    public String applicantName;
    public int status;
    public String previewUrl;
    public String viewUrl;
    public String createTime;
    public String mainRiskName;
    public String totalCoverage;
    public String totalPremium;
    public int sex;
    public String age;
    public String thumbnail;
    public int tabPage;
}
