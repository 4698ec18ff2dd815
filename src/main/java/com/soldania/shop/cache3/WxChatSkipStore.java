/*
 * Singleton storing one boolean flag in Hawk under skipbindwxchat, with no in-memory copy.
 */
package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;

public class WxChatSkipStore {

    private static WxChatSkipStore instance;

    public static WxChatSkipStore getInstance() {

        if (instance == null) {
            instance = new WxChatSkipStore();
        }

        return instance;
    }

    private String keyName() {
        return "skipbindwxchat";
    }

    public boolean isSkipBindWxChat() {
        // Read from Hawk on every call; false when nothing is stored.
        return Hawk.get(keyName(), false);
    }

    public void setSkipBindWxChat(boolean isSkip) {
        Hawk.put(keyName(), isSkip);
    }

}
