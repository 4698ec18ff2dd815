/*
 * Presenter contract for refunds; it adds nothing beyond ScanTarget typed to RefundView.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

interface RefundPresenter extends ScanTarget<RefundView> {
}
