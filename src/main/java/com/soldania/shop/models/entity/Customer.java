package com.soldania.shop.models.entity;

/**
 * Member result with an added username, read through getUsername.
 */
public class Customer extends MemberResult {

    private String username;

    public String getUsername() {
        return username;
    }
}
