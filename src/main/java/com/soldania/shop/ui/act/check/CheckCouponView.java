/*
 * Callbacks a presenter uses to report coupon bind, card deduct, coupon use and purchase results;
 * each has success and error forms, and binding also has a conflict form.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Order;

public interface CheckCouponView extends BaseView {

    void showBindSuccess();

    void showBindError(String message);

    void showBindConflict(String message);

    void showDeductSuccess();

    void showDeductError(String message);

    void showUseCouponSuccess();

    void showUseCouponError(String message);

    void showBuySuccess(Order order);

    void showBuyError(String message);

}
