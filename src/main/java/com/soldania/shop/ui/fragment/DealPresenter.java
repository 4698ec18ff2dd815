/*
 * Loads table regions and looks up coupons for a screen. Each public request builds a Retrofit
 * call through RetrofitManager, runs it on the IO scheduler and delivers the response on the
 * Android main thread to the CouponListView passed to setView. setView must run before
 * queryCoupon, which uses the view without a null check. detach cancels whatever subscription
 * holds and clears the view, so late callbacks return early. Responses are routed by result code:
 * success shows data, the update and token codes go to their own view calls, and any other code
 * becomes an error text built from the code and message.
 */
package com.soldania.shop.ui.fragment;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.RegionResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DealPresenter implements CouponListContract {

    /**
     * Holds whichever request started last, from loadTables or queryCoupon; this is the one detach
     * cancels.
     */
    private Subscription subscription;
    /**
     * Kept apart from subscription so loadTables can still find and cancel its own earlier request
     * after queryCoupon has replaced subscription.
     */
    private Subscription tableSubscription;
    private CouponListView view;

    public DealPresenter(Context context) {
    }

    @Override
    public void setView(CouponListView v) {
        this.view = v;
    }

    @Override
    public void detach() {
        // Unsubscribing stops further callbacks, and nulling the view afterwards makes any
        // callback already queued on the main thread return early, since those callbacks check
        // view before using it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    @Override
    public void loadTables() {
        // An earlier table request still in flight is cancelled before this one replaces it.
        if (tableSubscription != null && !tableSubscription.isUnsubscribed()) {
            tableSubscription.unsubscribe();
        }
        // Both fields get the same subscription, so detach and the next loadTables can each cancel
        // it. The request runs on the IO scheduler, passes a computation-thread step, then moves
        // to the main thread before the subscriber touches the view.
        subscription = tableSubscription = RetrofitManager.getInstance().getApiService().getTables()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<RegionResult>>>() {
                    @Override
                    public void call(BaseResultData<List<RegionResult>> managerData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<RegionResult>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Table loads show no progress dialog, so the error only needs to reach a
                        // view that is still attached; it is logged either way.
                        if (view != null) {
                            view.showLoadError(ErrorMessages.messageOf(e));
                        }
                        LogUtil.logMessage("DealPresenter---onError---" + ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<RegionResult>> result) {
                        // A detached presenter drops the response.
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            final String message = result.getMessage();
                            // For example, code 500 with message "busy" falls to default and shows
                            // 错误码：500, a newline, then 错误消息：busy; with a blank message the text
                            // comes from ResponceCode.getMessage(500) instead.
                            switch (code) {
                                case ResponceCode.SUCCESS:    // 业务执行成功
                                    view.showRegionList(result.getResult());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:             // 请下载最新版本
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                                // This code and TOKEN_ILLEGAL share handleAuthError, which picks
                                // the view call for each.
                                case 403011:
                                    handleAuthError(result.getCode(), result.getMessage());
                                    break;

                                // An empty table list is not an error: only the loading indicator
                                // is hidden, and no list or message is shown.
                                case ResponceCode.EMPTY:         // 当前没有桌位信息

                                    view.hideLoading();
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body with no exception is reported with a fixed message and
                            // no code.
                            view.showLoadError("桌台信息获取失败");

                        }
                    }
                });
    }

    @Override
    public void queryCoupon(String code) {
        // The network and blank-code checks run before the progress dialog appears, so a rejected
        // query never leaves open a dialog that no callback would hide.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(code)) {
            view.showMsg("券号不能为空");
            return;
        }
        view.showProgressDialog("获取券信息...");

        // Only subscription tracks this request, replacing whatever it held before.
        subscription = RetrofitManager.getInstance().getApiService().getUseCouponData(code)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Coupon>>() {
                    @Override
                    public void call(BaseResultData<Coupon> managerData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Coupon>>() {
                    // In RxJava 1, onCompleted follows onNext on success, and onError alone runs
                    // on failure, so the dialog is hidden on either path.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("DealPresenter---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showToast(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<Coupon> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            final String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:    // 业务执行成功
                                    view.showCouponDetail(result.getResult());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:             // 请下载最新版本
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                                case 403011:
                                    handleAuthError(result.getCode(), result.getMessage());
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showToast(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showToast(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is shown as a toast here, whereas loadTables uses
                            // showLoadError.
                            view.showToast("券信息获取失败");

                        }
                    }
                });
    }

    /**
     * Only called after onNext has confirmed the view is attached; codes other than the two cases
     * fall through the switch and do nothing.
     */
    private void handleAuthError(int code, String message) {
        switch (code) {
            case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                view.loadTokenIllegal(message);
                break;

            case 403011:
                view.loadActivitiedCodeIllegal(message);
                break;
        }
    }
}
