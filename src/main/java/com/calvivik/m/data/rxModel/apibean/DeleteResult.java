/*
 * Holds the count of records that a delete request removed.
 */
package com.calvivik.m.data.rxModel.apibean;

public class DeleteResult implements java.io.Serializable {
    private int deleteNum;

    public int getDeleteNum() {
        return deleteNum;
    }

}
