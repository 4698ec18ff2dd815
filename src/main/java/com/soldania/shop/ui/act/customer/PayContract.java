package com.soldania.shop.ui.act.customer;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;

/**
 * The screen side of PayPresenter (a member's top-up or upgrade purchase), which takes it by
 * attachView.
 */
public interface PayContract {

    interface PayView extends BaseView {
        /**
         * An input the request cannot go out with.
         */
        void showError(String error);

        void onPayOrderCreated(PayOrder payOrder);

        /**
         * The order could not be created.
         */
        void onLoadError(String error);

        void onPreCodeReceived(PreCode preCode);

        /**
         * The card pre-code could not be had.
         */
        void onMessage(String msg);

        void onBenefitChecked(CheckBenefitResult checkBenefitResult);

        /**
         * 403055: the payment is still going on; the result page polls it.
         */
        void openPayResultPage();

        /**
         * 403056: the payment did not go through.
         */
        void handleRetryIfNotCard();

        /**
         * 404000, 404013, 404014: the order is gone.
         */
        void onOrderNotExist();

        /**
         * Any other code of the pay request.
         */
        void onPayFailed(String error);

        /**
         * The pay request itself failed.
         */
        void onPayError(String error);

        /**
         * 405016: no top-up or upgrade activity matches.
         */
        void onChargeActivityOffline();
    }
}
