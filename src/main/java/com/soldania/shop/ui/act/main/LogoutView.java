/*
 * Logout outcomes: success without data, or an error message to display.
 */
package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.BaseView;

public interface LogoutView extends BaseView {

    void onLogoutSuccess();

    void showLogoutError(String msg);
}
