package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Auth login answer with app id, noncestr, scope, signature and timestamp, all strings, each
 * reachable only through its getter.
 */
public class AuthLoginResult implements Serializable {

    private String appId;
    private String noncestr;
    private String scope;
    private String signature;
    private String timestamp;

    public String getAppId() {
        return appId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getScope() {
        return scope;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
