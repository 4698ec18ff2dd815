/*
 * Checkout-screen presenter: each request method checks its input, usually shows a progress
 * dialog, sends one API call through RetrofitManager off the main thread, and hands the
 * BaseResultData back to a CheckView2 on the Android main thread. Every response is sorted by its
 * code. Success goes to a view call specific to the method. The token, 403011 and mandatory-update
 * codes go to shared view handlers. Any other code becomes an error string holding the code
 * number. The view and the latest Subscription are the only shared state, so setView must come
 * first and detachView ends the session, and only loadUnfinishedCheck writes to OrderCache.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Stateless apart from the two fields below. Each request method builds its own anonymous
 * Subscriber, and that Subscriber reads the view field at the moment a result arrives, not at the
 * moment the request was sent.
 */
public class CheckPresenterImpl implements CheckPresenter {
    /**
     * Assigned by setView and cleared by detachView. The validation branches at the top of every
     * request method call it with no null check, so setView has to run before any request method.
     * Every subscriber callback that touches it first returns early on null, so results that
     * arrive after detach are dropped.
     */
    private CheckView2 view;
    /**
     * Each request method overwrites this with its own Subscription, so it only ever refers to the
     * most recent request. An earlier request still in flight is not cancelled by detachView; its
     * callbacks rely on the view null check instead.
     */
    private Subscription subscription;

    public CheckPresenterImpl(Context context) {
    }

