/*
 * Serializable order fields with principal, amount and given values as Strings, plus member grade
 * id, password, activity and rule ids. Holds values only: no parsing, checks or arithmetic, so any
 * relation among principal, given and amount is left to the code that fills it.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class CommonOrderDataV2 implements Serializable {

    private String principal;
    private String amount;
    private String given;
    private String memberGradeId;
    private String password;
    private String activityId;
    /**
     * activityId and ruleTupleId match the fields of the same names in ChargeItemResult.
     */
    private String ruleTupleId;

    public String getActivityId() {
        return activityId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGiven() {
        return given;
    }

    public String getMemberGradeId() {
        return memberGradeId;
    }

    public String getPassword() {
        return password;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getRuleTupleId() {
        return ruleTupleId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGiven(String given) {
        this.given = given;
    }

    public void setMemberGradeId(String memberGradeId) {
        this.memberGradeId = memberGradeId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setRuleTupleId(String ruleTupleId) {
        this.ruleTupleId = ruleTupleId;
    }

}
