/*
 * Checks a new staff member's nickname, account name and password on the device, then posts them
 * to the server and routes the reply code to an attached AddStaffView. attachView must run before
 * addStaff, because addStaff calls the view before any request starts. Replies are observed on the
 * Android main thread, and each callback drops the result once the view has been detached.
 * detachView cancels the pending request and clears the view.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.AddStaffData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddStaffPresenterImpl implements AddStaffPresenter {
    /**
     * Holds the latest addStaff request so that detachView can cancel it.
     */
    private Subscription subscription;

    public AddStaffPresenterImpl(Context context){

    }

    private AddStaffView view;

    /**
     * Checks stop at the first failure with one message and send no request. For example, a
     * one-character nickname is rejected before the account name and password are checked.
     */
    public void addStaff(String nickname, String gender, String name, String password) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The blank test runs before the length test. Nicknames of 2 to 20 characters pass, so
        // "ab" is accepted and a 21-character nickname is not.
        if (StringUtils.isBlank(nickname)) {
            view.showMsg("姓名不能为空");
            return;
        } else if (nickname.length() < 2 || nickname.length() > 20) {
            view.showMsg("姓名长度为2~20个字符");
            return;
        }

        // The account name must be 6 to 20 characters: a 5-character name is rejected and a
        // 6-character one passes.
        if (StringUtils.isBlank(name)) {
            view.showMsg("账号不能为空");
            return;
        } else if (name.length() < 6 || name.length() > 20) {
            view.showMsg("账号长度为6~20个字符");
            return;
        }

        // The password's length, 8 to 20, is checked on the raw text; only its Md5Util.md5 result
        // goes into the request.
        if (StringUtils.isBlank(password)) {
            view.showMsg("密码不能为空");
            return;
        } else if (password.length() < 8 || password.length() > 20) {
            view.showMsg("密码长度为8-20个字符");
            return;
        }

        view.showProgressDialog("正在新增服务员...");

        AddStaffData addStaffData = new AddStaffData();
        addStaffData.setNickname(nickname);
        addStaffData.setGender(gender);
        addStaffData.setName(name);
        addStaffData.setPassword(Md5Util.md5(password));

        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // view calls below run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().addStaff(addStaffData)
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
                            // Any code other than the four named cases goes to loadDataFail with
                            // the code and message; a code of 500 with a blank message gives text
                            // ending in "无".
                            switch (errCode) {
                                case ResponceCode.SUCCESS:
                                    view.onAddStaffSuccess();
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
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s", errCode, errMessage));
                                    }else {
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：无", errCode));
                                    }
                                    break;
                            }
                        } else {
                            view.loadDataFail("新增服务员失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // The failure is logged before the view check, so it is recorded even after
                    // detach. The dialog closes here on failure, or in onCompleted on a normal
                    // end.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("AddStaffPresenter---onError---"+ ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.loadDataFail(ErrorMessages.getErrorMessage(e));
                    }
                });
    }


    @Override
    public void attachView(AddStaffView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The request is cancelled before the view is cleared; each callback's null check covers
        // any callback that still runs.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