    @Override
    public void postPreAmount2(String tableId, String tradeAmount, String noParticipationAmount) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        } else if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        } else if (StringUtils.isBlank(tradeAmount)) {
            view.showMsg("amount不能为空");
            return;
        }

        // The dialog is shown only after every check has passed, so a rejected call never leaves a
        // dialog on screen. It is hidden again in onCompleted or onError.
        view.showProgressDialog("提交预支付金额...");

        // The key strings are sent exactly as written, so renaming them changes what the server
        // receives. tableId travels separately as the first argument to postPreAmount.
        final Map<String, String> params = new HashMap<>();
        params.put("amount", tradeAmount);
        params.put("nonParticationAmount", noParticipationAmount);

        // The call is subscribed on a background scheduler and observed on the main thread, so the
        // Subscriber below may touch view widgets directly. The returned Subscription replaces the
        // field so that detachView can cancel this request.
        subscription = RetrofitManager.getInstance().getApiService().postPreAmount(tableId, params)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    // Completion follows onNext for a single response, so the dialog stays up
                    // while onNext routes the result and is removed right after.
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so a failure is recorded even when the
                        // view is already gone.
                        LogUtil.logMessage("CheckPresenter---doPostPreAmount---onError---" + ErrorMessages.getErrorMessage(e));

                        if (view == null) return;
                        view.hideProgressDialog();
                        // Transport failures reach the same showSubmitError as unlisted response
                        // codes, with a fixed prefix and the text from ErrorMessages.
                        view.showSubmitError("提交预支付金额失败：" + ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            // A success clears the screen through showEmptyState rather than
                            // passing back any data. The plain BaseResultData type carries no
                            // result to hand on.
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showEmptyState();
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                // The literal 403011 is matched next to the named ResponceCode
                                // constants and always goes to loadActivitiedCodeIllegal; every
                                // method in this class handles it the same way.
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                // For example, code 123 with message "x" is shown as
                                // "错误码：123\n错误消息：x". With a blank message, the text from
                                // ResponceCode.getMessage(123) takes the place of x.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSubmitError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showSubmitError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body gets a fixed failure text with no code, since there is
                            // no code to read.
                            view.showSubmitError("提交预支付金额失败");
                        }
                    }
                });

    }

    @Override
    public void bindCoupon(Coupon coupon, String tableNumber, String billPeriod, boolean isCoupon) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        } else if (StringUtils.isBlank(tableNumber)) {
            view.showMsg("桌号不能为空");
            return;
        } else if (!StringUtils.isAlphanumeric(tableNumber)) {
            view.showMsg("桌号只能是数字字母组合");
            return;
        }

        String couponId = coupon.getId();
        if (StringUtils.isBlank(couponId)) {
            view.showMsg("券ID不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", couponId);
        map.put("period", billPeriod);
        // Only a coupon whose category string equals "9031" sends an amount. Any other category,
        // or a null category, leaves the amount key out entirely. getBindAmount is put in as
        // returned, even if null.
        if ("9031".equals(coupon.getCategory())) {
            String amount = coupon.getBindAmount();
            map.put("amount", amount);
        }

        // tableNo is added only here. writeOffCoupon posts a map built the same way to the same
        // checkCoupon endpoint, but without tableNo.
        map.put("tableNo", tableNumber);

        view.showProgressDialog("正在核验...");

        subscription = RetrofitManager.getInstance().getApiService().checkCoupon(map)

                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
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
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));

                        if (view == null) return;
                        view.hideProgressDialog();
                        // A network failure is reported like an unlisted code: through
                        // showCouponPending, with the coupon attached, not through a generic
                        // error.
                        view.showCouponPending(ErrorMessages.getErrorMessage(e), coupon);
                    }


                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            // CODE_COUPON_NO_USE gets its own view call, showCouponUsed, with the
                            // server message. Unlisted codes pass the raw server message to
                            // showCouponPending without the code-number formatting the other
                            // methods use, so a blank message stays blank.
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showCouponWithState(coupon, isCoupon);
                                    return;
                                case ResponceCode.CODE_COUPON_NO_USE:
                                    view.showCouponUsed(message, coupon);
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    view.showCouponPending(message, coupon);
                                    break;

                            }
                        } else {
                            view.showCouponPending("绑定失败", coupon);
                        }
                    }
                });
    }

    @Override
    public void loadCustomerByScan(String qrCode, String tableNo) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        } else if (StringUtils.isBlank(qrCode)) {
            view.showMsg("身份码不能为空");
            return;
        } else if (!NumberUtils.isValid306Code(qrCode)) {
            view.showMsg("身份码格式不正确");
            return;
        }

        view.showProgressDialog("获取顾客信息...");

        final Map<String, String> params = new HashMap<>();
        // Both values are logged before the request is built, whether or not the call later
        // succeeds.
        LogUtil.logMessage("userAuthCode---" + qrCode);
        LogUtil.logMessage("tableId---" + tableNo);
        // The scanned code is sent under the key userId and the table under tableId;
        // checkForScanUser receives both in one map.
        params.put("userId", qrCode);
        params.put("tableId", tableNo);

        subscription = RetrofitManager.getInstance().getApiService().checkForScanUser(params)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<Customer>>() {
                    @Override
                    public void call(BaseResultData<Customer> customerBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Customer>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        // Transport errors and unlisted codes both end in showCustomerError. Only
                        // success reaches showCustomerDetail, which is handed data.getResult() as
                        // is, even if null.
                        view.showCustomerError(ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData<Customer> data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showCustomerDetail(data.getResult());
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCustomerError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showCustomerError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }

                                    break;

                            }
                        } else {
                            view.showCustomerError("顾客信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void loadCustomerByQrCode(String qrCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        } else if (StringUtils.isBlank(qrCode)) {
            view.showMsg("身份码不能为空");
            return;
        } else if (!NumberUtils.isValid306Code(qrCode)) {
            view.showMsg("身份码格式不正确");
            return;
        }

        view.showProgressDialog("获取顾客信息...");

        final Map<String, String> params = new HashMap<>();
        params.put("userId", qrCode);

        subscription = RetrofitManager.getInstance().getApiService().checkF2fWithQR(params)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<Customer>>() {
                    @Override
                    public void call(BaseResultData<Customer> customerBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Customer>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showCustomerError(ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData<Customer> data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showCustomerDetail(data.getResult());
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCustomerError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showCustomerError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }
                                    break;

                            }
                        } else {
                            view.showCustomerError("顾客信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void cleanPreAmount2(String tableNo) {
        if (StringUtils.isBlank(tableNo)) {
            view.showMsg("tableId不能为空");
            return;
        }

        // tableNo is passed straight to cleanPreAmount as its only argument, with no map.
        subscription = RetrofitManager.getInstance().getApiService().cleanPreAmount(tableNo)

                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---doCleanPreAmount---onError---" + ErrorMessages.getErrorMessage(e));
                    }


                    // Unlike the other requests, unlisted codes and a null body go to showCleanPreAmountError
                    // and not to a submit or load error.
                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    // A success calls clearResults, so the view drops what it
                                    // shows for the cleared amount.
                                    view.clearResults();
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCleanPreAmountError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showCleanPreAmountError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }
                                    break;

                            }
                        } else {
                            view.showCleanPreAmountError("清除预支付金额失败");
                        }
                    }
                });
    }

    @Override
    public void loadUnfinishedCheck() {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        subscription = RetrofitManager.getInstance().getApiService().getUnfinishedCheck()
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<UnfinishOrder>>() {
                    @Override
                    public void call(BaseResultData<UnfinishOrder> unfinishedOrderBaseResultData) {
                        // Cache the unfinished orders before they reach the view
                        int status = unfinishedOrderBaseResultData.getCode();
                        // This runs in doOnNext before observeOn, so the cache is written on the
                        // background thread. It happens even when the view has already been
                        // detached. Only codes 200 and 404000 touch the cache; every other code
                        // leaves the cached orders as they were.
                        if (ResponceCode.SUCCESS == status) {
                            // A 200 body with a null result counts as an empty order list.
                            List<Order> orders = unfinishedOrderBaseResultData.getResult() != null ? unfinishedOrderBaseResultData.getResult().getOrder() : null;
                            // isNotEmpty is false for both null and an empty list, so either one
                            // clears the cache rather than saving nothing. One or more orders
                            // replace the cached ones through saveOrders.
                            if (CollectionUtils.isNotEmpty(orders)) {
                                OrderCache.saveOrders(orders);
                            } else {
                                OrderCache.clearOrders();
                            }

                        } else if (ResponceCode.EMPTY == status) {
                            // 404000 means there are no unfinished orders, so the cache is emptied too.
                            OrderCache.clearOrders();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<UnfinishOrder>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged only. The view gets no call and OrderCache is left
                        // as it was, because doOnNext never ran.
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData<UnfinishOrder> data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    // The view receives data.getResult() unchanged, even if it is
                                    // null. Only the cache step treats a null result as an empty
                                    // list.
                                    view.showUnfinishedOrder(data.getResult());
                                    return;
                                case ResponceCode.EMPTY:
                                    // EMPTY has its own view call, separate from the error codes,
                                    // matching the cache clear done for the same code in doOnNext.
                                    view.showUnfinishedEmpty();
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                // Unlisted codes and a null body produce no view call at all, so
                                // the screen keeps whatever it showed before.
                                default:

                                    break;

                            }
                        }
                    }
                });
    }

    @Override
    public void setView(CheckView2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    @Override
    public void writeOffCoupon(final Coupon coupon, String billPeriod) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        String couponId = coupon.getId();
        if (StringUtils.isBlank(couponId)) {
            view.showMsg("券ID不能为空");
            return;
        }
        view.showProgressDialog("正在核销...");

        Map<String, String> map = new HashMap<>();
        map.put("id", couponId);
        map.put("period", billPeriod);
        // Same category rule as bindCoupon: only the category string "9031" adds an amount, and
        // period is put in even when null.
        if ("9031".equals(coupon.getCategory())) {
            String amount = coupon.getBindAmount();
            map.put("amount", amount);
        }

        // This uses the same checkCoupon endpoint as bindCoupon. Without a tableNo key, only the
        // map contents set the two requests apart.
        subscription = RetrofitManager.getInstance().getApiService().checkCoupon(map)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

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
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showCouponRejected(ErrorMessages.getErrorMessage(e), coupon);
                    }


                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            // Outcomes map to three different view calls. Success goes to
                            // showCoupon. CODE_COUPON_NO_USE goes to showCouponFailed. Transport
                            // errors, unlisted codes and a null body all go to showCouponRejected,
                            // with the raw message and no code number.
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showCoupon(coupon);
                                    return;
                                case ResponceCode.CODE_COUPON_NO_USE:
                                    view.showCouponFailed(message, coupon);
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    view.showCouponRejected(message, coupon);

                                    break;

                            }
                        } else {
                            view.showCouponRejected("核销失败", coupon);
                        }
                    }
                });
    }

    @Override
    public void loadCoupon(String couponCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(couponCode)) {
            view.showMsg("券号不能为空");
            return;
        }
        view.showProgressDialog("获取券信息...");

        subscription = RetrofitManager.getInstance().getApiService().getCoupon(couponCode)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<Coupon>>() {
                    @Override
                    public void call(BaseResultData<Coupon> productBaseResultData) {

                    }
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
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        // Every failure of this lookup, whether a transport error, an unlisted
                        // code or a null body, is shown through showGiveUpError.
                        view.showGiveUpError(ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData<Coupon> data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    // The result is passed through even if null, so
                                    // showCouponDetail has to accept a missing coupon.
                                    view.showCouponDetail(data.getResult());
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showGiveUpError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showGiveUpError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }

                                    break;

                            }
                        } else {
                            view.showGiveUpError("券信息获取失败");
                        }
                    }
                });

    }

    @Override
    public void loadCustomerByPhone(String phoneNumber) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        } else if (StringUtils.isBlank(phoneNumber)) {
            view.showMsg("手机号不能为空");
            return;
        } else if (phoneNumber.length() != 11) {
            view.showMsg("手机号长度不足11位");
            return;
        } else if (!StringUtils.isPhoneNumber(phoneNumber)) {
            view.showMsg("手机号格式不正确");
            return;
        }

        view.showProgressDialog("获取顾客信息...");

        subscription = RetrofitManager.getInstance().getApiService().getCustomer(phoneNumber)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<Customer>>() {
                    @Override
                    public void call(BaseResultData<Customer> customerBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Customer>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        // This lookup reports every failure with showToast, not with the
                        // showCustomerError used by the two code-based lookups. Success goes to
                        // showCustomer, not showCustomerDetail.
                        view.showToast(ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData<Customer> data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showCustomer(data.getResult());
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showToast(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showToast(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }
                                    break;
                            }
                        } else {
                            view.showToast("顾客信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void loadNonParticipateData(String tableId, String period) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        } else if (StringUtils.isBlank(tableId)) {
            view.showMsg("userId不能为空");
            return;
        } else if (StringUtils.isBlank(period)) {
            view.showMsg("时段不能为空");
            return;
        }
        LogUtil.logMessage("userId---" + tableId);
        LogUtil.logMessage("periods---" + period);
        // No progress dialog is shown before this request.
        subscription = RetrofitManager.getInstance().getApiService().getNonParticipations(period, tableId)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void call(BaseResultData<NonParticipateData> resultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));

                        if (view == null) return;

                        view.hideProgressDialog();
                        view.showNonParticipateError(ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData<NonParticipateData> data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    // Success hands data.getResult() to showNonParticipate
                                    // unchanged. Transport errors, unlisted codes and a null body
                                    // all go to showNonParticipateError.
                                    view.showNonParticipate(data.getResult());
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showNonParticipateError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showNonParticipateError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }

                                    break;

                            }
                        } else {
                            view.showNonParticipateError("不参与活动信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void loadPreAmount(String userId) {
        if (StringUtils.isBlank(userId)) {
            view.showMsg("tableId不能为空");
            return;
        }

        subscription = RetrofitManager.getInstance().getApiService().gainPreAmount(userId)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<PreAmountData>>() {
                    @Override
                    public void call(BaseResultData<PreAmountData> PreAmountDataBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreAmountData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---getGainPreAmount---onError---" + ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData<PreAmountData> data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showPreAmount(data.getResult());
                                    return;
                                case ResponceCode.EMPTY:
                                    // EMPTY is handled as its own state through
                                    // showPreAmountEmpty, so an empty amount is not shown as an
                                    // error.
                                    view.showPreAmountEmpty();
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPreAmountError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showPreAmountError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }

                                    break;

                            }
                        } else {
                            // A null body gets a fixed message. Other failures carry the code
                            // number, formatted as in the other methods.
                            view.showPreAmountError("获取预支付金额失败：result is null");
                        }
                    }
                });
    }

    @Override
    public void giveUpCheckByCoupon2(String tableId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        } else if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }

        view.showProgressDialog("放弃买单...");

        final Map<String, String> params = new HashMap<>();
        params.put("tableId", tableId);

        subscription = RetrofitManager.getInstance().getApiService().giveUpCheckByCoupon(params)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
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
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));

                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showFailure(ErrorMessages.getErrorMessage(e));
                    }


                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (null != data) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    view.showSubmitSuccess();
                                    return;
                                // CODE_COUPON_NO_CANCEL is the one code here with a dedicated view
                                // call. It passes the server message to showCodeConflict instead
                                // of treating it as a failure.
                                case ResponceCode.CODE_COUPON_NO_CANCEL:
                                    view.showCodeConflict(message);
                                    return;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    return;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    return;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    return;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showFailure(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showFailure(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body, a transport error and any unlisted code all end in
                            // showFailure. Only the unlisted-code path includes the code number.
                            view.showFailure("订单放弃失败");
                        }
                    }
                });

    }
}
