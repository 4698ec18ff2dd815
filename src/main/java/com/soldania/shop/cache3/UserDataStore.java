/*
 * Singleton caching user data in memory and persisting it with Hawk under user_data. getUserData
 * reads Hawk only while the field is null, and clear empties both.
 */
package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;
import com.soldania.shop.models.entity.UserDataData;

public class UserDataStore {

    private static UserDataStore instance;

    public static UserDataStore getInstance() {

        if (instance == null) {
            instance = new UserDataStore();
        }

        return instance;
    }

    private UserDataData userData;

    private String keyName() {
        return "user_data";
    }

    private UserDataData loadUserData() {

        if (Hawk.contains(keyName())) {
            return Hawk.get(keyName());
        }
        return null;
    }

    public void saveUserData(UserDataData userDataData) {

        userData = userDataData;

        Hawk.put(keyName(), userDataData);
    }

    public UserDataData getUserData() {

        if (userData == null) {
            // A missing value stays null, so Hawk is checked again on the next call.
            userData = loadUserData();
        }

        return userData;
    }

    public boolean clear() {
        userData = null;
        return Hawk.delete(keyName());
    }
}
