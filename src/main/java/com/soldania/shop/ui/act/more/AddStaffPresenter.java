/*
 * Attach and detach contract for the add-staff presenter, typed to AddStaffView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface AddStaffPresenter extends ScanTarget<AddStaffView> {


    void attachView(AddStaffView view);
    void detachView();
}
