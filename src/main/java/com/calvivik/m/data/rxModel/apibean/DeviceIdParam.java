/*
 * Request body whose only field carries the device id.
 */
package com.calvivik.m.data.rxModel.apibean;

public class DeviceIdParam implements java.io.Serializable {
    public String deviceId;

}
