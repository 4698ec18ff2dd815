/*
 * Callbacks that the add-staff presenter drives; its other UI methods come from BaseView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;

public interface AddStaffView extends BaseView {

    void onAddStaffSuccess();
    void loadDataFail(String msg);
}
