package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;

/**
 * desc 券信息
 */
public interface CouponInfoView extends BaseView {

    // 优惠券核销成功
    void showRedeemSuccess();

    // 优惠券核销失败
    void showRedeemError(String message);
}
