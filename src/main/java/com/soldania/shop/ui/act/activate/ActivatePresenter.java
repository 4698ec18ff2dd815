package com.soldania.shop.ui.act.activate;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract for ActivateView. It declares the attach pair its screen calls.
 */
public interface ActivatePresenter extends ScanTarget<ActivateView> {
    void attachView(ActivateView view);
    void detachView();
}
