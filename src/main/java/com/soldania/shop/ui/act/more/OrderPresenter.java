/*
 * Presenter contract that submits a TimesData for an attached AddTimesSupplyView, which detachView
 * releases again.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.models.entity.TimesData;
import com.soldania.shop.base.ScanTarget;

public interface OrderPresenter extends ScanTarget<AddTimesSupplyView> {
    void addTimesSupply(TimesData times);
    void attachView(AddTimesSupplyView view);
    void detachView();
}
