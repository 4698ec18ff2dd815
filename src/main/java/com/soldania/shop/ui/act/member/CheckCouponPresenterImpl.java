/*
 * Verifies a coupon code with the server and reports the result to a CouponView2. checkCoupon
 * checks connectivity, opens a progress dialog, then starts a Retrofit request. The result reaches
 * an inline Subscriber on the Android main thread, which maps the response code to exactly one
 * view callback. setView must run before checkCoupon. detach cancels the pending request and drops
 * the view, so any callback that still arrives does nothing.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CheckCouponPresenterImpl implements CheckCouponPresenter {

    /**
     * Set by setView and cleared by detach. Every callback checks it for null, but checkCoupon
     * uses it directly, so it must be set before the first check.
     */
    private CouponView2 view;
    /**
     * Holds only the latest request: a second checkCoupon replaces the reference, and detach
     * cancels just that one.
     */
    private Subscription subscription;

    public CheckCouponPresenterImpl(Context context){}

    public void checkCoupon(String couponCode) {
        // With no network the user only gets a message. No dialog is opened and no request is
        // made, so there is nothing to hide later.
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Rx ends a request with either onCompleted or onError, never both, so each of them closes
        // this dialog.
        view.showProgressDialog("正在验证券号...");
        subscription = RetrofitManager.getInstance().getApiService().getCoupon(couponCode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Coupon>>() {
                    @Override
                    public void call(BaseResultData<Coupon> couponBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Coupon>>() {
                    // Runs after onNext, so the coupon or its error is already on screen when the
                    // dialog closes.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckCouponPresenter---onError---"+ ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showCouponError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<Coupon> couponBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body counts as a failed check with fixed text; it does not raise
                        // an exception.
                        if (couponBaseResultData != null) {
                            int code = couponBaseResultData.getCode();
                            String message = couponBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showCoupon(couponBaseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(couponBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(couponBaseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Any other code is shown as the code on one line and the text on
                                // the next. When the server text is blank, the text comes from
                                // ResponceCode.getMessage for that code.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCouponError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showCouponError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showCouponError("券验证失败");
                        }
                    }
                });
    }

    public void setView(CouponView2 view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Unsubscribing first stops further delivery. Clearing view afterwards makes any callback
        // already queued return early.
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
