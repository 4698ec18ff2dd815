/*
 * Attach and detach for an OrderQueryView, on a ScanTarget typed to that view.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * 查询支付放弃
 */
public interface OrderQueryPresenter extends ScanTarget<OrderQueryView> {

    void attachView(OrderQueryView view);
    void detachView();
}
