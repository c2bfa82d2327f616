/*
 * The push token registration body is built only through setters. There are no getters, so only
 * reflection-based serialization can read the fields. agentId is an int and stays 0 if never set.
 */
package com.calvivik.m.jpush;

/**
 * Body of /app/pushToken/create.
 */
public class PushToken {

    private String pushPlatform;
    /**
     * The underscored names are kept as they stand, since a reflection-based serializer would emit
     * these exact names.
     */
    private String app_id;
    private String app_os;
    private String app_version;
    private String app_version_name;
    private int agentId;
    private String deviceId;

    public void setPushPlatform(String pushPlatform) {
        this.pushPlatform = pushPlatform;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_os(String app_os) {
        this.app_os = app_os;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
