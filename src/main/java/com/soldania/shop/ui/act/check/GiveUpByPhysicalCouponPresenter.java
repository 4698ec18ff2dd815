/*
 * Binds and unbinds a GiveUpByPhysicalCouponView, on top of ScanTarget typed to that view.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * 检票
 */
public interface GiveUpByPhysicalCouponPresenter extends ScanTarget<GiveUpByPhysicalCouponView> {

    void attachView(GiveUpByPhysicalCouponView view);
    void detachView();
}
