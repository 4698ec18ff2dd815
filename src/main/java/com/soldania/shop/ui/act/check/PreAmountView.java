/*
 * Callbacks StrategyValidatePresenterImpl drives for its three requests, each with a result and an
 * error path; package-private, so only this package can use it.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PreAmountResult;

import java.util.Map;

interface PreAmountView extends BaseView {
    void showPreAmount(PreAmountResult result);
    void showPreAmountError(String message);
    void showStrategyCodeError(String msg);
    void onStrategyCodeFetched();
    void showValidateResult(Map<String, String> result);
    void showValidateError(String msg);
}
