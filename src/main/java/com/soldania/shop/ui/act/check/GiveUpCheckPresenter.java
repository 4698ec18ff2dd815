/*
 * Attach and detach for a GiveUpCheckView, on a ScanTarget typed to that view.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * 核销订单放弃
 */
public interface GiveUpCheckPresenter extends ScanTarget<GiveUpCheckView> {

    void attachView(GiveUpCheckView view);
    void detachView();
}
