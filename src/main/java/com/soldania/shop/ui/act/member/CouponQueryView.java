/*
 * View callbacks for a coupon lookup: either the found Coupon or an error message.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;

/**
 * desc 券信息查询
 */
public interface CouponQueryView extends BaseView {
    void showCoupon(Coupon coupon);

    void showQueryError(String msg);
}
