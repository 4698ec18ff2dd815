/*
 * A view type that adds nothing to BaseView; CheckPresenterContract3 and CheckRxPresenter are
 * typed on it.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;

public interface CheckBaseView extends BaseView {

}
