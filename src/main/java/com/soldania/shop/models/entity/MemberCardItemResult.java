package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Member card choice with grade, id and name read-only, and a check flag that can be read and set,
 * starting false.
 */
public class MemberCardItemResult implements Serializable {

    private boolean check;
    private String grade;
    private String id;
    private String name;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
