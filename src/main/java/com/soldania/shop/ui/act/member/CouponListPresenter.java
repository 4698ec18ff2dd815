package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Coupon list presenter; adds nothing to ScanTarget beyond binding CouponListView.
 */
public interface CouponListPresenter extends ScanTarget<CouponListView> {
}
