package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A grade's offers as ShopUtils.getUpgradeActivity returns them: the top-up amounts and the
 * upgrades that can be bought.
 */
public class UpgradeActivity implements Serializable {

    private List<String> charge;
    private List<BuyUpgradeItemResult> buy;

    public List<String> getCharge() {
        return charge;
    }

    public List<BuyUpgradeItemResult> getBuy() {
        return buy;
    }
}
