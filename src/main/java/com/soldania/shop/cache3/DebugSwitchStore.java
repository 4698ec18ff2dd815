package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;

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
        Hawk.put(keyName(), isDebug);
    }

    public boolean isDebug() {

        // Returns false unless Hawk.contains(keyName()) holds. The cast unboxes, so any non-Boolean value
        // stored under this key throws.
        if (Hawk.contains(keyName())) {
            return Hawk.get(keyName());
        }
        return false;
    }

}
