/*
 * Singleton caching the signed-in staff profile, loaded from Hawk under staff_info. Each getter
 * uses the cached object when present, otherwise calls getStaffInfo to load it, and falls back to
 * an empty string, or true for isMaster, only when no profile is stored. setAvatarUrl changes the
 * cached or loaded profile and writes the whole object back, and does nothing when no profile
 * exists. PromoterStaffStore and StaffStore build their defaults from these getters.
 */
package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;
import com.soldania.shop.models.entity.StaffInfoResult;

public class StaffInfoStore {

    private static StaffInfoStore instance;

    public static StaffInfoStore getInstance() {

        if (instance == null) {
            instance = new StaffInfoStore();
        }

        return instance;
    }

    private StaffInfoResult staffInfo;

    private String keyName() {
        return "staff_info";
    }

    private StaffInfoResult loadStaffInfo() {
        if (Hawk.contains(keyName())) {
            return Hawk.get(keyName());
        }
        return null;
    }

    public void saveStaffInfo(StaffInfoResult staffInfoResult) {
        // Replaces the cached object, so later getters use it without rereading Hawk.
        staffInfo = staffInfoResult;
        Hawk.put(keyName(), staffInfo);
    }

    public String getBrand() {
        if (staffInfo != null) {
            return staffInfo.getBrand();
        }

        // getStaffInfo assigns the field, so staffInfo is non-null whenever the true branch runs.
        return getStaffInfo() != null ? staffInfo.getBrand() : "";
    }

    public String getNickname() {

        if (staffInfo != null) {
            return staffInfo.getNickname();
        }

        return getStaffInfo() != null ? staffInfo.getNickname() : "";
    }

    public String getShopId() {
        if (staffInfo != null) {
            return staffInfo.getShopId();
        }

        return getStaffInfo() != null ? staffInfo.getShopId() : "";
    }

    public String getShopName() {
        if (staffInfo != null) {
            return staffInfo.getShopName();
        }

        return getStaffInfo() != null ? staffInfo.getShopName() : "";
    }

    public String getStaffId() {
        if (staffInfo != null) {
            return staffInfo.getId();
        }

        return getStaffInfo() != null ? staffInfo.getId() : "";
    }

    public StaffInfoResult getStaffInfo() {

        if (staffInfo == null) {
            staffInfo = loadStaffInfo();
        }

        return staffInfo;
    }

    public boolean isMaster() {

        if (staffInfo != null) {
            return staffInfo.isMaster();
        }

        // With no stored profile the account counts as master.
        return getStaffInfo() != null ? staffInfo.isMaster() : true;
    }

    // The admin account is the master account.
    public boolean isAdmin() {
        return isMaster();
    }

    public String getAvatarUrl() {

        if (staffInfo != null) {
            return staffInfo.getAvatarUrl();
        }

        return getStaffInfo() != null ? staffInfo.getAvatarUrl() : "";
    }

    public void setAvatarUrl(String avatarUrl) {
        if (staffInfo != null) {
            staffInfo.setAvatarUrl(avatarUrl);
            saveStaffInfo(staffInfo);
        } else if (getStaffInfo() != null) {
            staffInfo.setAvatarUrl(avatarUrl);
            saveStaffInfo(staffInfo);
        }
    }
}
