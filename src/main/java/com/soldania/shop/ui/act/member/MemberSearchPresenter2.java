/*
 * Presenter for the member lookup screen. Each request method first checks network availability
 * and its input, then shows a progress dialog. It then sends one call through the shared Retrofit
 * API service and maps the response code to a specific view callback on the Android main thread.
 * The attached view is shared state: attachView must run before any request method, because the
 * validation and offline branches call the view without a null check. Every request stores its
 * RxJava subscription in one field, so detachView cancels only the most recently started call and
 * then clears the view.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.SearchResult;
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

/**
 * <p>
 * 功能说明：会员查找界面UI交互类
 */

public class MemberSearchPresenter2 implements MemberSearchPresenterContract{

    /**
     * Receives every UI callback. It is set by attachView and cleared to null by detachView. The
     * network callbacks check it for null before use; the synchronous validation branches in each
     * request method call it directly.
     */
    private MemberSearchView view;

    /**
     * Holds the latest request only. Each request method overwrites it when it subscribes, so a
     * call started earlier and still running is no longer reachable from here.
     */
    private Subscription subscription;

    public MemberSearchPresenter2(Context context) {
    }

    /**
     * Checks a phone, with an optional SMS code, against the merchant given by merchantIdentity.
     * Checks run in order: network, blank phone, then phone format. The first failing check shows
     * one message and nothing is sent. This response carries no typed result, so a success code
     * only triggers showSearchEmpty.
     */
    @Override
    public void validateMember(String merchantIdentity, String phone, String validateCode) {

        // The offline check comes first, so an empty phone entered while offline reports the
        // network message, not the empty-phone one.
        if (NetworkUtil.isNetworkAvailable()) {
            if (StringUtils.isBlank(phone)) {
                view.showMsg("手机号不能为空");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                view.showMsg("请输入正确的手机号");
            } else {
                // Request body. A blank validateCode is left out of the map rather than sent
                // empty. For example, phone alone gives a one-entry map, and phone plus code gives
                // two entries.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                if (StringUtils.isNotBlank(validateCode)) {
                    params.put("validateCode", validateCode);
                }
                // Shown before subscribing. onCompleted hides it after a response and onError
                // hides it after a failure, as long as a view is still attached.
                view.showProgressDialog("获取顾客信息...");
                // The request is subscribed on a background scheduler, and observeOn moves onNext,
                // onError and onCompleted to the Android main thread. Because of this, every view
                // method below is called on the UI thread.
                subscription = RetrofitManager.getInstance().getApiService()
                        .doValidateMember(merchantIdentity, params)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .doOnNext(new Action1<BaseResultData>() {
                            @Override
                            public void call(BaseResultData baseResultData) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResultData>() {
                            // For a normal response this runs after onNext, and it is the only
                            // place the dialog is hidden on that path. onNext itself never hides
                            // it.
                            @Override
                            public void onCompleted() {
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport and parsing failures arrive here instead of onNext.
                                // The message is logged before the view check, so it is still
                                // recorded after detachView.
                                LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.getErrorMessage(e));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                view.showLoginError(ErrorMessages.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(BaseResultData baseResultData) {

                                // After detachView the view is null, so the response is dropped
                                // without touching the UI.
                                if (view == null) {
                                    return;
                                }

                                // A null body is treated as a failure and reported with a fixed
                                // local message.
                                if (baseResultData != null) {
                                    int code = baseResultData.getCode();
                                    String errorMsg = baseResultData.getMessage();
                                    // In a Java switch the position of default does not matter. It
                                    // sits before the token, activation-code and update cases, but
                                    // it runs only when none of the listed values match, because
                                    // every branch ends in break.
                                    switch (code) {
                                        case ResponceCode.SUCCESS:                       //200，请求成功
                                            view.showSearchEmpty();
                                            break;
                                        default:
                                            if (StringUtils.isNotBlank(errorMsg)) {
                                                // Worked example: code 500 with the message busy
                                                // shows 错误码：500, a newline, then 错误消息：busy. The same
                                                // code with a blank message takes the next branch,
                                                // where the second line ends in 无.
                                                view.showLoginError(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                            } else {
                                                view.showLoginError(String.format("错误码：%d\n错误消息：无", code));
                                            }
                                            break;
                                        case ResponceCode.TOKEN_ILLEGAL:                    //登录信息失效
                                            // The server message is passed through unchanged,
                                            // whether or not it is blank. The update and
                                            // activation-code branches below do the same.
                                            view.loadTokenIllegal(errorMsg);
                                            break;
                                        case 403011:                    //激活码无效
                                            view.loadActivitiedCodeIllegal(errorMsg);
                                            break;
                                        case ResponceCode.MANDATORY_UPDATE:                    //强制更新；
                                            view.loadMandatoryUpdate(errorMsg);
                                            break;
                                    }
                                } else {
                                    view.showLoginError("顾客信息获取失败");
                                }
                            }
                        });
            }
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * Looks up a customer by phone. Only blankness is checked here, not the phone format, so any
     * non-blank text is sent. A rejection from the server is handled by the PHONE_ILLEGAL branch
     * below.
     */
    @Override
    public void searchMember(String phone) {
        if (NetworkUtil.isNetworkAvailable()) {
            if (StringUtils.isBlank(phone)) {
                view.showMsg("手机号不能为空");
            } else {
                // Uses the same progress text as validateMember. The dialog is closed by
                // onCompleted or onError.
                view.showProgressDialog("获取顾客信息...");
                // The phone is passed directly as the single argument of getMemberData instead of
                // in a parameter map.
                subscription = RetrofitManager.getInstance().getApiService()
                        .getMemberData(phone)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .doOnNext(new Action1<BaseResultData<SearchResult>>() {
                            @Override
                            public void call(BaseResultData<SearchResult> baseResultData) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResultData<SearchResult>>() {
                            @Override
                            public void onCompleted() {
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Logged before the null check on the view, as in the other
                                // request methods.
                                LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.getErrorMessage(e));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // Transport failures, unknown codes and a null body all go to
                                // showWarningText in this method.
                                view.showWarningText(ErrorMessages.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(BaseResultData<SearchResult> baseResultData) {

                                if (view == null) {
                                    return;
                                }

                                if (baseResultData != null) {
                                    int code = baseResultData.getCode();
                                    String errorMsg = baseResultData.getMessage();
                                    switch (code) {
                                        case ResponceCode.SUCCESS:                       //200，请求成功
                                            // The typed SearchResult is handed to the view as
                                            // returned, without a null check.
                                            view.showSearchMatch(baseResultData.getResult());
                                            break;
                                        case ResponceCode.PHONE_ILLEGAL:                     //非法手机号
                                            // Falls back to a local prompt when the server sends
                                            // no text, so showNoticeText never gets a blank
                                            // message from this branch.
                                            if (StringUtils.isBlank(errorMsg)) {
                                                errorMsg = "请输入正确的手机号";
                                            }
                                            view.showNoticeText(errorMsg);
                                            break;
                                        // Code 404052 has no named constant. Its server message
                                        // goes to showSearchWarning unchanged, even when blank.
                                        case 404052:
                                            view.showSearchWarning(errorMsg);
                                            break;
                                        case ResponceCode.TOKEN_ILLEGAL:                    //登录信息失效
                                            view.loadTokenIllegal(errorMsg);
                                            break;
                                        case 403011:                    //激活码无效
                                            view.loadActivitiedCodeIllegal(errorMsg);
                                            break;
                                        case ResponceCode.MANDATORY_UPDATE:                    //强制更新；
                                            view.loadMandatoryUpdate(errorMsg);
                                            break;
                                        default:
                                            if (StringUtils.isNotBlank(errorMsg)) {
                                                // Same format as in validateMember, but sent to
                                                // showWarningText.
                                                view.showWarningText(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                            } else {
                                                view.showWarningText(String.format("错误码：%d\n错误消息：无", code));
                                            }
                                            break;
                                    }
                                } else {
                                    view.showWarningText("顾客信息获取失败");
                                }
                            }
                        });
            }
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * Fetches member detail from one identifier. The blank-input prompt names both card number and
     * phone, and only blankness is checked, so either form is sent unchanged to getMember.
     */
    @Override
    public void loadMember(String memberIdentity) {
        if (NetworkUtil.isNetworkAvailable()) {
            if (StringUtils.isBlank(memberIdentity)) {
                // The doubled backslash is a Java escape, so the text shown has a single backslash
                // between the two labels.
                view.showMsg("会员卡号\\手机号不能为空");
            } else {
                view.showProgressDialog("获取顾客信息...");
                // Same scheduling as the other requests. Only the API call and the MemberResult
                // type differ.
                subscription = RetrofitManager.getInstance().getApiService()
                        .getMember(memberIdentity)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .doOnNext(new Action1<BaseResultData<MemberResult>>() {
                            @Override
                            public void call(BaseResultData<MemberResult> baseResultData) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResultData<MemberResult>>() {
                            @Override
                            public void onCompleted() {
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // Failures share showWarningText with unknown codes and a null
                                // body, as in searchMember.
                                view.showWarningText(ErrorMessages.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(BaseResultData<MemberResult> baseResultData) {
                                if (view == null) {
                                    return;
                                }

                                if (baseResultData != null) {
                                    int code = baseResultData.getCode();
                                    String errorMsg = baseResultData.getMessage();
                                    switch (code) {
                                        case ResponceCode.SUCCESS:                       //200，请求成功
                                            // The MemberResult is passed to showMemberDetail
                                            // without a null check.
                                            MemberResult result = baseResultData.getResult();
                                            view.showMemberDetail(result);
                                            break;
                                        // Handled the same way as in searchMember, so both lookups
                                        // report an illegal phone through showNoticeText, with the
                                        // same fallback text.
                                        case ResponceCode.PHONE_ILLEGAL:                     //非法手机号
                                            if (StringUtils.isBlank(errorMsg)) {
                                                errorMsg = "请输入正确的手机号";
                                            }
                                            view.showNoticeText(errorMsg);
                                            break;
                                        // Same 404052 handling as searchMember: the server text
                                        // goes to showSearchWarning as is.
                                        case 404052:
                                            view.showSearchWarning(errorMsg);
                                            break;
                                        case ResponceCode.TOKEN_ILLEGAL:                    //登录信息失效
                                            view.loadTokenIllegal(errorMsg);
                                            break;
                                        case 403011:                    //激活码无效
                                            view.loadActivitiedCodeIllegal(errorMsg);
                                            break;
                                        case ResponceCode.MANDATORY_UPDATE:                    //强制更新；
                                            view.loadMandatoryUpdate(errorMsg);
                                            break;
                                        // Any code without its own case, including unknown server
                                        // codes, is formatted with its number and shown through
                                        // showWarningText.
                                        default:
                                            if (StringUtils.isNotBlank(errorMsg)) {
                                                view.showWarningText(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                            } else {
                                                view.showWarningText(String.format("错误码：%d\n错误消息：无", code));
                                            }
                                            break;
                                    }
                                } else {
                                    view.showWarningText("顾客信息获取失败");
                                }
                            }
                        });
            }
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * Asks the server to send an SMS code for adding a member. The network, blank and format
     * checks match validateMember, but no merchant argument is passed to the API.
     */
    @Override
    public void requestAddMemberCode(String phone) {

        if (NetworkUtil.isNetworkAvailable()) {
            if (StringUtils.isBlank(phone)) {
                view.showMsg("手机号不能为空");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                view.showMsg("请输入正确的手机号");
            } else {
                // Only the phone is sent. This request has no optional fields.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);

                // Different progress text from the lookup calls. It is still hidden in onCompleted
                // or onError.
                view.showProgressDialog("正在获取验证码...");
                subscription = RetrofitManager.getInstance().getApiService()
                        .getAddMemberCode(params)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .doOnNext(new Action1<BaseResultData>() {
                            @Override
                            public void call(BaseResultData baseResultData) {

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
                                LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // Transport failures, unknown codes and a null body all go to
                                // showPointError in this method.
                                view.showPointError(ErrorMessages.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(BaseResultData baseResultData) {
                                if (view == null) {
                                    return;
                                }

                                if (baseResultData != null) {

                                    int code = baseResultData.getCode();
                                    String errorMsg = baseResultData.getMessage();
                                    switch (code) {
                                        case ResponceCode.SUCCESS:                   //获取验证码成功
                                            // On success a fixed confirmation text is shown
                                            // through showMemberError. The server message is not
                                            // used here.
                                            view.showMemberError("验证码获取成功，请注意手机短信查收...");
                                            break;
                                        // The server text for this named code is passed to
                                        // showDuplicateError as is.
                                        case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                            view.showDuplicateError(errorMsg);
                                            break;
                                        case ResponceCode.TOKEN_ILLEGAL:                   //登录信息失效
                                            view.loadTokenIllegal(errorMsg);
                                            break;
                                        case 403011:                   //激活码无效
                                            view.loadActivitiedCodeIllegal(errorMsg);
                                            break;
                                        case ResponceCode.MANDATORY_UPDATE:                   //强制更新；
                                            view.loadMandatoryUpdate(errorMsg);
                                            break;
                                        default:
                                            // Formatted the same way as the other methods, but
                                            // sent to showPointError.
                                            if (StringUtils.isNotBlank(errorMsg)) {
                                                view.showPointError(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                            } else {
                                                view.showPointError(String.format("错误码：%d\n错误消息：无", code));
                                            }
                                            break;
                                    }
                                } else {
                                    // A null body gets its own fixed message about the code
                                    // request.
                                    view.showPointError("验证码获取失败");
                                }
                            }
                        });
            }
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * Creates a member from a phone, an optional SMS code and an optional import user id. Only
     * blankness of the phone is checked, not its format.
     */
    @Override
    public void addMember(String phone, String validateCode, String importUserId) {

        if (NetworkUtil.isNetworkAvailable()) {
            if (StringUtils.isBlank(phone)) {
                view.showMsg("手机号不能为空");
            } else {
                // Each optional field is added only when non-blank. For example, a phone with a
                // code and a blank importUserId sends two entries, and a phone alone sends one.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                if (StringUtils.isNotBlank(validateCode)) {
                    params.put("validateCode", validateCode);
                }
                if (StringUtils.isNotBlank(importUserId)) {
                    params.put("importUserId", importUserId);
                }

                // Reuses the lookup progress text, although this call creates a member.
                view.showProgressDialog("获取顾客信息...");
                subscription = RetrofitManager.getInstance().getApiService()
                        .doAddMember(params)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .doOnNext(new Action1<BaseResultData<SearchResult>>() {
                            @Override
                            public void call(BaseResultData<SearchResult> baseResultData) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResultData<SearchResult>>() {
                            @Override
                            public void onCompleted() {
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.getErrorMessage(e));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // In this method every failure path, including unknown codes and a
                                // null body, uses showStatusError.
                                view.showStatusError(ErrorMessages.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(BaseResultData<SearchResult> baseResultData) {

                                if (view == null) {
                                    return;
                                }

                                if (baseResultData != null) {
                                    int code = baseResultData.getCode();
                                    String errorMsg = baseResultData.getMessage();
                                    switch (code) {
                                        case ResponceCode.SUCCESS:                       //200，请求成功
                                            // On success the typed SearchResult goes to
                                            // showSearchResult. This is a different callback from
                                            // the showSearchMatch used by searchMember, although
                                            // both carry a SearchResult.
                                            view.showSearchResult(baseResultData.getResult());
                                            break;
                                        // As in validateMember, default is listed before the named
                                        // cases but only catches codes that none of them match.
                                        default:
                                            if (StringUtils.isNotBlank(errorMsg)) {
                                                view.showStatusError(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                            } else {
                                                view.showStatusError(String.format("错误码：%d\n错误消息：无", code));
                                            }
                                            break;
                                        case ResponceCode.TOKEN_ILLEGAL:                    //登录信息失效
                                            view.loadTokenIllegal(errorMsg);
                                            break;
                                        case 403011:                    //激活码无效
                                            view.loadActivitiedCodeIllegal(errorMsg);
                                            break;
                                        case ResponceCode.MANDATORY_UPDATE:                    //强制更新；
                                            view.loadMandatoryUpdate(errorMsg);
                                            break;
                                    }
                                } else {
                                    view.showStatusError("顾客信息获取失败");
                                }
                            }
                        });
            }
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * Loads a customer's detail by relationId and delivers it as a MemberResult. Only blankness of
     * the id is checked. Every failure path in this method uses showStaffError.
     */
    @Override
    public void loadCustomerDetail(String relationId) {
        if (NetworkUtil.isNetworkAvailable()) {
            if (StringUtils.isBlank(relationId)) {
                // This blank-id message is in English, unlike the other validation prompts.
                view.showMsg("relationId is empty");
            } else {
                view.showProgressDialog("正在获取顾客信息...");
                // The id is passed directly to getCustomerDetail. No parameter map is built.
                subscription = RetrofitManager.getInstance().getApiService()
                        .getCustomerDetail(relationId)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .doOnNext(new Action1<BaseResultData<MemberResult>>() {
                            @Override
                            public void call(BaseResultData<MemberResult> baseResultData) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResultData<MemberResult>>() {
                            @Override
                            public void onCompleted() {
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.logMessage("MemberInfoPresenterV2---onError---" + ErrorMessages.getErrorMessage(e));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // A transport failure is shown through the same showStaffError
                                // used for unknown codes.
                                view.showStaffError(ErrorMessages.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(BaseResultData<MemberResult> baseResultData) {

                                if (view == null) {
                                    return;
                                }

                                if (baseResultData != null) {
                                    int code = baseResultData.getCode();
                                    String errorMsg = baseResultData.getMessage();
                                    switch (code) {
                                        case ResponceCode.SUCCESS:                       //200，请求成功
                                            // The MemberResult goes to showMemberResult, not the
                                            // showMemberDetail used by loadMember.
                                            view.showMemberResult(baseResultData.getResult());
                                            break;
                                        default:
                                            // Worked example: code 404 with a blank message gives
                                            // 错误码：404 then 错误消息：无 through showStaffError.
                                            if (StringUtils.isNotBlank(errorMsg)) {
                                                view.showStaffError(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                            } else {
                                                view.showStaffError(String.format("错误码：%d\n错误消息：无", code));
                                            }
                                            break;
                                        case ResponceCode.TOKEN_ILLEGAL:                    //登录信息失效
                                            view.loadTokenIllegal(errorMsg);
                                            break;
                                        case 403011:                    //激活码无效
                                            view.loadActivitiedCodeIllegal(errorMsg);
                                            break;
                                        case ResponceCode.MANDATORY_UPDATE:                    //强制更新；
                                            view.loadMandatoryUpdate(errorMsg);
                                            break;
                                    }
                                } else {
                                    view.showStaffError("顾客信息获取失败");
                                }
                            }
                        });
            }
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }


    /**
     * Requests an SMS code for the merchant given by merchantIdentity. It uses the same network,
     * blank and format checks as validateMember, and the same merchant argument.
     */
    @Override
    public void requestValidateMemberCode(String merchantIdentity, String phone) {
        if (NetworkUtil.isNetworkAvailable()) {
            if (StringUtils.isBlank(phone)) {
                view.showMsg("手机号不能为空");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                view.showMsg("请输入正确的手机号");
            } else {
                // Only the phone goes into the body. The merchant travels as a separate argument
                // of getValidateMemberCode.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);

                view.showProgressDialog("正在获取验证码...");
                subscription = RetrofitManager.getInstance().getApiService()
                        .getValidateMemberCode(merchantIdentity, params)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .unsubscribeOn(Schedulers.computation())
                        .doOnNext(new Action1<BaseResultData>() {
                            @Override
                            public void call(BaseResultData baseResultData) {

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
                                LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // Transport failures, unknown codes and a null body all go to
                                // showSearchFailure in this method.
                                view.showSearchFailure(ErrorMessages.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(BaseResultData baseResultData) {
                                if (view == null) {
                                    return;
                                }

                                if (baseResultData != null) {

                                    int code = baseResultData.getCode();
                                    String errorMsg = baseResultData.getMessage();
                                    // Here default comes first and SUCCESS near the end. Matching
                                    // is still by value, so a success code reaches showBindError
                                    // and never the default branch.
                                    switch (code) {
                                        default:
                                            if (StringUtils.isNotBlank(errorMsg)) {
                                                view.showSearchFailure(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                            } else {
                                                view.showSearchFailure(String.format("错误码：%d\n错误消息：无", code));
                                            }
                                            break;
                                        case ResponceCode.TOKEN_ILLEGAL:                   //登录信息失效
                                            view.loadTokenIllegal(errorMsg);
                                            break;
                                        case 403011:                   //激活码无效
                                            view.loadActivitiedCodeIllegal(errorMsg);
                                            break;
                                        case ResponceCode.MANDATORY_UPDATE:                   //强制更新；
                                            view.loadMandatoryUpdate(errorMsg);
                                            break;
                                        case ResponceCode.SUCCESS:                   //获取验证码成功
                                            // Fixed confirmation text. The server message is
                                            // ignored on success.
                                            view.showBindError("验证码获取成功，请注意手机短信查收...");
                                            break;
                                        case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                            // The same named code that requestAddMemberCode sends
                                            // to showDuplicateError goes to showCardFailure here,
                                            // with the server text unchanged.
                                            view.showCardFailure(errorMsg);
                                            break;
                                    }
                                } else {
                                    // A null body reports a failed code request with a fixed
                                    // message.
                                    view.showSearchFailure("验证码获取失败");
                                }
                            }
                        });
            }
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * Must run before any request method. The validation and offline branches call the view
     * without checking it for null.
     */
    @Override
    public void attachView(MemberSearchView view) {
        this.view = view;
    }

    /**
     * Cancels the stored request so its callbacks stop, then clears the view. Requests that were
     * replaced in the field are not cancelled here, so their callbacks rely on the null checks
     * instead.
     */
    @Override
    public void detachView() {
        // Skips a subscription that has already finished or been cancelled. This also keeps a
        // repeated detachView from unsubscribing twice.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared after cancelling, so any callback that still runs finds a null view and returns
        // early.
        this.view = null;
    }
}
