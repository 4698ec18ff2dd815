/*
 * Callbacks for showing a fetched coupon or an error message.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;

public interface CouponInfoView extends BaseView {
    void showCoupon(Coupon coupon);
    void showError(String msg);
}
