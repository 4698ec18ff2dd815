package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;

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
        if (Hawk.contains(keyName())) {
            return Hawk.get(keyName());
        }
        return 18;
    }

    public int getLoginType() {

        // Reads from Hawk on every call. 18 is used both as the field's initial value and when
        // nothing is stored.
        loginType = loadLoginType();

        return loginType;
    }

    public void setLoginType(int type) {

        loginType = type;

        Hawk.put(keyName(), type);
    }
}
