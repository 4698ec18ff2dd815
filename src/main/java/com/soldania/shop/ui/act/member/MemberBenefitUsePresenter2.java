/*
 * Sends a staff member's benefit requests and reports each outcome to a PermissionView2. The four
 * requests are a staff permission lookup, spending points, deducting stored value and recharging
 * points. Each request method first checks the network. It then builds an RxJava call from
 * RetrofitManager's API service, which runs off the main thread and delivers its result on the
 * Android main thread. The response code is switched on: success, forced update, illegal token and
 * the literal 403011 each go to their own view callback, and other codes become formatted error
 * text. setView must come before any request, and detachView cancels the latest request and drops
 * the view.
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

/**
 * Holds one view and one subscription, which all four request methods share.
 */
public class MemberBenefitUsePresenter2 implements PermissionPresenterContract
{
    /**
     * Subscription of the most recent request. Each request method overwrites it, so detachView
     * can cancel only the request started last.
     */
    private Subscription subscription;

    /**
     * Receives all results. It is null until setView and again after detachView, and every
     * Subscriber callback checks for that before using it.
     */
    private PermissionView2 view;

    public MemberBenefitUsePresenter2(Context context)
    {

    }


    /**
     * Fetches staff permissions with no parameters and no progress dialog. On success, the
     * PermissionResult carried in the response goes to showPermissions.
     */
    public void loadStaffPermission()
    {
        // Returns before any request is built when there is no network. The message goes to the
        // view directly, so setView must already have been called.
        if (!NetworkUtil.isNetworkAvailable())
        {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // In RxJava 1 the subscribeOn nearest the source picks the thread, here a new thread.
        // observeOn then moves every Subscriber callback to the main thread, so they may touch the
        // view.
        subscription = RetrofitManager.getInstance().getApiService().getStaffPermission()
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData<PermissionResult>>()
                {
                    @Override
                    public void call(BaseResultData<PermissionResult> permissionData)
                    {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PermissionResult>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Logging comes before the null check, so failures are recorded even after
                        // detachView.
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        // The view may have been detached while the request was in flight.
                        if (null == view)
                            return;
                        view.showAccessError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PermissionResult> permissionData)
                    {
                        if (null == view)
                            return;
                        // A null body skips the switch and shows a fixed failure text instead.
                        if (permissionData != null)
                        {
                            int code = permissionData.getCode();
                            String message = permissionData.getMessage();
                            // Success returns only a result. Forced-update and illegal-token codes
                            // pass the server message on to their own handlers.
                            switch (code)
                            {
                                case ResponceCode.SUCCESS:
                                    view.showPermissions(permissionData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                // The literal 403011 is routed to loadActivitiedCodeIllegal in all
                                // four request methods.
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    // Any other code becomes two lines of text. For example, code
                                    // 500 with message "busy" gives "错误码：500" then "错误消息：busy". A
                                    // blank message prints 无 in its place.
                                    if (StringUtils.isNotBlank(message))
                                        view.showAccessError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    else
                                        view.showAccessError(String.format("错误码：%d\n错误消息：无", code));
                                    break;
                            }
                        }
                        else
                        {
                            view.showAccessError("积分扣减失败");
                        }
                    }

                });
    }


    /**
     * 使用积分
     *
     * @param customerRelationId
     * @param amount
     * @param password
     */
    public void usePoints(String customerRelationId, String amount, String password)
    {
        // Same network guard as the other request methods, and it also relies on a view being set.
        if (!NetworkUtil.isNetworkAvailable())
        {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank relation id is rejected with a plain message before any request, since each call
        // is addressed by this id.
        if (StringUtils.isBlank(customerRelationId))
        {
            view.showMsg("customerRelationId is empty");
            return;
        }
        // amount is added exactly as passed, even when null or blank. password is added only when
        // non-blank, so otherwise the request carries no password key at all.
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        if (StringUtils.isNotBlank(password))
        {
            params.put("password", password);
        }
        // The non-cancellable dialog is shown before subscribing. onCompleted or onError,
        // whichever ends the stream, hides it.
        view.showProgressDialogNoCancel("正在使用积分...");
        subscription = RetrofitManager.getInstance().getApiService().doPointUse(customerRelationId, params)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>()
                {
                    @Override
                    public void call(BaseResultData permissionData)
                    {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Runs after onNext on a normal finish, so the dialog closes only after
                        // the result has been shown.
                        if (null == view)
                            return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view)
                            return;
                        // The dialog is hidden first, so the error is not left under a blocking
                        // dialog.
                        view.hideProgressDialog();
                        view.showPermissionDenied(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData permissionData)
                    {
                        if (null == view)
                            return;

                        if (permissionData != null)
                        {
                            int code = permissionData.getCode();
                            String message = permissionData.getMessage();
                            switch (code)
                            {
                                // A successful point use calls showRetry.
                                case ResponceCode.SUCCESS:
                                    view.showRetry();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // BENEFIT_PWD is handled only by the three spend and recharge
                                // methods. Here its server message goes to showSaveError.
                                case ResponceCode.BENEFIT_PWD:
                                    view.showSaveError(message);
                                    break;
                                default:
                                    // Other codes reach showPermissionDenied with the same code
                                    // and message format used by loadStaffPermission.
                                    if (StringUtils.isNotBlank(message))
                                        view.showPermissionDenied(String.format("错误码：%d\n错误消息：%s", code, message));
                                    else
                                        view.showPermissionDenied(String.format("错误码：%d\n错误消息：无", code));
                                    break;

                            }
                        }
                        else
                        {
                            // A null body gets a fixed failure text for point use.
                            view.showPermissionDenied("积分使用失败");
                        }
                    }

                });
    }


    /**
     * 使用储值卡
     *
     * @param customerRelationId
     * @param amount
     * @param password
     */
    public void useStoredValue(String customerRelationId, String amount, String password)
    {
        if (!NetworkUtil.isNetworkAvailable())
        {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Same blank-id guard as usePoints.
        if (StringUtils.isBlank(customerRelationId))
        {
            view.showMsg("customerRelationId is empty");
            return;
        }
        // Parameters are built the same way as in usePoints: amount always, password only when
        // non-blank.
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        if (StringUtils.isNotBlank(password))
        {
            params.put("password", password);
        }
        // Stored-value deduction shows its own dialog text. The dialog is hidden in onCompleted or
        // onError.
        view.showProgressDialogNoCancel("正在扣减储值卡...");
        // doChargeUse takes the same id and parameter map as the points calls.
        subscription = RetrofitManager.getInstance().getApiService().doChargeUse(customerRelationId, params)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>()
                {
                    @Override
                    public void call(BaseResultData permissionData)
                    {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Closes the dialog once the stream finishes normally.
                        if (null == view)
                            return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view)
                            return;
                        // The dialog is hidden before showAuthExpired, which is this method's
                        // error sink for transport failures and unhandled codes alike.
                        view.hideProgressDialog();
                        view.showAuthExpired(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData permissionData)
                    {
                        if (null == view)
                            return;

                        if (permissionData != null)
                        {
                            int code = permissionData.getCode();
                            String message = permissionData.getMessage();
                            switch (code)
                            {
                                // A successful deduction calls showLoadingPermissions.
                                case ResponceCode.SUCCESS:
                                    view.showLoadingPermissions();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // BENEFIT_PWD passes the server message to showPermissionError.
                                case ResponceCode.BENEFIT_PWD:
                                    view.showPermissionError(message);
                                    break;
                                default:
                                    // Same two-line code and message format as the other methods,
                                    // sent to showAuthExpired.
                                    if (StringUtils.isNotBlank(message))
                                        view.showAuthExpired(String.format("错误码：%d\n错误消息：%s", code, message));
                                    else
                                        view.showAuthExpired(String.format("错误码：%d\n错误消息：无", code));
                                    break;

                            }
                        }
                        else
                        {
                            // A null body gets a fixed stored-value failure text.
                            view.showAuthExpired("储值卡扣减失败");
                        }
                    }

                });
    }


    /**
     * 充值积分
     *
     * @param customerRelationId
     * @param amount
     * @param password
     */
    public void rechargePoints(String customerRelationId, String amount, String password)
    {
        if (!NetworkUtil.isNetworkAvailable())
        {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Same blank-id guard as the other two spend and recharge methods.
        if (StringUtils.isBlank(customerRelationId))
        {
            view.showMsg("customerRelationId is empty");
            return;
        }
        // amount is always sent, and password only when non-blank.
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        if (StringUtils.isNotBlank(password))
        {
            params.put("password", password);
        }
        // Points recharge uses its own dialog text, hidden on completion or error.
        view.showProgressDialogNoCancel("正在充值积分...");
        // doPointSend is called with the id and the same parameter map shape.
        subscription = RetrofitManager.getInstance().getApiService().doPointSend(customerRelationId, params)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseResultData>()
                {
                    @Override
                    public void call(BaseResultData permissionData)
                    {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Closes the dialog once the stream finishes normally.
                        if (null == view)
                            return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view)
                            return;
                        // The dialog is hidden before showSyncError, this method's error sink.
                        view.hideProgressDialog();
                        view.showSyncError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData permissionData)
                    {
                        if (null == view)
                            return;

                        if (permissionData != null)
                        {
                            int code = permissionData.getCode();
                            String message = permissionData.getMessage();
                            switch (code)
                            {
                                // A successful recharge calls showPermissionEmpty.
                                case ResponceCode.SUCCESS:
                                    view.showPermissionEmpty();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // BENEFIT_PWD passes the server message to showRoleError.
                                case ResponceCode.BENEFIT_PWD:
                                    view.showRoleError(message);
                                    break;
                                default:
                                    // Other codes use the shared two-line format, sent to
                                    // showSyncError.
                                    if (StringUtils.isNotBlank(message))
                                        view.showSyncError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    else
                                        view.showSyncError(String.format("错误码：%d\n错误消息：无", code));
                                    break;

                            }
                        }
                        else
                        {
                            // A null body gets a fixed recharge failure text.
                            view.showSyncError("积分充值失败");
                        }
                    }

                });
    }


    /**
     * Must be called before any request method, because their early guards call the view without a
     * null check.
     */
    public void setView(PermissionView2 view)
    {
        this.view = view;
    }

    /**
     * Ends the presenter's tie to the screen. It stops the last request and clears the view.
     */
    public void detachView()
    {
        // Unsubscribes only when a request was started and is still live. With no request yet,
        // subscription is null and this step is skipped.
        if (null != subscription && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
        // With the view cleared, callbacks of any earlier request that is still running find null
        // and return without acting.
        this.view = null;
    }

}
