package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Coupon check presenter; binds ScanTarget to CouponView2 and declares setView and detach.
 */
public interface CheckCouponPresenter extends ScanTarget<CouponView2> {
    void setView(CouponView2 view);
    void detach();
}
