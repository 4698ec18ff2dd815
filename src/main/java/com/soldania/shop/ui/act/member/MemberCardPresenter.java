/*
 * Drives a member-card screen through three network calls: loading card data for a code,
 * requesting an SMS verification code for a phone, and issuing a card from a CommonOrderData. Each
 * call first checks connectivity and its inputs, then shows a progress dialog and subscribes to a
 * Retrofit observable whose results arrive on the Android main thread. There the server's response
 * code is mapped onto one specific view callback. attachView must run before any request method,
 * because each one uses the view straight away. detachView cancels the latest request and clears
 * the view, which is why every callback tests the view for null first.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.MemberCardResult;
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
 * 发卡的数据处理
 */

public class MemberCardPresenter implements MemberView{

    /**
     * Screen that receives every result. attachView sets it and detachView sets it back to null,
     * so each callback checks it before use.
     */
    private MemberCardView view;

    /**
     * Handle of the most recently started request. Each of the three request methods overwrites
     * it, and detachView uses it to cancel that request.
     */
    private Subscription subscription;

    public MemberCardPresenter(Context context) {
    }

    @Override
    public void queryMemberCard(String code) {
        // Connectivity is checked before any dialog is shown, so an offline early return leaves no
        // progress dialog to dismiss.
        if (!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // This non-cancellable dialog is closed only in onCompleted or onError, so one of them
        // must run for the screen to become usable again.
        view.showProgressDialogNoCancel("正在获取发卡数据...");
        // The work is subscribed off the main thread, and observeOn moves delivery to the Android
        // main thread, so onNext, onCompleted and onError may update the view directly.
        subscription = RetrofitManager.getInstance().getApiService().getMemberCardData(code)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData<MemberCardResult>>() {
                    @Override
                    public void call(BaseResultData<MemberCardResult> userResultBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<MemberCardResult>>(){

                    @Override
                    public void onNext(BaseResultData<MemberCardResult> baseResultData) {
                        // The view may have been detached while the request was in flight; the
                        // result is then dropped.
                        if (view==null){
                            return;
                        }
                        if (baseResultData!=null){
                            int code=baseResultData.getCode();
                            String message=baseResultData.getMessage();
                            // The server code picks the callback. Success passes the result entity
                            // to showMemberCard. The token-illegal, mandatory-update and 403011
                            // codes each go to their own handler, and anything else falls through
                            // to a toast.
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showMemberCard(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                default:
                                    // Example: code 500 with a blank message builds the toast from
                                    // ResponceCode.getMessage(500), so the code number is still
                                    // shown when the server sends no text.
                                    if (StringUtils.isNotBlank(message)){
                                        view.showToast(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else {
                                        view.showToast(String.format("错误码：%d\n错误消息：%s",code,ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        }else{
                            // A null body is treated as a failure, not as an empty success.
                            view.showToast("发卡数据获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted follows a normal onNext, so the dialog closes here for every
                        // non-exception outcome, including error codes already handled in onNext.
                        if (view==null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging happens before the null check, so a failure is recorded even
                        // after the screen has gone.
                        LogUtil.logMessage("MemberCardPresenter---onError---"+ErrorMessages.getErrorMessage(e));
                        if (view==null){
                            return;
                        }
                        // RxJava does not call onCompleted after onError, so the dialog must also
                        // be hidden here.
                        view.hideProgressDialog();
                        view.showToast(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * 请求短信验证码
     */
    @Override
    public void requestVerificationCode(String phone){
        if (!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The checks run in order: network, then blank phone, then phone format. The first one
        // that fails shows its message and nothing is sent.
        if (StringUtils.isBlank(phone)){
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)){
            view.showMsg("请输入正确的手机号");
            return;
        }
        // The request body is a single-entry map keyed "phone".
        Map<String, String> params=new HashMap<>();
        params.put("phone",phone);
        // Unlike the other two requests, this one uses the cancellable progress dialog.
        view.showProgressDialog("正在获取验证码...");
        subscription = RetrofitManager.getInstance().getApiService().getAddMemberCode(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view==null){
                            return;
                        }
                        if (baseResultData!=null){
                            int code=baseResultData.getCode();
                            String message=baseResultData.getMessage();
                            // This adds RESPONSE_CODE_OPEN_MESSAGE, routed to showDeniedMessage,
                            // to the codes the other requests handle. Unlisted codes and a null
                            // body go to showErrorMessage rather than a toast.
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showSuccessMessage("验证码获取成功，请注意手机短信查收...");
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    view.showDeniedMessage(baseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else {
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：%s",code,ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        }else {
                            view.showErrorMessage("验证码获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view==null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---"+ErrorMessages.getErrorMessage(e));
                        if (view==null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showErrorMessage(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * 创建会员卡
     */
    @Override
    public void issueMemberCard(CommonOrderData commonOrderData){
        if (!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The verification code is validated only when the order has no customer relation id. If a
        // relation id is present, the request goes out with whatever code the order holds.
        String appTo = commonOrderData.getCustomerRelationId();
        String code = commonOrderData.getValidateCode();
        if (!StringUtils.isNotBlank(appTo)){
            // Example: a relation id of "" with a blank code stops at the empty-code message. A
            // non-blank relation id skips both checks, even if the code is blank.
            if (StringUtils.isBlank(code)){
                view.showMsg("验证码不能为空");
                return;
            }
            if (!StringUtils.isSixDigits(code)){
                view.showMsg("请输入正确的验证码");
                return;
            }
        }
        // Shown only after validation passes, so a rejected code never leaves a dialog open.
        view.showProgressDialogNoCancel("正在发卡...");
        subscription = RetrofitManager.getInstance().getApiService().doMemberCard(commonOrderData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view==null) return;
                        if (baseResultData!=null){
                            int code=baseResultData.getCode();
                            String message=baseResultData.getMessage();
                            // Success only calls showSuccess and does not read the response
                            // result. Unlisted codes and a null body are reported through
                            // showNotice.
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showNotice(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else {
                                        view.showNotice(String.format("错误码：%d\n错误消息：%s",code,ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        }else{
                            view.showNotice("发卡失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view==null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberCardPresenter---onError---"+ErrorMessages.getErrorMessage(e));
                        if (view==null) return;
                        view.hideProgressDialog();
                        view.showNotice(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * Must be called before any request method, because those methods call the view before
     * subscribing.
     */
    @Override
    public void attachView(MemberCardView view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // Unsubscribing the stored request stops its callbacks. A subscription that has already
        // finished is left as it is.
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        // Clearing the reference turns any late callback into a no-op through the null checks.
        view=null;
    }
}
