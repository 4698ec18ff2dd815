/*
 * Contract letting a fast-pay screen attach and detach itself as view.
 */
package com.soldania.shop.ui.act.fastpay;

import com.soldania.shop.base.ScanTarget;

/**
 * 快速支付的Presenter接口
 */
public interface FastPayPresenter extends ScanTarget<FastPayView> {

    void attachView(FastPayView view);
    void detachView();
}
