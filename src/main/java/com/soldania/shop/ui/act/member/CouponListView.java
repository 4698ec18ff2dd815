/*
 * Callbacks a coupon list screen receives: the coupon list or an empty state, a loading state, the
 * staff permission, and separate error messages for each request.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.PermissionResult;

import java.util.List;

public interface CouponListView extends BaseView {

    void showCouponList(List<Coupon> couponList);
    void showEmpty();

    void showLoading();

    void showCouponListError(String msg);

    void showPermission(PermissionResult permission);

    void showPermissionError(String msg);

    void showErrorMessage(String msg);

    void showCouponLoadError(String msg);
}
