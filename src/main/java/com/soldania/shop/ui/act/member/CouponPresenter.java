/*
 * Presenter for the member coupon screen: it fetches the coupon list and grants coupons through
 * the API service, then reports each outcome to a MemberCouponView. Both requests run on a
 * background scheduler, and their results come back on the Android main thread. There a switch on
 * the response code picks the view callback. setView must be called before either request, because
 * both touch the view before any null check. detachView cancels the last stored request and clears
 * the view, so callbacks that arrive later return early.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 优惠券presenter
 */
public class CouponPresenter implements MemberDetailPresenter {

    /**
     * Holds only the most recent request; a second call replaces it, so detachView can cancel only
     * the latest one.
     */
    private Subscription subscription;
    /**
     * Null until setView and again after detachView; every Rx callback checks it first, so results
     * arriving after detach are dropped.
     */
    private MemberCouponView view;

    public CouponPresenter(Context context) {

    }

    /**
     * 获取配券列表
     */
    public void loadCoupons(boolean showProgress) {
        // showProgress is captured by the subscriber below, which hides the dialog only when this
        // call showed it, so a reload with false never touches the dialog.
        if (showProgress) {
            view.showProgressDialog("正在加载...");
        }
        // subscribeOn moves the network call off the main thread, and observeOn further down moves
        // every callback back onto it, so view methods run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().getCoupons()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<Coupon>>>() {
                    @Override
                    public void call(BaseResultData<List<Coupon>> listBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<Coupon>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        // RxJava ends a stream with either onCompleted or onError, so the dialog
                        // is hidden once on either path.
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check so failures are still recorded after the
                        // view has detached.
                        LogUtil.logMessage("CouponPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                        view.showLoadError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<Coupon>> listBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body is reported as a load failure rather than being passed on as
                        // an empty list.
                        if (listBaseResultData != null) {
                            int code = listBaseResultData.getCode();
                            String message = listBaseResultData.getMessage();
                            // SUCCESS shows the coupons and EMPTY shows the empty state. The
                            // update, token and 403011 codes go to their own view handlers, and
                            // any other code becomes an error string.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showCoupons(listBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(listBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(listBaseResultData.getMessage());
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showEmpty();
                                    break;
                                default:
                                    // Example: code 500 with a blank message produces 错误码：500 on
                                    // one line and ResponceCode.getMessage(500) after 错误消息： on the
                                    // next; a non-blank server message is used in its place.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }
                        } else {
                            view.showLoadError("加载失败");
                        }
                    }
                });

    }

    /**
     * 赠送优惠券
     *
     * @param couponId 优惠券ID
     * @param count    优惠券数
     */
    public void grantCoupons2(String couponId, int count) {
        // These checks run in order, and each one stops the grant with a showMsg notice before any
        // dialog opens.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Example: count 0 stops here and never reaches the range check below, whose bounds are 1
        // and 5.
        if (count < 1) {
            view.showMsg("请选择赠送券的张数");
            return;
        }
        if (NumberUtils.isOutsideRange(count, 1, 5)) {
            view.showMsg("单次赠送券的数量为不能超过5张");
            return;
        }
        // Both values travel as strings, so count is converted with String.valueOf; for example 3
        // becomes "3".
        Map<String, String> body = new HashMap<>();
        body.put("couponId", couponId);
        body.put("count", String.valueOf(count));
        // Unlike loadCoupons, this dialog is shown without a flag, so both terminal callbacks hide
        // it unconditionally.
        view.showProgressDialog("正在加载...");
        subscription = RetrofitManager.getInstance().getApiService().grantCoupons(body)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<Coupon>>>() {
                    @Override
                    public void call(BaseResultData<List<Coupon>> listBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<Coupon>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CouponPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showMsg(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<Coupon>> listBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (listBaseResultData != null) {
                            int code = listBaseResultData.getCode();
                            String message = listBaseResultData.getMessage();
                            // There is no EMPTY case here, so that code falls to default, and
                            // failures go to showSendError rather than showLoadError.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // A successful grant hands the returned coupon list to
                                    // showMoreCoupons, not showCoupons.
                                    view.showMoreCoupons(listBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(listBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(listBaseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSendError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showSendError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }
                        } else {
                            view.showSendError("加载失败");
                        }
                    }
                });

    }

    public void setView(MemberCouponView view) {
        this.view = view;
    }

    /**
     * Call on screen teardown: unsubscribing stops delivery of the pending result, and clearing
     * view makes any callback already queued return at its null check.
     */
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
