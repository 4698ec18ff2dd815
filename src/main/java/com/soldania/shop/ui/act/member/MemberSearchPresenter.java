/*
 * Implements SearchMemberPresenter with three API calls whose results go to a SearchMemberView.
 * updatePhone fetches an UpdatePhoneResult for a phone number. sendValidateCode checks a phone
 * number and then requests a code for it. addMember submits the phone with an optional code and
 * import user id and receives a SearchResult. Each call checks connectivity, shows a progress
 * dialog, runs the request off the main thread and handles the envelope on the main thread, where
 * the response code picks a view method. All three share the subscription and view fields, so
 * setView must come first and detachView cancels only the latest request.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.entity.UpdatePhoneResult;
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

public class MemberSearchPresenter implements SearchMemberPresenter {

    /**
     * Refers only to the latest request; each of the three calls overwrites it, and detachView
     * cancels what it holds at that moment.
     */
    private Subscription subscription;

    /**
     * Assigned by setView and cleared by detachView; the subscriber callbacks check it for null,
     * but the checks made before each request use it directly.
     */
    private SearchMemberView view;

    public MemberSearchPresenter(Context context) {
    }

    /**
     * Once the network check passes, the phone goes to getPhoneBenefit as given; on SUCCESS the
     * response's result reaches showUpdatePhoneResult.
     */
    @Override
    public void updatePhone(String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // On a normal finish onCompleted hides this dialog after onNext, and onError hides it on
        // failure; the offline return exits before the dialog is shown, so nothing needs hiding
        // then.
        view.showProgressDialog("正在提交...");

        // The request runs on io, the subscribeOn closest to the source, and observeOn puts every
        // Subscriber callback on the main thread where view methods are called.
        subscription = RetrofitManager.getInstance().getApiService()
                .getPhoneBenefit(phone)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<UpdatePhoneResult>>() {
                    @Override
                    public void call(BaseResultData<UpdatePhoneResult> updatePhoneResult) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<UpdatePhoneResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("UpdatePhonePresenter---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport and parse errors go to showPhoneError, the same method used
                        // below for non-success codes.
                        view.showPhoneError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<UpdatePhoneResult> updatePhoneResult) {
                        if (view == null) {
                            return;
                        }
                        if (updatePhoneResult != null) {
                            int errorCode = updatePhoneResult.getCode();
                            String errorMessage = updatePhoneResult.getMessage();

                            // SUCCESS forwards getResult. Forced update, illegal token and the
                            // literal 403011 go to their dedicated handlers with the server
                            // message. Other codes are formatted with their number: code 400 with
                            // message exists gives two lines, the code and then the message, or a
                            // fixed placeholder when the message is blank.
                            switch ( errorCode ) {
                                case ResponceCode.SUCCESS:
                                    view.showUpdatePhoneResult(updatePhoneResult.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showPhoneError(String.format("错误码：%d\n错误消息：%s", errorCode, errorMessage));
                                    } else {
                                        view.showPhoneError(String.format("错误码：%d\n错误消息：无", errorCode));
                                    }
                                    break;
                            }
                        } else {
                            // A null envelope has no code to switch on, so a fixed failure text is
                            // shown.
                            view.showPhoneError("提交失败");
                        }

                    }

                });

    }

    @Override
    public void sendValidateCode(String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Blank input is rejected before the format check so each case gets its own message;
        // StringUtils.isPhoneNumber decides whether the format is accepted.
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }

        // Sent to getAddMemberCode as a map with the single key phone.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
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
                }).observeOn(AndroidSchedulers.mainThread())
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
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Errors from this request go to showCardError, not to showPhoneError as
                        // in updatePhone.
                        view.showCardError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }

                        if (baseResultData != null) {
                            int errorCode = baseResultData.getCode();
                            String errorMessage = baseResultData.getMessage();

                            // The raw BaseResultData has no typed result, so SUCCESS is reported
                            // as a fixed text through showSearchError. RESPONSE_CODE_OPEN_MESSAGE
                            // sends the server message to showNotFound. The remaining codes follow
                            // the same mapping as updatePhone, but unmatched codes are formatted
                            // into showCardError.
                            switch ( errorCode ) {
                                case ResponceCode.SUCCESS:
                                    view.showSearchError("验证码获取成功，请注意手机短信查收...");
                                    break;
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    view.showNotFound(errorMessage);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showCardError(String.format("错误码：%d\n错误消息：%s", errorCode, errorMessage));
                                    } else {
                                        view.showCardError(String.format("错误码：%d\n错误消息：无", errorCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showCardError("验证码获取失败");
                        }
                    }
                });
    }

    /**
     * Only phone is required. validateCode and importUserId are added only when they are
     * non-blank: a phone with a blank code and a set importUserId sends two keys, phone and
     * importUserId.
     */
    @Override
    public void addMember(String phone, String validateCode, String importUserId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        if (StringUtils.isNotBlank(validateCode)) {
            params.put("validateCode", validateCode);
        }
        if (StringUtils.isNotBlank(importUserId)) {
            params.put("importUserId", importUserId);
        }

        // The dialog follows the same lifecycle as the other requests and is hidden by onCompleted
        // or onError.
        view.showProgressDialog("获取顾客信息...");

        subscription = RetrofitManager.getInstance().getApiService()
                .doAddMember(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SearchResult>>() {
                    @Override
                    public void call(BaseResultData<SearchResult> searchResult) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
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
                        LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Both transport errors and non-success codes from this request are shown
                        // through showWarningMessage.
                        view.showWarningMessage(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SearchResult> searchResultBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (searchResultBaseResultData != null) {
                            int errorCode = searchResultBaseResultData.getCode();
                            String errorMessage = searchResultBaseResultData.getMessage();

                            // SUCCESS passes the SearchResult to showSearchResult; forced update,
                            // illegal token and 403011 are handled as in the other two requests.
                            switch ( errorCode ) {
                                case ResponceCode.SUCCESS:
                                    view.showSearchResult(searchResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showWarningMessage(String.format("错误码：%d\n错误消息：%s", errorCode, errorMessage));
                                    } else {
                                        view.showWarningMessage(String.format("错误码：%d\n错误消息：无", errorCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showWarningMessage("顾客信息获取失败");
                        }
                    }
                });
    }

    /**
     * Must run before any of the three requests, whose connectivity and input checks call view
     * directly.
     */
    @Override
    public void setView(SearchMemberView view) {
        this.view = view;
    }

    /**
     * Cancels the stored request if it is still active and sets view to null, so callbacks that
     * arrive later return at their guards.
     */
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }

}
