/*
 * Callbacks StatisticsV2Presenter uses per scope: shop and brand each get a TabulateStatisticsV2
 * result, an error text, or a not-found call for the EMPTY code.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.TabulateStatisticsV2;

public interface StatisticsV2View extends BaseView {

    void showBrandStatistics(TabulateStatisticsV2 tabulateStatistics);

    void showShopStatistics(TabulateStatisticsV2 tabulateStatistics);

    void showShopError(String errorMsg);

    void showBrandError(String errorMsg);

    void showBrandNotFound();

    void showShopNotFound();

}
