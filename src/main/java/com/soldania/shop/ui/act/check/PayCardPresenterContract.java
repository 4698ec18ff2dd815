package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract whose attached view is a PreAmountView2.
 */
public interface PayCardPresenterContract extends ScanTarget<PreAmountView2> {

}
