/*
 * Serializable message model for one proposal item, holding its fields as plain properties and
 * reporting a fixed view type of 4 through getViewType. toJson writes a subset of these fields,
 * plus the update time and category from BaseMessageModel, into a JSON string. It returns null if
 * building that string fails.
 */
package com.calvivik.m.Message;

import app.log.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ProposalMessageModel extends BaseMessageModel implements Serializable {
    private String AuditTime;
    private String CategoryId;
    private String CategoryName;
    private String CompanyId;
    private String Content;
    private String ContentURL;
    private String CreateDate;
    private String CreateTime;
    private String CustomerID;
    private String CustomerName;
    private String EffectiveTime;
    /**
     * Boxed Integer fields may be null, unlike TimeSpan and isRead, which default to 0 and false.
     */
    private Integer ID;
    private Integer InfoType;
    private String LocalID;
    private String OpenType;
    private String ProposalName;
    private String ResponseMessage;
    private long TimeSpan;
    private String Title;
    private String TraceURL;
    private boolean isRead;
    private Integer type;

    public String getAuditTime() {
        return AuditTime;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getContent() {
        return Content;
    }

    public String getContentURL() {
        return ContentURL;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getEffectiveTime() {
        return EffectiveTime;
    }

    @Override
    public int getViewType() {
        // The same constant for every proposal message, independent of InfoType and type.
        return 4;
    }

    public Integer getID() {
        return ID;
    }

    public Integer getInfoType() {
        return InfoType;
    }

    public String getLocalID() {
        return LocalID;
    }

    public String getOpenType() {
        return OpenType;
    }

    public String getProposalName() {
        return ProposalName;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public long getTimeSpan() {
        return TimeSpan;
    }

    public String getTitle() {
        return Title;
    }

    public String getTraceURL() {
        return TraceURL;
    }

    public Integer getType() {
        return type;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setContentURL(String contentURL) {
        ContentURL = contentURL;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setEffectiveTime(String effectiveTime) {
        EffectiveTime = effectiveTime;
    }

    public void setID(Integer iD) {
        ID = iD;
    }

    public void setInfoType(Integer infoType) {
        InfoType = infoType;
    }

    public void setLocalID(String localID) {
        LocalID = localID;
    }

    public void setOpenType(String openType) {
        OpenType = openType;
    }

    public void setProposalName(String proposalName) {
        ProposalName = proposalName;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }

    public void setTimeSpan(long timeSpan) {
        TimeSpan = timeSpan;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTraceURL(String traceURL) {
        TraceURL = traceURL;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Builds the JSON by hand, key by key; keys match the field names except updateTime, category
     * and isRead. With org.json a null value removes the key, so null fields are simply absent
     * from the output. CustomerName, InfoType, OpenType, TraceURL and type are not written.
     */
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();

            obj.put("ID", this.getID());
            obj.put("CompanyId", this.getCompanyId());
            obj.put("Title", this.getTitle());
            obj.put("CustomerID", this.getCustomerID());
            obj.put("Content", this.getContent());
            obj.put("ContentURL", this.getContentURL());
            obj.put("EffectiveTime", this.getEffectiveTime());
            obj.put("CategoryId", this.getCategoryId());
            obj.put("CategoryName", this.getCategoryName());
            obj.put("CreateDate", this.getCreateDate());
            obj.put("CreateTime", this.getCreateTime());
            obj.put("AuditTime", this.getAuditTime());
            // TimeSpan is a primitive, so it is always present and is 0 when never set.
            obj.put("TimeSpan", this.getTimeSpan());

            obj.put("ProposalName", this.getProposalName());

            // updateTime and category come from BaseMessageModel.
            obj.put("updateTime",this.getUpdateTime());
            obj.put("LocalID",this.getLocalID());
            obj.put("category",this.getCategory());
            obj.put("isRead",this.isRead());
            obj.put("ResponseMessage",this.getResponseMessage());

            return obj.toString();
        } catch (Exception e) {
            // Any failure while putting values is logged and null is returned instead of a partial
            // string.
            LogUtils.logException(e);
        }
        return null;
    }
}
