/*
 * Fetches the list of supply time slots and submits goods for supply, reporting each reply code to
 * an attached TimesView. Both requests check the network, show a progress dialog, run on the io
 * scheduler and are observed on the Android main thread; onCompleted or onError closes the dialog.
 * Both store their Subscription in one shared field. detachView cancels whichever request started
 * last and then clears the view, and after that the callbacks return early.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.AddGoodsData;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SupplyTimesPresenterImpl implements TimesPresenter {

    /**
     * Shared by both request methods; each new request overwrites the previous one.
     */
    private Subscription subscription;
    public SupplyTimesPresenterImpl(Context context){

    }


    /**
     * Set by attachView and cleared by detachView; it must be attached before either request
     * method runs.
     */
    private TimesView view;

    @Override
    public void loadSupplyTimes() {

        // With no network, the method shows a message and returns before any dialog appears.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }


        // The dialog opened here closes in onCompleted after the list is routed, or in onError.
        view.showProgressDialog("正在获取供应时段...");

        // The request is subscribed on io and observed on the main thread, so the view calls below
        // run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().getTimesSupply()
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<TimesEntity>>>() {

                    @Override
                    public void onNext(BaseResultData<List<TimesEntity>> baseResult) {
                        if (view == null) {
                            return;
                        }

                        if (baseResult != null) {
                            int errCode = baseResult.getCode();
                            String errMessage = baseResult.getMessage();
                            // This switch has no mandatory-update branch. That code differs from
                            // every label here, so it falls to default and is shown through
                            // showTimesError.
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    // On success, the decoded List<TimesEntity> goes to
                                    // showTimesList as received.
                                    view.showTimesList(baseResult.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errMessage);
                                    break;
                                // EMPTY is routed to showTimesEmpty rather than handled as an
                                // error.
                                case ResponceCode.EMPTY:
                                    view.showTimesEmpty();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errMessage)) {
                                        // A code of 1001 with message "x" is shown as
                                        // "错误码：1001\n错误消息：x"; a blank message is replaced by "无".
                                        view.showTimesError(String.format("错误码：%d\n错误消息：%s", errCode, errMessage));
                                    }else {
                                        view.showTimesError(String.format("错误码：%d\n错误消息：无", errCode));
                                    }
                                    break;
                            }
                        } else {
                            view.showTimesError("供应时段获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // The error is logged before the view check, so it is recorded even after
                    // detachView.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("AddGoodsPresenter---onError---"+ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showTimesError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * Same flow as loadSupplyTimes, but the result and all failures go to onAddGoodsSuccess and
     * showAddGoodsError.
     */
    @Override
    public void addGoodsToSupply(AddGoodsData addGoodsData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        view.showProgressDialog("正在添加商品...");

        subscription = RetrofitManager.getInstance().getApiService().doSupplyMenus(addGoodsData)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation())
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
                            // Illegal-token and 403011 replies go to their own view calls, not to
                            // showAddGoodsError. Any other non-success code, mandatory update
                            // included, reaches default.
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    view.onAddGoodsSuccess();

                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errMessage)) {
                                        view.showAddGoodsError(String.format("错误码：%d\n错误消息：%s", errCode, errMessage));
                                    }else {
                                        view.showAddGoodsError(String.format("错误码：%d\n错误消息：无", errCode));
                                    }

                                    break;
                            }
                        } else {
                            // A null reply body is shown as a generic add-goods failure.
                            view.showAddGoodsError("添加商品失败");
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
                        LogUtil.logMessage("AddGoodsPresenter---onError---"+ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showAddGoodsError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }




    /**
     * Must be called before loadSupplyTimes or addGoodsToSupply, because both use the view before
     * sending.
     */
    @Override
    public void attachView(TimesView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels only the latest request before clearing the view. Callbacks from an earlier
        // request still return early because the view is null.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }

}
