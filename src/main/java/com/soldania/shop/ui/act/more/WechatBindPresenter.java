/*
 * Contract for the WeChat binding presenter, which receives its view through setView and releases
 * it with detachView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Description: 获取微信二维码
 */

public interface WechatBindPresenter extends ScanTarget<WechatBindView>{
    void setView(WechatBindView view);
    void detachView();
}
