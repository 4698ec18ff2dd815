package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract whose attached view is a TableCheckView.
 */
public interface TableCheckPresenterContract extends ScanTarget<TableCheckView> {

}
