/*
 * Display callbacks for member coupons: a coupon list, more coupons, a load error, an empty state
 * and a send error, alongside BaseView's.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;

import java.util.List;

/**
 * desc 会员卡券
 */
public interface MemberCouponView extends BaseView {

    void showCoupons(List<Coupon> coupons);
    void showMoreCoupons(List<Coupon> coupons);
    void showLoadError(String errorMsg);
    void showEmpty();

    void showSendError(String msg);
}
