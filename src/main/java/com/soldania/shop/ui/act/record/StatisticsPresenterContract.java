/*
 * Declares attaching and detaching the view of a statistics presenter.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

interface StatisticsPresenterContract extends ScanTarget<StatisticsView> {
    void setView(StatisticsView view);
    void detach();
}
