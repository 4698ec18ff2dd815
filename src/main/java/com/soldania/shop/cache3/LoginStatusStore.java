package com.soldania.shop.cache3;

import a.c.a.g_2;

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
        if (g_2.a(keyName())) {
            boolean isLoggedIn = (boolean) g_2.c(keyName());
            return isLoggedIn;
        }
        return false;
    }

    public boolean isLoggedIn() {

        // Reads from g_2 on every call. The field only mirrors the last read or write, and a
        // missing value reads as false.
        loggedIn = loadLoggedIn();

        return loggedIn;
    }

    public void setLoggedIn(boolean isSuccess) {

        loggedIn = isSuccess;

        g_2.b(keyName(), isSuccess);
    }
}
