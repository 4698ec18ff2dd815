/*
 * Validates the activation form, sends it to the API, saves a successful result and reports back
 * to the view. activate2 checks network, device ID, name, name length and code, and shows the
 * first failing message. It then shows a progress dialog and posts a map of the fields. doOnNext
 * saves a 200 result before observeOn moves delivery to the main thread for the view callbacks.
 * attachView must come before activate2, because the checks call view without a null guard. Later
 * callbacks skip a null view left by detachView.
 */
package com.soldania.shop.ui.act.activate;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.ActivateResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;

import rx.Subscriber;
import rx.Subscription;

import java.util.HashMap;
import java.util.Map;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ActivatePresenterImpl implements ActivatePresenter {

    /**
     * Set by attachView and nulled by detachView. Subscriber callbacks check it because the
     * response can arrive after detach.
     */
    private ActivateView view;

    /**
     * Kept so that detachView can cancel the request. Each activate2 call overwrites it.
     */
    private Subscription subscription;

    /**
     * The context argument is not stored.
     */
    public ActivatePresenterImpl(Context context) {
    }

    @Override
    public void attachView(ActivateView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Unsubscribes only if a request exists and is still active.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    public void activate2(String deviceId, final String name, String code, String type, final boolean printable) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(deviceId)) {
            this.view.showMsg("设备ID不能为空");
            return;
        }
        if (StringUtils.isBlank(name)) {
            this.view.showMsg("设备名不能为空");
            return;
        }
        // The bounds passed are 2 and 20, matching the shown message about a 2 to 20 character
        // device name.
        if (NumberUtils.isOutsideRange(name.length(), 2, 20)) {
            this.view.showMsg("设备名长度为2-20个字符以内");
            return;
        }
        if (StringUtils.isBlank(code)) {
            this.view.showMsg("激活码不能为空");
            return;
        }
        // Typed codes arrive with dashes stripped by the screen's text watcher. Scanned codes
        // arrive as scanned. Anything shorter than 16 characters is refused.
        if (code.length() < 16) {
            this.view.showMsg("激活码长度不正确");
            return;
        }
        this.view.showProgressDialog("正在激活...");
        Map<String, Object> map = new HashMap<>();
            map.put("deviceId", deviceId);
            map.put("name", name);
            map.put("code", code);
            map.put("type", type);
            // printable is boxed to a Boolean in the map.
            map.put("printable", printable);
        this.subscription = RetrofitManager.getInstance().getApiService().activate(map)
          .subscribeOn(Schedulers.io())
          .subscribeOn(Schedulers.computation())
          .unsubscribeOn(Schedulers.computation())
          .doOnNext(new Action1<BaseResultData<ActivateResult>>() {
            @Override
                public void call(BaseResultData<ActivateResult> resultData) {
                // Persists only when the code is 200 and the result is non-null. Runs before the
                // hop to the main thread, so the printable flag and activation info, saved with
                // the entered name, exist before navigateToLogin fires.
                if (resultData != null && 200 == resultData.getCode()) {
                    ActivateResult result = resultData.getResult();
                    //保存激活信息
                    if (result != null) {
                        ActivateHelper.setPrintableEnabled(printable);
                        ActivateHelper.saveActivateInfo(result, name);
                        // Checked after saveActivateInfo; when StaffInfoStore reports master, the
                        // JPush voice setting is turned on.
                        if (StaffInfoStore.getInstance().isMaster()) {
                            AppSettings.setJpushVoiceEnabled(true);
                        }
                    }
                }
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<BaseResultData<ActivateResult>>() {
                @Override
            public void onNext(BaseResultData<ActivateResult> resultData) {
                if (view == null) {
                    return;
                }
                // Code 200 opens login. Any other code shows the server message. A null body shows
                // the fixed failure text "激活失败".
                if (resultData != null) {
                    if (200 == resultData.getCode()) {
                        view.navigateToLogin();
                    } else {
                        view.loadDataFail(resultData.getMessage());
                    }
                } else {
                    view.loadDataFail("激活失败");
                }
            }

                @Override
                public void onCompleted() {
                    if (view == null) {
                        return;
                    }
                    // The progress dialog closes here, after onNext, on a normal finish.
                    view.hideProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    // Logs the error, then hides the progress dialog and shows the message if a
                    // view is still attached.
                    e.printStackTrace();
                    LogUtil.logMessage("ActivatePresenter---onError---" + ErrorMessages.getMessage(e));
                    if (view == null) {
                        return;
                    }
                    view.hideProgressDialog();
                    view.loadDataFail(ErrorMessages.getMessage(e));
            }
        });
    }
}
