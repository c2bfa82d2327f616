/*
 * Request body with third-party account data: id, type, user name and image address.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ParamsThirdPart implements java.io.Serializable {
    public String thirtyId;
    public String thiryType;
    public String userName;
    public String imageUrl;
}
