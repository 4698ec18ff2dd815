/*
 * Cancels the redemption of a physical coupon on an order by calling the server with the coupon id
 * and the order id. It then reports the outcome to a GiveUpByPhysicalCouponView.
 * giveUpPhysicalCoupon checks the network and both ids, cancels any pending request, and
 * subscribes on the io scheduler; the reply is handled on the Android main thread. attachView must
 * come first, because the checks call the view. detachView cancels the pending request and clears
 * the view.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiveUpPhysicalCouponPresenter implements GiveUpByPhysicalCouponPresenter {

    /**
     * Set by attachView and cleared by detachView; both the checks and the reply callbacks call
     * it.
     */
    private GiveUpByPhysicalCouponView view;
    /**
     * Holds only the latest request. A second call cancels the earlier one before replacing the
     * reference, so detachView cancels whatever is still pending.
     */
    private Subscription subscription;

    /**
     * The context argument is not stored.
     */
    public GiveUpPhysicalCouponPresenter(Context context) {
    }
    /**
     * 取消核销实体券
     * */
    public void giveUpPhysicalCoupon(String couponId, String orderId) {
        // Each failed check shows a message and returns before any request starts; this presenter
        // opens no progress dialog.
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank couponId stops the call with a message.
        if(StringUtils.isBlank(couponId)){
            view.showMsg("couponId不能为空");
            return;
        }
        // A blank orderId also stops the call before any request.
        if(StringUtils.isBlank(orderId)){
            view.showMsg("tableId不能为空");
            return;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // couponId and orderId go to giveUpByPhysicalCoupon. The request subscribes on io, because
        // the subscribeOn nearest the source takes effect, and the callbacks run on the main
        // thread.
        subscription = RetrofitManager.getInstance().getApiService().
                giveUpByPhysicalCoupon(couponId,orderId).
                subscribeOn(Schedulers.io()).
                subscribeOn(Schedulers.computation()).
                unsubscribeOn(Schedulers.computation()).
                doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<BaseResultData>() {

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        // A null reply body falls to the else branch and is reported as a failed
                        // cancel with a fixed text.
                        if(baseResultData!=null){
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                // The id handed back is the couponId argument of this call,
                                // captured by the subscriber, not a value read from the reply.
                                case ResponceCode.SUCCESS:
                                    //取消核销成功，返回取消核销的实体券ID
                                    view.loadGiveUpByPhysicalCouponSuccess(couponId);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    //TOKEN非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    //强制升级
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // CODE_COUPON_NO_CANCEL has its own hook with the server message,
                                // apart from the generic failure path.
                                case ResponceCode.CODE_COUPON_NO_CANCEL:
                                    view.loadGiveUpByPhysicalCouponNoCancel(message);
                                    break;
                                // Other codes become code plus message on two lines. With a blank
                                // message, ResponceCode.getMessage(code) fills in the text: code
                                // 700 gives 错误码：700, a newline, then 错误消息： followed by that
                                // lookup's text.
                                default:
                                    //其他错误信息
                                    if(StringUtils.isNotBlank(message)){
                                        view.loadGiveUpByPhysicalCouponFail(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.loadGiveUpByPhysicalCouponFail(String.format("错误码：%d\n错误消息：%s",code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        }else{
                            view.loadGiveUpByPhysicalCouponFail("取消核销失败");
                        }
                    }
                    // No dialog was opened, so nothing needs closing when the stream ends.
                    @Override
                    public void onCompleted() {

                    }

                    // Request failures go to the same failure hook as unknown codes, carrying the
                    // error's text.
                    @Override
                    public void onError(Throwable e) {
                        // 取消核销失败，显示失败信息
                        LogUtil.logMessage("GiveUpCheckPresenter---onError---"+ ErrorMessages.getMessage(e));
                        view.loadGiveUpByPhysicalCouponFail(ErrorMessages.getMessage(e));
                    }
                });
    }

    @Override
    public void attachView(GiveUpByPhysicalCouponView givePhysicalView) {
        view = givePhysicalView;
    }

    @Override
    public void detachView() {
        // Cancelling the pending request keeps its reply from reaching the view; the view is then
        // cleared.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
