package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.ScanTarget;

/**
 * Fixes the view type to CouponListView and declares the table and coupon loads.
 */
public interface CouponListContract extends ScanTarget<CouponListView> {
    void loadTables();
    void queryCoupon(String code);
    void setView(CouponListView view);
    void detach();
}
