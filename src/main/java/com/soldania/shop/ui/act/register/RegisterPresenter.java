/*
 * Presenter contract for registration: a RegisterView is attached, later detached.
 */
package com.soldania.shop.ui.act.register;

import com.soldania.shop.base.ScanTarget;

/**
 * 注册
 */
public interface RegisterPresenter extends ScanTarget<RegisterView> {

    void attachView(RegisterView view);
    void detachView();
}
