/*
 * Persists the signed-in user in a private SharedPreferences file. saveUserInfo writes the
 * UserInfo and its optional company, card and validation parts under fixed keys, loadUserInfo
 * rebuilds them, and clearSavedUser removes every key that save writes. An optional part is
 * rebuilt only when its marker key holds a positive id or a non-empty employee number.
 * parseValidateKey is a separate helper that reads a key from a JSON reply.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.UserInfo;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Helper class for load & save user info
 */
public class UserStore {

    /**
     * commit writes synchronously. With every key gone, a later loadUserInfo reads user id 0 and
     * so ends in clearUserInfo.
     */
    public static void clearSavedUser() {
        Context context = AppContext.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(
                "USER_KEY_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("USER_ID");
        editor.remove("USER_NAME");
        editor.remove("PASSWORD");
        editor.remove("PRIVATE_KEY");
        editor.remove("PUBLIC_KEY");
        editor.remove("ACCESS_TOKEN");
        editor.remove("COMPANY_IMG");
        editor.remove("COMPANY_MINI_IMG");
        editor.remove("COMPANY_ID");
        editor.remove("COMPANY_NAME");
        editor.remove("COMPANY_CATEGORY");
        editor.remove("AUTHENTICATIONSTATUS");
        editor.remove("SHAREDPREFERENCES_PHONE");
        editor.remove("COMPANY_NAME_FOR_ZYJ");
        editor.remove("ERP_PHONE");
        editor.remove("EMPLOYEENO");
        editor.remove("COMPANYNAME");
        editor.remove("IMG_URL");
        editor.remove("NAME");
        editor.remove("NICK_NAME");
        editor.remove("V_AGENTID");
        editor.remove("V_AGENTNAME");
        editor.remove("V_BRANCHID");
        editor.remove("V_CERTIFICATECODE");
        editor.remove("V_COMPANYFULLNAME");
        editor.remove("V_COMPANYID");
        editor.remove("V_COMPANYNAME");
        editor.remove("V_ERPEMPLOYEENO");
        editor.remove("V_IDCARD");
        editor.remove("V_PHONE");
        editor.commit();
    }

    /**
     * Keys that are missing fall back to empty strings or to the numeric defaults passed below.
     */
    public static UserInfo loadUserInfo() {
        Context context = AppContext.getInstance();
        UserInfo userInfo = new UserInfo();
        SharedPreferences setting = context.getSharedPreferences(
                "USER_KEY_INFO", Context.MODE_PRIVATE);
        userInfo.setUserName(setting.getString(
                "USER_NAME", ""));
        userInfo.setPassword(setting.getString(
                "PASSWORD", ""));
        userInfo.setUserPublicKey(setting.getString(
                "PUBLIC_KEY", ""));
        userInfo.setUserPrivateKey(setting.getString(
                "PRIVATE_KEY", ""));
        // The id is stored as a string, so it is parsed here. A stored value that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        userInfo.setUserId(Integer.valueOf(setting.getString(
                "USER_ID", "0")));
        userInfo.setAccessToken(setting.getString(
                "ACCESS_TOKEN", ""));
        // An unset status reads as 1, not 0.
        userInfo.setValidateStatus(setting.getInt(
                "AUTHENTICATIONSTATUS", 1));
        userInfo.setPhone(setting.getString(
                "SHAREDPREFERENCES_PHONE", ""));
        // Stored as an int by saveUserInfo; 0 or a missing key means no company part is built.
        int companyID = setting.getInt(
                "COMPANY_ID", 0);
        if (companyID > 0) {
            UserInfo.CompanyInfo companyInfo = new UserInfo.CompanyInfo();
            companyInfo.setCompanyID(companyID);
            companyInfo.setLogoUrl(setting.getString("COMPANY_IMG", ""));
            companyInfo.setMiniLogoUrl(setting.getString("COMPANY_MINI_IMG", ""));
            companyInfo.setCompanyName(setting.getString("COMPANY_NAME", ""));
            companyInfo.setCategory(setting.getInt("COMPANY_CATEGORY", 1));//默认为1
            companyInfo.setNameForZyj(setting.getString("COMPANY_NAME_FOR_ZYJ", ""));
            userInfo.setCompanyInfo(companyInfo);
        }
        String employeeNo = setting.getString(
                "EMPLOYEENO", "");
        // The employee number is the marker for the card part; an empty value skips it.
        if (!TextUtils.isEmpty(employeeNo)) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.setEmployeeNo(employeeNo);
            cardInfo.setCompanyName(setting.getString("COMPANYNAME", ""));
            cardInfo.setImgUrl(setting.getString("IMG_URL", ""));
            cardInfo.setName(setting.getString("NAME", ""));
            cardInfo.setPhone(setting.getString("ERP_PHONE", ""));
            cardInfo.setNickName(setting.getString("NICK_NAME", ""));
            userInfo.setCardInfo(cardInfo);
        }

        // A positive agent id gates the validation part, and the same key is read again for its
        // agentId.
        int validateAgentId = setting.getInt("V_AGENTID", 0);
        if (validateAgentId > 0) {
            UserInfo.ValidateInfo validateInfo = new UserInfo.ValidateInfo();
            validateInfo.setAgentId(setting.getInt("V_AGENTID", 0));
            validateInfo.setAgentName(setting.getString("V_AGENTNAME", ""));
            validateInfo.setBranchId(setting.getInt("V_BRANCHID", 0));
            validateInfo.setCertificateCode(setting.getString("V_CERTIFICATECODE", ""));
            validateInfo.setCompanyFullName(setting.getString("V_COMPANYFULLNAME", ""));
            validateInfo.setCompanyId(setting.getInt("V_COMPANYID", 0));
            validateInfo.setCompanyName(setting.getString("V_COMPANYNAME", ""));
            validateInfo.setErpEmployeeNo(setting.getString("V_ERPEMPLOYEENO", ""));
            validateInfo.setIdcard(setting.getString("V_IDCARD", ""));
            validateInfo.setPhone(setting.getString("V_PHONE", ""));
            userInfo.setValidateInfo(validateInfo);
        }
        // Without both a non-zero id and an access token, the loaded object is passed to
        // clearUserInfo before it is returned.
        if (userInfo.getUserId() == 0
                || TextUtils.isEmpty(userInfo.getAccessToken())) {
            userInfo.clearUserInfo();
        }
        return userInfo;
    }

    /**
     * Keys of an optional part that is null are neither written nor removed, so values from an
     * earlier save stay and loadUserInfo will still rebuild that part.
     */
    public static UserInfo saveUserInfo(UserInfo userInfo) {
        Context context = AppContext.getInstance();
        SharedPreferences userInfoPreference = context
                .getSharedPreferences("USER_KEY_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreference.edit();

        editor.putString("USER_NAME",
                userInfo.getUserName());
        editor.putString("PASSWORD",
                userInfo.getPassword());
        editor.putString("PRIVATE_KEY",
                userInfo.getUserPrivateKey());
        editor.putString("PUBLIC_KEY",
                userInfo.getUserPublicKey());
        // Written as a decimal string to match the Integer.valueOf parse in loadUserInfo.
        editor.putString("USER_ID", ""
                + userInfo.getUserId());
        editor.putString("ACCESS_TOKEN",
                userInfo.getAccessToken());
        editor.putInt(
                "AUTHENTICATIONSTATUS",
                userInfo.getValidateStatus());
        editor.putString("SHAREDPREFERENCES_PHONE",
                userInfo.getPhone());
        if (userInfo.getCompanyInfo() != null) {
            editor.putInt("COMPANY_ID",
                    userInfo.getCompanyInfo().getCompanyID());
            editor.putString("COMPANY_NAME",
                    userInfo.getCompanyInfo().getCompanyName());
            editor.putString("COMPANY_IMG",
                    userInfo.getCompanyInfo().getLogoUrl());
            editor.putString("COMPANY_MINI_IMG",
                    userInfo.getCompanyInfo().getMiniLogoUrl());
            editor.putInt("COMPANY_CATEGORY", userInfo.getCompanyInfo().getCategory());
            editor.putString("COMPANY_NAME_FOR_ZYJ", userInfo.getCompanyInfo().getNameForZyj());
        }
        if (userInfo.getCardInfo() != null) {
            editor.putString("ERP_PHONE",
                    userInfo.getCardInfo().getPhone());
            editor.putString("COMPANYNAME",
                    userInfo.getCardInfo().getCompanyName());
            editor.putString("EMPLOYEENO",
                    userInfo.getCardInfo().getEmployeeNo());
            editor.putString("IMG_URL",
                    userInfo.getCardInfo().getImgUrl());
            editor.putString("NAME",
                    userInfo.getCardInfo().getName());
            editor.putString("NICK_NAME", userInfo.getCardInfo().getNickName());
        }

        if (userInfo.getValidateInfo() != null) {
            editor.putInt("V_AGENTID", userInfo.getValidateInfo().getAgentId());
            editor.putString("V_AGENTNAME", userInfo.getValidateInfo().getAgentName());
            editor.putInt("V_BRANCHID", userInfo.getValidateInfo().getBranchId());
            editor.putString("V_CERTIFICATECODE", userInfo.getValidateInfo().getCertificateCode());
            editor.putString("V_COMPANYFULLNAME", userInfo.getValidateInfo().getCompanyFullName());
            editor.putInt("V_COMPANYID", userInfo.getValidateInfo().getCompanyId());
            editor.putString("V_COMPANYNAME", userInfo.getValidateInfo().getCompanyName());
            editor.putString("V_ERPEMPLOYEENO", userInfo.getValidateInfo().getErpEmployeeNo());
            editor.putString("V_IDCARD", userInfo.getValidateInfo().getIdcard());
            editor.putString("V_PHONE", userInfo.getValidateInfo().getPhone());
        }
        editor.commit();
        return userInfo;
    }

    /**
     * Returns "key" only when "validate" equals the string "1". Null or empty input, a top-level
     * value that is not an object (ClassCastException), and missing fields all give null.
     */
    public static String parseValidateKey(String jsonStr) {
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }
        JSONTokener tokener = new JSONTokener(jsonStr);
        try {
            JSONObject jsonObj = (JSONObject) tokener.nextValue();
            String validate = jsonObj.getString("validate");
            if (validate != null && "1".equals(validate)) {
                return jsonObj.getString("key");
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }
}
