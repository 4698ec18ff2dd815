/*
 * Callbacks GiveUpCheckPresenterImpl uses to report each give-up outcome; in the ORDER_PAYING case
 * showError receives an order id, not message text.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;

/**
 * 核销订单放弃
 */
public interface GiveUpCheckView extends BaseView {

    void showError(String msg);

    void showGiveUpCheckError(String msg);

    void onGiveUpSuccess();

    void showGiveUpBusinessError(String msg);

    void onGiveUpOrderNotFound();

    void showGiveUpNotFound(String msg);

    void showGiveUpPhysicalError(String msg);
}
