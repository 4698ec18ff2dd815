/*
 * Callbacks that a time-slot screen implements so TimesManagerPresenter can report listing,
 * deleting and clearing results, added to the dialog, message and code handlers it inherits from
 * BaseView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.TimesEntity;

import java.util.List;

public interface TimesManagerView extends BaseView {
    void showDeleteSuccess();

    void showDeleteError(String message);

    void showCleanError(String message);

    void showSupplyError(String message);

    void showTimesSupply(List<TimesEntity> timesEntities);

    void showNoTimes();

    void showCleanSuccess();
}
