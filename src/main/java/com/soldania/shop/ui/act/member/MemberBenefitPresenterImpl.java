/*
 * Drives a coupon list screen through CouponListView with three independent backend calls: loading
 * the coupon list, sending a coupon to a customer relation, and fetching staff permission data.
 * Each call subscribes on a background scheduler and is observed on the Android main thread, where
 * the response code selects the view method. In every call, the token, handshake-code and
 * forced-update codes go to shared handlers. All three calls write the same subscription field, so
 * release cancels only the request that started last, then clears the view that each callback
 * checks before acting. setView must come first, because the entry points may touch the view
 * before any null check.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.CouponSendData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PermissionResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MemberBenefitPresenterImpl implements CouponListPresenter {

    /**
     * Attached by setView and cleared by release. Each callback returns early when it is null.
     */
    private CouponListView view;
    /**
     * Shared by loadCoupons, sendCoupon and deductPoints. Each assignment replaces the previous
     * handle without cancelling it.
     */
    private Subscription subscription;

    /**
     * The context parameter is unused.
     */
    public MemberBenefitPresenterImpl(Context context) {}

    /**
     * 加载权益列表
     */
    @Override
    public void loadCoupons(final boolean withProgress) {
        if(withProgress) {
            view.showProgressDialog("正在加载...");
        }
        // Subscription happens on io, the subscribeOn nearest the source. observeOn puts every
        // callback on the main thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .getCoupons()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<Coupon>>>() {
                    @Override
                    public void call(BaseResultData<List<Coupon>> result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<Coupon>>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed only if this call opened it, and only while a view
                        // is still attached.
                        if(view == null) {
                            return;
                        }
                        if(withProgress) {
                            view.hideProgressDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike sendCoupon's error handler, the view check comes before logging,
                        // so nothing is logged after release.
                        if(view == null) {
                            return;
                        }
                        if(withProgress) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("MemberSendCouponPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        view.showCouponListError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<Coupon>> result) {
                        if(view == null) {
                            return;
                        }
                        if(result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // SUCCESS shows the returned list and EMPTY switches to the empty
                            // state. Any code not listed becomes an error text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    List<Coupon> coupons = result.getResult();
                                    view.showCouponList(coupons);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    // token非法
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    // 握手码不合法
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    // 版本升级，强制升级，终端提示语为msg中内容
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showEmpty();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showCouponListError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        // Example: code 1234 with a blank message shows
                                        // "错误码：1234\n错误消息：无". No ResponceCode lookup is used in
                                        // this class.
                                        view.showCouponListError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body counts as a load failure.
                            view.showCouponListError("券加载失败");
                        }
                    }
                });
    }


    /**
     * Sends couponSendData to the customer relation given by customerRelationId. Success is
     * reported through showLoading, BENEFIT_PWD through showErrorMessage, and other failures
     * through showCouponLoadError.
     */
    @Override
    public void sendCoupon(String customerRelationId, CouponSendData couponSendData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank ID stops the call before any dialog is shown, so nothing needs hiding.
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }
        // This dialog is shown unconditionally, so both onCompleted and onError hide it.
        view.showProgressDialog("正在发送券...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .doSendCoupon(customerRelationId, couponSendData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<Coupon>>>() {
                    @Override
                    public void call(BaseResultData<PageData<Coupon>> result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<Coupon>>>() {
                    @Override
                    public void onCompleted() {
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so failures are still recorded after
                        // release.
                        LogUtil.logMessage("MemberSendCouponPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showCouponLoadError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<Coupon>> result) {
                        if(view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            switch (code) {
                                // On success, the view's showLoading is called and the PageData
                                // body is not read.
                                case ResponceCode.SUCCESS:
                                    // 发送卡券成功
                                    view.showLoading();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    // token非法
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    // 握手码不合法
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    // 版本升级，强制升级，终端提示语为msg中内容
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                // BENEFIT_PWD passes the server message to showErrorMessage, not
                                // to the coupon-load error path.
                                case ResponceCode.BENEFIT_PWD:
                                    view.showErrorMessage(msg);
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showCouponLoadError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        // With a blank message, the text ends in a literal 无, for
                                        // example "错误码：1234\n错误消息：无".
                                        view.showCouponLoadError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a send failure.
                            view.showCouponLoadError("券发送失败");
                        }
                    }
                });
    }

    /**
     * 扣减积分
     *
     */
    @Override
    public void deductPoints() {
        // Requests the staff permission record through getStaffPermission and passes it to
        // showPermission. Every failure goes to showPermissionError, and no progress dialog is
        // involved.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // Nothing is shown while the request runs, which is why onCompleted below has nothing to
        // hide.
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getStaffPermission()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PermissionResult>>() {
                    @Override
                    public void call(BaseResultData<PermissionResult> result) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PermissionResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view check runs before logging here, so errors after release are
                        // dropped without a log.
                        if(view == null) {
                            return;
                        }
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        view.showPermissionError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PermissionResult> permissionResultBaseResultData) {
                        if(view == null) {
                            return;
                        }
                        if(permissionResultBaseResultData != null) {
                            int code = permissionResultBaseResultData.getCode();
                            String msg = permissionResultBaseResultData.getMessage();
                            switch (code) {
                                // SUCCESS passes getResult() to showPermission without a null
                                // check.
                                case ResponceCode.SUCCESS:
                                    view.showPermission(permissionResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    // token非法
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    // 握手码不合法
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    // 版本升级，强制升级，终端提示语为msg中内容
                                    view.loadMandatoryUpdate(msg);
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showPermissionError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        // Example: code 1234 with a blank message shows
                                        // "错误码：1234\n错误消息：无".
                                        view.showPermissionError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported with the points-deduction failure text.
                            view.showPermissionError("积分扣减失败");
                        }
                    }
                });
    }

    @Override
    public void setView(CouponListView view) {
        this.view = view;
    }

    @Override
    public void release() {
        // Cancels the stored request if it is still active. Earlier requests whose handles were
        // overwritten are not reached here, but nulling the view makes their callbacks return
        // early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
