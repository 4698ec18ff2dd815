/*
 * Holds an account id, an expire time, an access token and an snsPlateform value, all as Strings,
 * behind plain accessors that check no value.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class BindWechatData implements Serializable {

    private String accountId;
    /**
     * Kept as text with no unit shown, so callers must parse it before comparing it with a clock.
     */
    private String expireTime;
    private String accessToken;
    private String snsPlateform;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getSnsPlateform() {
        return snsPlateform;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setSnsPlateform(String snsPlateform) {
        this.snsPlateform = snsPlateform;
    }
}
