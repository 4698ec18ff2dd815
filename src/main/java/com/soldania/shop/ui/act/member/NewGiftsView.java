/*
 * Callbacks NewGiftsPresenter drives: gift data on success, the empty state, and error text.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.NewGiftsResult;

interface NewGiftsView extends BaseView {

    void showEmptyGifts();

    void showNewGifts(NewGiftsResult result);

    void showGiftsError(String msg);

}
