/*
 * Fetches cashier binding data from the server and hands the outcome to an attached
 * BindCashierView. loadBindData shows a progress dialog and runs the request off the main thread.
 * The reply is handled on the main thread, where the response code selects a single view method.
 * attachView must come before loadBindData. detachView cancels the pending request and clears the
 * view, so callbacks arriving later return without effect.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.BindCashierResult;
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

/**
 * Description: 收银机绑定
 */

public class BindCashierPresenterImpl implements BindCashierPresenter{

    /**
     * Handle of the latest request, which detachView unsubscribes. Each loadBindData call replaces
     * it.
     */
    private Subscription subscription;
    /**
     * Null until attachView and again after detachView. Every callback checks it before use.
     */
    private BindCashierView view;

    public BindCashierPresenterImpl(Context ctx) {

    }

    /**
     * Requires an attached view, because view is dereferenced at once to show the dialog. The
     * request argument is the fixed value "1001".
     */
    public void loadBindData() {

        view.showProgressDialog("获取授权信息...");
        subscription = RetrofitManager.getInstance().getApiService().getCashierBindData("1001")
                                      .subscribeOn(Schedulers.io())
                                      .subscribeOn(Schedulers.computation())
                                      .unsubscribeOn(Schedulers.computation())
                                      .doOnNext(new Action1<BaseResultData<BindCashierResult>>() {
                                          @Override
                                          public void call(BaseResultData<BindCashierResult> bindCashierResultBaseResultData) {

                                          }
                                      })
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Subscriber<BaseResultData<BindCashierResult>>() {
                                          // Does nothing, so any branch of onError or onNext that
                                          // closes the progress dialog has to call
                                          // hideProgressDialog itself.
                                          @Override
                                          public void onCompleted() {

                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              // Logged before the view check, so the error is
                                              // recorded even after detach.
                                              LogUtil.logMessage("BindCashierPresenter---onError---" + ErrorMessages.messageOf(e));
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                              view.showBindCashierError(ErrorMessages.messageOf(e));
                                          }

                                          @Override
                                          public void onNext(BaseResultData<BindCashierResult> data) {
                                              // Returns early once detachView has cleared the
                                              // view.
                                              if (view == null) return;
                                              if (data != null) {
                                                  int code = data.getCode();
                                                  String msg = data.getMessage();
                                                  // SUCCESS passes data.getResult() to
                                                  // onBindCashierSuccess. Every other branch calls
                                                  // hideProgressDialog first and then routes to the
                                                  // handler for 403011, token, or mandatory update, or
                                                  // to the generic error text.
                                                  switch (code) {
                                                      case ResponceCode.SUCCESS:
                                                          view.onBindCashierSuccess(data.getResult());
                                                          break;
                                                      case 403011:
                                                          view.hideProgressDialog();
                                                          view.loadActivitiedCodeIllegal(msg);
                                                          break;
                                                      case ResponceCode.TOKEN_ILLEGAL:
                                                          view.hideProgressDialog();
                                                          view.loadTokenIllegal(msg);
                                                          break;
                                                      case ResponceCode.MANDATORY_UPDATE:
                                                          view.hideProgressDialog();
                                                          view.loadMandatoryUpdate(msg);
                                                          break;
                                                      default:
                                                          view.hideProgressDialog();
                                                          // Example: code 404 with message "none" yields
                                                          // 错误码：404, a newline, then 错误消息：none. When
                                                          // isNotBlank rejects the message, 无 is used instead.
                                                          if (StringUtils.isNotBlank(msg)) {
                                                              view.showBindCashierError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                                          } else {
                                                              view.showBindCashierError(String.format("错误码：%d\n错误消息：无", code));
                                                          }
                                                          break;
                                                  }
                                              } else {
                                                  // A null reply body hides the dialog and reports a
                                                  // fixed failure text.
                                                  view.hideProgressDialog();
                                                  view.showBindCashierError("授权信息获取失败");

                                              }
                                          }
                                      });
    }

    /**
     * Must be called before loadBindData, whose first statement uses view.
     */
    @Override
    public void attachView(BindCashierView view) {
        this.view = view;
    }

    /**
     * Unsubscribes the request if it is still running, then clears view so any callback already
     * under way returns early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
