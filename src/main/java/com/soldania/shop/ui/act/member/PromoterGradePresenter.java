/*
 * Loads the promoter grade list and the rule for one grade, and hands each outcome to a
 * PromoterGradeView. Both loads check the network, open a progress dialog and run the request on
 * the io scheduler. They switch back to the main thread, where onCompleted or onError closes the
 * dialog and onNext picks a view method from the response code. The two loads share one
 * subscription field, so detachView cancels only the load started last before clearing the view.
 * attachView has to run first, because both loads call the view before subscribing.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PromoterGrade;
import com.soldania.shop.models.entity.PromoterGradeResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PromoterGradePresenter implements CouponRuleContract {
    /**
     * Null before attachView and after detachView; each callback returns early while it is null.
     */
    private PromoterGradeView view;

    /**
     * Written by both loads. A second load replaces the reference to the first without
     * unsubscribing it.
     */
    private Subscription subscription;

    /**
     * The context argument is not stored.
     */
    public PromoterGradePresenter(Context context) {
    }

    @Override
    public void loadPromoterGrades() {
        // With no network there is no dialog and no request; the message goes straight to the
        // view.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialogNoCancel("正在获取会员升级数据...");
        // The first subscribeOn, the io scheduler, decides where the request runs in RxJava 1.
        // observeOn delivers the results on the main thread so the view can be updated.
        subscription = RetrofitManager.getInstance().getApiService().getPromoterGrade().subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<PromoterGrade>>>() {
                    @Override
                    public void call(BaseResultData<List<PromoterGrade>> data) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<PromoterGrade>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed and the message logged before the view check,
                        // so an error after detach still leaves a trace.
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterGradePresenter---onError---" + ErrorMessages.getErrorMessage(e));

                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showGradeError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<PromoterGrade>> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            // SUCCESS passes the list, unchecked for null, to showGradeList. EMPTY
                            // goes to showGradeNotFound and skips the error text.
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    List<PromoterGrade> result = data.getResult();
                                    view.showGradeList(result);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showGradeNotFound();
                                    break;
                                default:
                                    // When the server message is blank, the text falls back to
                                    // ResponceCode.getMessage for the code rather than printing 无.
                                    // For example, code 500 with an empty message shows 错误码：500
                                    // followed by whatever getMessage returns for 500.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showGradeError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        view.showGradeError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body skips the switch and shows a fixed failure text.
                            view.showGradeError("会员升级数据获取失败");
                        }
                    }
                });
    }

    /**
     * Loads the rule for one grade. Only gradeId is checked for blank; promoterId is passed to
     * getPromoterGradeRule as given.
     */
    @Override
    public void loadPromoterGradeRule(String promoterId, String gradeId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // This check follows the network check, so with no network the network message is shown
        // even when gradeId is also blank.
        if (StringUtils.isBlank(gradeId)) {
            view.showMsg("gradeId is empty");
            return;
        }
        view.showProgressDialogNoCancel("正在获取会员升级权益数据...");
        // Overwrites subscription, so a grade list load still running can no longer be cancelled
        // by detachView.
        subscription = RetrofitManager.getInstance().getApiService().getPromoterGradeRule(promoterId, gradeId).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PromoterGradeResult>>() {
                    @Override
                    public void call(BaseResultData<PromoterGradeResult> data) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PromoterGradeResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterGradePresenter---onError---" + ErrorMessages.getErrorMessage(e));

                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showRuleError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PromoterGradeResult> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int responseCode = data.getCode();
                            String message = data.getMessage();
                            // This switch has no EMPTY case, so an EMPTY code falls to default and
                            // is shown through showRuleError.
                            switch (responseCode) {
                                case ResponceCode.SUCCESS:
                                    PromoterGradeResult result = data.getResult();
                                    view.showGradeRule(result);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showRuleError(String.format("错误码：%d\n错误消息：%s", responseCode, message));
                                    } else {
                                        // Uses the same fallback to ResponceCode.getMessage as the
                                        // list load when the server message is blank.
                                        view.showRuleError(String.format("错误码：%d\n错误消息：%s", responseCode, ResponceCode.getMessage(responseCode)));
                                    }
                                    break;
                            }
                        } else {
                            view.showRuleError("会员升级权益数据获取失败");
                        }
                    }
                });
    }

    /**
     * Must come before either load, since both call the view for the network message and the
     * progress dialog before subscribing.
     */
    @Override
    public void attachView(PromoterGradeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels only the latest load. Clearing view afterwards makes callbacks already posted to
        // the main thread return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
