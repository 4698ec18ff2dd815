package com.soldania.shop.ui.act.customer;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;

/**
 * Paying a top-up ("9002") or a grade purchase ("9001") from the customer screen: the order, the
 * card terminal's pre-code and the payment check.
 */
public interface PayContract {

    interface PayView extends BaseView {
        void showError(String error);

        void onPayOrderCreated(PayOrder payOrder);

        void onLoadError(String error);

        void onPreCodeReceived(PreCode preCode);

        void onMessage(String msg);

        void onBenefitChecked(CheckBenefitResult checkBenefitResult);

        void openPayResultPage();

        void handleRetryIfNotCard();

        void onOrderNotExist();

        void onPayFailed(String error);

        void onPayError(String error);

        void onChargeActivityOffline();
    }
}
