/*
 * Scan target bound to CouponInfoView, with explicit attach and detach.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface CouponInfoPresenter extends ScanTarget<CouponInfoView> {
    void attachView(CouponInfoView view);
    void detachView();
}
