/*
 * Declares reward-order operations for a RewardView: password verification, paged loading with an
 * optional progress dialog, and signing and distributing orders by id.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Binds ScanTarget to RewardView: reward orders, and attachView.
 */
public interface ProfitsRecordPresenter extends ScanTarget<RewardView> {
    void verifyPassword(String password);
    void loadRewardOrders(int pageNum, int pageSize, boolean showProgressDialog);
    void signRewardOrder(String id);
    void distributeRewardOrder(String id, String staffId, String authorityResult);
    void attachView(RewardView view);
}
