/*
 * Declares loading supply times and adding goods to supply for a TimesView, plus attaching and
 * detaching it.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.models.entity.AddGoodsData;
import com.soldania.shop.base.ScanTarget;

public interface TimesPresenter extends ScanTarget<TimesView> {
    void loadSupplyTimes();
    void addGoodsToSupply(AddGoodsData addGoodsData);
    void attachView(TimesView view);
    void detachView();
}
