/*
 * Receives the login outcome: the server's LoginResult on success, or ready-to-show error text.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.LoginResult;

public interface LoginView extends BaseView{

    void onLoginSuccess(LoginResult result);

    void loadDataFail(String errorMsg);

}
