/*
 * Validates input and sends two coupon requests to the server: verifying a coupon against a table,
 * and cancelling the verification of a physical coupon by coupon id and table id. Each method
 * checks the network and required fields on the calling thread, shows a progress dialog, runs the
 * Retrofit call off the main thread and delivers results to the GiveUpCouponView on the main
 * thread. Both requests share one view field set by attachView and one subscription field holding
 * the latest request. detachView cancels that request and clears the view, so callbacks arriving
 * afterwards are dropped by their null checks.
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

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CouponCheckPresenter implements CheckContract {

    /**
     * Set by attachView and cleared by detachView; every response callback tests it for null
     * before use.
     */
    private GiveUpCouponView view;
    /**
     * Overwritten by each request, so detachView can cancel only the most recent one.
     */
    private Subscription subscription;

    /**
     * The context is not kept; the view arrives later through attachView.
     */
    public CouponCheckPresenter(Context context) {
    }

    /**
     * Verifies a coupon for a table and needs attachView first, because the view is called without
     * a null check. Checks run in this order: network, blank table number, non-alphanumeric table
     * number, blank coupon id. Only the first failing check is shown, and no request is sent.
     * coupon must be non-null because its id is read directly.
     */
    @Override
    public void checkCoupon2(final Coupon coupon, final String tableNo, final String period) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableNo)) {
            view.showMsg("桌号不能为空");
            return;
        }
        if (!StringUtils.isAlphanumeric(tableNo)) {
            view.showMsg("桌号只能是数字字母组合");
            return;
        }
        String couponId = coupon.getId();
        if (StringUtils.isBlank(couponId)) {
            view.showMsg("券ID不能为空");
            return;
        }

        // The query always carries id, period and tableNo; period is put in as given, with no
        // check.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("id", couponId);
        queryMap.put("period", period);
        // Only coupons whose category equals "9031" also send their bound amount as "amount". With
        // the constant on the left, a null category gives false instead of throwing.
        if ("9031".equals(coupon.getCategory())) {

            queryMap.put("amount", coupon.getBindAmount());
        }
        queryMap.put("tableNo", tableNo);
        // The dialog is hidden in onCompleted or in onError, whichever ends the stream.
        view.showProgressDialog("正在核验...");
        // The request is subscribed off the main thread and its results are observed on the main
        // thread, so every view call in the subscriber below runs on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().checkCoupon(queryMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData t) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is logged before the view check, so it is recorded even
                        // after detach.
                        LogUtil.logMessage("CheckCouponInfoPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String msg = data.getMessage();
                            // Maps the server code to a view callback; any code not listed falls
                            // through to the formatted error text in default.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onGiveUpDone();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                // CODE_COUPON_NO_USE is routed to showGiveUpNoCancel with the
                                // server message.
                                case ResponceCode.CODE_COUPON_NO_USE:
                                    view.showGiveUpNoCancel(msg);
                                    break;
                                default:
                                    // A blank server message is replaced by ResponceCode's text
                                    // for the code. For example, code 500 with message "busy"
                                    // shows 错误码：500, a line break, then 错误消息：busy.
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }

                        } else {
                            // A null body is reported as a failure with a fixed message instead of
                            // being ignored.
                            view.showError("绑定失败");
                        }
                    }
                });
    }

    /**
     * Cancels the verification of a physical coupon for a table. Only blank checks apply here,
     * with no alphanumeric rule on tableId; a failed check shows a message and sends nothing.
     */
    @Override
    public void giveUpByPhysicalCoupon2(final String couponId, String tableId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(couponId)) {
            view.showMsg("couponId不能为空");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        view.showProgressDialog("正在处理...");
        // Same threading and dialog handling as checkCoupon2, but every failure goes to
        // loadGiveUpByPhysicalCouponFail instead of showError.
        subscription = RetrofitManager.getInstance().getApiService().giveUpByPhysicalCoupon(couponId, tableId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData t) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckCouponInfoPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.loadGiveUpByPhysicalCouponFail(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String msg = data.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The couponId captured from the call, not anything in the
                                    // response, tells the view which coupon was cancelled.
                                    view.loadGiveUpByPhysicalCouponSuccess(couponId);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                // Unlike checkCoupon2, this request tests CODE_COUPON_NO_CANCEL
                                // and routes it to the no-cancel callback.
                                case ResponceCode.CODE_COUPON_NO_CANCEL:
                                    view.loadGiveUpByPhysicalCouponNoCancel(msg);
                                    break;
                                default:
                                    // Same fallback to ResponceCode's text when the server message
                                    // is blank.
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.loadGiveUpByPhysicalCouponFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.loadGiveUpByPhysicalCouponFail(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }

                        } else {
                            view.loadGiveUpByPhysicalCouponFail("取消核销失败");
                        }
                    }
                });
    }

    /**
     * Must run before either request, since both call the view without a null check.
     */
    @Override
    public void attachView(GiveUpCouponView view) {
        this.view = view;
    }

    /**
     * Cancels the latest request if it is still active, then clears the view so that any callback
     * still delivered returns early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
