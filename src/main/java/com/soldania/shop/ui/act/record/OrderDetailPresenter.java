/*
 * Fetches a takeout order's detail or a refund's data from the shared Retrofit API service and
 * routes each response to an attached OrderDetailView. Each load checks the network, opens a
 * progress dialog, runs the request off the main thread and handles the result on the Android main
 * thread, where the response code selects a view callback. setView must come before any load,
 * because the load methods call the view before subscribing. detach cancels the stored
 * subscription and clears the view; both loads write that one field, so it holds whichever request
 * started last.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.TakeOutResult;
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

public class OrderDetailPresenter implements OrderDetailPresenterContract {

    /**
     * Null until setView and again after detach; every subscriber callback tests it first, but the
     * load methods themselves do not.
     */
    private OrderDetailView view;
   /**
    * Handle of the request started last; each load overwrites it without unsubscribing the
    * previous one.
    */
   private Subscription subscription;

    public OrderDetailPresenter(Context context) {

    }

    /**
     * Requests the detail for orderId. With no network the view gets the network-error message and
     * nothing is requested, so no progress dialog is opened.
     */
    public void loadOrderDetail(String orderId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Closed in onCompleted or onError rather than onNext, so it stays up until the stream
        // ends either way.
        view.showProgressDialog("获取订单详情...");
        // observeOn below moves every Subscriber callback onto the Android main thread, so the
        // view is only touched there while the request itself runs on a background scheduler.
        subscription = RetrofitManager.getInstance().getApiService()
                .getTakeoutDetail(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<TakeOutResult>>() {
                    @Override
                    public void call(BaseResultData<TakeOutResult> result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<TakeOutResult>>() {
                    @Override
                    public void onCompleted() {
                        // Guards against a view cleared by detach while a result was already on
                        // its way to the main thread.
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("TakeOutDetailPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showOrderDetailError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<TakeOutResult> data) {
                        if (view == null) return;
                        // A null body skips the switch and shows the fixed order-detail failure
                        // text in the else branch.
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // Only SUCCESS hands data.getResult() to showOrderDetail; token,
                            // mandatory-update and 403011 codes go to handlers OrderDetailView
                            // inherits from BaseView, with the server message, and every other
                            // code becomes error text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showOrderDetail(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                default:
                                    // For code 12345, if it matches no case above, with message
                                    // "busy" the view shows 错误码：12345, a newline and 错误消息：busy; a
                                    // blank message is replaced by ResponceCode.getMessage(code).
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showOrderDetailError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showOrderDetailError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showOrderDetailError("获取订单详情失败");
                        }
                    }
                });

    }

    /**
     * Same steps as loadOrderDetail for refundId, ending in showRefundData or showRefundError; it
     * too needs a view set first and returns early without network.
     */
    public void loadRefundData(String refundId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("获取退款数据...");
        // Replaces the handle stored by loadOrderDetail; from here on detach cancels this refund
        // request.
        subscription = RetrofitManager.getInstance().getApiService()
                .getRefundData(refundId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RefundResult>>() {
                    @Override
                    public void call(BaseResultData<RefundResult> resultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RefundResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view==null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("TakeOutDetailPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view==null) return;
                        view.hideProgressDialog();
                        view.showRefundError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<RefundResult> data) {
                        if (view==null) return;
                        // Response codes map exactly as in loadOrderDetail, except success goes to
                        // showRefundData and a null body shows the refund-failure text.
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showRefundData(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showRefundError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showRefundError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showRefundError("获取退款数据失败");
                        }
                    }
                });
    }

    /**
     * Replaces any earlier view without detaching it; call it before either load method.
     */
    @Override
    public void setView(OrderDetailView orderDetailView) {
        this.view = orderDetailView;
    }

    @Override
    public void detach() {
        // The null and isUnsubscribed checks let detach run before any load or after the request
        // has ended; clearing the view afterwards makes any callback that still runs return early.
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }

}
