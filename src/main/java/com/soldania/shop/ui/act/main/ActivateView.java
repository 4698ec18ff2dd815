/*
 * Activity-fetch outcomes: success without data, or an error message to display.
 */
package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.BaseView;

public interface ActivateView extends BaseView {

    void onActivateSuccess();

    void showActivateError(String msg);
}
