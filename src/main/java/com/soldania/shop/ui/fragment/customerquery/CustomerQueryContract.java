package com.soldania.shop.ui.fragment.customerquery;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Customer;

/**
 * Looking a customer up by phone on the validation page: the customer found opens the customer
 * screen, an unknown one the add-customer screen.
 */
public interface CustomerQueryContract {

    interface CustomerQueryView extends BaseView {
        void showError(String error);

        void showCustomerInfo(Customer customer);

        void onCustomerNotFound();

        void onCustomerFetched(Customer customer);

        void openCustomerInfoWithPhone(Customer customer);

        void showMessage(String message);
    }
}
