/*
 * Implements PermissionPresenter by calling two API endpoints through RetrofitManager and passing
 * each response to the attached PermissionView. loadPermission fetches a PermissionResult for
 * staff permission. useStoredValue deducts from a member's stored-value card and keeps a
 * non-cancellable progress dialog up while the call runs. Both requests run off the main thread,
 * and their Subscriber callbacks run on the Android main thread, where the envelope's response
 * code picks one view method. setView must come before either request, because the early checks
 * call view directly; detachView cancels the latest request and drops the view.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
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

public class MemberBenefitUsePresenter implements PermissionPresenter {

    /**
     * Holds only the most recent request; each call to loadPermission or useStoredValue overwrites
     * it, and detachView cancels whatever it refers to at that moment.
     */
    private Subscription subscription;

    /**
     * Set by setView and cleared by detachView; each subscriber callback checks it for null
     * because a response can arrive after the screen has detached.
     */
    private PermissionView view;

    public MemberBenefitUsePresenter(Context context) {
    }

    @Override
    public void loadPermission() {
        // When offline, returns before any request is made and shows a fixed message through
        // showMsg, so no subscription is created.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The Subscription is stored so detachView can cancel it. In RxJava 1 the subscribeOn
        // nearest the source, io here, decides where the request runs, and observeOn moves every
        // Subscriber callback to the main thread so view calls happen on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .getStaffPermission()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PermissionResult>>() {
                    @Override
                    public void call(BaseResultData<PermissionResult> permissionResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PermissionResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures arrive here; the log line is written even
                        // if the view is already gone, and the error text then goes to
                        // showPermissionMessage.
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.messageOf(e));

                        if (view == null) {
                            return;
                        }
                        view.showPermissionMessage(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PermissionResult> permissionResultBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        // A null envelope has no code to switch on, so a fixed failure text is
                        // shown instead.
                        if (permissionResultBaseResultData != null) {
                            int errorCode = permissionResultBaseResultData.getCode();
                            String errorMessage = permissionResultBaseResultData.getMessage();

                            // The envelope code selects the view action: SUCCESS passes the
                            // PermissionResult on, the forced-update, illegal-token and literal
                            // 403011 codes go to their own view handlers with the server message,
                            // and any other code is shown with its number.
                            switch ( errorCode ) {
                                case ResponceCode.SUCCESS:
                                    view.showPermissionResult(permissionResultBaseResultData.getResult());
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
                                    // Example: code 500 with message busy gives a two-line text
                                    // with 500 on the first line and busy on the second; a null or
                                    // blank message puts a fixed placeholder on the second line.
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showPermissionMessage(String.format("错误码：%d\n错误消息：%s", errorCode, errorMessage));
                                    } else {
                                        view.showPermissionMessage(String.format("错误码：%d\n错误消息：无", errorCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showPermissionMessage("积分扣减失败");
                        }

                    }
                });
    }

    /**
     * Deducts from the stored-value card of the member identified by customerRelationId, sending
     * amount, reason and an optional password as a form map to doChargeUse.
     */
    @Override
    public void useStoredValue(String customerRelationId, String amount, String reason, String password) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // customerRelationId is passed to doChargeUse as its own argument, outside the map, and a
        // blank value is rejected here before any dialog or request.
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }

        // amount and reason are put as given, including null or empty values; password is added
        // only when it has non-whitespace content, so otherwise the map has no password key.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("reason", reason);
        if (StringUtils.isNotBlank(password)) {
            params.put("password", password);
        }

        // The user cannot dismiss this dialog during the deduction; onCompleted or onError hides
        // it, and the earlier returns exit before it is shown.
        view.showProgressDialogNoCancel("正在扣减储值卡...");


        subscription = RetrofitManager.getInstance().getApiService()
                .doChargeUse(customerRelationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    // On a normal finish this runs after onNext, so the dialog stays up while the
                    // result is handled and is hidden last.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Errors from this request go to showPermissionFailure, whereas
                        // loadPermission reports its errors through showPermissionMessage.
                        view.showPermissionFailure(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }

                        if (baseResultData != null) {
                            int errorCode = baseResultData.getCode();
                            String errorMessage = baseResultData.getMessage();


                            // SUCCESS only closes the permission dialog and passes no result on.
                            // BENEFIT_PWD sends the server message to showPermissionError instead
                            // of the generic failure path. Other codes follow the same two-line
                            // formatting as loadPermission.
                            switch ( errorCode ) {
                                case ResponceCode.SUCCESS:
                                    view.hidePermissionDialog();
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
                                case ResponceCode.BENEFIT_PWD:
                                    view.showPermissionError(errorMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showPermissionFailure(String.format("错误码：%d\n错误消息：%s", errorCode, errorMessage));
                                    } else {
                                        view.showPermissionFailure(String.format("错误码：%d\n错误消息：无", errorCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showPermissionFailure("储值卡扣减失败");
                        }

                    }
                });

    }

    /**
     * Must be called before loadPermission or useStoredValue; the presenter never creates its own
     * view.
     */
    @Override
    public void setView(PermissionView view) {
        this.view = view;
    }

    /**
     * Cancels the stored request if it is still active and clears view; any callback that still
     * arrives then returns at its null check without touching the old screen.
     */
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }

}
