/*
 * Presenter contract that loads goods categories for an attached GoodsCategoryView, which
 * detachView releases.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface GoodsCategoryPresenter extends ScanTarget<GoodsCategoryView> {
    void loadGoodsCategories();
    void attachView(GoodsCategoryView view);
    void detachView();
}
