/*
 * Presenter lifecycle contract for LoginView2: attach before use, detach to release.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface LoginContract extends ScanTarget<LoginView2> {

    void attachView(LoginView2 view);
    void detachView();
}
