/*
 * Declares attaching and detaching a DeviceView, which DevicePresenterImpl implements.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface DevicePresenter extends ScanTarget<DeviceView> {

    void setView(DeviceView view);
    void detachView();
}
