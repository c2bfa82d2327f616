/*
 * Holds an online policy search result as two lists, the matching products and the proposals;
 * either one is null when the reply lacks it.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

public class ApiOnlinePolicySearchDataBean implements java.io.Serializable {
    private List<ProductItemsBean> products;
    private List<PolicyProposal> proposals;

    public List<ProductItemsBean> getProducts() {
        return products;
    }

    public List<PolicyProposal> getProposals() {
        return proposals;
    }

}
