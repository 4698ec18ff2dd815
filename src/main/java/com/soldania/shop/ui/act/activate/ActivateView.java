/*
 * View contract the activation presenter calls: open login, or show a failure message.
 */
package com.soldania.shop.ui.act.activate;

import com.soldania.shop.base.BaseView;

public interface ActivateView extends BaseView {
    void navigateToLogin();
    void loadDataFail(String msg);
}
