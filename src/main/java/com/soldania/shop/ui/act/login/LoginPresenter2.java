/*
 * Presenter for a login screen that fetches staff info and signs a user in, reporting each outcome
 * to the StaffInfoView set through setView. Both requests follow the same RxJava path: the call
 * runs off the main thread, doOnNext caches successful data on that background thread, and
 * observeOn hands the result to the main thread for the view callbacks. setView must come before
 * loadStaffInfo or login3, since both call the view before any null check. detach cancels the
 * latest request and drops the view, and every callback checks for a null view, so late results
 * are ignored.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.LoginDataStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.UserDataStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.LoginData;
import com.soldania.shop.models.entity.LoginDataData;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.UserDataData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginPresenter2 implements StaffInfoPresenter{
    /**
     * Set by setView and cleared by detach; the subscriber callbacks check it for null because a
     * response can arrive after detach.
     */
    private StaffInfoView view;
    /**
     * Each loadStaffInfo or login3 call overwrites this, so detach cancels only the most recent
     * request.
     */
    private Subscription subscription;
    public LoginPresenter2(Context context){

    }
    @Override
    public void loadStaffInfo() {
        // The offline check runs before the progress dialog appears, so no dialog is left open
        // when there is no network.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取数据...");
        // In RxJava 1 the subscribeOn nearest the source decides where the request runs, so the
        // call uses the io scheduler. doOnNext comes before observeOn, so caching finishes on that
        // thread before any view callback runs.
        subscription = RetrofitManager.getInstance().getApiService().getStaff().subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.newThread()).doOnNext(new Action1<BaseResultData<StaffInfoResult>>() {
            @Override
            public void call(BaseResultData<StaffInfoResult> baseResult) {
                // A null envelope or a null result is skipped here and not cached; onNext still
                // reports the null envelope to the view.
                if (baseResult==null){
                    return;
                }
                StaffInfoResult staffInfoResult=baseResult.getResult();
                if (staffInfoResult==null){
                    return;
                }
                // Cache the staff info before it reaches the view
                StaffInfoStore.getInstance().saveStaffInfo(staffInfoResult);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<StaffInfoResult>>() {
            @Override
            public void onCompleted() {
                if (view==null){
                    return;
                }
                view.hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // The message is logged before the view check, so errors are recorded even after
                // detach.
                LogUtil.logMessage("LoginPresenter---onError---"+ErrorMessages.getMessage(e));
                if (view==null){
                    return;
                }
                view.hideProgressDialog();
                view.showError(ErrorMessages.getMessage(e));
            }

            @Override
            public void onNext(BaseResultData<StaffInfoResult> result) {
                if (view==null){
                    return;
                }
                if (result!=null){
                    int code =result.getCode();
                    String msg=result.getMessage();
                    // The code is read from the response body, so a completed HTTP call can still
                    // end in TOKEN_ILLEGAL, 403011 or a generic error; only SUCCESS reaches
                    // onStaffInfoLoaded. The default branch shows the code and the message, with a
                    // placeholder when the message is blank.
                    switch (code){
                        case ResponceCode.SUCCESS:
                            view.onStaffInfoLoaded(result.getResult());
                            break;
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.loadTokenIllegal(msg);
                            break;
                        case 403011:
                            view.loadActivitiedCodeIllegal(msg);
                            break;
                        default:
                            if (StringUtils.isNotBlank(msg)){
                                view.showError(String.format("错误码：%d\n错误消息：%s",code, msg));
                            }else{
                                view.showError(String.format("错误码：%d\n错误消息：无",code));
                            }
                            break;
                    }
                }else{
                    // A null envelope is reported as a failure, while onCompleted still closes the
                    // dialog.
                    view.showError("数据获取失败");
                }
            }
        });
    }
    /**
     * Validates the input on the main thread, then posts a LoginData whose password is the MD5
     * digest of the typed one. On a SUCCESS response with a non-blank token it stores the token
     * and the login details before the view gets onLoginSuccess.
     */
    @Override
    public void login3(boolean master, String shopCode, String deviceId, final String username, final String password) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank deviceId falls back to the app's own device id, and the value is checked again
        // below in case that is blank too.
        if (StringUtils.isBlank(deviceId)) {
            deviceId = CmppApp.getInstance().getDeviceId2();
        }
        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time.
        if (StringUtils.isBlank(shopCode)) {
            view.showMsg("门店编号不能为空");
            return;
        }
        if (StringUtils.isBlank(deviceId)) {
            view.showMsg("设备ID不能为空");
            return;
        }
        if (StringUtils.isBlank(username)) {
            view.showMsg("用户名不能为空");
            return;
        }
        // NumberUtils applies the bounds 6 and 20 to the length. A 5-character name stops here,
        // and the same pattern with 8 and 20 applies to the password below.
        if (NumberUtils.isOutsideRange(username.length(), 6, 20)) {
            view.showMsg("用户名长度为6-20个字符");
            return;
        }
        if (StringUtils.isBlank(password)) {
            view.showMsg("密码不能为空");
            return;
        }
        if (NumberUtils.isOutsideRange(password.length(), 8, 20)) {
            view.showMsg("密码长度为8-20个字符");
            return;
        }
        view.showProgressDialog("正在登录...");
        LoginData data = new LoginData();
        data.setDeviceId(deviceId);
        data.setName(username);
        // Only the digest goes into the request; the plain password stays in the final parameter
        // for the stores below.
        data.setPassword(Md5Util.md5(password));
        data.setPlateform("ANDROID");
        data.setShopCode(shopCode);
        data.setMaster(master);
        // Same threading pattern as loadStaffInfo: the doOnNext step below writes the token and
        // the stores before the main thread sees the result.
        subscription = RetrofitManager.getInstance().getApiService().login(data).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.newThread()).doOnNext(new Action1<BaseResultData<LoginResult>>() {
            @Override
            public void call(BaseResultData<LoginResult> result) {
                // Nothing is stored unless the code is SUCCESS, the result is present and the
                // token is non-blank, so a failed login leaves earlier saved data as it was.
                if (result!=null&& ResponceCode.SUCCESS==result.getCode()) {
                    LoginResult loginResult = result.getResult();
                    if (loginResult != null){
                        String token = loginResult.getToken();
                        // Logs only whether a token came back, not its value.
                        LogUtil.logMessage("Token---" + (StringUtils.isNotBlank(token) ? "present" : "empty"));
                        // Keep the token and the login details for later sessions
                        if (StringUtils.isNotBlank(token)) {
                            // Both UserDataStore and LoginDataStore get the same four fields:
                            // username, password as typed, master flag and shop code.
                            CmppApp.getInstance().setToken(token);
                            UserDataData userDataData = new UserDataData();
                            userDataData.setUsername(username);
                            userDataData.setUserpwd(password);
                            userDataData.setMaster(master);
                            userDataData.setShopCode(shopCode);
                            UserDataStore.getInstance().saveUserData(userDataData);
                            LoginDataData loginDataData = new LoginDataData();
                            loginDataData.setUsername(username);
                            loginDataData.setUserpwd(password);
                            loginDataData.setMaster(master);
                            loginDataData.setShopCode(shopCode);
                            LoginDataStore.getInstance().saveLoginData(loginDataData);
                        }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<LoginResult>>() {

            @Override
            public void onCompleted() {
                if (view == null) {
                    return;
                }
                view.hideProgressDialog();
            }
            @Override
            public void onError(Throwable e) {
                LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getMessage(e));
                if (view == null) {
                    return;
                }
                view.hideProgressDialog();
                // Unlike loadStaffInfo, login failures go to showMessage rather than showError.
                view.showMessage(ErrorMessages.getMessage(e));
            }
            @Override
            public void onNext(BaseResultData<LoginResult> result) {
                if (view == null) {
                    return;
                }
                // The branches match loadStaffInfo; only SUCCESS reaches onLoginSuccess.
                if (result != null){
                    int code=result.getCode();
                    String msg=result.getMessage();
                    switch (code){
                        case ResponceCode.SUCCESS:
                            view.onLoginSuccess(result.getResult());
                            break;
                        case ResponceCode.TOKEN_ILLEGAL:
                            view.loadTokenIllegal(msg);
                            break;
                        case 403011:
                            view.loadActivitiedCodeIllegal(msg);
                            break;
                        default:
                            if (StringUtils.isNotBlank(msg)){
                                view.showMessage(String.format("错误码：%d\n错误消息：%s",code, msg));
                            }else{
                                view.showMessage(String.format("错误码：%d\n错误消息：无",code));
                            }
                            break;
                    }
                }else{
                    view.showMessage("登录失败");
                }
            }
        });
    }
    /**
     * Must be called before either request method, because they use the view without a null check.
     */
    @Override
    public void setView(StaffInfoView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // The check skips an unsubscribe when no request was made yet or the last one already
        // ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Clearing the view after unsubscribing makes any callback already queued on the main
        // thread return early.
        this.view = null;
    }
}
