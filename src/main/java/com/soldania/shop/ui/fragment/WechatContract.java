package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.ScanTarget;

/**
 * Declares no members of its own; setView and detach come from ScanTarget.
 */
public interface WechatContract extends ScanTarget<WechatView>{

    void setView(WechatView view);
    void detach();
}
