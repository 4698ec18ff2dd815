package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract whose attached view is a PayCardCheckView.
 */
public interface RecordPresenterContract extends ScanTarget<PayCardCheckView> {

}
