/*
 * Turns the JSON text sent back by the policy API into entity objects. A reply is a success when
 * it has no "error" key, and its payload then sits under "data". Each parse method returns null
 * when the text is not a JSON object or when a required key read with getJSONObject or
 * getJSONArray is missing. Optional fields use the opt getters, which give "", 0 or NaN when a key
 * is absent.
 */
package app.api;

import android.util.Log;

import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAttachJson;
import com.calvivik.m.jpush.PushTokenResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyResponseParser {

    /**
     * Empty text or text that is not a JSON object counts as a failure. For example, "null" and
     * "[1]" give false, and {"data":[]} gives true.
     */
    public static boolean isSuccess(String content) {
        if (content == null || "".equals(content)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            return !jsonObject.has("error");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the nested "error" object. Absent code, message or type fields become "". A missing
     * "error" object gives null.
     */
    public static ErrorJson parseError(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject error = jsonObject.getJSONObject("error");
            ErrorJson errorJson = new ErrorJson();
            errorJson.code = error.optString("code");
            errorJson.message = error.optString("message");
            errorJson.type = error.optString("type");
            return errorJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * data.listPolicyAttachment is required. Name and URL are set only when their keys exist,
     * otherwise the Attachment keeps its own defaults.
     */
    public static PolicyAttachJson parsePolicyAttach(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.getJSONObject("data");
            PolicyAttachJson policyAttachJson = new PolicyAttachJson();
            policyAttachJson.policyId = data.optString("policyId");
            List<Attachment> attachments = new ArrayList<>();
            JSONArray jsonArray = data.getJSONArray("listPolicyAttachment");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jAttach = jsonArray.getJSONObject(i);
                Attachment attachment = new Attachment();
                attachment.setId(jAttach.optString("id"));
                if (jAttach.has("attachmentName")) {
                    attachment.setName(jAttach.optString("attachmentName"));
                }
                if (jAttach.has("attachmentPath")) {
                    attachment.setUrl(jAttach.optString("attachmentPath"));
                }
                attachments.add(attachment);
            }
            policyAttachJson.attachmentList = attachments;
            return policyAttachJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "data" must be an array. brandId becomes the id and minLogo becomes the logo URL.
     */
    public static List<CompanyBean> parseCompanyList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jArray = jsonObject.getJSONArray("data");
            List<CompanyBean> companies = new ArrayList<>();
            for (int i = 0, count = jArray.length(); i < count; i++) {
                JSONObject jsonCompany = jArray.getJSONObject(i);
                CompanyBean companyBean = new CompanyBean();
                companyBean.setId(jsonCompany.optString("brandId"));
                companyBean.setName(jsonCompany.optString("name"));
                companyBean.setShortName(jsonCompany.optString("shortName"));
                companyBean.setLogoUrl(jsonCompany.optString("minLogo"));
                companies.add(companyBean);
            }
            return companies;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when data has no policyId, and null when data itself is missing.
     */
    public static String parsePolicyId(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.getJSONObject("data");
            return data.optString("policyId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PolicyBean> parsePolicyList(String json) {
        Log.i("Policy", "->请求返回： " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONArray gives null for a missing or non-array "data", and the method then
            // returns null.
            JSONArray jArray = jsonObject.optJSONArray("data");
            if (jArray != null) {
                List<PolicyBean> policies = new ArrayList<>();
                int count = jArray.length();
                for (int i = 0; i < count; i++) {
                    // An entry that is not an object throws, and the whole list becomes null.
                    JSONObject jsonPolicy = jArray.getJSONObject(i);
                    if (jsonPolicy == null) {
                        continue;
                    }
                    PolicyBean policy = new PolicyBean();
                    policy.setPolicyId(jsonPolicy.optString("uuid"));
                    policy.setPolicyNo(jsonPolicy.optString("policyNumber"));
                    policy.setCustomerId(jsonPolicy.optString("customerUUId"));
                    policy.setInsureNo(jsonPolicy.optString("applicationNo"));
                    // A missing premium or coverage gives NaN. Missing payPeriod, policyStatus and
                    // policyErpFlag give 0.
                    policy.setPermium(jsonPolicy.optDouble("premium"));
                    policy.setCoverage(jsonPolicy.optDouble("coverage"));
                    policy.setPayPeriodByCode(jsonPolicy.optInt("payPeriod"));
                    policy.setEffectDate(jsonPolicy.optString("effectDateTime"));
                    policy.setAcceptDate(jsonPolicy.optString("receiveDate"));
                    policy.setReceiptDate(jsonPolicy.optString("receiptDate"));
                    policy.setPolicyStatus(jsonPolicy.optInt("policyStatus"),jsonPolicy.optString("policyStatusValue"));
                    policy.setPolicyErpFlag(jsonPolicy.optInt("policyErpFlag"));
                    policy.setPolicyErpId(jsonPolicy.optString("policyErpId"));
                    CompanyBean company = new CompanyBean();
                    company.setId(jsonPolicy.optString("brandId"));
                    company.setShortName(jsonPolicy.optString("brandName"));
                    // brandName fills both the company's short name and its full name.
                    // insuranceName does the same for the risk below.
                    company.setName(jsonPolicy.optString("brandName"));
                    company.setLogoUrl(jsonPolicy.optString("logoUrl"));
                    policy.setCompany(company);
                    RiskBean riskBean = new RiskBean();
                    riskBean.setId(jsonPolicy.optString("insuranceCode"));
                    riskBean.setShortName(jsonPolicy.optString("insuranceName"));
                    riskBean.setName(jsonPolicy.optString("insuranceName"));
                    policy.setRisk(riskBean);
                    List<Attachment> attachments = new ArrayList<>();
                    // Every policy must carry listPolicyAttachment. If any policy lacks it,
                    // getJSONArray throws and the whole list becomes null.
                    JSONArray jsonAttachments = jsonPolicy.getJSONArray("listPolicyAttachment");
                    if (jsonAttachments != null) {
                        for (int j = 0; j < jsonAttachments.length(); j++) {
                            JSONObject jsonAttachment = jsonAttachments.getJSONObject(j);
                            Attachment attachment = new Attachment();
                            attachment.setId(jsonAttachment.optString("id"));
                            attachment.setName(jsonAttachment.optString("attachmentName"));
                            attachment.setUrl(jsonAttachment.optString("attachmentPath"));
                            attachments.add(attachment);
                        }
                    }
                    policy.setAttachments(attachments);
                    policies.add(policy);
                }
                return policies;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads pushToken and agentId from data. A missing data object gives null.
     */
    public static PushTokenResult parsePushToken(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.getJSONObject("data");
            PushTokenResult pushTokenResult = new PushTokenResult();
            pushTokenResult.pushToken = data.optString("pushToken");
            pushTokenResult.agentId = data.optString("agentId");
            return pushTokenResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
