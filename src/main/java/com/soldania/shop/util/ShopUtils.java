package com.soldania.shop.util;

import com.soldania.shop.models.entity.UpgradeActivity;

/**
 * Shop settings that the other version of the customer screens reads from the app's preferences,
 * as AppSettings does its switches: whether staff may add a customer, and each grade's top-up
 * amounts and upgrade offers (under "ALL" for customers without a grade). Nothing in this version
 * fetches or stores them, so they read as off and absent.
 */
public class ShopUtils {

    public static boolean isAddCustomerEnabled() {
        return SpUtils.getBoolean("shop_add_customer");
    }

    public static UpgradeActivity getUpgradeActivity(String gradeId) {
        Object activity = SpUtils.getObject("shop_upgrade_activity_" + gradeId);
        return activity instanceof UpgradeActivity ? (UpgradeActivity) activity : null;
    }
}
