/*
 * Loads one page of staff records for an attached StaffListView. loadStaffs takes a page number
 * and page size, optionally shows a progress dialog, and runs the request off the main thread. The
 * reply is handled on the main thread, where the response code picks success, empty, an account or
 * update handler, or an error message. attachView must precede loading. detachView cancels the
 * latest request and clears the view, so later callbacks do nothing.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StaffListPresenterImpl implements StaffListPresenter {
    /**
     * Null before attachView and after detachView. Every callback checks it first.
     */
    private StaffListView view;
    /**
     * Handle of the latest page load, which detachView cancels. Each loadStaffs call replaces it.
     */
    private Subscription subscription;

    public StaffListPresenterImpl(Context ctx) {
    }

    /**
     * page and pageSize go to getStaffs unchanged, together with the fixed value "1", and their
     * range is not checked here. showLoading must be final because the anonymous Subscriber reads
     * it. It decides both whether the dialog is opened and whether it is closed again, so a quiet
     * reload never hides a dialog it did not open.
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
                                          // the dialog only if this call opened it.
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
                                                  // 403011, TOKEN_ILLEGAL and MANDATORY_UPDATE pass
                                                  // the server message to their handlers. Any other
                                                  // code turns into an error text.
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
                                                          // Example: code 502 with message "retry" gives
                                                          // 错误码：502, a newline, then 错误消息：retry. When
                                                          // isNotBlank rejects the message, 无 is used.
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
     * Must be called before loadStaffs whenever showLoading is true, since the dialog call
     * dereferences view at once.
     */
    @Override
    public void attachView(StaffListView view) {
        this.view = view;
    }

    /**
     * Cancels the latest load if it is still running, then clears view so callbacks already under
     * way return early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
