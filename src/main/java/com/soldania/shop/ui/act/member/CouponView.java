/*
 * Callbacks for a coupon screen: a page of coupons or a coupon error, a permission result or its
 * error, and prompts for an update, a warning, an expired token and an empty coupon list.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PermissionResult;

/**
 * 优惠券
 */

public interface CouponView extends BaseView {

    void showCoupons(PageData<Coupon> pageData);

    void showCouponError(String message);

    void showPermission(PermissionResult result);

    void showPermissionError(String message);

    void showUpdatePrompt(String message);

    void showWarning(String message);

    void onTokenExpired();

    void onNoCoupons();
}
