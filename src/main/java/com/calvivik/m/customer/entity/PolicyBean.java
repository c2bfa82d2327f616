/*
 * Serializable insurance policy record with dates kept as strings, amounts as doubles, and nested
 * company, risk and attachments. Pay mode and policy status are stored as text. Helper methods
 * translate between that text and integer codes by scanning DictionaryTables.periodCodes and
 * DictionaryTables.statusCodes, where text is the key and the code is the value. setPolicyStatus
 * stores a status code together with its text, taking the text either from the caller or from the
 * status table.
 */
package com.calvivik.m.customer.entity;

import android.text.TextUtils;

import app.model.DictionaryTables;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PolicyBean implements Serializable {
    private String acceptDate;  //承保日
    private List<Attachment> attachments;
    private CompanyBean company;
    private double coverage;
    private String customerId;
    private String effectDate; //生效日
    private String insureNo;
    private String payMode;  //付费方式
    private double permium; //保费
    private String policyId;
    /**
     * isErp treats only the value 1 as ERP, so the default 0 and any other value count as not ERP.
     */
    private int policyErpFlag;//是否是ERP
    private String policyErpId;
    private String policyNo; //保单号

    /**
     * The code and its text are separate fields: setPolicyStatusCode alone leaves
     * policyStatusValue unchanged, while setPolicyStatus keeps the two together.
     */
    private int policyStatusCode; //保单状态码
    private String policyStatusValue; //保单状态码值

    private String receiptDate; //收单日
    private RiskBean risk;
    private String updateDate;//保单更新日

    public String getAcceptDate() {
        return acceptDate;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public double getCoverage() {
        return coverage;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public String getInsureNo() {
        return insureNo;
    }

    public String getPayMode() {
        return payMode;
    }

    /**
     * Scans periodCodes for a key equal to payMode and returns the value of the first match in the
     * map's iteration order. It returns -1 when payMode is null or no key matches. For example, if
     * the map held "A" to 3 and payMode were "A", the result would be 3.
     */
    public int getPayPeriodCode() {
        Map<String, Integer> periodCodes = DictionaryTables.periodCodes;
        Iterator entryIterator = periodCodes.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) entryIterator.next();
            if (entry != null && entry.getKey().equals(payMode)) {
                return entry.getValue();
            }
        }
        return -1;
    }


    public double getPermium() {
        return permium;
    }

    public int getPolicyErpFlag() {
        return policyErpFlag;
    }

    public String getPolicyErpId() {
        return policyErpId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public int getPolicyStatusCode() {
        return policyStatusCode;
    }

    public String getPolicyStatusValue() {
        return policyStatusValue;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public RiskBean getRisk() {
        return risk;
    }

    /**
     * Returns the same text as getPolicyStatusValue.
     */
    public String getStatus(){return policyStatusValue;}

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isErp() {
        return this.policyErpFlag == 1;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setInsureNo(String insureNo) {
        this.insureNo = insureNo;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    /**
     * Reverse lookup of getPayPeriodCode. The loop does not stop at a match, so if several keys
     * share the code, the last one in iteration order wins. If no entry has the code, payMode
     * keeps its previous value.
     */
    public void setPayPeriodByCode(int code) {
        Map<String, Integer> periodCodes = DictionaryTables.periodCodes;
        Iterator entryIterator = periodCodes.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) entryIterator.next();
            if (entry != null && entry.getValue() == code) {
                payMode = entry.getKey();
            }
        }

    }

    public void setPermium(double permium) {
        this.permium = permium;
    }

    public void setPolicyErpFlag(int policyErpFlag) {
        this.policyErpFlag = policyErpFlag;
    }

    public void setPolicyErpId(String policyErpId) {
        this.policyErpId = policyErpId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    /**
     * The code is always stored. The text comes from odsStatus unless it is null or empty. For
     * example, setPolicyStatus(2, "") takes the text from whichever statusCodes key maps to 2, or
     * keeps the old text if none does.
     */
    public void setPolicyStatus(int statusCode, String odsStatus){
        setPolicyStatusCode(statusCode);
        if (!TextUtils.isEmpty(odsStatus)) {
            setPolicyStatusValue(odsStatus);
        }else {
            setPolicyStatusByCode(statusCode);
        }
    }

    /**
     * Same scan as setPayPeriodByCode: the last matching key wins, and no match leaves
     * policyStatusValue untouched.
     */
    public void setPolicyStatusByCode(int code) {
        Map<String, Integer> statusCodes = DictionaryTables.statusCodes;
        Iterator entryIterator = statusCodes.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) entryIterator.next();
            if (entry != null && entry.getValue() == code) {
                policyStatusValue = entry.getKey();
            }
        }
    }
    public void setPolicyStatusCode(int policyStatusCode) {
        this.policyStatusCode = policyStatusCode;
    }

    public void setPolicyStatusValue(String policyStatusValue) {
        this.policyStatusValue = policyStatusValue;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setRisk(RiskBean risk) {
        this.risk = risk;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
