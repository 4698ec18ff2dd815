package com.soldania.shop.ui.act.activate;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract for ActivateSecondView. It adds nothing to ScanTarget.
 */
public interface ActivateSecondPresenter extends ScanTarget<ActivateSecondView> {
    void attachView(ActivateSecondView view);
    void detachView();
}
