package com.soldania.shop.ui.act.customer;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.SearchResult;

/**
 * The screen side of AddCustomerPresenter, which takes it by attachView.
 */
public interface AddCustomerContract {

    interface View extends BaseView {
        /**
         * A failed code request.
         */
        void showError(String msg);

        /**
         * The code was sent.
         */
        void showMessage(String msg);

        /**
         * The server refused to send a code (403030), with its reason.
         */
        void showAlert(String msg);

        /**
         * A failed add.
         */
        void showWarning(String msg);

        /**
         * The customer was added; the result carries its user id.
         */
        void onAddSuccess(SearchResult result);

        /**
         * An input the request cannot go out with.
         */
        void showNotice(String msg);
    }
}
