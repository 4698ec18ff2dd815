/*
 * Outcomes the reward presenter reports: a success and an error callback for each of the password
 * check, the order page, signing and distribution, plus an empty state for the order page.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardReceiveResult;
import com.soldania.shop.models.entity.VerifyPasswordResult;

public interface RewardView extends BaseView {

    void onPasswordVerified(VerifyPasswordResult result);

    void showPasswordError(String msg);

    void showRewardOrders(PageData<RewardReceiveResult> data);

    void showRewardOrdersEmpty();

    void showRewardOrderError(String msg);

    void onSignSuccess();

    void showSignError(String msg);

    void onDistributeSuccess();

    void showDistributeError(String msg);
}
