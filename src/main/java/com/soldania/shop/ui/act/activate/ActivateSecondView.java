/*
 * View contract for a printable-state update and an activation error.
 */
package com.soldania.shop.ui.act.activate;

import com.soldania.shop.base.BaseView;

public interface ActivateSecondView extends BaseView {

    void onPrintableUpdated();

    void showActivateError(String msg);
}
