/*
 * Row wrapper for a list that mixes three item kinds: a detailed customer, a divider text and a
 * general customer. type selects which one field is filled. TYPE_MAX_COUNT gives the number of
 * kinds.
 */
package com.calvivik.m.customer.model;

import customer.callback.CustomerUuidHolder;

import java.io.Serializable;

public class CustomerModelMulti implements CustomerUuidHolder, Serializable {

    public int type = -1;
    public String deviderText;
    public CustomerModelDetail customerModelDetail;
    public CustomerModel customerModelGeneral;

    /**
     * The object is cast according to type, so a mismatched object throws ClassCastException. An
     * unknown type leaves all three fields null.
     */
    public CustomerModelMulti(int type, Object object) {
        this.type = type;
        switch (this.type) {
            case TYPE_ITEM_0_DETAIL:
                customerModelDetail = (CustomerModelDetail) object;
                break;
            case TYPE_ITEM_1_DIVIDER:
                deviderText = (String) object;
                break;
            case TYPE_ITEM_2_GENERAL:
                customerModelGeneral = (CustomerModel) object;
                break;
        }
    }

    @Override
    public String getCustomerUuid() {
        // Dividers and unknown types have no customer and return null.
        switch (this.type) {
            case TYPE_ITEM_0_DETAIL:
                return customerModelDetail.getCustomerUuid();
            case TYPE_ITEM_2_GENERAL:
                return customerModelGeneral.getCustomerUuid();
        }
        return null;
    }

    public static final int TYPE_ITEM_0_DETAIL = 0;
    public static final int TYPE_ITEM_1_DIVIDER = 1;
    public static final int TYPE_ITEM_2_GENERAL = 2;
    /**
     * Equals 3, one more than the highest type constant.
     */
    public static final int TYPE_MAX_COUNT = TYPE_ITEM_2_GENERAL + 1;
}
