package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.ScanTarget;

/**
 * Contract for LogoutPresenter, typed to LogoutView through ScanTarget; declares the attach pair.
 */
public interface LogoutPresenterContract extends ScanTarget<LogoutView> {
    void attachView(LogoutView view);
    void detachView();
}
