package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.ScanTarget;

/**
 * Contract for UpdateAppPresenter, typed to UpdateView through ScanTarget; declares the attach pair.
 */
public interface UpdatePresenterContract extends ScanTarget<UpdateView> {
    void attachView(UpdateView view);
    void detachView();
}
