package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract whose attached view is a CheckView.
 */
public interface AnotherPresenterContract extends ScanTarget<CheckView> {

}
