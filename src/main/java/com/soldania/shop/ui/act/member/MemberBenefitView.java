/*
 * Lists the screen callbacks a member benefit presenter can drive. There are separate error texts
 * for the member, token, validation, benefit, pre-code, payment, order, charge and coupon steps,
 * and results for pre-code, pay order, charge and benefit check. It also covers general states:
 * message, success, complete, empty, retry and hiding the loading indicator.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;

/**
 * @description 会员权益使用视图接口
 */
interface MemberBenefitView extends BaseView {
    void showMemberNotFound();

    void showTokenError(String message);

    void showMemberError(String message);

    void showValidateMemberError(String message);

    void showNoBenefit();

    /**
     * 获取权益信息失败
     */
    void showBenefitError(String message);

    void showPreCode(PreCode preCode);

    void showPreCodeError(String message);

    void showPayOrder(PayOrder order);

    void showPayFailure(String message);

    void showOrderError(String message);

    void showChargeResult(ChargeResult result);

    void showChargeError(String message);

    void showBenefitCheck(CheckBenefitResult result);

    void showMessage(String message);

    void showCouponError(String message);

    void showSuccess();

    void showComplete();

    void showEmpty();

    void showRetry();

    void hideLoading();
}
