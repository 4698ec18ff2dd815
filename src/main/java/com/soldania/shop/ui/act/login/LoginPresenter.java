/*
 * Login presenter contract: attachView binds a LoginView and detachView releases it.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface LoginPresenter extends ScanTarget<LoginView>{


    void attachView(LoginView view);
    void detachView();
}
