/*
 * Callbacks for the give-up-payment flow in CheckPresenter6: success, order not found, locked
 * orders, bad order status, and a general failure message.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;

public interface CheckView4 extends BaseView {

    void loadDataFail(String message);

    void loadOrderNotFound();

    void loadGiveUpPaySuccess();

    void loadOrderLocked(String message);

    void loadOrderStatusError(String message);
}
