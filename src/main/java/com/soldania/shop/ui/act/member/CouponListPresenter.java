package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.CouponSendData;

/**
 * Coupon list presenter bound to CouponListView: load the coupons to give, give one, load the
 * staff permission.
 */
public interface CouponListPresenter extends ScanTarget<CouponListView> {
    void loadCoupons(boolean withProgress);

    void sendCoupon(String customerRelationId, CouponSendData couponSendData);

    void deductPoints();
    void setView(CouponListView view);
    void release();
}
