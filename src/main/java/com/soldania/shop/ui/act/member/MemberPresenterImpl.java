/*
 * Drives three network calls for a member screen through the shared Retrofit API service: loading
 * customer details by relation id, requesting an SMS verification code, and verifying a phone with
 * that code. Each method first checks network availability and its inputs, and on failure shows a
 * message through the attached view and returns early. It then shows a progress dialog and
 * subscribes to an RxJava observable whose callbacks run on the Android main thread. The response
 * code is switched into view callbacks for success, token problems, forced update and other
 * errors. attachView must run before any load method, and detachView cancels the latest request
 * and clears the view.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.MemberResult;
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
 * 顾客信息操作
 */
public class MemberPresenterImpl implements MemberInfoPresenterContract {
    /**
     * Holds only the most recent request, because each load method overwrites it, so detachView
     * can cancel only the last one started.
     */
    private Subscription subscription;
    /**
     * Set by attachView and cleared by detachView. Subscriber callbacks test it for null because a
     * response can arrive after detaching, but the checks before each request use it directly, so
     * those methods need an attached view.
     */
    private MemberInfoView view;

    /**
     * The context argument is neither stored nor used.
     */
    public MemberPresenterImpl(Context context) {
    }

    @Override
    public void attachView(MemberInfoView baseView) {
        view = baseView;
    }

    @Override
    public void detachView() {
        // Unsubscribing stops the pending stream so none of its callbacks reach the view. The null
        // and isUnsubscribed checks let detachView run before any request or more than once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * 获取顾客信息
     *
     * @param inputParams relationId
     */
    @Override
    public void loadMemberInfo(String inputParams) {

        // Network absence is reported before input errors. No progress dialog appears until every
        // check passes, so an early return never leaves a dialog open.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        String relationId = inputParams;
        // A blank relation id is rejected before any request is built.
        if (StringUtils.isBlank(relationId)) {
            view.showMsg("relationId is empty");
            return;
        }
        // The dialog is hidden in onCompleted or in onError, whichever ends the stream.
        view.showProgressDialog("正在获取顾客信息...");
        // With two subscribeOn calls, RxJava 1 uses the one nearest the source, here the io
        // scheduler. observeOn below moves every subscriber callback to the main thread so view
        // methods run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().getCustomerDetail(relationId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<MemberResult>>() {
                    @Override
                    public void call(BaseResultData<MemberResult> memberResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<MemberResult>>() {
                    @Override
                    public void onCompleted() {
                        // Each callback returns early once the view is detached, so a response
                        // that outlives the screen is dropped.
                        if (view == null) {
                            return;
                        }
                        // onCompleted follows onNext, so on success the dialog stays up while the
                        // result is shown and is hidden afterwards.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging comes before the null check, so failures are recorded even with
                        // no view attached.
                        LogUtil.logMessage("MemberInfoPresenterV2---onError---" + ErrorMessages.fromThrowable(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport failures and unlisted response codes both end in
                        // showBalanceError, so the view shows them the same way.
                        view.showBalanceError(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData<MemberResult> memberResultBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (memberResultBaseResultData != null) {
                            // The call itself succeeded, and the outcome travels in the body's
                            // code. For example, an unlisted code 1001 with a blank message shows
                            // 错误码：1001 then 错误消息：无 on the next line.
                            int code = memberResultBaseResultData.getCode();
                            String message = memberResultBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Only SUCCESS passes the payload from getResult() on to the
                                    // view.
                                    view.showMemberInfo(memberResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                // Code 403011 has no named constant here and is routed with the
                                // server message to loadActivitiedCodeIllegal.
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showBalanceError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showBalanceError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a failure, not as an empty result.
                            view.showBalanceError("充值数据获取失败");
                        }
                    }
                });
    }

    /**
     * 获取手机验证码
     *
     * @param relationId  relationId
     * @param inputParams 手机号码
     */
    @Override
    public void sendValidateCode(String relationId, String inputParams) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        String phone = inputParams;
        // Blank is checked before format, so an empty field gets its own message instead of the
        // format one.
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }

        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        // Only the phone goes into the parameter map, and relationId is passed to the API method
        // as a separate argument.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);

        view.showProgressDialog("正在获取验证码...");
        // Threading and lifecycle follow loadMemberInfo. This assignment replaces the reference to
        // any earlier request, so detachView can then cancel only this one.
        subscription = RetrofitManager.getInstance().getApiService().getValidateMemberCode(relationId, paramsMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData resultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.fromThrowable(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors here go to showMemberError, not showBalanceError as in
                        // loadMemberInfo.
                        view.showMemberError(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success is reported through showMemberFailure carrying the
                                    // notice that the code was sent.
                                    view.showMemberFailure("验证码获取成功，请注意手机短信查收...");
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
                                // Of the three flows, only this one routes
                                // RESPONSE_CODE_OPEN_MESSAGE to showCardError with the server
                                // message.
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    view.showCardError(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showMemberError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showMemberError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }

                        } else {
                            // A null body is shown as a failure to get the code.
                            view.showMemberError("验证码获取失败");
                        }
                    }
                });
    }

    /**
     * 验证顾客手机
     *
     * @param relationId   relationId
     * @param inputParams  手机号码
     * @param validateCode 验证码
     */
    @Override
    public void validateMemberPhone(String relationId, String inputParams, String validateCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        String phone = inputParams;
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }

        // The same blank-then-format phone checks as sendValidateCode run before the code is
        // considered.
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        // The code is optional in the map. A blank code leaves the key out entirely, so the
        // request then carries only phone.
        if (StringUtils.isNotBlank(validateCode)) {
            paramsMap.put("validateCode", validateCode);
        }

        view.showProgressDialog("正在验证手机...");
        // Replaces the stored subscription like the other two methods, and its errors go to
        // showLoadError.
        subscription = RetrofitManager.getInstance().getApiService().doValidateMember(relationId, paramsMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData memberResult) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.fromThrowable(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showLoadError(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success only dismisses the view's loading state, and no
                                    // result body is read.
                                    view.dismissLoading();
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
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        // Unlike the other two flows, a blank message falls back
                                        // to ResponceCode.getMessage(code), so the error text
                                        // still names the code's meaning.
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }

                        } else {
                            // A null body is shown as a phone-verification failure.
                            view.showLoadError("顾客手机验证失败");
                        }
                    }
                });
    }
}
