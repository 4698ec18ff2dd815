/*
 * Receives the result of a coupon check: the verified coupon or an error message.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;

public interface CouponView2 extends BaseView {

    void showCouponError(String msg);

    void showCoupon(Coupon coupon);
}
