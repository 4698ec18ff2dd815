/*
 * Loads pages of card usage records and checks a card against an amount, reporting to a
 * SalerCardView2. Each method validates its ID and may show a progress dialog. It then sends the
 * request on a background scheduler and handles the reply on the Android main thread, where the
 * response code picks the view method. Both methods store their request in one subscription field,
 * so release cancels only the latest one and then clears the view that every callback checks.
 * setView must be called before either method, since the ID checks use the view directly.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.UesdSalerCardResult;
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

public class SalerCardPresenterImpl2 implements SalerCardPresenter2 {

    /**
     * Set by setView and nulled by release. The callbacks return early when it is null.
     */
    private SalerCardView2 view;
    /**
     * Written by both loadUsageRecords and checkCard. A new call replaces the previous handle.
     */
    private Subscription subscription;

    /**
     * The context is not kept.
     */
    public SalerCardPresenterImpl2(Context context) {}

    /**
     * 加载卡券使用记录
     */
    public void loadUsageRecords(String id, int pageIndex, int pageSize, final boolean withProgress) {
        // Only the ID is validated, and pageIndex and pageSize go to the server as given. There is
        // no connectivity check, so an offline device reaches onError rather than getting an
        // immediate message.
        if (StringUtils.isBlank(id)) {
            view.showMsg("id is empty");
            return;
        }

        // withProgress gates both showing the dialog here and hiding it in onCompleted and
        // onError. A caller passing false gets no dialog at all.
        if(withProgress) {
            view.showProgressDialog("获取卡券使用记录...");
        }

        // The request is subscribed on io, the subscribeOn nearest the source. observeOn then
        // delivers every callback on the main thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .getSalerCardRecordById(id, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<UesdSalerCardResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<UesdSalerCardResult>> result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<UesdSalerCardResult>>>() {
                    @Override
                    public void onCompleted() {
                        if(view == null) {
                            return;
                        }
                        if(withProgress) {
                            view.hideProgressDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view == null) {
                            return;
                        }
                        if(withProgress) {
                            view.hideProgressDialog();
                        }
                        // Logging follows the view check, so nothing is logged after release.
                        LogUtil.logMessage("SalerCardUsePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        view.showRecordError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<UesdSalerCardResult>> result) {
                        if(view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // SUCCESS hands the PageData to showUsageRecords without a null check,
                            // and EMPTY shows the no-records state. Any code not listed becomes
                            // error text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    //加载历史使用记录成功
                                    PageData<UesdSalerCardResult> pageData = result.getResult();
                                    view.showUsageRecords(pageData);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    // token非法
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    // 握手码不合法
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    // 版本升级，强制升级，终端提示语为msg中内容
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showNoRecords();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showRecordError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        // Example: code 1234 with a blank message shows
                                        // "错误码：1234\n错误消息：" plus ResponceCode.getMessage(1234).
                                        view.showRecordError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a failed record fetch.
                            view.showRecordError("获取卡券使用记录失败");
                        }
                    }
                });
    }

    /**
     * 检查卡券
     */
    public void checkCard(String id, String amount) {
        // Connectivity is checked before the ID, so the offline message wins when both checks
        // fail. Neither early return shows a dialog.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(id)) {
            view.showMsg("cardId is empty");
            return;
        }
        // amount goes into the map as given, with no validation, and is sent with the ID to
        // doSalerCardCheck.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("amount", amount);
        // Unlike in loadUsageRecords, this dialog is always shown, using the NoCancel variant. It
        // is closed only by onCompleted or onError.
        view.showProgressDialogNoCancel("正在获取数据...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .doSalerCardCheck(id, reqParams)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so errors are recorded even after release.
                        LogUtil.logMessage("SalerCardPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showCheckError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData result) {
                        if(view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // Only SUCCESS counts as a passed check, reported with
                            // showCheckSuccess, and the response body is not read.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    //检查卡成功
                                    view.showCheckSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    // token非法
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    // 握手码不合法
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    // 版本升级，强制升级，终端提示语为msg中内容
                                    view.loadMandatoryUpdate(msg);
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showCheckError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        // When the server message is blank, the text after 错误消息：
                                        // comes from ResponceCode.getMessage for the same code.
                                        view.showCheckError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a data fetch failure.
                            view.showCheckError("数据获取失败");
                        }
                    }
                });
    }

    @Override
    public void setView(SalerCardView2 view) {
        this.view = view;
    }

    @Override
    public void release() {
        // Only the latest request is cancelled. The view is then dropped so any remaining
        // callbacks return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

}
