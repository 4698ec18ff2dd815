package com.soldania.shop.ui.act.activate;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract for ActivateSecondView. It declares the attach pair its screen calls.
 */
public interface ActivateSecondPresenter extends ScanTarget<ActivateSecondView> {
    void attachView(ActivateSecondView view);
    void detachView();
}
