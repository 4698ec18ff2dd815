/*
 * Runs the goods screen's requests: it loads supply time slots and one item's detail, and it
 * updates or deletes an item. Each is a single API call whose response code is mapped to a
 * GoodsView callback. All four request methods follow the same steps: check the network, show a
 * progress dialog (all except the time slot load), subscribe on a background scheduler, observe on
 * the main thread, and switch on the code. They share the view and subscription fields, so
 * attachView must come first. Each new request replaces the stored subscription that detachView
 * cancels.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.GoodsEntityDetail;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.models.entity.UpdateGoodsData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class GoodsPresenterImpl implements GoodsPresenter {

    /**
     * Read on the calling thread before each request and on the main thread in every callback; it
     * is null after detachView.
     */
    private GoodsView view;
    /**
     * Only the most recent request is kept, because each new one overwrites it; detachView
     * therefore cancels just the latest.
     */
    private Subscription subscription;

    public GoodsPresenterImpl(Context context) {

    }


    public void attachView(GoodsView view) {
        this.view = view;
    }

    /**
     * Cancels the stored request, then clears the view that every callback checks for null.
     */
    public void detachView() {

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }

    /**
     * Loads the supply time slots. Unlike the other three requests it shows no progress dialog, so
     * its onCompleted has nothing to hide.
     */
    public void fetchTimesSupply() {
        // The offline check comes before any dialog or request, so a missing network produces only
        // a message.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The subscribeOn nearest the source takes effect in RxJava 1, so the call runs on
        // Schedulers.io(); observeOn hands the results to the main thread for the view.
        subscription = RetrofitManager.getInstance().getApiService()
                .getTimesSupply()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<TimesEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so the failure is recorded even if the
                        // view is gone.
                        LogUtil.logMessage("UpdateGoodsPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.showTimesFail(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<TimesEntity>> baseResultData) {

                        // Returns when the view was detached while the request was in flight.
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String msg = baseResultData.getMessage();

                            //200:请求成功；404000：未找到
                            //403011：激活码不合法
                            //403000:token有误
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showTimesSupply(baseResultData.getResult());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                // ResponceCode.EMPTY goes to showTimesEmpty, kept apart from
                                // failures.
                                case ResponceCode.EMPTY:
                                    view.showTimesEmpty();
                                    break;
                                // Example: code 500 with a blank message becomes a text with 500
                                // on the first line and a fixed placeholder on the second. With
                                // message "busy", the second line is "busy".
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showTimesFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showTimesFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body counts as a failure with a fixed text.
                            view.showTimesFail("供应时段获取失败");
                        }
                    }
                });
    }

    /**
     * Sends the edited fields for goodsId. The raw BaseResultData subscriber reads only the code
     * and message, so success is reported through onGoodsUpdated with no payload.
     */
    public void updateGoods(String goodsId, UpdateGoodsData data) {

        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The dialog opens before subscribing and closes in onCompleted or onError, the two
        // terminal events, so it closes however the call ends.
        view.showProgressDialog("正在修改...");
        subscription = RetrofitManager.getInstance().getApiService()
                .doUpdateGoods(goodsId, data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData baseResultData) {

                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String msg = baseResultData.getMessage();
                            // 200 商品操作 请求成功
                            //403000 非法token错误
                            //403011 激活码非法错误
                            switch (code) {
                                // Only success, the illegal activation code and the illegal token
                                // have their own callbacks here. Every other code, an empty result
                                // included, becomes an update failure text.
                                case ResponceCode.SUCCESS:
                                    view.onGoodsUpdated();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showUpdateFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showUpdateFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body counts as a failed update.
                            view.showUpdateFail("修改失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        // Runs after onNext on success, so the view already knows the outcome when
                        // the dialog closes.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("UpdateGoodsPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        // The dialog is hidden before reporting, because onCompleted does not
                        // follow an error.
                        view.hideProgressDialog();
                        view.showUpdateFail(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * Loads one goods item's full detail. The offline check, dialog and code handling are the same
     * as in updateGoods, and the results go to showGoodsDetail or showDetailFail.
     */
    public void fetchGoodsDetail(String goodsId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在加载...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getGoodsDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<GoodsEntityDetail>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("UpdateGoodsPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showDetailFail(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<GoodsEntityDetail> baseResultData) {

                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String msg = baseResultData.getMessage();
                            // 200 商品详情 请求成功
                            //403000 非法token错误
                            //403011 激活码非法错误
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The result object is passed straight to the view without
                                    // further checks.
                                    view.showGoodsDetail(baseResultData.getResult());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                // An empty result has no case of its own here, so it ends in
                                // showDetailFail like any other unknown code.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showDetailFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showDetailFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body counts as a failed load.
                            view.showDetailFail("加载失败");
                        }
                    }
                });
    }

    /**
     * Deletes one goods item by id. The success code triggers onGoodsDeleted; the two
     * illegal-credential codes go to their callbacks, and everything else goes to showDeleteFail.
     */
    public void deleteGoods(String goodsId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在删除...");
        subscription = RetrofitManager.getInstance().getApiService()
                .doDeleteGoods(goodsId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData baseResultData) {

                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String msg = baseResultData.getMessage();
                            // 200 商品操作 请求成功
                            //403000 非法token错误
                            //403011 激活码非法错误
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onGoodsDeleted();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showDeleteFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showDeleteFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body counts as a failed delete.
                            view.showDeleteFail("删除失败");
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
                        LogUtil.logMessage("UpdateGoodsPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        // The dialog is hidden before the error text is shown, since onCompleted
                        // is skipped after onError.
                        view.hideProgressDialog();
                        view.showDeleteFail(ErrorMessages.getErrorMessage(e));
                    }
                });

    }

}
