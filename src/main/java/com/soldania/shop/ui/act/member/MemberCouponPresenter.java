/*
 * Drives a member's coupon screen through three server calls: a staff permission check, a paged
 * coupon list and a coupon use. Each call is built from RetrofitManager's API service and runs off
 * the main thread. Its BaseResultData arrives on the Android main thread, where a switch on the
 * response code picks the CouponView method to call. All three calls route the token-illegal,
 * 403011 and mandatory-update codes to the same view methods. Any other unlisted code becomes a
 * formatted error text. Because the view is cleared on detach, every callback checks it for null
 * before use.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PermissionResult;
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

/**
 * Presenter for a member's coupons. It checks staff permission, loads coupon pages and uses a
 * coupon. The permission check keeps its own subscription; the other requests overwrite the single
 * subscription field, so detachView cancels the permission check and the most recent other request.
 */
public class MemberCouponPresenter implements MemberUpgradeContract {
    /**
     * Null before attachView and after detachView, which is why each callback returns early when
     * it is null.
     */
    private CouponView view;

    /**
     * Written by loadCustomerCoupons and useCustomerCoupon alike. It stays null until one of them
     * subscribes, hence the null check in detachView.
     */
    private Subscription subscription;

    /**
     * Holds the latest staff permission request.
     */
    private Subscription permissionSubscription;

    /**
     * The context argument is not stored; the presenter holds no state until attachView.
     */
    public MemberCouponPresenter(Context context) {
    }

    /**
     * Returns with a message before any request when the network is unavailable. The callbacks
     * return early when the view has been detached.
     */
    @Override
    public void checkStaffPermission() {
        // The check runs before anything is subscribed, so with no network no request is made and
        // permissionSubscription keeps its previous value.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // In RxJava 1 the subscribeOn nearest the source takes effect, so the request is
        // subscribed on the io scheduler and the later computation call does not change that.
        // observeOn then moves the callbacks to the main thread so they may touch the view.
        permissionSubscription = RetrofitManager.getInstance().getApiService().getStaffPermission().subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PermissionResult>>() {
                    @Override
                    public void call(BaseResultData<PermissionResult> data) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PermissionResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging comes before the null check, so an error is recorded even when
                        // the view has already been detached.
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        // The text shown is the same ErrorMessages.getErrorMessage result that was
                        // just logged.
                        view.showCouponError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PermissionResult> data) {
                        if (view == null) {
                            return;
                        }
                        // A null body is treated as a failure with a fixed message instead of
                        // reading a code from it.
                        if (data != null) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            // Only SUCCESS passes a result to the view. The named codes pass the
                            // server message to loadTokenIllegal, loadActivitiedCodeIllegal or
                            // loadMandatoryUpdate, and any other code becomes an error text.
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    // The result is handed to showPermission as it is, without a
                                    // null check.
                                    PermissionResult result = data.getResult();
                                    view.showPermission(result);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // For code 500 with message "busy" the text is 错误码：500, a
                                    // newline, then 错误消息：busy. A blank or null message puts 无 in
                                    // place of the message.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCouponError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showCouponError(String.format("错误码：%d\n错误消息：无", responseCode));
                                    }

                                    break;
                            }
                        } else {
                            view.showCouponError("积分扣减失败");
                        }
                    }
                });
    }

    /**
     * Requests one page of coupons for customerRelationId; pageIndex and pageSize go to the server
     * unchecked. Unlike the other two requests it has no network check and no blank-id check.
     * showProgress controls both showing and hiding the dialog, so the two always match.
     */
    @Override
    public void loadCustomerCoupons(int pageIndex, int pageSize, final String customerRelationId, final boolean showProgress) {
        if (showProgress) {
            view.showProgressDialog("正在加载...");
        }
        // Replaces any earlier list or coupon-use request in subscription without unsubscribing it
        // first.
        subscription = RetrofitManager.getInstance().getApiService().getCustomerCoupons(customerRelationId, pageIndex, pageSize).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<Coupon>>>() {
                    @Override
                    public void call(BaseResultData<PageData<Coupon>> data) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<Coupon>>>() {
                    @Override
                    public void onCompleted() {
                        // RxJava delivers either onCompleted or onError for a request, not both,
                        // so the dialog is hidden in each of them.
                        if (view == null) {
                            return;
                        }
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberCouponPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                        // Failures of the list load are reported through showPermissionError with
                        // the same text that was logged.
                        view.showPermissionError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<Coupon>> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    PageData<Coupon> result = data.getResult();
                                    view.showCoupons(result);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // A response with code EMPTY goes to onNoCoupons instead of
                                // showCoupons or the error text.
                                case ResponceCode.EMPTY:
                                    view.onNoCoupons();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPermissionError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showPermissionError(String.format("错误码：%d\n错误消息：无", responseCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showPermissionError("券加载失败");
                        }
                    }
                });
    }

    /**
     * Uses one coupon for the customer. The network, customerRelationId and couponId are checked
     * in that order before the dialog opens, so a rejected call never shows the progress dialog.
     */
    @Override
    public void useCustomerCoupon(String customerRelationId, String couponId, String password) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }
        if (StringUtils.isBlank(couponId)) {
            view.showMsg("couponId is empty");
            return;
        }
        // Only couponId and the optional password go in the map; customerRelationId is passed
        // separately to doCustomerCouponUse.
        Map<String, String> params = new HashMap<>();
        params.put("couponId", couponId);
        // The password key is left out entirely when it is blank, so an empty or whitespace-only
        // password is never sent.
        if (StringUtils.isNotBlank(password)) {
            params.put("password", password);
        }
        // Shown for every call that passes the checks; it is closed in onCompleted or onError.
        view.showProgressDialog("正在扣减券...");
        // The response is typed as a coupon page, but onNext reads only its code and message.
        subscription = RetrofitManager.getInstance().getApiService().doCustomerCouponUse(customerRelationId, params).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<Coupon>>>() {
                    @Override
                    public void call(BaseResultData<PageData<Coupon>> data) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<Coupon>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberCouponPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showWarning(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<Coupon>> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                // A successful use hands no result to the view; it is signalled
                                // through onTokenExpired.
                                case ResponceCode.SUCCESS:
                                    view.onTokenExpired();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // BENEFIT_PWD is handled only by this request. It passes the
                                // server message to showUpdatePrompt.
                                case ResponceCode.BENEFIT_PWD:
                                    view.showUpdatePrompt(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        // Uses the same format as the other requests: the code and
                                        // the message, or 无 when the message is blank.
                                        view.showWarning(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showWarning(String.format("错误码：%d\n错误消息：无", responseCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showWarning("券使用失败");
                        }
                    }
                });
    }

    /**
     * Must be called before any request method. checkStaffPermission, useCustomerCoupon and
     * loadCustomerCoupons with showProgress true may call the view before subscribing.
     */
    @Override
    public void attachView(CouponView view) {
        this.view = view;
    }

    /**
     * Cancels the permission check and the latest other request, then clears the view so any
     * callback already queued returns early.
     */
    @Override
    public void detachView() {
        // The isUnsubscribed test skips a request that has already finished or was cancelled, so
        // detachView can run more than once.
        if (permissionSubscription != null && !permissionSubscription.isUnsubscribed()) {
            permissionSubscription.unsubscribe();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
