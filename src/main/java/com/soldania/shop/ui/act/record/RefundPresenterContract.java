/*
 * Binds the refund presenter to RefundView2 through ScanTarget and adds no methods of its own.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

public interface RefundPresenterContract extends ScanTarget<RefundView2> {
}
