/*
 * Redeems a coupon by ID against the backend and reports the outcome to a CouponInfoView.
 * redeemCoupon first checks connectivity and the ID. It then shows a progress dialog and sends the
 * request on a background scheduler. The reply is handled on the Android main thread, where the
 * response code picks which view method runs. setView must be called before redeemCoupon. release
 * cancels the stored request and detaches the view, and after that every callback returns early.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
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

public class CouponInfoPresenterImpl implements CouponInfoPresenter {

    /**
     * Set by setView and cleared by release. redeemCoupon uses it without a null check, while each
     * callback checks it for null first.
     */
    private CouponInfoView view;
    /**
     * Holds only the latest request. A second redeemCoupon call overwrites it, so release cancels
     * only that one.
     */
    private Subscription subscription;

    /**
     * The context argument is not kept.
     */
    public CouponInfoPresenterImpl(Context context) {}

    /**
     * 核销优惠券
     * @param code 券ID
     */
    public void redeemCoupon(String code) {
        // Returning here means no dialog is shown and nothing is sent while offline. A blank ID
        // below stops the call the same way.
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(code)) {
            view.showMsg("券ID不能为空");
            return;

        }
        view.showProgressDialog("正在核销...");
        Map<String,String> map = new HashMap<>();
        map.put("id", code);
        // Of the two subscribeOn calls, the one nearest the source (io) decides where the request
        // is subscribed. observeOn below moves every callback to the main thread, so the view is
        // only touched there.
        subscription = RetrofitManager.getInstance().getApiService()
                .checkGifiCoupon(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData result) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs after a successful onNext, so this is where the dialog
                        // shown before the request is closed. A null view means release already
                        // ran.
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging comes before the view check, so failures are recorded even after
                        // release.
                        LogUtil.logMessage("CouponInfoPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showRedeemError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // Only SUCCESS counts as redeemed. The token, handshake-code and
                            // forced-update codes go to inherited view handlers, and every other
                            // code becomes an error text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showRedeemSuccess();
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
                                    // Example: code 1234 with message "x" shows
                                    // "错误码：1234\n错误消息：x". With a blank message, the text after
                                    // 错误消息： comes from ResponceCode.getMessage(1234) instead.
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showRedeemError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showRedeemError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is treated as a failed redemption, not a success.
                            view.showRedeemError("核销失败");
                        }
                    }
                });
    }


    @Override
    public void setView(CouponInfoView view) {
        this.view = view;
    }

    @Override
    public void release() {
        // The isUnsubscribed check skips a request that has already finished or been cancelled.
        // Nulling the view afterwards turns any late callback into a no-op.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
