/*
 * Presenter contract whose view type is SystemMessageView, set through setView and released by
 * detachView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface WechatQrcodePresenter extends ScanTarget<SystemMessageView> {
    void setView(SystemMessageView view);
    void detachView();
}
