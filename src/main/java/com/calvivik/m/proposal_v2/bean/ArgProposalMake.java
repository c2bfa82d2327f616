package com.calvivik.m.proposal_v2.bean;

import com.calvivik.m.data.entity.Customer;

import java.io.Serializable;

/**
 * Extras of MakeProposalActivity. flag: 0 blank, 1 draft (proposalId), 2 for a customer
 * (customerId), 3 from a product (product + customer), 4 from a product id (productId).
 */
public class ArgProposalMake implements Serializable {

    public int flag;
    public Customer customer;
    public String productId;
    public InsuranceEntity product;
    public String proposalId;
    public String customerId;
}
