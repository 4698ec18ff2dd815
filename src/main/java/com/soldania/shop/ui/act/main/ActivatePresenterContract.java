package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.ScanTarget;

/**
 * Contract for ActivatePresenter, typed to ActivateView through ScanTarget; declares the attach pair.
 */
public interface ActivatePresenterContract extends ScanTarget<ActivateView> {

    void attachView(ActivateView view);
    void detachView();
}
