/*
 * Fetches refund data and reprint data for an order and hands each response to a RefundView. Both
 * loaders follow the same path: check connectivity, show a progress dialog, and send the request
 * on a background scheduler. On the main thread they then dispatch on the response code, with
 * onCompleted or onError closing the dialog. They share one view field and one subscription field,
 * so setView must come before either loader, and detach cancels whichever request was started
 * last.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardRefundData;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecordDataPresenter implements ScanTarget<RefundView> {

    /**
     * Must be non-null whenever a loader is called, because the network check and the progress
     * dialog use it without a null test. The callbacks do test it, so they return early after
     * detach.
     */
    private RefundView view;
    /**
     * Shared by both loaders: starting one overwrites the other's handle, so detach cancels only
     * the request started last.
     */
    private Subscription subscription;

    public RecordDataPresenter(Context context) {
    }

    /**
     * Sends orderNo as given; unlike queryOrder there is no blank check, so a blank number still
     * reaches the server.
     */
    public void loadRefundData(String orderNo) {

        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        if (!networkAvailable) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // Shown only after the network check passes, so the offline return leaves no dialog open.
        view.showProgressDialog("获取退款数据...");
        // RxJava 1 uses the subscribeOn nearest the source, so the request is subscribed on the io
        // scheduler; observeOn delivers the callbacks below on the main thread.
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getRefundData(orderNo)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RefundResult>>() {
                    @Override
                    public void call(BaseResultData<RefundResult> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RefundResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The described error is logged first, then shown to the view only if one
                        // is still attached.
                        LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showSuccessMessage(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<RefundResult> baseResultData) {
                        if (view == null) {
                            return;
                        }

                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // SUCCESS passes the RefundResult on, 403011 is a literal code with
                            // its own callback, and any other code falls through to the default
                            // text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadRefundSuccess(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                default:
                                    // Other codes give a two-line text of code and message; when
                                    // the server message is blank, ResponceCode.getMessage(code)
                                    // fills the second line.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSuccessMessage(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showSuccessMessage(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body gets a fixed failure text instead of being read.
                            view.showSuccessMessage("获取退款数据失败");
                        }
                    }
                });
    }

    /**
     * Same flow as loadRefundData but against the reprint endpoint. A successful CardRefundData is
     * handed to the view's loadRefundData, and response-code errors are shown as toasts.
     */
    public void loadPrintData(String orderNo) {

        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        if (!networkAvailable) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        view.showProgressDialog("获取打印数据...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getRePrint(orderNo)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CardRefundData>>() {
                    @Override
                    public void call(BaseResultData<CardRefundData> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CardRefundData>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport or conversion failures go to showErrorMessage, while the
                        // response-code errors below use showToast.
                        view.showErrorMessage(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CardRefundData> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadRefundData(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // A refund that is not allowed shows the server message alone,
                                // without the code prefix that the default branch adds.
                                case ResponceCode.NO_REFUND_ALLOWED:
                                    view.showToast(message);
                                    break;
                                default:
                                    // Unlike loadRefundData, a blank message is not looked up in
                                    // ResponceCode. A fixed placeholder fills the second line
                                    // instead, so for example code 7 with a blank message gives
                                    // the code line plus that placeholder.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showToast(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showToast(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body gets a fixed print-failure toast.
                            view.showToast("获取打印数据失败");
                        }
                    }
                });
    }

    public void setView(RefundView view) {
        this.view = view;
    }

    public void detach() {
        // Cancels only the subscription stored last, then clears the view so any callback that
        // still runs returns early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
