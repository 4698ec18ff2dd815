/*
 * Presenter contract that is only a ScanTarget bound to CheckView3.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface CheckPresenter5 extends ScanTarget<CheckView3> {
}
