/*
 * Serializable holder of one password string, filled through setPassword.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ValidateRefundPwdData implements Serializable {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
