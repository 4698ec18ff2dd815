/*
 * Serializable pair of string results from a password check, an expiry value and a result value,
 * with no interpretation of either here.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class VerifyPasswordResult implements Serializable {

    private String authorityExpired;
    private String authorityResult;

    public String getAuthorityExpired() {
        return authorityExpired;
    }


    public String getAuthorityResult() {
        return authorityResult;
    }


    public void setAuthorityExpired(String authorityExpired) {
        this.authorityExpired = authorityExpired;
    }


    public void setAuthorityResult(String authorityResult) {
        this.authorityResult = authorityResult;
    }
}
