/*
 * Declares the callbacks a check screen implements on top of BaseView to show coupons, customers,
 * non-participating amounts, pre-payment amounts and unfinished orders. It also declares empty
 * states, a toast, several separate error callbacks and clearResults.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.UnfinishOrder;

public interface CheckView2 extends BaseView {
    void showEmptyState();

    void showPreAmountEmpty();

    void showSubmitSuccess();

    void showToast(String msg);

    void showCoupon(Coupon coupon);

    void showCouponDetail(Coupon coupon);

    /**
     * The four coupon status callbacks from showCouponUsed to showCouponRejected each take a
     * message alongside the Coupon, while showCoupon and showCouponDetail take the Coupon alone.
     */
    void showCouponUsed(String msg, Coupon coupon);

    void showCouponFailed(String msg, Coupon coupon);

    void showCouponPending(String msg, Coupon coupon);

    void showCouponRejected(String msg, Coupon coupon);

    void showCustomer(Customer customer);

    void showCustomerDetail(Customer customer);

    void showNonParticipate(NonParticipateData data);

    void showPreAmount(PreAmountData data);

    void showUnfinishedOrder(UnfinishOrder orders);

    void showSubmitError(String error);

    void showPreAmountError(String error);

    void showCouponWithState(Coupon coupon, boolean isResult);

    void showUnfinishedEmpty();

    void showCodeConflict(String msg);

    void showFailure(String msg);

    void showCustomerError(String msg);

    void showNonParticipateError(String msg);

    void showGiveUpError(String msg);

    void showCleanPreAmountError(String msg);

    void clearResults();
}
