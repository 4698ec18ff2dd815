/*
 * Singleton holding remembered logins, loaded lazily from Hawk. saveLoginData merges an entry by
 * username, updating password, master flag, shop code and, when given, shop name, or appends it
 * when nothing matches. updateShopname renames every entry carrying the given shop code. Both call
 * getLoginData first, so the stored list is loaded before it is changed.
 */
package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;
import com.soldania.shop.models.entity.LoginDataData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of remembered logins in loginDataCache. The whole list is handed to Hawk.put under
 * login_data after every change.
 */
public class LoginDataStore {

    private static LoginDataStore instance;

    public static LoginDataStore getInstance() {

        if (instance == null) {
            instance = new LoginDataStore();
        }

        return instance;
    }

    private List<LoginDataData> loginDataCache;

    private String keyName() {
        return "login_data";
    }

    /**
     * Hawk.get returns an unchecked generic value, so the list's element types are not verified
     * here.
     */
    @SuppressWarnings("all")
    private List<LoginDataData> loadLoginData() {

        if (Hawk.contains(keyName())) {
            return Hawk.get(keyName());
        }
        return null;
    }

    public List<LoginDataData> getLoginData() {

        if (loginDataCache == null) {
            loginDataCache = loadLoginData();
        }

        return loginDataCache;
    }

    public void saveLoginData(LoginDataData loginData) {

        // Loads the stored list first when nothing is cached, and starts from an empty list
        // when nothing is stored.
        if (getLoginData() == null) {
            loginDataCache = new ArrayList<>();
        }

        String username = loginData.getUsername();
        String shopname = loginData.getShopname();

        if (CollectionUtils.isNotEmpty(loginDataCache)) {
            boolean isExist = false;
            for (LoginDataData loginDataData : loginDataCache) {
                // Null entries in the stored list are skipped rather than matched or removed.
                if (loginDataData == null) {
                    continue;
                }

                // A blank username never matches, so such an entry is always appended. Every
                // matching entry is updated, not just the first: two stored entries for user a
                // both take the new password.
                if (StringUtils.isNotBlank(username) && username.equals(loginDataData.getUsername())) {
                    isExist = true;

                    loginDataData.setUserpwd(loginData.getUserpwd());
                    loginDataData.setMaster(loginData.isMaster());
                    loginDataData.setShopCode(loginData.getShopCode());

                    // A blank shop name keeps the stored one.
                    if (StringUtils.isNotBlank(shopname)) {
                        loginDataData.setShopname(shopname);
                    }
                }
            }

            if (!isExist) {
                loginDataCache.add(loginData);
            }
        } else {
            // With an empty list the entry is added as given, even with a blank username.
            loginDataCache.add(loginData);
        }
        Hawk.put(keyName(), loginDataCache);
    }

    public void updateShopname(String shopCode, String shopname) {

        if (getLoginData() == null) {
            loginDataCache = new ArrayList<>();
        }

        if (CollectionUtils.isNotEmpty(loginDataCache)) {
            for (LoginDataData loginDataData : loginDataCache) {
                if (loginDataData == null) {
                    continue;
                }

                String loginShopCode = loginDataData.getShopCode();

                // A blank shop code matches nothing, and a blank shop name leaves matching entries
                // unchanged.
                if (StringUtils.isNotBlank(shopCode) && shopCode.equals(loginShopCode)) {
                    if (StringUtils.isNotBlank(shopname)) {
                        loginDataData.setShopname(shopname);
                    }
                }
            }
        }
        // Written even when nothing changed, which stores an empty list when none existed before.
        Hawk.put(keyName(), loginDataCache);
    }
}
