/*
 * Keeps the device's activation record and two flags in local storage. saveActivateInfo copies the
 * server's ActivateResult into an ActivateInfo, serialises it with Gson and stores the JSON
 * through Hawk; loadActivateInfo reads it back for isActivatePrintable. A separate Hawk boolean
 * holds the printable setting. The shop-info loaded state lives in SpUtils instead of Hawk, so
 * clearActivation removes the first two and leaves that state in place.
 */
package com.soldania.shop.cache2;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.soldania.shop.util.JsonUtil;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.SpUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.ActivateInfo;
import com.soldania.shop.models.entity.ActivateResult;

public class ActivateHelper {
    private static final String ACTIVATE_KEY = "activate_data_cache_key";
    private static final String ACTIVATE_PRINTABLE = "activate_printable_key";

    /**
     * 保存激活信息
     */
    public static void saveActivateInfo(ActivateResult result, String deviceName) {
        // Starting from the stored record, when there is one, keeps any field this method does not
        // overwrite, such as the printable flag read by isActivatePrintable.
        ActivateInfo activateInfo = loadActivateInfo();
        if (activateInfo == null) {
            activateInfo = new ActivateInfo();
        }
        activateInfo.setKey(result.getKey());
        activateInfo.setDeviceName(deviceName);
        activateInfo.setType(result.getType());
        activateInfo.setShopId(result.getShopId());
        activateInfo.setGuestId(result.getGuestId());
        activateInfo.setShopName(result.getName());
        activateInfo.setBrandName(result.getBrandName());
        String activateInfoJson = new Gson().toJson(activateInfo);
        // 激活信息含密钥，不写入日志
        LogUtil.logError("TEST", "ActivateHelper", "put", "activateInfo saved");
        Hawk.put(ACTIVATE_KEY, activateInfoJson);
    }

    /**
     * 激活信息是否可打印
     * 存在且是包含可打印标识的是可打印
     */
    public static boolean isActivatePrintable() {
        ActivateInfo activateInfo = loadActivateInfo();
        boolean printable = false;
        if (activateInfo != null) {
            printable = activateInfo.isPrintable();
        }
        return printable;
    }

    /**
     * 保存的设置中是否可打印
     */
    public static boolean isPrintableEnabled() {
        // Hawk returns the false default when the key was never written or has been removed by
        // clearActivation.
        return Hawk.get(ACTIVATE_PRINTABLE, false);
    }

    /**
     * 店铺信息加载状态
     */
    public static boolean isShopInfoLoaded() {
        Object loadObj = SpUtils.getObject("shop_info_load_state");
        boolean shopInfoLoaded = false;
        if (loadObj != null) {
            // The value is stored as a Boolean, so toString gives "true" or "false"; any other
            // text parses to false.
            shopInfoLoaded = Boolean.parseBoolean(loadObj.toString());
        }
        return shopInfoLoaded;
    }

    /**
     * 清空激活信息
     */
    public static void clearActivation() {
        Hawk.delete(ACTIVATE_KEY);
        Hawk.delete(ACTIVATE_PRINTABLE);
    }

    /**
     * 设置🖨️是否可打印
     */
    public static void setPrintableEnabled(boolean printable) {
        Hawk.put(ACTIVATE_PRINTABLE, printable);
    }

    /**
     * 获取激活保存信息
     */
    private static ActivateInfo loadActivateInfo() {
        // A missing key yields the empty default, and the blank check turns that, or any blank
        // stored string, into a null result.
        String activateJson = Hawk.get(ACTIVATE_KEY, "");
        ActivateInfo activateInfo = null;
        if (StringUtils.isNotBlank(activateJson)) {
            activateInfo = JsonUtil.fromJson(activateJson, ActivateInfo.class);
        }

        return activateInfo;
    }

    /**
     * 设置店铺加载状态信息
     */
    public static void setShopInfoLoaded(boolean loaded) {
        SpUtils.putObject("shop_info_load_state", Boolean.valueOf(loaded));
    }
}
