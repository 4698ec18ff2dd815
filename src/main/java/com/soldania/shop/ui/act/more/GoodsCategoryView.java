/*
 * Category-loading outcomes for the screen: a list to show, an empty result, or an error message.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.GoodsCategoryEntity;

import java.util.List;

public interface GoodsCategoryView extends BaseView {

    void showCategories(List<GoodsCategoryEntity> categories);
    void showCategoriesEmpty();
    void showCategoriesError(String msg);
}
