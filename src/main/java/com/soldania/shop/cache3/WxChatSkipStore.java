package com.soldania.shop.cache3;

import a.c.a.g_2;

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

    /**
     * Unlike the other flag stores, there is no local field and no separate presence check before
     * reading.
     */
    public boolean isSkipBindWxChat() {
        boolean result = g_2.a(keyName(), false);
        return result;
    }

    public void setSkipBindWxChat(boolean isSkip) {
        g_2.b(keyName(), isSkip);
    }

}
