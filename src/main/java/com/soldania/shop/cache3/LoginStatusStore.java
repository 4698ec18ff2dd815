package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;

public class LoginStatusStore {

    private static LoginStatusStore instance;

    public static LoginStatusStore getInstance() {

        if (instance == null) {
            instance = new LoginStatusStore();
        }

        return instance;
    }

    private boolean loggedIn = false;

    private String keyName() {
        return "login_success";
    }

    private boolean loadLoggedIn() {
        if (Hawk.contains(keyName())) {
            return Hawk.get(keyName());
        }
        return false;
    }

    public boolean isLoggedIn() {

        // Reads from Hawk on every call. The field only mirrors the last read or write, and a
        // missing value reads as false.
        loggedIn = loadLoggedIn();

        return loggedIn;
    }

    public void setLoggedIn(boolean isSuccess) {

        loggedIn = isSuccess;

        Hawk.put(keyName(), isSuccess);
    }
}
