/*
 * Declares attaching and detaching the view of StatisticsV2Presenter.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

interface StatisticsV2PresenterContract extends ScanTarget<StatisticsV2View> {
    void setView(StatisticsV2View view);
    void detach();
}
