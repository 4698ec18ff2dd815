package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract whose attached view is a CheckOrderView2.
 */
public interface CheckPresenterContract2 extends ScanTarget<CheckOrderView2> {

}
