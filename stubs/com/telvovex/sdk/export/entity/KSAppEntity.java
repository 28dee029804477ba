package com.telvovex.sdk.export.entity;

/**
 * Stand-in for the channel platform SDK's app entity (the SDK can't be had here): the app id and
 * app key that init is given.
 */
public class KSAppEntity {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
