package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.ScanTarget;

/**
 * Contract for the reward screen presenter. It declares the attach pair.
 */
public interface RewardContract extends ScanTarget<RewardView> {

    void attachView(RewardView view);
    void detachView();
}
