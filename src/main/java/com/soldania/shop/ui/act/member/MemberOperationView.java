/*
 * Declares the display callbacks a member-operation screen adds to BaseView. They cover several
 * message variants (confirm, dialog, success, notice, error, warning, tip, denied), cancelled and
 * no-data states, and a retry prompt. There is also one display method for each of four result
 * entities: upgrade purchase, benefit check, pre-code and pay order.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;

/**
 * 会员操作View接口
 */

interface MemberOperationView extends BaseView {

    void showConfirmMessage(String message);

    void showMessageDialog(String msg);

    void showSuccessMessage(String message);

    void showSuccess();

    void showNotice(String msg);

    void showErrorMessage(String msg);

    void showWarning(String msg);

    void showCancelled();

    void showNoData();

    void showRetryPrompt();

    void showTip(String msg);

    void showDeniedMessage(String msg);

    void showBuyUpgradeResult(BuyUpgradeResult buyUpgradeResult);

    void showCheckBenefitResult(CheckBenefitResult checkBenefitResult);

    void showPreCode(PreCode preCode);

    void showPayOrder(PayOrder payOrder);
}
