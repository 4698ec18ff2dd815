/*
 * Runs four coupon and member-card requests for a CheckCouponView. bindCoupon sends a coupon check
 * with a table number, deductCard deducts an amount from a user card, useCoupon redeems a coupon,
 * and buyCoupon places a checkout order using a coupon or a user card. Each method checks its
 * input on the calling thread, shows a progress dialog, and subscribes to an API call. The
 * response code is mapped to that action's own callbacks, while mandatory update, illegal token
 * and 403011 are handled the same way by all four. attachView must come before any call, and
 * detachView cancels the latest request and nulls the view so late results are dropped.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.UseCouponData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class UseCouponPresenter implements DetailPresenter {

    /**
     * Set by attachView and nulled by detachView, so each error and result callback checks it
     * first.
     */
    private CheckCouponView view;
    /**
     * Holds the latest request only. Each of the four actions overwrites it, and detachView
     * cancels whatever it holds.
     */
    private Subscription subscription;

    public UseCouponPresenter(Context context) {
    }

    @Override
    public void attachView(CheckCouponView couponView) {
        view = couponView;
    }

    @Override
    public void detachView() {
        // Cancels only a live subscription, then drops the view so any response still in flight is
        // ignored.
        if(null != subscription && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }

    /**
     * Sends a coupon check with the table number, which needs an attached view and a non-null
     * coupon. Guards run in this order: network, blank table number, non-alphanumeric table
     * number, blank coupon id. The first that fails shows its message and stops.
     */
    public void bindCoupon(Coupon coupon, String tableNo, String orderAmount){
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(tableNo)){
            view.showMsg("桌号不能为空");
            return;
        }
        if(!StringUtils.isAlphanumeric(tableNo)){
            view.showMsg("桌号只能是数字字母组合");
            return;
        }
        String id = coupon.getId();
        if(StringUtils.isBlank(id)){
            view.showMsg("券ID不能为空");
            return;
        }
        // The order amount is sent under the key period. The amount key is added only for category
        // 9031, carrying coupon.getBindAmount(), so other categories send no amount.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("period", orderAmount);
        if("9031".equals(coupon.getCategory())){
            map.put("amount", coupon.getBindAmount());
        }
        map.put("tableNo", tableNo);
        // From here the dialog stays up until onCompleted or onError hides it.
        view.showProgressDialog("正在核验...");
        subscription = RetrofitManager.getInstance().getApiService().checkCoupon(map).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData>() {
            @Override
            public void call(BaseResultData baseResultData) {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {
            // onCompleted follows a normal response after onNext, so the switch below never has to
            // hide the dialog for any result code.
            @Override
            public void onCompleted() {
                if (view == null) return;
                view.hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // onCompleted does not run after an error, so this path hides the dialog itself
                // before passing the mapped error text to showBindError.
                LogUtil.logMessage("UseCouponPresenter---onError---" + ErrorMessages.getMessage(e));
                if (view == null) return;
                view.hideProgressDialog();
                view.showBindError(ErrorMessages.getMessage(e));
            }

            @Override
            public void onNext(BaseResultData data) {
                if (view == null) return;
                if(null != data){
                    int status = data.getCode();
                    String message = data.getMessage();
                    // SUCCESS and CODE_COUPON_NO_USE are specific to binding, the next three cases
                    // are shared with the other actions, and any other code is a bind error.
                    switch (status) {
                        //业务成功
                        case ResponceCode.SUCCESS:
                            view.showBindSuccess();
                            break;
                        case ResponceCode.CODE_COUPON_NO_USE:
                            view.showBindConflict(message);
                            break;
                        // 强制更新
                        case ResponceCode.MANDATORY_UPDATE:
                            view.loadMandatoryUpdate(message);
                            break;
                        //token非法
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.loadTokenIllegal(message);
                            break;
                        //设备激活码非法
                        case 403011:
                            view.loadActivitiedCodeIllegal(message);
                            break;
                        // A blank message falls back to ResponceCode.getMessage(status). For
                        // example, code 9 with message x shows 错误码：9 and 错误消息：x on two lines.
                        default:
                            if(StringUtils.isNotBlank(message)){
                                view.showBindError(String.format("错误码：%d\n错误消息：%s", status, message));
                            }else{
                                view.showBindError(String.format("错误码：%d\n错误消息：%s", status, ResponceCode.getMessage(status)));
                            }
                            break;
                    }
                }else{
                    // A null body is reported as a bind failure with fixed text.
                    view.showBindError("绑定失败");
                }
            }
        });
    }

    /**
     * Deducts an amount from the card named by userCardId, which is passed to the API apart from
     * the body. Only the network and a blank id are checked; amount is not checked here.
     */
    public void deductCard(String userCardId, String amount){
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(userCardId)){
            view.showMsg("ID不能为空");
            return;
        }
        // The dialog is shown before the body is built, and onCompleted or onError hides it.
        view.showProgressDialog("正在扣减...");
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        subscription = RetrofitManager.getInstance().getApiService().doUseCard(userCardId, map).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData>() {
            @Override
            public void call(BaseResultData baseResultData) {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {
            @Override
            public void onCompleted() {
                if (view == null) return;
                view.hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logMessage("UseCouponPresenter---onError---" + ErrorMessages.getMessage(e));
                if (view == null) return;
                view.hideProgressDialog();
                view.showDeductError(ErrorMessages.getMessage(e));
            }

            @Override
            public void onNext(BaseResultData data) {
                if (view == null) return;
                if(null != data){
                    int status = data.getCode();
                    String message = data.getMessage();
                    // Same mapping as bindCoupon but without a conflict case, so a code like
                    // CODE_COUPON_NO_USE falls to default here.
                    switch (status) {
                        //业务成功
                        case ResponceCode.SUCCESS:
                            view.showDeductSuccess();
                            break;
                        // 强制更新
                        case ResponceCode.MANDATORY_UPDATE:
                            view.loadMandatoryUpdate(message);
                            break;
                        //token非法
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.loadTokenIllegal(data.getMessage());
                            break;
                        //设备激活码非法
                        case 403011:
                            view.loadActivitiedCodeIllegal(data.getMessage());
                            break;
                        // A blank message falls back to the ResponceCode lookup, as in bindCoupon.
                        default:
                            if(StringUtils.isNotBlank(message)){
                                view.showDeductError(String.format("错误码：%d\n错误消息：%s", status, message));
                            }else{
                                view.showDeductError(String.format("错误码：%d\n错误消息：%s", status, ResponceCode.getMessage(status)));
                            }
                            break;
                    }
                }else{
                    // A null body is reported as a deduct failure with fixed text.
                    view.showDeductError("扣减失败");
                }
            }
        });
    }

    /**
     * Redeems a coupon by id. type goes into the body unchecked, so a null type is put in the map
     * as null.
     */
    public void useCoupon(String id, String type){
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(id)){
            view.showMsg("券ID不能为空");
            return;
        }
        view.showProgressDialog("正在核销...");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        // Same threading and dialog handling as the other actions, reporting through the
        // use-coupon callbacks.
        subscription = RetrofitManager.getInstance().getApiService().doUseCoupon(map).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData>() {
            @Override
            public void call(BaseResultData baseResultData) {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData>() {
            @Override
            public void onCompleted() {
                if (view == null) return;
                view.hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logMessage("UseCouponPresenter---onError---" + ErrorMessages.getMessage(e));
                if (view == null) return;
                view.hideProgressDialog();
                view.showUseCouponError(ErrorMessages.getMessage(e));
            }

            @Override
            public void onNext(BaseResultData data) {
                if (view == null) return;
                if(null != data){
                    int status = data.getCode();
                    String message = data.getMessage();
                    switch (status) {
                        //业务成功
                        case ResponceCode.SUCCESS:
                            view.showUseCouponSuccess();
                            break;
                        // 强制更新
                        case ResponceCode.MANDATORY_UPDATE:
                            view.loadMandatoryUpdate(message);
                            break;
                        //token非法
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.loadTokenIllegal(data.getMessage());
                            break;
                        //设备激活码非法
                        case 403011:
                            view.loadActivitiedCodeIllegal(data.getMessage());
                            break;
                        // Codes not handled above show the code with the server message, or with
                        // the ResponceCode text when the message is blank.
                        default:
                            if(StringUtils.isNotBlank(message)){
                                view.showUseCouponError(String.format("错误码：%d\n错误消息：%s", status, message));
                            }else{
                                view.showUseCouponError(String.format("错误码：%d\n错误消息：%s", status, ResponceCode.getMessage(status)));
                            }
                            break;
                    }
                }else{
                    // A null body is reported as a redeem failure with fixed text.
                    view.showUseCouponError("核销失败");
                }
            }
        });
    }

    /**
     * Places the checkout order. userCardId must be non-blank even when a coupon is used, because
     * that guard runs before furtherDiscount is read.
     */
    public void buyCoupon(String userCardId, String orderAmount, String nonParticipationAmount, String furtherDiscount, String couponKey, String id, String rechargeSceneId){
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(userCardId)){
            view.showMsg("ID不能为空");
            return;
        }
        view.showProgressDialog("正在买单...");
        UseCouponData data = new UseCouponData();
        //1016: 优惠券，1019: 用户卡
        if("1016".equals(furtherDiscount)){
            // On the coupon path, couponId is id, and the coupons map {couponKey: id} is added
            // only when couponKey is non-blank. For example, couponKey k and id c1 give couponId
            // c1 and coupons {k: c1}, with userCardId unset.
            data.setCouponId(id);
            if(StringUtils.isNotBlank(couponKey)){
                Map<String, String> coupons = new HashMap<>();
                coupons.put(couponKey, id);
                data.setCoupons(coupons);
            }
        }else if("1019".equals(furtherDiscount)){
            // The card path sets only userCardId. A furtherDiscount matching neither value sets
            // neither a coupon nor a card.
            data.setUserCardId(userCardId);
        }
        // These three fields are set on every path, and rechargeSceneId travels as period.
        data.setAmount(orderAmount);
        data.setNonParticationAmount(nonParticipationAmount);
        data.setPeriod(rechargeSceneId);
        // The reply carries an Order, which showBuySuccess receives when the code is SUCCESS.
        subscription = RetrofitManager.getInstance().getApiService().doCheck(data).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<Order>>() {
            @Override
            public void call(BaseResultData<Order> orderBaseResultData) {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<Order>>() {
            @Override
            public void onCompleted() {
                if (view == null) return;
                view.hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logMessage("UseCouponPresenter---onError---" + ErrorMessages.getMessage(e));
                if (view == null) return;
                view.hideProgressDialog();
                view.showBuyError(ErrorMessages.getMessage(e));
            }

            @Override
            public void onNext(BaseResultData<Order> data) {
                if (view == null) return;
                if(null != data){
                    int status = data.getCode();
                    String message = data.getMessage();
                    // Uses the same mapping as deductCard and useCoupon, reporting through the buy
                    // callbacks.
                    switch (status) {
                        //业务成功
                        case ResponceCode.SUCCESS:
                            view.showBuySuccess(data.getResult());
                            break;
                        // 强制更新
                        case ResponceCode.MANDATORY_UPDATE:
                            view.loadMandatoryUpdate(message);
                            break;
                        //token非法
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.loadTokenIllegal(data.getMessage());
                            break;
                        //设备激活码非法
                        case 403011:
                            view.loadActivitiedCodeIllegal(data.getMessage());
                            break;
                        default:
                            if(StringUtils.isNotBlank(message)){
                                view.showBuyError(String.format("错误码：%d\n错误消息：%s", status, message));
                            }else{
                                view.showBuyError(String.format("错误码：%d\n错误消息：%s", status, ResponceCode.getMessage(status)));
                            }
                            break;

                    }
                }else{
                    // A null body is reported as a purchase failure with fixed text.
                    view.showBuyError("买单失败");
                }
            }
        });
    }
}
