package com.soldania.shop.ui.act.customer;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CustomerAddResult;

/**
 * Adding a customer as a member: the SMS code and the new member.
 */
public interface AddCustomerContract {

    interface View extends BaseView {
        void showError(String msg);

        void showMessage(String msg);

        void showAlert(String msg);

        void showWarning(String msg);

        void onAddSuccess(CustomerAddResult result);

        void showNotice(String msg);
    }
}
