package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.jpush.PushTokenResult;
import java.util.List;

/**
 * Result of a PolicyRepository call; only the member for the request type is set.
 */
public class PolicyAllJson {
    public List<PolicyBean> policyList;
    public String policyId;
    public List<CompanyBean> companyList;
    public PolicyAttachJson policyAttach;
    public PushTokenResult pushTokenResult;
}
