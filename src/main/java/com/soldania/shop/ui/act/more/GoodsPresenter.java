/*
 * Ties the goods presenter to GoodsView through ScanTarget and adds no methods of its own.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

public interface GoodsPresenter extends ScanTarget<GoodsView> {
}
