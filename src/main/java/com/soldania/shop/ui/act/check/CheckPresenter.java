package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * Adds nothing beyond ScanTarget. It is typed to CheckView2, not CheckView.
 */
public interface CheckPresenter extends ScanTarget<CheckView2> {
}
