/*
 * Holds the filters for a product list query and flattens them into a string-keyed map of request
 * parameters. The age sent is derived from both age and birthday by
 * DataUtils.formatRequestParamAge, and every value is turned into a string.
 */
package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.utils.DataUtils;

import app.log.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParamGetRisks implements Serializable {

    // 主险产品id
    public int mainProposalID;

    /**
     * Paging starts at 1 by default.
     */
    public int pageIndex = 1;

    public String pageSize = "1000";

    public int sex;

    public int profession;

    // 出生日期
    public String birthday;

    // 被保险人年龄
    public String age;

    /**
     * Sends mainProposalID under the key mainProductId and pageIndex under page;
     * formatRequestParamAge is called twice, once for the log and once for the map.
     */
    public Map<String, String> createQueryMap() {

        LogUtils.logInfo("常用产品参数表： \n"
                + "年龄： " + age + "\n"
                + "生日： " + birthday + "\n"
                + "处理后的年龄参数： " + DataUtils.formatRequestParamAge(age, birthday));

        Map<String, String> params = new HashMap<>();

        params.put("age", DataUtils.formatRequestParamAge(age, birthday));
        params.put("sex", sex + "");
        params.put("profession", profession + "");
        params.put("mainProductId", mainProposalID + "");
        params.put("page", pageIndex + "");
        params.put("pageSize", pageSize);

        return params;
    }
}
