package com.soldania.shop.ui.permissions;

import com.soldania.shop.ui.act.util.PrefsUtil;

public class PermissionsHelper {


    /**
     * Reads the per-permission flag stored under the permission name.
     */
    public static boolean isRequest(String permisson) {

        return PrefsUtil.getBoolean(permisson);
    }

    public static void put(String permission, boolean isRequest) {

        PrefsUtil.put(permission, Boolean.valueOf(isRequest));
    }

    /**
     * Clears the flag so isRequest falls back to PrefsUtil's default.
     */
    public static void remove(String permission) {

        PrefsUtil.remove(permission);
    }

}
