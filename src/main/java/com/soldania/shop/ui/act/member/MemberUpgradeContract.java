package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * ScanTarget bound to CouponView: staff permission, the member's coupons and using one.
 */
public interface MemberUpgradeContract extends ScanTarget<CouponView> {
    void checkStaffPermission();

    void loadCustomerCoupons(int pageIndex, int pageSize, String customerRelationId, boolean showProgress);

    void useCustomerCoupon(String customerRelationId, String couponId, String password);
    void attachView(CouponView view);
    void detachView();
}
