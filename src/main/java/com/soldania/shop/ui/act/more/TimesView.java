package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.TimesEntity;

import java.util.List;

/**
 * Display contract for the times list, its empty state and load errors, and for adding the goods.
 */
public interface TimesView extends BaseView {

    void showAddGoodsError(String msg);

    void showTimesList(List<TimesEntity> timesEntityList);

    void onAddGoodsSuccess();

    void showTimesEmpty();

    void showTimesError(String msg);

}
