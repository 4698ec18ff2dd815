/*
 * Declares the callbacks for clearing all goods (success or fail) and for loading supplied
 * categories (list, empty or fail).
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.GoodsCategoryEntity;

import java.util.List;

public interface MenuView extends BaseView {

    void loadCleanFail(String msg);

    void onCleanSuccess();

    void loadSupplySuccess(List<GoodsCategoryEntity> result);

    void loadSupplyFail(String msg);

    void loadSupplyEmpty();

}
