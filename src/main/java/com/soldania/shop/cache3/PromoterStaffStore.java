/*
 * Singleton holding the selected promoter staff entry in memory and in Hawk under
 * selectPromoterStaffKey. When nothing is saved, getPromoterStaff builds a fallback from the
 * current staff's id, nickname and avatar held by StaffInfoStore. The fallback is returned but
 * neither cached nor persisted.
 */
package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;
import com.soldania.shop.models.entity.StaffBindTableData;

public class PromoterStaffStore {

    private static PromoterStaffStore instance;

    private StaffBindTableData createDefaultStaff() {
        StaffBindTableData defaultStaff = new StaffBindTableData();

        defaultStaff.setStaffId(StaffInfoStore.getInstance().getStaffId());
        defaultStaff.setStaffName(StaffInfoStore.getInstance().getNickname());
        defaultStaff.setStaffIcon(StaffInfoStore.getInstance().getAvatarUrl());

        return defaultStaff;
    }

    public static PromoterStaffStore getInstance() {

        if (instance == null) {
            instance = new PromoterStaffStore();
        }

        return instance;
    }

    private StaffBindTableData promoterStaff;

    private String keyName() {
        return "selectPromoterStaffKey";
    }

    private StaffBindTableData loadPromoterStaff() {

        // No contains check: the result is null when the key is absent.
        return Hawk.get(keyName());
    }

    public void savePromoterStaff(StaffBindTableData staff) {

        promoterStaff = staff;

        Hawk.put(keyName(), staff);
    }

    public StaffBindTableData getPromoterStaff() {

        if (promoterStaff == null) {
            promoterStaff = loadPromoterStaff();
        }

        if (promoterStaff == null) {

            // Not assigned to promoterStaff, so each call without a saved entry builds a new
            // object from StaffInfoStore.
            return createDefaultStaff();
        }

        return promoterStaff;
    }

    public boolean clear() {
        promoterStaff = null;
        return Hawk.delete(keyName());
    }
}
