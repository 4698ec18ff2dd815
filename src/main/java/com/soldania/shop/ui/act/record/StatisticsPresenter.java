/*
 * Fetches daily summary statistics for the shop or for the brand over a start and end time and
 * reports them to an attached StatisticsView. Both loads follow one path: network check, progress
 * dialog, request on a background scheduler, then response handling on the Android main thread.
 * There the response code picks between statistics, not-found, BaseView-level handlers and error
 * text. Shop results and failures go only to the shop callbacks, brand ones only to the brand
 * callbacks. setView must precede any load; detach cancels the last-started request and clears the
 * view so pending callbacks return early.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticsPresenter implements StatisticsPresenterContract {

    /**
     * Null before setView and after detach; the subscribers check it, while the load methods
     * assume it is set.
     */
    private StatisticsView view;
   /**
    * Holds only the most recent load's handle, since both loads assign it.
    */
   private Subscription subscription;

    public StatisticsPresenter(Context context) {

    }

    /**
     * Loads the shop summary for the given range; without network it only shows the network-error
     * message and returns before any dialog or request.
     */
    public void loadShopDailySummary(String startTime, String endTime) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Stays open until onCompleted or onError; a successful onNext does not close it.
        view.showProgressDialog("获取本店今日汇总...");
        // The shop query takes a fixed "1" ahead of the time range, unlike the brand query;
        // observeOn below delivers the outcome on the main thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .queryShopTabulateStatistics("1", startTime, endTime)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<TabulateStatistics>>() {
                    @Override
                    public void call(BaseResultData<TabulateStatistics> statistics) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<TabulateStatistics>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so the failure is kept even with no view
                        // attached.
                        LogUtil.logMessage("StatisticalPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showShopError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<TabulateStatistics> data) {
                        // Re-checks the view because detach can run between the request and its
                        // result.
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // SUCCESS passes data.getResult() to showShopStatistics; token, 403011
                            // and mandatory-update codes go to the BaseView handlers with the
                            // server message.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showShopStatistics(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                // EMPTY is kept apart from failures: the view gets
                                // showShopNotFound with no message instead of error text.
                                case ResponceCode.EMPTY:
                                    view.showShopNotFound();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // Unmatched codes become two-line text; for code 777, if no
                                    // case matches, a blank message gives 错误码：777 then 错误消息：
                                    // followed by ResponceCode.getMessage(777).
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showShopError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showShopError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body gets the fixed shop-summary failure text.
                            view.showShopError("本店今日汇总获取失败");
                        }
                    }
                });
    }

    /**
     * Brand counterpart of loadShopDailySummary: same network check and dialog, but the query
     * takes only the time range and every outcome goes to the brand callbacks.
     */
    public void loadBrandDailySummary(String startTime, String endTime) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("获取品牌今日汇总...");
        // Overwrites the handle from a shop load, so detach now cancels this brand request.
        subscription = RetrofitManager.getInstance().getApiService()
                .queryBrandTabulateStatistics(startTime, endTime)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<TabulateStatistics>>() {
                    @Override
                    public void call(BaseResultData<TabulateStatistics> statistics) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<TabulateStatistics>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("StatisticalPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showBrandError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<TabulateStatistics> data) {
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // Codes map as in the shop load; SUCCESS calls showBrandStatistics and
                            // EMPTY calls showBrandNotFound.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showBrandStatistics(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showBrandNotFound();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // With unmatched code 777 and message "timeout" the brand
                                    // error reads 错误码：777, a newline, then 错误消息：timeout.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showBrandError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showBrandError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body shows the fixed brand-summary failure text.
                            view.showBrandError("品牌今日汇总获取失败");
                        }
                    }
                });
    }

    /**
     * Overwrites any earlier view without detaching it; required before either load.
     */
    @Override
    public void setView(StatisticsView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Works with no load yet made or after the request has ended; clearing the view last makes
        // late callbacks return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
