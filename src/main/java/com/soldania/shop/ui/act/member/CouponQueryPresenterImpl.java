/*
 * Looks up a coupon by its number and hands either the found Coupon or an error text to a
 * CouponQueryView. queryCoupon checks connectivity and shows a progress dialog. It then requests
 * the coupon on a background scheduler and handles the reply on the main thread, switching on the
 * response code. The view from setView is needed before queryCoupon is called. release cancels the
 * last stored request and detaches the view.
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CouponQueryPresenterImpl implements CouponQueryPresenter {

    /**
     * queryCoupon uses it without a guard, while each callback checks it for null.
     */
    private CouponQueryView view;
    /**
     * Only the most recent lookup is kept here for release to cancel.
     */
    private Subscription subscription;

    /**
     * The context is not stored.
     */
    public CouponQueryPresenterImpl(Context context) {}

    /**
     * 查询优惠券
     * @param couponId 券号
     */
    public void queryCoupon(String couponId) {
        // couponId itself is not checked, so a null or blank value is passed straight to
        // getCoupon.
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在验证券号...");
        // Requests subscribe on io, the subscribeOn nearest the source. Results are observed on
        // the main thread, so the view is only touched there.
        subscription = RetrofitManager.getInstance().getApiService()
                .getCoupon(couponId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Coupon>>() {
                    @Override
                    public void call(BaseResultData<Coupon> result) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Coupon>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after a successful onNext and closes the dialog. It is skipped once
                        // release has cleared the view.
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log is written before the null check, so errors are logged even
                        // after release.
                        LogUtil.logMessage("MemberServicePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showQueryError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<Coupon> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // SUCCESS passes result.getResult() to showCoupon without a null
                            // check. The token, handshake-code and forced-update codes go to
                            // inherited handlers, and any other code becomes error text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showCoupon(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    // token非法
                                    view.loadTokenIllegal(result.getMessage());
                                    break;
                                case 403011:
                                    // 握手码不合法
                                    view.loadActivitiedCodeIllegal(result.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    // 版本升级，强制升级，终端提示语为msg中内容
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                default:
                                    // For code 1234 with a blank message, the text reads
                                    // "错误码：1234\n错误消息：" followed by ResponceCode.getMessage(1234).
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showQueryError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showQueryError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A missing body is shown as a verification failure.
                            view.showQueryError("券验证失败");
                        }
                    }
                });
    }


    @Override
    public void setView(CouponQueryView view) {
        this.view = view;
    }

    @Override
    public void release() {
        // Cancels the request only if it is still active, then drops the view so pending callbacks
        // return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
