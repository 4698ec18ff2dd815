package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class UpgradeActivity implements Serializable {

    private List<Buy> buy;
    private List<String> charge;

    public List<Buy> getBuy() {
        return buy;
    }

    public List<String> getCharge() {
        return charge;
    }
}
