/*
 * Singleton holding the selected staff entry in memory and in Hawk under selectStaffKey. When
 * nothing is saved, getStaff builds a default from the current staff's id, nickname and avatar in
 * StaffInfoStore. refreshStaff resets the selection to that default.
 */
package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;
import com.soldania.shop.models.entity.StaffBindTableData;

public class StaffStore {

    private static StaffStore instance;

    private StaffBindTableData createDefaultStaff() {
        StaffBindTableData defaultStaff = new StaffBindTableData();

        defaultStaff.setStaffId(StaffInfoStore.getInstance().getStaffId());
        defaultStaff.setStaffName(StaffInfoStore.getInstance().getNickname());
        defaultStaff.setStaffIcon(StaffInfoStore.getInstance().getAvatarUrl());

        return defaultStaff;
    }

    public static StaffStore getInstance() {

        if (instance == null) {
            instance = new StaffStore();
        }

        return instance;
    }

    private StaffBindTableData staff;

    private String keyName() {
        return "selectStaffKey";
    }

    private StaffBindTableData loadStaff() {

        return Hawk.get(keyName());
    }

    public void saveStaff(StaffBindTableData _staff) {

        staff = _staff;

        Hawk.put(keyName(), _staff);
    }

    public StaffBindTableData getStaff() {

        if (staff == null) {
            staff = loadStaff();
        }

        if (staff == null) {

            // Not cached, so this default is rebuilt on each call until something is saved.
            return createDefaultStaff();
        }

        return staff;
    }

    public StaffBindTableData refreshStaff() {

        // Cached in memory only; the stored entry is deleted, so after a restart getStaff falls
        // back to a fresh default.
        staff = createDefaultStaff();

        Hawk.delete(keyName());

        return staff;
    }

    public boolean clear() {
        staff = null;
        return Hawk.delete(keyName());
    }
}
