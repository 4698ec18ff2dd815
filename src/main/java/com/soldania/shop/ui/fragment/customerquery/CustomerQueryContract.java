package com.soldania.shop.ui.fragment.customerquery;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Customer;

/**
 * The screen side of the phone lookup in ValidationFragment; CustomerQueryPresenter takes it by
 * attachView.
 */
public interface CustomerQueryContract {

    interface CustomerQueryView extends BaseView {
        /**
         * A member of the shop: its info page opens.
         */
        void showCustomerInfo(Customer customer);

        /**
         * No member under the phone (404052): the add form opens empty.
         */
        void onCustomerNotFound();

        /**
         * A customer the shop knows (state "301", not yet a member): the add form opens with its
         * data.
         */
        void onCustomerFetched(Customer customer);

        /**
         * A member that came back without a phone: its info page opens with the queried one.
         */
        void openCustomerInfoWithPhone(Customer customer);

        void showToast(String msg);
    }
}
