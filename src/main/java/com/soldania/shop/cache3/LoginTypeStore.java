package com.soldania.shop.cache3;

import a.c.a.g_2;

public class LoginTypeStore {

    private static LoginTypeStore instance;

    public static LoginTypeStore getInstance() {

        if (instance == null) {
            instance = new LoginTypeStore();
        }

        return instance;
    }

    private int loginType = 18;

    private String keyName() {
        return "login_type";
    }

    private int loadLoginType() {
        if (g_2.a(keyName())) {
            int lt = (int) g_2.c(keyName());
            return lt;
        }
        return 18;
    }

    public int getLoginType() {

        // Reads from g_2 on every call. 18 is used both as the field's initial value and when
        // nothing is stored.
        loginType = loadLoginType();

        return loginType;
    }

    public void setLoginType(int type) {

        loginType = type;

        g_2.b(keyName(), type);
    }
}
