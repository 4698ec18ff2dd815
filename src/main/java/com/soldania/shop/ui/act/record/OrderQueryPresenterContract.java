/*
 * Adds setView and detach to ScanTarget for the single-order lookup presenter.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

interface OrderQueryPresenterContract extends ScanTarget<OrderQueryView> {
    void setView(OrderQueryView view);
    void detach();
}
