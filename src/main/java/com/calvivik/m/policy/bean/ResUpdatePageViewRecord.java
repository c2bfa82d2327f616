/*
 * The constructor seeds isSuccess, which the getter and setter then expose; id has no accessor
 * here.
 */
package com.calvivik.m.policy.bean;

/** Reply of pageViewRecord/outTime/update. */
public class ResUpdatePageViewRecord {
    private int id;
    private int isSuccess;

    public ResUpdatePageViewRecord(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getIsSuccess() { return isSuccess; }
    public void setIsSuccess(int isSuccess) { this.isSuccess = isSuccess; }
}
