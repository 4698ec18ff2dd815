/*
 * Looks up a customer by the code the user typed and drives a MemberView through the lookup: a
 * progress dialog, then the member, a fixed prompt, or an error text. searchMember checks the
 * network and the input before any request, so the dialog appears only when a call is actually
 * sent. The request runs off the main thread, and its callbacks run on the main thread, where each
 * one first checks that a view is still attached. detachView cancels the request and detaches the
 * view.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchMemberPresenter implements MemberPresenterContract{
    private MemberView view;
    /**
     * Holds only the latest request: a second searchMember call replaces it, and detachView
     * cancels whichever one is stored at that point.
     */
    private Subscription subscription;

    public SearchMemberPresenter(Context context) {

    }

    @Override
    public void searchMember(String memberCode) {
        // Both checks return before the dialog is shown, so these paths need no
        // hideProgressDialog. The view must already be set, since these checks use it without a
        // null check.
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(memberCode)) {
            view.showMsg("会员卡号\\手机号不能为空");
            return;
        }
        view.showProgressDialog("获取顾客信息...");
        // Same scheduling chain as the card payment calls: the io scheduler applies, because the
        // subscribeOn nearest the source wins.
        subscription = RetrofitManager.getInstance().getApiService().getCustomerDetail(memberCode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<MemberResult>>() {
                    @Override
                    public void call(BaseResultData<MemberResult> memberResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<MemberResult>>() {
                    // The dialog is hidden here rather than in onNext, so it stays up while onNext
                    // updates the view and closes once the stream ends.
                    @Override
                    public void onCompleted() {
                        if (view == null)
                            return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging happens before the view check, so it runs even when no view is
                        // attached.
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null)
                            return;
                        view.hideProgressDialog();
                        view.showMemberQueryError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<MemberResult> memberResult) {
                        // Returning early here still leaves the dialog to onCompleted, which makes
                        // its own view check.
                        if (view == null)
                            return;
                        if (memberResult != null) {
                            int code = memberResult.getCode();
                            String message = memberResult.getMessage();

                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showMember(memberResult.getResult());
                                    break;

                                // This code shows fixed text instead of the server message.
                                case 404052:
                                    view.showMemberMessage("该顾客还未绑定手机号，请引导顾客绑定手机号后再查询。");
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

                                default:
                                    // A blank server message falls back to
                                    // ResponceCode.getMessage. For example, code 500001 with an
                                    // empty message yields the code line followed by that lookup's
                                    // text.
                                    if(StringUtils.isNotBlank(message)){
                                        view.showMemberQueryError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    }else{
                                        view.showMemberQueryError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a failed lookup rather than ignored.
                            view.showMemberQueryError("顾客信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void setView(MemberView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The isUnsubscribed check skips a request that already ended or was cancelled;
        // subscription is null before the first search.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
