package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Coupon check presenter; adds nothing to ScanTarget beyond binding CouponView2.
 */
public interface CheckCouponPresenter extends ScanTarget<CouponView2> {
    void setView(CouponView2 view);
    void detach();
}
