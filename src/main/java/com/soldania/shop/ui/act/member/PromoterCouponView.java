/*
 * Declares what a promoter-coupon screen implements beyond BaseView: a loading hook, a list of
 * PromoterCoupon items, a PromoterCouponResult paired with its page number, and two string
 * callbacks for coupon failures and errors.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PromoterCoupon;
import com.soldania.shop.models.entity.PromoterCouponResult;

import java.util.List;

interface PromoterCouponView extends BaseView {

    void showLoading();

    void showPromoterCoupons(List<PromoterCoupon> promoterCoupons);

    void showCouponResult(int page, PromoterCouponResult promoterCouponResult);

    void showCouponFailure(String errorMessage);

    void showCouponError(String errorMessage);

}
