/*
 * Looks up recharge, member, card-issuing and upgrade data for a phone number or card number
 * through the shared Retrofit API service, and routes each outcome to a MemberCardInfoView. Each
 * of the four load methods follows the same path. It checks the network and the input on the
 * calling thread, shows a progress dialog, and starts an RxJava request. The server code is then
 * switched on the main thread to pick a view callback. The view and the latest Subscription are
 * shared state: setView must come before any load call, and detach cancels the request and drops
 * the view.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.MemberCardResult;
import com.soldania.shop.models.entity.MemberResult;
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

public class MemberSearchPresenterImpl implements MemberCouponPresenter2 {

    /**
     * Holds only the most recent request; each load call overwrites it, so detach cancels
     * whichever request was started last.
     */
    private Subscription subscription;
    /**
     * Null until setView is called and again after detach; the response callbacks test it, but the
     * input checks at the start of each load method do not.
     */
    private MemberCardInfoView view;

    /**
     * Must be called before any load method, because the network and input checks call the view
     * without a null test.
     */
    public void setView(MemberCardInfoView view) {
        this.view = view;
    }

    /**
     * The context is not kept; the view arrives separately through setView.
     */
    public MemberSearchPresenterImpl(Context context) {
    }

    /**
     * 充值数据
     *
     * @param phone 手机号
     */
    @Override
    public void loadChargeData(String phone) {
        // Checks run in a fixed order: network, then blank input, then phone format. The first
        // failure shows a message and returns before any dialog or request, so nothing needs
        // hiding.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        // The dialog cannot be dismissed by the user, so it stays until onCompleted or onError
        // hides it.
        view.showProgressDialogNoCancel("正在获取充值数据...");
        // In RxJava 1 the subscribeOn nearest the source decides where the request starts, so the
        // call begins on Schedulers.io(). observeOn then moves every callback below it to the
        // Android main thread, where touching the view is allowed.
        subscription = RetrofitManager.getInstance().getApiService().getChargeData(phone)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<ChargeResult>>() {
                    @Override
                    public void call(BaseResultData<ChargeResult> chargeResultBaseResultData) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<ChargeResult>>() {
                    @Override
                    public void onNext(BaseResultData<ChargeResult> result) {
                        // After detach the view is null, so a response that arrives late is
                        // dropped instead of reaching a destroyed screen.
                        if (view == null) return;
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // The server's code, not the HTTP status, picks the outcome;
                            // getResult() is passed on only for SUCCESS.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showChargeResult(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL: {
                                    view.loadTokenIllegal(msg);
                                    break;
                                }
                                case 403011: {
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                }
                                // A blank server message is replaced by a local default, so the
                                // view always gets text for this code.
                                case ResponceCode.PHONE_ILLEGAL: {
                                    if (StringUtils.isBlank(msg))
                                        msg = "请输入正确的手机号";
                                    view.showSuccess(msg);
                                    break;
                                }
                                // For EMPTY the server message is ignored and a fixed text goes to
                                // showMemberNotFound.
                                case ResponceCode.EMPTY: {
                                    view.showMemberNotFound("本店未上线充值活动");
                                    break;
                                }
                                case ResponceCode.MANDATORY_UPDATE: {
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                }
                                // Any other code shows the code and a message. For code 7 with a
                                // blank message, the view gets the two-line text built from 7 and
                                // ResponceCode.getMessage(7). With a non-blank message the
                                // server's own text is used.
                                default: {
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showCardLoadError(String.
                                                format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showCardLoadError(String.
                                                format("错误码：%d\n错误消息：%s", code,
                                                        ResponceCode.getMessage(code)));
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A null body still counts as a normal emission, so onCompleted
                            // follows and hides the dialog.
                            view.showCardLoadError("充值数据获取失败");
                        }
                    }

                    // Called after onNext on success. The dialog is closed here rather than in
                    // onNext, so it also closes when no item arrives.
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged before the null check, so it is recorded even when
                        // the screen has already detached.
                        LogUtil.logMessage("SearchMemberPresenter---onError---"
                                + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        // onCompleted is not called after an error, so the dialog must also be
                        // hidden on this path.
                        view.hideProgressDialog();
                        view.showCardLoadError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * 会员数据
     *
     * @param cardOrPhone 会员卡号或者手机号
     */
    @Override
    public void loadMemberData(String cardOrPhone) {
        // Only blankness is checked, with no phone-format test, because the input may be a card
        // number instead of a phone number.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(cardOrPhone)) {
            view.showMsg("会员卡号\\手机号不能为空");
            return;
        }
        // Unlike the other three loads, this uses the plain showProgressDialog variant rather than
        // the no-cancel one.
        view.showProgressDialog("获取顾客信息...");
        subscription = RetrofitManager.getInstance().getApiService().getMember(cardOrPhone)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<MemberResult>>() {
                    @Override
                    public void call(BaseResultData<MemberResult> memberResultBaseResultData) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<MemberResult>>() {
                    @Override
                    public void onNext(BaseResultData<MemberResult> result) {
                        if (view == null) return;
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // There is no EMPTY case here, so an EMPTY code falls through to the
                            // default branch and shows as a numbered warning.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showMember(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL: {
                                    view.loadTokenIllegal(msg);
                                    break;
                                }
                                case 403011: {
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                }
                                case ResponceCode.PHONE_ILLEGAL: {
                                    if (StringUtils.isBlank(msg))
                                        msg = "请输入正确的手机号";
                                    view.showSuccess(msg);
                                    break;
                                }
                                case ResponceCode.MANDATORY_UPDATE: {
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                }
                                // Errors from this lookup go to showWarning rather than
                                // showCardLoadError, using the same code-and-message text rules as
                                // the other methods.
                                default: {
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showWarning(String.
                                                format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showWarning(String.
                                                format("错误码：%d\n错误消息：%s", code,
                                                        ResponceCode.getMessage(code)));
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A null response body is reported as a failed customer lookup.
                            view.showWarning("顾客信息获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---"
                                + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showWarning(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * 获取发卡数据
     *
     * @param phone 手机号
     */
    @Override
    public void loadMemberCardData(String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        // Uses the same three-step input validation as loadChargeData before any request is sent.
        view.showProgressDialogNoCancel("正在获取发卡数据...");
        subscription = RetrofitManager.getInstance().getApiService().getMemberCardData(phone)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<MemberCardResult>>() {
                    @Override
                    public void call(BaseResultData<MemberCardResult> memberCardResultBaseResultData) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<MemberCardResult>>() {
                    @Override
                    public void onNext(BaseResultData<MemberCardResult> cardResultBaseResultData) {
                        if (view == null) return;
                        if (cardResultBaseResultData != null) {
                            int errCode = cardResultBaseResultData.getCode();
                            String msg = cardResultBaseResultData.getMessage();
                            switch (errCode) {
                                case ResponceCode.SUCCESS: {
                                    view.showMemberCard(cardResultBaseResultData.getResult());
                                    break;
                                }
                                case ResponceCode.TOKEN_ILLEGAL: {
                                    view.loadTokenIllegal(msg);
                                    break;
                                }
                                // For the max-level code, the server's own message is passed to
                                // showCardMessage unchanged.
                                case ResponceCode.CODE_MEMBER_MAX_LEVEL: {
                                    view.showCardMessage(msg);
                                    break;
                                }
                                // EMPTY shows a fixed notice through showNotice instead of an
                                // error callback.
                                case ResponceCode.EMPTY: {
                                    view.showNotice("本店未上线发卡活动");
                                    break;
                                }
                                case 403011: {
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                }
                                case ResponceCode.PHONE_ILLEGAL: {
                                    if (StringUtils.isBlank(msg))
                                        msg = "请输入正确的手机号";
                                    view.showSuccess(msg);
                                    break;
                                }
                                case ResponceCode.MANDATORY_UPDATE: {
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                }
                                // Unknown codes and transport failures in this method both end in
                                // showSearchError.
                                default: {
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showSearchError(String.
                                                format("错误码：%d\n错误消息：%s", errCode, msg));
                                    } else {
                                        view.showSearchError(String.
                                                format("错误码：%d\n错误消息：%s", errCode,
                                                        ResponceCode.getMessage(errCode)));
                                    }
                                    break;
                                }
                            }
                        } else {
                            view.showSearchError("发卡数据获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---"
                                + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showSearchError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    /**
     * 获取升级数据
     *
     * @param phone 手机号
     */
    @Override
    public void loadBuyUpgradeData(String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        view.showProgressDialogNoCancel("正在获取升级数据...");
        // The chain is the same as in the other loads; only the endpoint and the result type
        // differ.
        subscription = RetrofitManager.getInstance().getApiService().getBuyUpgradeData(phone)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<BuyUpgradeResult>>() {
                    @Override
                    public void call(BaseResultData<BuyUpgradeResult> buyUpgradeResultBaseResultData) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BuyUpgradeResult>>() {
                    @Override
                    public void onNext(BaseResultData<BuyUpgradeResult> result) {
                        if (view == null) return;
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showUpgradeResult(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL: {
                                    view.loadTokenIllegal(msg);
                                    break;
                                }
                                case 403011: {
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                }
                                case ResponceCode.PHONE_ILLEGAL: {
                                    if (StringUtils.isBlank(msg))
                                        msg = "请输入正确的手机号";
                                    view.showSuccess(msg);
                                    break;
                                }
                                // Here the max-level code shows a fixed local text through
                                // showFailure, and the server message is ignored, unlike
                                // loadMemberCardData.
                                case ResponceCode.CODE_MEMBER_MAX_LEVEL: {
                                    view.showFailure("该顾客已经是最高级会员，帮顾客充值请点击\"充值\"。");
                                    break;
                                }
                                // EMPTY goes to showUpgradeError with a fixed text, while unknown
                                // codes go to showChargeError.
                                case ResponceCode.EMPTY: {
                                    view.showUpgradeError("本店还没有设置\"购买升级\"规则，帮顾客开卡请点击\"免费发卡\"。");
                                    break;
                                }
                                case ResponceCode.MANDATORY_UPDATE: {
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                }
                                default: {
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showChargeError(String.
                                                format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showChargeError(String.
                                                format("错误码：%d\n错误消息：%s", code,
                                                        ResponceCode.getMessage(code)));
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A null body is routed to showChargeError, the same callback as
                            // unknown codes and network errors.
                            view.showChargeError("升级数据获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---"
                                + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showChargeError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    @Override
    public void detach() {
        // Only an active subscription is cancelled; calling detach twice, or before any load, is
        // harmless because of the null and isUnsubscribed checks.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The view is cleared after unsubscribing, so any callback already queued on the main
        // thread returns early at its view null check.
        view = null;
    }
}
