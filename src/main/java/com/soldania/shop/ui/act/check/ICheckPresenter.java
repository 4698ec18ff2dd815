package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Package-private. It binds ScanTarget to PreAmountView and declares the attach pair.
 */
interface ICheckPresenter extends ScanTarget<PreAmountView> {


    void attachView(PreAmountView view);
    void detachView();
}
