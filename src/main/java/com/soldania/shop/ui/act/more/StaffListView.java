/*
 * Callbacks for a staff page load: a page of staff data, an empty result, or an error text.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffData;

public interface StaffListView extends BaseView {

    void loadDataSuccess(PageData<StaffData> page);

    void loadDataEmpty();

    void loadDataFail(String error);
}
