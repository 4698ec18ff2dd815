/*
 * Fetches card-issuing data for a scanned barcode through the shared Retrofit API service and
 * reports the result to a PromoterCardView. loadPromoterCardData checks the network, shows a
 * progress dialog, and runs the request on the io scheduler. It then switches on the server code
 * on the main thread. setView must be called before loading, and detach cancels the last request
 * and clears the view.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PromoterCardResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PromoterCardPresenterImpl implements MemberCardPresenterContract {

    /**
     * Holds only the latest request, which is what detach cancels.
     */
    private Subscription subscription;
    private PromoterCardView view;

    /**
     * Required before loadPromoterCardData, whose network check calls the view without a null
     * test.
     */
    public void setView(PromoterCardView view) {
        this.view = view;
    }

    public PromoterCardPresenterImpl(Context context) {

    }

    @Override
    public void loadPromoterCardData(String barcode) {
        // Only the network is checked. The barcode is sent as given, with no blank or format
        // check.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialogNoCancel("正在获取发卡数据...");
        subscription = RetrofitManager.getInstance().getApiService().getPromoterCard(barcode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PromoterCardResult>>() {
                    @Override
                    public void call(BaseResultData<PromoterCardResult> cardResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PromoterCardResult>>() {
                    @Override
                    public void onNext(BaseResultData<PromoterCardResult> result) {
                        if (view == null) return;
                        if (result != null) {
                            int errCode = result.getCode();
                            String msg = result.getMessage();
                            // The server code decides the callback, and only SUCCESS passes
                            // getResult() to the view.
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    view.showPromoterCard(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(result.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE: {
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                }
                                case 403011:
                                    view.loadActivitiedCodeIllegal(result.getMessage());
                                    break;
                                // EMPTY calls showLoading and shows no message.
                                case ResponceCode.EMPTY:
                                    view.showLoading();
                                    break;
                                // Unknown codes show the code with the server message, or with
                                // ResponceCode.getMessage(errCode) when that message is blank.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showMessage(String.
                                                format("错误码：%d\n错误消息：%s", errCode, msg));
                                    } else {
                                        view.showMessage(String.
                                                format("错误码：%d\n错误消息：%s", errCode,
                                                        ResponceCode.getMessage(errCode)));
                                    }
                                    break;
                            }
                        } else {
                            view.showMessage("发卡数据获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace and log run before the null check, so errors are
                        // recorded even after detach.
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterCardPresenter---onError---"
                                + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        // onCompleted does not run after an error, so the dialog is hidden here as
                        // well.
                        view.hideProgressDialog();
                        view.showMessage(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    @Override
    public void detach() {
        // The guard lets detach be called before any load, or more than once, without error.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
