package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.Coupon;

/**
 * A ScanTarget bound to GiveUpCouponView, with the coupon check and give-up requests.
 */
public interface CheckContract extends ScanTarget<GiveUpCouponView> {
    void checkCoupon2(Coupon coupon, String tableNo, String period);
    void giveUpByPhysicalCoupon2(String couponId, String tableId);
    void attachView(GiveUpCouponView view);
    void detachView();
}
