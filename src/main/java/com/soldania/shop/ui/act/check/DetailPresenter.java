/*
 * Scan target bound to CheckCouponView, with explicit attach and detach.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface DetailPresenter extends ScanTarget<CheckCouponView> {
    void attachView(CheckCouponView view);
    void detachView();
}
