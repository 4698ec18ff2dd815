/*
 * Loads a staff member's permission and sends or spends a customer's points through the server,
 * reporting each outcome to a MemberBenefitUseView. Each of the three request methods checks
 * connectivity, may validate its input, then starts a Retrofit call. The result is handled on the
 * Android main thread by an inline Subscriber that maps the response code to one view callback.
 * All three share one view field and one subscription field, so setView must come first and detach
 * cancels only the request started last. sendPoints and usePoints differ only in the endpoint they
 * call and the callbacks they report to.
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MemberBenefitUsePresenterImpl implements QueryView{

    /**
     * Set by setView and cleared by detach. Each request method calls it before any null check, so
     * it must be set before any of them runs.
     */
    private MemberBenefitUseView view;
    /**
     * Each request method overwrites this field. If two requests are in flight, detach cancels
     * only the later one.
     */
    private Subscription subscription;

    public MemberBenefitUsePresenterImpl(Context context){}

    /**
     * Unlike the two point methods, this opens no progress dialog, which is why its onCompleted
     * has nothing to do.
     */
    public void loadStaffPermission() {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        subscription = RetrofitManager.getInstance().getApiService().getStaffPermission()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PermissionResult>>() {
                    @Override
                    public void call(BaseResultData<PermissionResult> resultDataBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PermissionResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---"+ ErrorMessages.messageOf(e));
                        // After detach the view is null, so a late error is still logged but not
                        // shown.
                        if (view == null) {
                            return;
                        }
                        view.showPermissionError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PermissionResult> resultDataBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultDataBaseResultData != null) {
                            int code = resultDataBaseResultData.getCode();
                            String message = resultDataBaseResultData.getMessage();
                            switch (code) {
                                // SUCCESS passes the permission result to the view. The next three
                                // codes go to the shared BaseView handlers with the server
                                // message.
                                case ResponceCode.SUCCESS:
                                    view.showPermission(resultDataBaseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Any other code is shown as the code and the server text on two
                                // lines. When the text is blank, a fixed placeholder replaces it;
                                // there is no ResponceCode.getMessage lookup as in the coupon and
                                // card presenters.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPermissionError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showPermissionError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showPermissionError("积分扣减失败");
                        }
                    }
                });
    }

    /**
     * Posts amount, plus password when present, to the point send endpoint for customerRelationId.
     * A blank id is rejected with a message before any request. amount is passed on unchecked.
     */
    public void sendPoints(String customerRelationId, String amount, String password) {
        // The network check comes before the id check, so with no network a blank id is never
        // reported.
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }
        // amount is always put, even when null or blank, because HashMap accepts null values.
        // password is added only when not blank: a password of three spaces leaves the map holding
        // amount alone.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        if (StringUtils.isNotBlank(password)) params.put("password", password);
        // This dialog cannot be cancelled by the user. Only onCompleted or onError closes it, and
        // one of them ends every request that is not unsubscribed.
        view.showProgressDialogNoCancel("正在充值积分...");
        subscription = RetrofitManager.getInstance().getApiService().doPointSend(customerRelationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    // Called after onNext, never after onError, so the success or error callback
                    // has already fired when the dialog closes.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---"+ ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        // onError replaces onCompleted, so the dialog has to be hidden here too.
                        view.hideProgressDialog();
                        view.showPointSendError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultDataBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultDataBaseResultData != null) {
                            int code = resultDataBaseResultData.getCode();
                            String message = resultDataBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showPointSendSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // A BENEFIT_PWD code goes to its own conflict callback with the
                                // server message, not to the generic error path below.
                                case ResponceCode.BENEFIT_PWD:
                                    view.showPointSendConflict(message);
                                    break;
                                // Unmatched code: with message "x" the view gets the code on the
                                // first line and "x" on the second. A blank message gets the fixed
                                // placeholder instead.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPointSendError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showPointSendError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported through the same error callback as a
                            // failure, with fixed text.
                            view.showPointSendError("积分充值失败");
                        }
                    }
                });
    }

    /**
     * Same flow as sendPoints, but calls the point use endpoint and reports through the
     * showPointUse callbacks. The blank id check, the optional password and the non-cancelable
     * dialog behave the same way.
     */
    public void usePoints(String customerRelationId, String amount, String password) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }
        // Built as in sendPoints: amount always, password only when not blank.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        if (StringUtils.isNotBlank(password)) params.put("password", password);
        view.showProgressDialogNoCancel("正在使用积分...");
        subscription = RetrofitManager.getInstance().getApiService().doPointUse(customerRelationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        // Reached only when no error ended the request, after onNext has already
                        // reported the outcome.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberBenefitUsePresenter---onError---"+ ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showPointUseError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultDataBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultDataBaseResultData != null) {
                            int code = resultDataBaseResultData.getCode();
                            String message = resultDataBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showPointUseSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // A BENEFIT_PWD code goes to showPointUseConflict with the server
                                // message, not to the generic error.
                                case ResponceCode.BENEFIT_PWD:
                                    view.showPointUseConflict(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPointUseError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showPointUseError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body becomes a use error with fixed text.
                            view.showPointUseError("积分使用失败");
                        }
                    }
                });
    }

    /**
     * Must be called before any request method, since those methods use the view before checking
     * it for null.
     */
    public void setView(MemberBenefitUseView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Cancels the most recent request first, then drops the view so any callback still
        // delivered returns early.
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }

}
