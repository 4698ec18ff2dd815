/*
 * Serializable wrapper around a single validateResult string, with no logic; RefundData also
 * carries a field of that name.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class RefundOrder implements Serializable {
    private String validateResult;

    public String getValidateResult() {
        return validateResult;
    }

    public void setValidateResult(String validateResult) {
        this.validateResult = validateResult;
    }
}
