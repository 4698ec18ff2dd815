package com.soldania.shop.ui.permissions;

import com.soldania.shop.util.SpUtils;

public class PermissionsHelper {


    /**
     * Reads the per-permission flag stored under the permission name.
     */
    public static boolean isRequest(String permisson) {

        return SpUtils.getBoolean(permisson);
    }

    public static void put(String permission, boolean isRequest) {

        SpUtils.putValue(permission, isRequest);
    }

    /**
     * Clears the flag so isRequest falls back to false, SpUtils.getBoolean's default.
     */
    public static void remove(String permission) {

        SpUtils.remove(permission);
    }

}
