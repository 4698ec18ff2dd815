/*
 * Runs the supply time-slot screen's three server calls, which fetch the list, delete one slot and
 * clear all slots, and reports each outcome to the attached TimesManagerView on the main thread.
 * Each request first checks NetworkUtil; when there is no network it shows a message instead of
 * calling. Otherwise it opens a progress dialog that onCompleted or onError closes. Reply codes
 * are routed much as in ExtractPresenter, with per-method success, empty and error calls on the
 * view. The view and the latest Subscription are the only state, set by setView and cleared by
 * detachView.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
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
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class TimesManagerPresenter implements WechatInfoPresenter {

    /**
     * Null before setView and after detachView. The request methods call it without a check, while
     * the callbacks check it first.
     */
    private TimesManagerView view;

    /**
     * Overwritten by each request, so detachView cancels only the most recent one; older requests
     * are muted by the callbacks' view-null checks.
     */
    private Subscription subscription;

    /**
     * The Context parameter is ignored.
     */
    public TimesManagerPresenter(Context context) {
    }

    @Override
    public void clearTimes() {
        // The offline check comes before the dialog, so a skipped call never leaves a dialog open.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在清空时段...");
        // There is no doOnNext step here. subscribeOn(io), being nearest the source, and
        // observeOn(main thread) give the same threading as ExtractPresenter.
        subscription = RetrofitManager.getInstance().getApiService().doCleanTimesSupply()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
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
                        LogUtil.logMessage("TimesManagerPresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showCleanError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // This switch has no MANDATORY_UPDATE case, so that code falls to
                            // default and is shown as a clean error carrying its number.
                            switch (code) {
                                case ResponceCode.SUCCESS://接口调用成功
                                    view.showCleanSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        // Code 500 with message "busy" shows "错误码：500" and
                                        // "错误消息：busy" on two lines; a blank message shows 无
                                        // instead.
                                        view.showCleanError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showCleanError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;

                            }
                        } else {
                            view.showCleanError("时段清空失败");
                        }
                    }


                });
    }

    @Override
    public void loadTimesSupply() {

        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取供应时段...");
        subscription = RetrofitManager.getInstance().getApiService().getTimesSupply()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<TimesEntity>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("TimesManagerPresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showSupplyError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<TimesEntity>> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS://接口调用成功
                                    // The list is passed on unchecked. An EMPTY code goes to
                                    // showNoTimes instead, so the view gets separate calls for no
                                    // slots and for a list.
                                    view.showTimesSupply(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.EMPTY://无供应时段
                                    view.showNoTimes();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSupplyError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showSupplyError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;

                            }
                        } else {
                            view.showSupplyError("供应时段获取失败");
                        }
                    }

                });
    }

    @Override
    public void deleteTimes(String id) {


        // The network is checked before the id, so an offline device gets the network message even
        // when the id is blank.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(id)) {
            view.showMsg("id is empty");
            return;
        }
        // The dialog opens only after both guards pass, so neither early return leaves a dialog to
        // hide.
        view.showProgressDialog("正在删除时段...");
        subscription = RetrofitManager.getInstance().getApiService().doDeleteTimesSupply(id)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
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
                        LogUtil.logMessage("TimesManagerPresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showDeleteError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS://接口调用成功
                                    // No payload is read on success; the view must refresh its own
                                    // list if it needs the new state.
                                    view.showDeleteSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showDeleteError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showDeleteError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;

                            }
                        } else {
                            view.showDeleteError("时段删除失败");
                        }
                    }


                });
    }


    /**
     * Must be called before any request method, since each of them uses the view before
     * subscribing.
     */
    @Override
    public void setView(TimesManagerView view) {
        this.view = view;
    }

    /**
     * Cancels the latest request and nulls the view, so any reply still arriving returns early.
     */
    @Override
    public void detachView() {
        // Because of the isUnsubscribed check, a repeated detachView, or one made after the
        // request has ended, does nothing to the subscription.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
