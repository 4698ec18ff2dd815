/*
 * Fetches the details of one coupon by id and hands them to a CouponInfoView. getCouponInfo checks
 * the network and the id, shows a progress dialog, runs the request off the main thread and maps
 * the response code to a view callback on the main thread. attachView must be called first.
 * detachView cancels the latest request and clears the view, so later callbacks are dropped.
 */
package com.soldania.shop.ui.act.check;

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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CouponInfoPresenterImpl implements CouponInfoPresenter {

    /**
     * Holds only the latest request; a new call replaces it.
     */
    private Subscription subscription;
    private CouponInfoView view;


    public CouponInfoPresenterImpl(Context context) {
    }

    /**
     * A failed check shows a message and returns before any dialog or request; the network is
     * checked before the id.
     */
    public void getCouponInfo(String couponId) {
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(couponId)){
            view.showMsg("券号不能为空");
            return;
        }
        view.showProgressDialog("获取券信息...");
        subscription = RetrofitManager.getInstance().getApiService().getUseCouponData(couponId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Coupon>>() {
                    @Override
                    public void call(BaseResultData<Coupon> t) { }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Coupon>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so failures after detach are still
                        // recorded.
                        LogUtil.logMessage("DealPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<Coupon> data) {
                        if (view == null) return;
                        if (data != null) {
                            // The token code and 403011 are passed to handleErrorCode, while a
                            // forced update is handled inline.
                            switch (data.getCode()) {
                            case ResponceCode.SUCCESS:
                                view.showCoupon(data.getResult());
                                break;
                            case ResponceCode.MANDATORY_UPDATE:
                                view.loadMandatoryUpdate(data.getMessage());
                                break;
                            case ResponceCode.TOKEN_ILLEGAL:
                            case 403011:
                                handleErrorCode(data.getCode(), data.getMessage());
                                break;
                            default:
                                // A blank server message falls back to ResponceCode's text for the
                                // code.
                                if (StringUtils.isNotBlank(data.getMessage())) {
                                    view.showError(String.format("错误码：%d\n错误消息：%s", data.getCode(),  data.getMessage()));
                                } else {
                                    view.showError(String.format("错误码：%d\n错误消息：%s", data.getCode(),  ResponceCode.getMessage(data.getCode())));
                                }
                            }
                        }else {
                            // A null body is shown as a fixed fetch-failure error.
                            view.showError("券信息获取失败");
                        }

                    }
                });
    }

    /**
     * Only called with the two codes its switch lists; any other code would do nothing.
     */
    private void handleErrorCode(int code, String message) {
        switch (code){
            case ResponceCode.TOKEN_ILLEGAL:
                view.loadTokenIllegal(message); break;
            case 403011:
                view.loadActivitiedCodeIllegal(message); break;
        }
    }

    @Override
    public void attachView(CouponInfoView view) {
        this.view = view;
    }

    /**
     * Unsubscribes only when a request is still active, then clears the view for the null checks
     * in the callbacks.
     */
    @Override
    public void detachView() {
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        view = null;
    }
}
