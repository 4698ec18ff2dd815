/*
 * Serializable read-only contact of a reservation: name, phone and an additional note.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ReserveUserResult implements Serializable {

    private String additional;
    private String name;
    private String phone;

    public String getAdditional() {
        return additional;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
