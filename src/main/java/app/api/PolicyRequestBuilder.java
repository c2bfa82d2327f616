/*
 * Builds the JSON request bodies for the policy API from PolicyBean and Attachment objects. Each
 * body is sent with media type "application/json;charset=utf-8". putSafe writes every string field
 * and turns null into "", so a key still appears when its value is missing. The body methods
 * return null when handed a null policy or list. Create and update share most keys, but update
 * adds the policy uuid and leaves out the attachment list.
 */
package app.api;

import android.text.TextUtils;

import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.PolicyBean;

import app.log.LogUtils;
import app.util.NumberUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyRequestBuilder {
    public static RequestBody buildCreatePolicyBody(PolicyBean policy) {
        if (policy == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();

        putSafe(jsonObject, "customerUUId", policy.getCustomerId());

        if (policy.getCompany() != null) {
            putSafe(jsonObject, "brandId", policy.getCompany().getId());
            putSafe(jsonObject, "brandName", policy.getCompany().getShortName());
        }

        if (policy.getRisk() != null) {
            putSafe(jsonObject, "insuranceCode", policy.getRisk().getId());
            putSafe(jsonObject, "insuranceName", policy.getRisk().getName());
        }

        putSafe(jsonObject, "effectDateTime", policy.getEffectDate());

        // Plain decimal text without grouping or trailing zeros, whatever the default locale.
        // For example, 3600.0 is sent as "3600" and 12.5 as "12.5".
        String premium = NumberUtils.toPlainString(policy.getPermium());

        putSafe(jsonObject, "premium", premium);
        putSafe(jsonObject, "applicationNo", policy.getInsureNo());
        putSafe(jsonObject, "policyNumber", policy.getPolicyNo());
        // Concatenating with "" turns the pay period code into text, so 12 is sent as "12".
        putSafe(jsonObject, "payPeriod", "" + policy.getPayPeriodCode());
        try {
            // buildAttachmentArray never returns null, so listPolicyAttachment is always written,
            // as [] when there are no usable attachments.
            JSONArray jsonArray = buildAttachmentArray(policy.getAttachments());
            if (jsonArray != null) {
                jsonObject.put("listPolicyAttachment", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logInfo("->创建保单参数： " + jsonObject.toString());
        return toJsonBody(jsonObject.toString());
    }

    /**
     * A null value is stored as "", so {"applicationNo":""} is sent rather than the key being left
     * out.
     */
    public static void putSafe(JSONObject jsonObject, String key, String value) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put(key, nullToEmpty(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static RequestBody toJsonBody(String content) {
        // OkHttp encodes the string with the charset named in the media type, here UTF-8.
        return RequestBody.create(MediaType.parse(getJsonMediaType()), content);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static RequestBody buildUpdatePolicyBody(PolicyBean policy) {
        if (policy == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();

        // uuid identifies which existing policy to change.
        putSafe(jsonObject, "uuid", policy.getPolicyId());

        putSafe(jsonObject, "customerUUId", policy.getCustomerId());

        if (policy.getCompany() != null) {
            putSafe(jsonObject, "brandId", policy.getCompany().getId());
            putSafe(jsonObject, "brandName", policy.getCompany().getShortName());
        }

        if (policy.getRisk() != null) {
            putSafe(jsonObject, "insuranceCode", policy.getRisk().getId());
            putSafe(jsonObject, "insuranceName", policy.getRisk().getName());
        }

        putSafe(jsonObject, "effectDateTime", policy.getEffectDate());

        // Unlike create, this sends the double as Java prints it: 3600.0, and 1.2E7 from ten
        // million up.
        putSafe(jsonObject, "premium", "" + policy.getPermium());
        putSafe(jsonObject, "applicationNo", policy.getInsureNo());
        putSafe(jsonObject, "policyNumber", policy.getPolicyNo());
        putSafe(jsonObject, "payPeriod", "" + policy.getPayPeriodCode());

        return toJsonBody(jsonObject.toString());
    }

    public static String getJsonMediaType() {
        return "application/json;charset=utf-8";
    }

    /**
     * A null list gives a null body. Any other list, even an empty one, gives
     * {"listPolicyAttachment":[...]}.
     */
    public static RequestBody buildAttachmentBody(List<Attachment> attachments) {
        if (attachments == null) {
            return null;
        }
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = buildAttachmentArray(attachments);
            if (jsonArray != null) {
                jsonObject.put("listPolicyAttachment", jsonArray);
            }
            return toJsonBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entries that are null or have an empty URL are skipped. For example, [{a,"u"},{b,""}]
     * becomes [{"attachmentName":"a","attachmentPath":"u"}].
     */
    public static JSONArray buildAttachmentArray(List<Attachment> attachments) {
        JSONArray jsonArray = new JSONArray();
        if (attachments == null || attachments != null && attachments.size() == 0) {
            return jsonArray;
        }
        for (Attachment attachment : attachments) {
            if (attachment == null || TextUtils.isEmpty(attachment.getUrl())) {
                continue;
            }
            JSONObject attachmentJson = new JSONObject();
            putSafe(attachmentJson, "attachmentName", attachment.getName());
            putSafe(attachmentJson, "attachmentPath", attachment.getUrl());
            jsonArray.put(attachmentJson);
        }
        return jsonArray;
    }

    /**
     * Only ids are sent. Entries that are null or have no id are dropped, so a list holding only
     * such entries sends an empty array.
     */
    public static RequestBody buildDeleteAttachmentBody(List<Attachment> attachments) {
        if (attachments == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Attachment attachment : attachments) {
                if (attachment == null || TextUtils.isEmpty(attachment.getId())) {
                    continue;
                }
                JSONObject attachmentJson = new JSONObject();
                putSafe(attachmentJson, "id", attachment.getId());
                jsonArray.put(attachmentJson);
            }
            jsonObject.put("listPolicyAttachment", jsonArray);
            return toJsonBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
