/*
 * Callbacks a pre-amount screen implements to receive pre-amount results, submitted amounts,
 * non-participation data and unfinished orders. Separate hooks cover check, submit, gift, give-up,
 * fast-pay and load errors, and onEmptyOrder signals that there is no order.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.UnfinishOrder;

public interface PreAmountView2 extends BaseView {

    void showMessage(String priMessage);

    void loadNonParticipate(NonParticipateData nonParticipateData);

    void loadPreAmountResult(PreAmountResult result);

    void loadSubmitAmount(SubmitAmountResult result);

    void onCheckDone();

    void showCheckFail(String message);

    void onSubmitDone();

    void showGiftError(String message);

    void showGiveUpOrderError(String message);

    void onEmptyOrder();

    void showError(String error);

    void loadUnfinishOrder(UnfinishOrder payData);

    void showFastPayError(String message);

    void showLoadError(String message);
}
