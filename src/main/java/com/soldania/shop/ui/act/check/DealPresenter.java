package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Scan target bound to DealView; it adds no methods.
 */
public interface DealPresenter extends ScanTarget<DealView> {
}
