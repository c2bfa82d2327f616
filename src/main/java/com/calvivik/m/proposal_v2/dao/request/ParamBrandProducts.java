package com.calvivik.m.proposal_v2.dao.request;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Query of a brand's products (createParamMap, /erisk/company/products/byAgent/get) or of a
 * company-wide product search (createSearchParamMap + companyId in the path). age, sex and
 * profession are the insured person's; page counts from 1.
 */
public class ParamBrandProducts implements Serializable {

    public int companyId;
    public int brandId;
    public String keyword;
    public String age;
    public int sex;
    public int profession;
    /**
     * 1 = only products that can be insured online.
     */
    public int isOpenInsurance;
    public int page = 1;
    public String pageSize = "10";

    private void putPerson(Map<String, String> params) {
        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }
        params.put("sex", sex + "");
        params.put("profession", profession + "");
        params.put("page", page + "");
        params.put("pageSize", pageSize == null ? "10" : pageSize);
    }

    public Map<String, String> createParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId + "");
        if (isOpenInsurance == 1) {
            params.put("isOpenInsurance", "1");
        }
        putPerson(params);
        return params;
    }

    public Map<String, String> createSearchParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword == null ? "" : keyword);
        putPerson(params);
        return params;
    }
}
