/*
 * Callbacks a check screen implements to receive results from a CheckPresenterContract2 presenter.
 * They deliver pre-amounts, submitted amounts, customer data, non-participating data and
 * unfinished orders. Separate error hooks cover check, submit, give-up, gift, load and pay
 * failures.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.UnfinishOrder;

public interface CheckOrderView2 extends BaseView {


    void onCheckDone();

    void showCheckFail(String message);

    void showSubmitError(String message);

    void showCheckError(String message);

    void onSubmitDone();

    void showGiveUpOrderError(String warning);

    void showError(String error);

    void showGiftError(String message);

    void showLoadError(String message);

    void showPayError(String message);

    /**
     * showNonParticipate and loadNonParticipate both take NonParticipateData.
     */
    void showNonParticipate(NonParticipateData data);

    void loadNonParticipate(NonParticipateData nonParticipateData);

    void loadSubmitAmount(SubmitAmountResult result);

    void loadPreAmount(PreAmountData preAmountData);

    void loadCustomer(Customer customer);

    void loadUnfinishOrder(UnfinishOrder payData);

    /**
     * onEmptyOrder carries no data, unlike the load methods.
     */
    void onEmptyOrder();

    void showMessage(String priMessage);

}
