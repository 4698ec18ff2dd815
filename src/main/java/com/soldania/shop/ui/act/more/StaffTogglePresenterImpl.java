/*
 * Loads pages of staff records and enables or disables a single staff member, reporting every
 * outcome to an attached StaffToggleView. loadStaffs, enableStaff and disableStaff each start a
 * request that runs off the main thread and is handled on the main thread, where the server's
 * response code picks the view method. All three share one view field and one subscription field.
 * attachView must run before any of them. detachView cancels only the most recent request and
 * clears the view, after which callbacks of earlier requests return early.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StaffTogglePresenterImpl implements StaffTogglePresenter {
    /**
     * Shared by all three request methods and their callbacks. It is null before attachView and
     * after detachView, and each callback checks it before use.
     */
    private StaffToggleView view;
    /**
     * All three request methods write to this one field. If an enable starts while a page load is
     * still running, only the enable can then be cancelled through detachView; the load's
     * callbacks still stop acting once view is null.
     */
    private Subscription subscription;

    public StaffTogglePresenterImpl(Context ctx) {
    }

    /**
     * page and pageSize pass to getStaffs unchanged, along with the fixed value "1". showLoading
     * is final so the anonymous Subscriber can read it. It controls both opening and closing the
     * dialog, so a quiet reload never closes a dialog it did not open. When showLoading is true,
     * an attached view is required.
     */
    public void loadStaffs(int page, int pageSize, final boolean showLoading) {
        if (showLoading) {
            view.showProgressDialog("正在获取服务员数据...");
        }
        // observeOn delivers every callback below on the Android main thread.
        subscription = RetrofitManager.getInstance().getApiService().getStaffs(page, pageSize, "1")
                                      .subscribeOn(Schedulers.io())
                                      .subscribeOn(Schedulers.computation())
                                      .unsubscribeOn(Schedulers.computation())
                                      .doOnNext(new Action1<BaseResultData<PageData<StaffData>>>() {
                                          @Override
                                          public void call(BaseResultData<PageData<StaffData>> data) {

                                          }
                                      })
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Subscriber<BaseResultData<PageData<StaffData>>>() {
                                          // Runs after onNext for a successful reply. It closes
                                          // the dialog only when showLoading opened it.
                                          @Override
                                          public void onCompleted() {
                                              if (view == null) return;
                                              if (showLoading) view.hideProgressDialog();
                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              // Logged before the view check, so the error is
                                              // recorded even after detach.
                                              LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.messageOf(e));
                                              if (view == null) return;
                                              if (showLoading) view.hideProgressDialog();
                                              view.loadDataFail(ErrorMessages.messageOf(e));
                                          }

                                          @Override
                                          public void onNext(BaseResultData<PageData<StaffData>> data) {
                                              // Returns early once detachView has cleared the
                                              // view.
                                              if (view == null) return;
                                              if (data != null) {
                                                  int code = data.getCode();
                                                  String msg = data.getMessage();
                                                  // SUCCESS passes the PageData result to
                                                  // loadDataSuccess. EMPTY calls loadDataEmpty. Code
                                                  // 403011, TOKEN_ILLEGAL and MANDATORY_UPDATE forward
                                                  // the server message to the shared handlers. Any
                                                  // other code becomes a loadDataFail text.
                                                  switch (code) {
                                                      case ResponceCode.SUCCESS:
                                                          view.loadDataSuccess(data.getResult());
                                                          break;
                                                      case ResponceCode.EMPTY:
                                                          view.loadDataEmpty();
                                                          break;
                                                      case 403011:
                                                          view.loadActivitiedCodeIllegal(msg);
                                                          break;
                                                      case ResponceCode.TOKEN_ILLEGAL:
                                                          view.loadTokenIllegal(msg);
                                                          break;
                                                      case ResponceCode.MANDATORY_UPDATE:
                                                          view.loadMandatoryUpdate(msg);
                                                          break;
                                                      default:
                                                          // Example: code 503 with message "later" yields
                                                          // 错误码：503, a newline, then 错误消息：later. When
                                                          // isNotBlank rejects the message, 无 is used instead.
                                                          if (StringUtils.isNotBlank(msg)) {
                                                              view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                                          } else {
                                                              view.loadDataFail(String.format("错误码：%d\n错误消息：无", code));
                                                          }
                                                          break;
                                                  }
                                              } else {
                                                  // A null reply body reports a fixed failure text
                                                  // through loadDataFail.
                                                  view.loadDataFail("服务员数据获取失败");
                                              }
                                          }
                                      });
    }

    /**
     * Checks run in a fixed order: network first, then the id. With no network and a blank id,
     * only the network message appears. Both early returns happen before the progress dialog
     * opens, so nothing needs hiding. Requires an attached view, because view is used in every
     * branch.
     */
    public void enableStaff(String staffId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A staffId that StringUtils.isBlank accepts sends nothing and shows "id is empty" through
        // showMsg.
        if (StringUtils.isBlank(staffId)) {
            view.showMsg("id is empty");
            return;
        }
        // Opened only after both checks pass. onCompleted closes it on success and onError closes
        // it on failure.
        view.showProgressDialog("正在启用服务员...");
        // The id reaches doStaffOn unchanged and replaces any earlier request in the shared
        // subscription field.
        subscription = RetrofitManager.getInstance().getApiService().doStaffOn(staffId)
                                      .subscribeOn(Schedulers.io())
                                      .subscribeOn(Schedulers.computation())
                                      .unsubscribeOn(Schedulers.computation())
                                      .doOnNext(new Action1<BaseResultData>() {
                                          @Override
                                          public void call(BaseResultData data) {

                                          }
                                      })
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Subscriber<BaseResultData>() {
                                          // Follows onNext for a successful reply, so the dialog
                                          // closes after the outcome has been shown.
                                          @Override
                                          public void onCompleted() {
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              // Logged before the view check, so enable failures
                                              // are recorded even after detach.
                                              LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.messageOf(e));
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                              view.showStaffOnError(ErrorMessages.messageOf(e));
                                          }

                                          @Override
                                          public void onNext(BaseResultData data) {
                                              // Returns early once detachView has cleared the
                                              // view.
                                              if (view == null) return;
                                              if (data != null) {
                                                  int code = data.getCode();
                                                  String msg = data.getMessage();
                                                  // SUCCESS calls onStaffOnSuccess with no payload.
                                                  // EMPTY is reported through loadDataEmpty, the same
                                                  // callback a page load uses. Code 403011,
                                                  // TOKEN_ILLEGAL and MANDATORY_UPDATE go to the
                                                  // shared account and update handlers. Any other code
                                                  // is passed to showStaffOnError as text.
                                                  switch (code) {
                                                      case ResponceCode.SUCCESS:
                                                          view.onStaffOnSuccess();
                                                          break;
                                                      case ResponceCode.EMPTY:
                                                          view.loadDataEmpty();
                                                          break;
                                                      case 403011:
                                                          view.loadActivitiedCodeIllegal(msg);
                                                          break;
                                                      case ResponceCode.TOKEN_ILLEGAL:
                                                          view.loadTokenIllegal(msg);
                                                          break;
                                                      case ResponceCode.MANDATORY_UPDATE:
                                                          view.loadMandatoryUpdate(msg);
                                                          break;
                                                      default:
                                                          // Example: code 409 with message "busy" gives
                                                          // 错误码：409, a newline, then 错误消息：busy. When
                                                          // isNotBlank rejects the message, 无 replaces it.
                                                          if (StringUtils.isNotBlank(msg)) {
                                                              view.showStaffOnError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                                          } else {
                                                              view.showStaffOnError(String.format("错误码：%d\n错误消息：无", code));
                                                          }
                                                          break;
                                                  }
                                              } else {
                                                  // A null reply body counts as a failed enable with a
                                                  // fixed text.
                                                  view.showStaffOnError("服务员启用失败");
                                              }
                                          }
                                      });
    }

    /**
     * Mirrors enableStaff, but calls doStaffOff and reports through onStaffOffSuccess and
     * showStaffOffError. The network check comes first, then the blank-id check, and both return
     * before any dialog is shown. Requires an attached view.
     */
    public void disableStaff(String staffId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(staffId)) {
            view.showMsg("id is empty");
            return;
        }
        // Shown only after both checks pass. onCompleted or onError closes it.
        view.showProgressDialog("正在停用服务员...");
        // Replaces whatever request the shared subscription field held before, so detachView can
        // then cancel only this disable.
        subscription = RetrofitManager.getInstance().getApiService().doStaffOff(staffId)
                                      .subscribeOn(Schedulers.io())
                                      .subscribeOn(Schedulers.computation())
                                      .unsubscribeOn(Schedulers.computation())
                                      .doOnNext(new Action1<BaseResultData>() {
                                          @Override
                                          public void call(BaseResultData data) {

                                          }
                                      })
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Subscriber<BaseResultData>() {
                                          // Follows onNext for a successful reply, so the dialog
                                          // closes after the outcome has been shown.
                                          @Override
                                          public void onCompleted() {
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              // Logged before the view check, so disable failures
                                              // are recorded even after detach.
                                              LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.messageOf(e));
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                              view.showStaffOffError(ErrorMessages.messageOf(e));
                                          }

                                          @Override
                                          public void onNext(BaseResultData data) {
                                              // Returns early once detachView has cleared the
                                              // view.
                                              if (view == null) return;
                                              if (data != null) {
                                                  int code = data.getCode();
                                                  String msg = data.getMessage();
                                                  // SUCCESS calls onStaffOffSuccess with no payload.
                                                  // EMPTY goes to loadDataEmpty. Code 403011,
                                                  // TOKEN_ILLEGAL and MANDATORY_UPDATE go to the
                                                  // shared handlers. Any other code becomes
                                                  // showStaffOffError text.
                                                  switch (code) {
                                                      case ResponceCode.SUCCESS:
                                                          view.onStaffOffSuccess();
                                                          break;
                                                      case ResponceCode.EMPTY:
                                                          view.loadDataEmpty();
                                                          break;
                                                      case 403011:
                                                          view.loadActivitiedCodeIllegal(msg);
                                                          break;
                                                      case ResponceCode.TOKEN_ILLEGAL:
                                                          view.loadTokenIllegal(msg);
                                                          break;
                                                      case ResponceCode.MANDATORY_UPDATE:
                                                          view.loadMandatoryUpdate(msg);
                                                          break;
                                                      default:
                                                          // Example: code 410 with message "gone" yields
                                                          // 错误码：410, a newline, then 错误消息：gone. When
                                                          // isNotBlank rejects the message, 无 is used.
                                                          if (StringUtils.isNotBlank(msg)) {
                                                              view.showStaffOffError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                                          } else {
                                                              view.showStaffOffError(String.format("错误码：%d\n错误消息：无", code));
                                                          }
                                                          break;
                                                  }
                                              } else {
                                                  // A null reply body counts as a failed disable with
                                                  // a fixed text.
                                                  view.showStaffOffError("服务员停用失败");
                                              }
                                          }
                                      });
    }

    /**
     * Must be called before loadStaffs, enableStaff or disableStaff, all of which use view without
     * a null check.
     */
    @Override
    public void attachView(StaffToggleView view) {
        this.view = view;
    }

    /**
     * Cancels only the request held in the shared field, then clears view so callbacks of that
     * request or any earlier one return early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
