/*
 * Sends a request to change whether POS receipts can be printed and reports the result to an
 * attached ActivateSecondView. updatePrintable checks connectivity, shows a progress dialog and
 * posts the flag through the Retrofit API service. When the response code is 200 it stores the
 * flag locally through ActivateHelper, then passes the response to the view on the main thread,
 * with one view callback per known code. attachView must run before updatePrintable, because the
 * network and progress steps call the view without a null check. detachView cancels the pending
 * request and clears the view.
 */
package com.soldania.shop.ui.act.activate;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.models.constent.ResponceCode;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 修改POS单据打印确认页面Presenter层
 */
public class PrintablePresenter implements ActivateSecondPresenter {
    /**
     * View层
     */
    private ActivateSecondView view;
    /**
     * Holds only the most recent request; a second updatePrintable call replaces it, so detachView
     * can cancel just the latest one.
     */
    private Subscription subscription;

    /**
     * The context argument is neither kept nor used.
     */
    public PrintablePresenter(Context context) {
    }

    /**
     * 修改Pos单据是否支持打印
     */
    public void updatePrintable(final boolean printable) {

        // Returns before any request is made, so no progress dialog is left showing when the
        // device is offline.
        if (!NetworkUtil.isNetworkAvailable()) {
            // 网络有问题
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // Stays visible until onCompleted or onError hides it; onNext itself never hides it.
        view.showProgressDialog("正在修改...");

        // The request body carries only the printable key, holding the boolean passed in.
        Map<String, Object> map = new HashMap<>();
        map.put("printable", printable);
        subscription = RetrofitManager.getInstance().getApiService().doUpdatePrintable(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                        // Runs on the background scheduler before observeOn, so the saved flag
                        // changes only when the server returns code 200; any other code or a null
                        // body leaves it untouched.
                        if (baseResultData != null && 200 == baseResultData.getCode()) {
                            ActivateHelper.setPrintableEnabled(printable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData responseDataUpdate) {
                        // Guards against a view that detachView has already cleared.
                        if (view == null) {
                            return;
                        }
                        if (responseDataUpdate!=null){
                            int code=responseDataUpdate.getCode();
                            String message=responseDataUpdate.getMessage();
                            // Codes 200, 400020, 403000 and 403011 each get their own view
                            // callback; every other code is shown as error text.
                            switch (code){
                                case 200: // 修改成功
                                    view.onPrintableUpdated();
                                    break;
                                case 400020: // POS、ACIS版本强制升级
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403000: // token不合法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    // For code 500 with message "busy", the text is the code line,
                                    // a newline, then the message line with "busy"; a blank
                                    // message falls back to ResponceCode.getMessage(code) instead.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showActivateError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showActivateError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;

                            }
                        }else {
                            view.showActivateError("修改支持打印失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so the failure is recorded even after
                        // detachView.
                        LogUtil.logMessage("PrintablePresenter---onError---"+ ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showActivateError(ErrorMessages.getErrorMessage(e));
                    }
                });

    }

    /**
     * 绑定View
     *
     * @param view ActivateSecondView实例
     */
    @Override
    public void attachView(ActivateSecondView view) {
        this.view = view;
    }

    /**
     * 解绑View
     */
    @Override
    public void detachView() {
        // 取消订阅事件
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Cancels a request still in flight, so its callbacks no longer reach a view that is
            // being torn down.
            subscription.unsubscribe();
        }
        view = null;
    }

}
