/*
 * Declares the callbacks GoodsPresenterImpl uses for time slots (list, empty, fail), goods detail,
 * deletion and update; the dialog, message and token callbacks come from BaseView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.GoodsEntityDetail;
import com.soldania.shop.models.entity.TimesEntity;

import java.util.List;

public interface GoodsView extends BaseView {

    void showTimesFail(String msg);

    void showTimesSupply(List<TimesEntity> timesEntities);

    void showTimesEmpty();

    void showGoodsDetail(GoodsEntityDetail goodsEntityDetail);

    void showDetailFail(String msg);

    void showDeleteFail(String msg);

    void onGoodsDeleted();

    void showUpdateFail(String msg);

    void onGoodsUpdated();
}
