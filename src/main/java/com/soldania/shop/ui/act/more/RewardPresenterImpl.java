/*
 * Drives a reward-order screen through four server calls: verifying a password, loading a page of
 * reward orders, signing an order and assigning an order. Each call can show a progress dialog
 * (optional for the order page), runs on the io scheduler, is observed on the Android main thread,
 * and maps the reply code to a RewardView method. Mandatory update, illegal token and 403011 get
 * the same handling in all four calls. attachView must come first, because the request methods
 * call the view before sending. Every callback returns early when the view is null.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardReceiveResult;
import com.soldania.shop.models.entity.VerifyPasswordResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves the ProfitsRecordPresenter contract, and every result goes to the RewardView passed to
 * attachView.
 */
public class RewardPresenterImpl implements ProfitsRecordPresenter {


    public RewardPresenterImpl(Context context){

    }

    /**
     * Set by attachView and read by every request method and callback.
     */
    private RewardView view;

    @Override
    public void verifyPassword(String password) {
        // The network, blank and length checks each return after showing one message, before any
        // dialog or request.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(password)) {
            view.showMsg("password is empty");
            return;
        }

        // Length is judged on the raw password before hashing, so the 8 and 20 bounds refer to
        // what the user typed.
        if (NumberUtils.isOutsideRange(password.length(), 8, 20)) {
            view.showMsg("密码长度为8-20个字符");
            return;
        }

        // The request body is a single-entry map, and its password value is the Md5Util.md5 hash,
        // never the typed text.
        Map<String, String> map = new HashMap<>();
        map.put("password", Md5Util.md5(password));

        view.showProgressDialog("正在验证密码...");
        // The reply is observed on the main thread, so the view callbacks below run on the UI
        // thread.
        RetrofitManager.getInstance().getApiService().doVerifyPassword(map)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<VerifyPasswordResult>>() {

                    @Override
                    public void call(BaseResultData<VerifyPasswordResult> baseResult) {


                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<VerifyPasswordResult>>() {

                    @Override
                    public void onNext(BaseResultData<VerifyPasswordResult> baseResult) {
                        if (view == null) {
                            return;
                        }

                        if (baseResult != null) {
                            int errCode = baseResult.getCode();
                            String errMessage = baseResult.getMessage();
                            // On success, the decoded VerifyPasswordResult goes to
                            // onPasswordVerified. Unlisted codes become showPasswordError text
                            // with the code and message, and a blank message is written as "无".
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    view.onPasswordVerified(baseResult.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errMessage);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errMessage)) {
                                        view.showPasswordError(String.format("错误码：%d\n错误消息：%s", errCode, errMessage));
                                    }else {
                                        view.showPasswordError(String.format("错误码：%d\n错误消息：无", errCode));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply body is reported as a password failure rather than
                            // passed on as a null result.
                            view.showPasswordError("密码验证失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // Errors raised by the request close the dialog and reach showPasswordError
                    // with text from ErrorMessages.
                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showPasswordError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * pageNum and pageSize go to the server unchanged. Passing false for showProgressDialog gives
     * a quiet refresh, and the same captured flag decides whether onCompleted and onError hide the
     * dialog, so this method never hides a dialog it did not show.
     */
    @Override
    public void loadRewardOrders(final int pageNum, final int pageSize, final boolean showProgressDialog) {
        if (showProgressDialog) {
            view.showProgressDialog("获取待签收订单...");
        }

        RetrofitManager.getInstance().getApiService().getRewardOrder(pageNum, pageSize)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<RewardReceiveResult>>>() {

                    @Override
                    public void call(BaseResultData<PageData<RewardReceiveResult>> baseResult) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<RewardReceiveResult>>>() {

                    @Override
                    public void onNext(BaseResultData<PageData<RewardReceiveResult>> baseResult) {
                        if (view == null) {
                            return;
                        }

                        if (baseResult != null) {
                            int errCode = baseResult.getCode();
                            String errMessage = baseResult.getMessage();
                            // Besides the shared codes, EMPTY routes to showRewardOrdersEmpty as a
                            // separate state rather than an error, and success passes the whole
                            // PageData to the view.
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    view.showRewardOrders(baseResult.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errMessage);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errMessage);
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showRewardOrdersEmpty();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errMessage)) {
                                        // A code of 1001 with message "x" is shown as
                                        // "错误码：1001\n错误消息：x".
                                        view.showRewardOrderError(String.format("错误码：%d\n错误消息：%s", errCode, errMessage));
                                    }else {
                                        view.showRewardOrderError(String.format("错误码：%d\n错误消息：无", errCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showRewardOrderError("待签收订单获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        if (showProgressDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        if (showProgressDialog) {
                            view.hideProgressDialog();
                        }
                        // Failures reach showRewardOrderError whether or not a dialog was shown.
                        view.showRewardOrderError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * Sends only the order id; a blank id stops with a message before any dialog or request.
     */
    @Override
    public void signRewardOrder(String id) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(id)) {
            view.showMsg("id is empty");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        view.showProgressDialog("正在签收...");
        RetrofitManager.getInstance().getApiService().doSignRewardOrder(map)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {

                    @Override
                    public void call(BaseResultData baseResult) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {

                    @Override
                    public void onNext(BaseResultData baseResult) {
                        if (view == null) {
                            return;
                        }

                        if (baseResult != null) {
                            int errCode = baseResult.getCode();
                            String errMessage = baseResult.getMessage();
                            // Success only calls onSignSuccess, because this handler reads no
                            // payload; unlisted codes go to showSignError with the code and
                            // message.
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    view.onSignSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errMessage);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errMessage)) {
                                        view.showSignError(String.format("错误码：%d\n错误消息：%s", errCode, errMessage));
                                    }else {
                                        view.showSignError(String.format("错误码：%d\n错误消息：无", errCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showSignError("订单签收失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showSignError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * id is required, while staffId and authorityResult are optional.
     */
    @Override
    public void distributeRewardOrder(String id, String staffId, String authorityResult) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(id)) {
            view.showMsg("id is empty");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Optional keys are left out of the map when blank, so a call with staffId "" and
        // authorityResult "ok" sends only id and authorityResult.
        if (StringUtils.isNotBlank(staffId)) {
            map.put("staffId", staffId);
        }
        if (StringUtils.isNotBlank(authorityResult)) {
            map.put("authorityResult", authorityResult);
        }

        view.showProgressDialog("正在分配...");
        RetrofitManager.getInstance().getApiService().doDistributeRewardOrder(map)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {

                    @Override
                    public void call(BaseResultData baseResult) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {

                    @Override
                    public void onNext(BaseResultData baseResult) {
                        if (view == null) {
                            return;
                        }

                        if (baseResult != null) {
                            int errCode = baseResult.getCode();
                            String errMessage = baseResult.getMessage();
                            // Routing follows signRewardOrder, with onDistributeSuccess and
                            // showDistributeError as the targets; a null body gives a generic
                            // assignment failure at the else branch.
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    view.onDistributeSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errMessage);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errMessage)) {
                                        view.showDistributeError(String.format("错误码：%d\n错误消息：%s", errCode, errMessage));
                                    }else {
                                        view.showDistributeError(String.format("错误码：%d\n错误消息：无", errCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showDistributeError("订单分配失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showDistributeError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * Stores the view that all four request methods and their callbacks use.
     */
    @Override
    public void attachView(RewardView view) {
        this.view = view;
    }

}
