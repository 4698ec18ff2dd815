/*
 * Declares the callbacks a benefit check reports to its view on top of BaseView: showBenefit
 * receives a CheckBenefitResult with the code and message, while the seven others receive only a
 * code and message.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;

public interface CheckBenefitView extends BaseView {
    void showBenefit(int code, String msg, CheckBenefitResult data);

    void showBenefitError(int code, String msg);

    void showBenefitFailure(int code, String msg);

    void showBenefitWarning(int code, String msg);

    void showBenefitDenied(int code, String msg);

    void showBenefitExpired(int code, String msg);

    void showBenefitUnavailable(int code, String msg);

    void showBenefitLimit(int code, String msg);
}
