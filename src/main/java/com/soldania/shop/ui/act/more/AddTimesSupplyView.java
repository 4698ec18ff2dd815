/*
 * Callbacks through which the supply-slot presenter reports the add request's outcome.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;

public interface AddTimesSupplyView extends BaseView{

    void onAddTimesSupplySuccess();

    void showAddTimesSupplyError(String msg);
}
