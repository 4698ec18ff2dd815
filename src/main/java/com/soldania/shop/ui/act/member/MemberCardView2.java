/*
 * Declares the callbacks a member-card screen implements on top of BaseView. They cover display
 * hooks for member card, pay order, upgrade, benefit-check and pre-code entities, state hooks for
 * loading, retry, empty, success and network loss, and single-string methods for tips, token
 * expiry, limits, password errors, warnings, failures and finish messages.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.MemberCardResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;

/**
 * Package-private, so only types in this package can implement or reference it.
 */
interface MemberCardView2 extends BaseView {
    void showErrorMessage(String message);

    void showMemberCard(MemberCardResult memberCardResult);

    void showPayOrder(PayOrder payOrder);

    void showBuyUpgradeResult(BuyUpgradeResult buyUpgradeResult);

    void showCheckBenefitResult(CheckBenefitResult checkBenefitResult);

    void showTip(String errorMessage);

    void showTokenExpired(String errorMessage);

    void showLimitExceeded(String errorMessage);

    void showOtherError(String errorMessage);

    void showPreCode(PreCode preCode);

    void showLoading();

    void showRetry();

    void showFailure(String errorMessage);

    void showNoNetwork();

    void showSuccess();

    void showWarning(String errorMessage);

    void showEmpty();

    void dismissLoading();

    void showPasswordError(String errorMessage);

    void showToast(String message);

    void showCardMessage(String errorMessage);

    void showWarningMessage(String errorMessage);

    void showFinish(String message);

    void showNotice(String errorMessage);

    void showUpgradeFailed();
}
