package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract tying ScanTarget to PromoterCouponView: the promoter coupons and the rule
 * (QR codes) of one coupon.
 */
interface PromoterCouponContract extends ScanTarget<PromoterCouponView> {
    void loadPromoterCoupons();

    void loadCouponRule(String activityCode, String goodsId, int page);
    void setView(PromoterCouponView view);
    void detachView();
}
