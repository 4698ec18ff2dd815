/*
 * Requests shop or brand daily summary statistics for a start and end time from the V2 endpoints
 * of the shared Retrofit API service and passes TabulateStatisticsV2 results to an attached
 * StatisticsV2View. Each load checks the network, shows a progress dialog and runs the request off
 * the main thread. Then, on the Android main thread, it sorts the response by code into
 * statistics, not-found, BaseView-level handlers or error text. Shop outcomes reach only shop
 * callbacks and brand outcomes only brand callbacks. A view must be set before loading; detach
 * cancels the last-started request and drops the view.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.TabulateStatisticsV2;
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

public class StatisticsV2Presenter implements StatisticsV2PresenterContract {

    /**
     * Set by setView and cleared by detach; only the subscriber callbacks guard against null, so
     * loads need it attached.
     */
    private StatisticsV2View view;
   /**
    * Both V2 loads assign here, so it refers to whichever request began most recently.
    */
   private Subscription subscription;

    public StatisticsV2Presenter(Context context) {

    }

    /**
     * Shop summary for the range via the V2 shop query; offline it shows the network-error message
     * and stops before opening the dialog.
     */
    public void loadShopDailySummaryV2(String startTime, String endTime) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Hidden again by onCompleted or onError, the two ways the stream can end; onNext leaves
        // it showing.
        view.showProgressDialog("获取本店今日汇总...");
        // Like the non-V2 shop query this passes a fixed "1" before the times; observeOn below
        // moves all callbacks onto the main thread for the view.
        subscription = RetrofitManager.getInstance().getApiService()
                .queryShopTabulateStatisticsV2("1", startTime, endTime)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<TabulateStatisticsV2>>() {
                    @Override
                    public void call(BaseResultData<TabulateStatisticsV2> statistics) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<TabulateStatisticsV2>>() {
                    @Override
                    public void onCompleted() {
                        // A detached presenter has no view, so the dialog is left alone.
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged first so the failure is recorded even if detach already ran.
                        LogUtil.logMessage("StatisticalPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showShopError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<TabulateStatisticsV2> data) {
                        // The view may be gone if detach ran after the request was made.
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // SUCCESS gives data.getResult() to showShopStatistics, EMPTY calls
                            // showShopNotFound, and token, 403011 and mandatory-update codes reach
                            // the BaseView handlers with the server message.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showShopStatistics(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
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
                                    // For code 888, if no case matches, with message "down" the
                                    // shop error is 错误码：888 on one line and 错误消息：down on the next;
                                    // a blank message uses ResponceCode.getMessage(888).
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showShopError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showShopError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body falls back to the fixed shop-summary failure
                            // text.
                            view.showShopError("本店今日汇总获取失败");
                        }
                    }
                });
    }

    /**
     * Brand version of loadShopDailySummaryV2: only the time range is sent, and every outcome goes
     * to showBrandStatistics, showBrandNotFound or showBrandError.
     */
    public void loadBrandDailySummaryV2(String startTime, String endTime) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("获取品牌今日汇总...");
        // Replaces any shop request's handle, so detach then cancels this brand request.
        subscription = RetrofitManager.getInstance().getApiService()
                .queryBrandTabulateStatisticsV2(startTime, endTime)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<TabulateStatisticsV2>>() {
                    @Override
                    public void call(BaseResultData<TabulateStatisticsV2> statistics) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<TabulateStatisticsV2>>() {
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
                        // The same text that was logged is shown as the brand error.
                        view.showBrandError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<TabulateStatisticsV2> data) {
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // Same code mapping as the shop V2 load, with brand callbacks in place
                            // of shop ones.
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
     * Replaces any attached view without detaching it; call before either V2 load.
     */
    @Override
    public void setView(StatisticsV2View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Cancels only a live request and tolerates none having been started; the view is cleared
        // last so callbacks still arriving return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
