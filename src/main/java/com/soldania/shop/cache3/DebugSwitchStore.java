package com.soldania.shop.cache3;

import a.c.a.g_2;

public class DebugSwitchStore {

    private static DebugSwitchStore instance;

    public static DebugSwitchStore getInstance() {

        if (instance == null) {
            instance = new DebugSwitchStore();
        }

        return instance;
    }

    private String keyName() {
        return "switch_debug";
    }

    public void setDebug(boolean isDebug) {
        g_2.b(keyName(), isDebug);
    }

    public boolean isDebug() {

        // Returns false unless g_2.a(keyName()) holds. The cast unboxes, so any non-Boolean value
        // stored under this key throws.
        if (g_2.a(keyName())) {
            boolean isDebug = (boolean) g_2.c(keyName());
            return isDebug;
        }
        return false;
    }

}
