/*
 * Looks up one order by its number and routes the server's answer to an OrderQueryView. queryOrder
 * checks connectivity and input, shows a progress dialog, and runs the request on a background
 * scheduler. The result comes back on the main thread, where onNext dispatches on the response
 * code and onCompleted or onError close the dialog. The view and the latest subscription are the
 * shared state: setView must come before queryOrder, and detach cancels that subscription and
 * clears the view.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.RecordDetail;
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

public class OrderQueryPresenter implements OrderQueryPresenterContract {

    /**
     * The synchronous checks and the progress dialog use this without a null test, so it must be
     * set before queryOrder. The subscriber callbacks do test it, so results that arrive after
     * detach are dropped.
     */
    private OrderQueryView view;
    /**
     * Holds only the most recent request; calling queryOrder again replaces the handle, so detach
     * can cancel only that one.
     */
    private Subscription subscription;

    public OrderQueryPresenter(Context context) {
    }

    public void queryOrder(String orderNo) {
        // Connectivity is checked before the input, so an offline device reports the network
        // message even when the order number is blank.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        if (!networkAvailable) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // A blank order number returns here, before any dialog is shown, so there is nothing to
        // hide.
        if (StringUtils.isBlank(orderNo)) {
            view.showMsg("订单号不能为空");
            return;
        }

        view.showProgressDialog("获取订单信息...");
        // With two subscribeOn calls, RxJava 1 subscribes on the one nearest the source, so the
        // request starts on the io scheduler. observeOn then moves every callback to the main
        // thread, where the view may be touched.
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getOrderByOrderNo(orderNo)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RecordDetail>>() {
                    @Override
                    public void call(BaseResultData<RecordDetail> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RecordDetail>>() {
                    @Override
                    public void onCompleted() {
                        // On a normal response this runs after onNext and closes the dialog.
                        // onError closes the dialog itself, because onCompleted does not follow an
                        // error.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so failures are recorded even after
                        // detach.
                        LogUtil.logMessage("OrderQueryPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showOrderQueryError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<RecordDetail> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            RecordDetail result = baseResultData.getResult();
                            String message = baseResultData.getMessage();
                            // Each known code gets its own view callback; 403011 is matched as a
                            // literal rather than as a ResponceCode constant.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showOrderDetail(result);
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
                                // An empty result counts as not found, and a blank server message
                                // is replaced by a fixed not-found text.
                                case ResponceCode.EMPTY:
                                    if (StringUtils.isBlank(message)) {
                                        message = "订单不存在";
                                    }
                                    view.showOrderNotFound(message);
                                    break;
                                default:
                                    // Unknown codes build a two-line text of code and message. For
                                    // example, code 500 with a blank message puts
                                    // ResponceCode.getMessage(500) on the second line.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showOrderQueryError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showOrderQueryError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a failed query instead of being read.
                            view.showOrderQueryError("订单查询失败");
                        }
                    }
                });
    }

    @Override
    public void setView(OrderQueryView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Unsubscribing stops a pending result from being delivered; clearing the view makes any
        // callback that still runs return at its null check.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
