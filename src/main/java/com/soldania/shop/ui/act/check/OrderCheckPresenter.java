/*
 * Attach and detach for an OrderCheckView, on a ScanTarget typed to that view.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * 查询订单放弃
 */
public interface OrderCheckPresenter  extends ScanTarget<OrderCheckView> {

    void attachView(OrderCheckView view);
    void detachView();
}
