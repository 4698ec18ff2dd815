package com.soldania.shop.cache3;

import a.c.a.g_2;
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

        if (g_2.a(keyName())) {
            UserDataData userDataData = (UserDataData) g_2.c(keyName());
            return userDataData;
        }
        return null;
    }

    public void saveUserData(UserDataData userDataData) {

        userData = userDataData;

        g_2.b(keyName(), userDataData);
    }

    public UserDataData getUserData() {

        // A null load is not kept, so each call retries until saveUserData stores a value.
        if (userData == null) {
            userData = loadUserData();
        }

        return userData;
    }

    public boolean clear() {
        // The field is dropped first so a later getUserData loads again instead of returning the
        // old object.
        userData = null;
        return g_2.b(keyName());
    }
}
