package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.TimesEntity;

import java.util.List;

/**
 * Display contract for the times list, its empty state and save errors.
 */
public interface TimesView extends BaseView {

    void showTimesError(String getTimesError);

    void showTimesList(List<TimesEntity> timesEntityList);

    void showEmptyState();

    void hideEmptyState();

    void showSaveError(String msg);

}
