package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Declares nothing of its own and binds ScanTarget to RewardView.
 */
public interface ProfitsRecordPresenter extends ScanTarget<RewardView> {
}
