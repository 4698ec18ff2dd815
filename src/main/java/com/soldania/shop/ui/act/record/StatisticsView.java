/*
 * Callbacks StatisticsPresenter uses for shop and brand summaries: a TabulateStatistics result, an
 * error text, or a not-found call when the response code is EMPTY.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.TabulateStatistics;

public interface StatisticsView extends BaseView {

    void showBrandStatistics(TabulateStatistics tabulateStatistics);

    void showShopStatistics(TabulateStatistics tabulateStatistics);

    void showShopError(String errorMsg);

    void showBrandError(String errorMsg);

    void showBrandNotFound();

    void showShopNotFound();

}
