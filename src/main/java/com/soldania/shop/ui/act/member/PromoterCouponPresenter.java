/*
 * Fetches the promoter's coupon list and one coupon's rule from the API service, and routes each
 * reply to a PromoterCouponView by its response code. Each load checks the network, opens a
 * non-cancellable progress dialog, and runs the Retrofit call off the main thread. Results arrive
 * on the main thread, where the subscriber dispatches success, update, token and other codes to
 * view callbacks. setView must supply the view before any load, because the checks before each
 * request call it directly. detachView cancels the request held in the shared subscription field
 * and clears the view, which every callback tests before using it.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PromoterCoupon;
import com.soldania.shop.models.entity.PromoterCouponResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Promoter Coupon Presenter
 */
public class PromoterCouponPresenter implements PromoterCouponContract {

    /**
     * Set by setView and cleared by detachView; every subscriber callback checks it for null
     * because a reply can arrive after the screen has detached.
     */
    private PromoterCouponView view;
    /**
     * Holds only the most recent request: each load overwrites it, so detachView can cancel only
     * that one.
     */
    private Subscription subscription;

    /**
     * The context is not kept; the view must be attached separately with setView.
     */
    public PromoterCouponPresenter(Context context) {

    }

    @Override
    public void loadPromoterCoupons() {
        // Checked before the dialog opens, so an offline call returns without leaving a progress
        // dialog on screen.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        view.showProgressDialogNoCancel("正在获取数据...");

        // In RxJava 1 the subscribeOn nearest the source decides the thread, so the request runs
        // on the io scheduler; observeOn then moves every callback to the main thread, where the
        // view methods are called.
        subscription = RetrofitManager.getInstance().getApiService()
                .getPromoterCoupon()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<PromoterCoupon>>>() {
                    @Override
                    public void call(BaseResultData<List<PromoterCoupon>> listBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<PromoterCoupon>>>() {
                    @Override
                    public void onNext(BaseResultData<List<PromoterCoupon>> listBaseResultData) {
                        // A null view means detachView already ran, so the reply is dropped.
                        if (view == null) return;
                        // A null envelope is treated as a fetch failure instead of being
                        // dispatched by code.
                        if (listBaseResultData == null) {
                            view.showCouponFailure("数据获取失败");
                            return;
                        }

                        int code = listBaseResultData.getCode();
                        String message = listBaseResultData.getMessage();
                        // Any code not listed below falls to default, which shows both the code
                        // and a message.
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showPromoterCoupons(listBaseResultData.getResult());
                                break;
                            case ResponceCode.MANDATORY_UPDATE:
                                view.loadMandatoryUpdate(message);
                                break;
                            case ResponceCode.TOKEN_ILLEGAL:
                                view.loadTokenIllegal(listBaseResultData.getMessage());
                                break;
                            // This numeric code has no named constant here; it goes to
                            // loadActivitiedCodeIllegal with the server message.
                            case 403011:
                                view.loadActivitiedCodeIllegal(listBaseResultData.getMessage());
                                break;
                            // An EMPTY reply calls showLoading, not an error callback.
                            case ResponceCode.EMPTY:
                                view.showLoading();
                                break;
                            default:
                                // The server's message is preferred; when it is blank, the text
                                // ResponceCode.getMessage gives for the code is used. For example,
                                // code 500 with a blank message shows 错误码：500, then on the next
                                // line 错误消息： followed by that text.
                                if (StringUtils.isNotBlank(message)) {
                                    view.showCouponFailure(String.format("错误码：%d\n错误消息：%s", code, message));
                                } else {
                                    view.showCouponFailure(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                }
                                break;
                        }

                    }

                    // On success the dialog is hidden here, and on failure in onError; RxJava
                    // delivers only one of these two terminal events.
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging happens before the view check, so errors are still recorded
                        // after detach.
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterCouponPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) return;

                        view.hideProgressDialog();
                        view.showCouponFailure(ErrorMessages.describe(e));
                    }
                });
    }

    /**
     * Only goodsId is checked for blank. activityCode is passed to the service as given. page, the
     * coupon's rule page, is handed back with the result.
     */
    @Override
    public void loadCouponRule(String activityCode, String goodsId, final int page) {
        // As in loadPromoterCoupons, setView must already have been called, because these early
        // returns use view without a null check.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // This check runs before the dialog opens, so nothing has to be hidden when it returns.
        if (StringUtils.isBlank(goodsId)) {
            view.showMsg("goodsId is empty");
            return;
        }

        view.showProgressDialogNoCancel("正在获取数据...");

        subscription = RetrofitManager.getInstance().getApiService()
                .getPromoterCouponRule(activityCode, goodsId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PromoterCouponResult>>() {
                    @Override
                    public void call(BaseResultData<PromoterCouponResult> promoterCouponResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PromoterCouponResult>>() {
                    @Override
                    public void onNext(BaseResultData<PromoterCouponResult> coupongResultBaseResultData) {
                        if (view == null) return;
                        if (coupongResultBaseResultData == null) {
                            view.showCouponError("推广券规则和奖励获取失败");
                            return;
                        }

                        int code = coupongResultBaseResultData.getCode();
                        String message = coupongResultBaseResultData.getMessage();

                        // Unlike loadPromoterCoupons there is no EMPTY case, so an EMPTY code
                        // reaches default and is shown through showCouponError with its number.
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                // page is final so the anonymous subscriber can capture it and
                                // pass it back unchanged with the result.
                                view.showCouponResult(page, coupongResultBaseResultData.getResult());
                                break;
                            case ResponceCode.MANDATORY_UPDATE:
                                view.loadMandatoryUpdate(message);
                                break;
                            case ResponceCode.TOKEN_ILLEGAL:
                                view.loadTokenIllegal(coupongResultBaseResultData.getMessage());
                                break;
                            case 403011:
                                view.loadActivitiedCodeIllegal(coupongResultBaseResultData.getMessage());
                                break;
                            default:
                                if (StringUtils.isNotBlank(message)) {
                                    view.showCouponError(String.format("错误码：%d\n错误消息：%s", code, message));
                                } else {
                                    view.showCouponError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                }
                                break;
                        }


                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    // Mirrors onCompleted: the dialog opened before the request is hidden here
                    // when the call fails instead.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterCouponPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) return;

                        view.hideProgressDialog();
                        view.showCouponError(ErrorMessages.describe(e));
                    }
                });
    }

    /**
     * Must be called before any load; the constructor does not take the view.
     */
    public void setView(PromoterCouponView view) {
        this.view = view;
    }

    /**
     * Cancels only the request still held in subscription, then nulls the view so that late
     * callbacks of any request return early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
