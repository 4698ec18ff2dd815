/*
 * Callbacks a device list screen receives: the loaded devices, an error text, or the no-devices
 * state.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.DeviceResult;

import java.util.List;

public interface DeviceView extends BaseView {

    void showDevices(List<DeviceResult> devices);
    void showDeviceError(String message);
    void showNoDevices();

}
