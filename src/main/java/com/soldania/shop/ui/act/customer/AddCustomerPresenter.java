package com.soldania.shop.ui.act.customer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CustomerAddResult;
import com.soldania.shop.models.entity.SearchResult;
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
import rx.schedulers.Schedulers;

/**
 * Sends the add-member SMS code and adds the customer as a member (POST customer/validate, POST
 * customer). The new member's id comes back as the user id of CustomerAddResult.
 */
public class AddCustomerPresenter {

    private AddCustomerContract.View view;
    private Subscription subscription;

    public AddCustomerPresenter(Context context) {
    }

    public void attachView(AddCustomerContract.View view) {
        this.view = view;
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    public void sendSmsCode(String phone) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showWarning("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        view.showProgressDialog("正在获取验证码...");
        subscription = RetrofitManager.getInstance().getApiService().getAddMemberCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("AddCustomerPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (data == null) {
                            view.showError("验证码获取失败");
                            return;
                        }
                        int code = data.getCode();
                        String message = data.getMessage();
                        switch (code) {
                            case 200:
                                view.showMessage("验证码获取成功，请注意手机短信查收...");
                                break;
                            case 403030:
                                view.showAlert(message);
                                break;
                            case 403000:
                                view.loadTokenIllegal(message);
                                break;
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            case 400020:
                                view.loadMandatoryUpdate(message);
                                break;
                            default:
                                view.showError(ResponceCode.describe(code, message));
                                break;
                        }
                    }
                });
    }

    public void addCustomer(String phone, String name, String birthday, String code) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showWarning("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        if (StringUtils.isNotBlank(name)) {
            params.put("nickname", name);
        }
        if (StringUtils.isNotBlank(birthday)) {
            params.put("birthday", birthday);
        }
        if (StringUtils.isNotBlank(code)) {
            params.put("validateCode", code);
        }
        view.showProgressDialogNoCancel("正在添加会员...");
        subscription = RetrofitManager.getInstance().getApiService().doAddMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SearchResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("AddCustomerPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SearchResult> data) {
                        if (view == null) return;
                        if (data == null) {
                            view.showError("会员添加失败");
                            return;
                        }
                        int code = data.getCode();
                        String message = data.getMessage();
                        switch (code) {
                            case 200:
                                JsonObject added = new JsonObject();
                                added.addProperty("userId", data.getResult() == null ? null : data.getResult().getId());
                                view.onAddSuccess(new Gson().fromJson(added, CustomerAddResult.class));
                                break;
                            case 404052:
                                view.showNotice(message);
                                break;
                            case 403000:
                                view.loadTokenIllegal(message);
                                break;
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            case 400020:
                                view.loadMandatoryUpdate(message);
                                break;
                            default:
                                view.showError(ResponceCode.describe(code, message));
                                break;
                        }
                    }
                });
    }
}
