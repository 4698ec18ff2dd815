package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Package-private. It adds nothing beyond ScanTarget bound to PreAmountView.
 */
interface ICheckPresenter extends ScanTarget<PreAmountView> {


    void attachView(PreAmountView view);
    void detachView();
}
