package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.ScanTarget;

/**
 * Declares setView and detach, the pair its screen calls.
 */
public interface WechatContract extends ScanTarget<WechatView>{

    void setView(WechatView view);
    void detach();
}
