/*
 * Callbacks for showing a checked order and its loading, warning, prompt, notice and success
 * states, on top of the base view contract.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Order;

public interface CheckOrderView extends BaseView {

    void showOrder(Order order);

    void showLoading();

    void showWarning(String message);

    void showPrompt(String message);

    void showNotice(String message);

    void showSuccess(String message);

}
