/*
 * Drives the withdrawal screen and its linked WeChat account: each public method starts one API
 * request through RetrofitManager, and a Subscriber turns the reply into calls on the attached
 * ExtractView. Every reply is routed by its code. Success goes to a method-specific show call; the
 * shared codes go to loadTokenIllegal, loadActivitiedCodeIllegal and loadMandatoryUpdate; anything
 * else becomes a formatted error string. The view and the latest Subscription are the only state:
 * setView must come before any request, and detachView clears both. A progress dialog opened
 * before a request is closed in onCompleted or onError.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.ExtractRecordResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import java.util.HashMap;
import java.util.Map;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ExtractPresenter implements ExtractPresenter2{

    /**
     * Null until setView and again after detachView. Every callback checks it, so replies that
     * arrive after detach are dropped, but the request methods dereference it without a check.
     */
    private ExtractView view;

    /**
     * Holds only the most recent request, because each method overwrites it. detachView therefore
     * cancels that one, while an earlier request still in flight runs to its end and is silenced
     * by the null-view checks.
     */
    private Subscription subscription;

    /**
     * The Context is accepted but not stored; nothing in this class reads it.
     */
    public ExtractPresenter(Context context) {

    }




    @Override
    public void unbindWechat() {
        // Shown before subscribing. The matching hide is in onCompleted on a normal reply or in
        // onError on failure, and only one of these two terminal events ends the stream.
        view.showProgressDialog("正在解绑微信...");
        // The request subscribes on the io scheduler, since that is the subscribeOn nearest the
        // source. observeOn hands every callback to the Android main thread, which is why the
        // callbacks below can touch the view directly.
        subscription = RetrofitManager.getInstance().getApiService().doDisbindWechat()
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
                    // On a normal reply this runs after onNext, so the dialog stays up while
                    // onNext updates the view and closes once the result has been handled.
                    @Override
                    public void onCompleted() {
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so the failure is recorded even when the
                        // view has already detached; the user sees the same
                        // ErrorMessages.toMessage text.
                        LogUtil.logMessage("ExtractPresenter---onError---"+ ErrorMessages.toMessage(e));
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showUnbindError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null){
                            return;
                        }
                        // A null body skips the code switch and reports the fixed unbind-failure
                        // text through the same error callback.
                        if (data!=null){
                            int code = data.getCode();
                            String message = data.getMessage();
                            // The literal 403011 is handled next to the named ResponceCode
                            // constants and goes to loadActivitiedCodeIllegal, just as it does in
                            // every other request in this class.
                            switch (code){
                                case ResponceCode.SUCCESS://接口调用成功
                                    view.showUnbindSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE://强制更新
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // Code 500 with message "busy" shows "错误码：500" and "错误消息：busy"
                                    // on two lines; a blank message puts 无 where the text would
                                    // be.
                                    if (StringUtils.isNotBlank(message)){
                                        view.showUnbindError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showUnbindError(String.format("错误码：%d\n错误消息：无",code));
                                    }
                                    break;

                            }
                        }else{
                            view.showUnbindError("微信解绑失败");
                        }

                    }
                });
    }

    @Override
    public void loadWechatQrcode() {
        // Opened before subscribing and closed by either terminal callback; the early view-null
        // returns there mean a detached screen keeps no dialog reference.
        view.showProgressDialog("正在获取绑定信息...");
        subscription = RetrofitManager.getInstance().getApiService().doWechatQrcode()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<BindWechatQrcodeResult>>() {
                    @Override
                    public void call(BaseResultData<BindWechatQrcodeResult> data) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BindWechatQrcodeResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---"+ErrorMessages.toMessage(e));
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showQrcodeError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<BindWechatQrcodeResult> data) {
                        if (view == null){
                            return;
                        }
                        if (data!=null){
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS://接口调用成功
                                    // The result payload is handed to the view without any check
                                    // of its own.
                                    view.showWechatQrcode(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE://强制更新
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Besides the shared codes, this request handles
                                // WECHAT_BIND_FINISH, which passes the server message to
                                // showWechatAlreadyBound instead of the error path.
                                case ResponceCode.WECHAT_BIND_FINISH://已经绑定
                                    view.showWechatAlreadyBound(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        // Same two-line format as the other requests; for example,
                                        // code 500 with an empty message shows "错误码：500" and
                                        // "错误消息：无".
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：无",code));
                                    }
                                    break;

                            }
                        }else{
                            view.showQrcodeError("绑定信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void loadWechatBindData() {
        // No progress dialog is opened for this request, so it suits a background refresh of the
        // binding state.
        subscription = RetrofitManager.getInstance().getApiService().getWechatBindData()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<BindWechatResult>>() {
                    @Override
                    public void call(BaseResultData<BindWechatResult> data) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BindWechatResult>>() {
                    // Left empty because this request opened no dialog to close.
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---"+ErrorMessages.toMessage(e));
                        if (view == null){
                            return;
                        }
                        // With no dialog to hide, a failure only reaches showBindInfoError.
                        view.showBindInfoError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<BindWechatResult> data) {
                        if (view == null){
                            return;
                        }
                        if (data!=null){
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS://接口调用成功
                                    view.showWechatBindInfo(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE://强制更新
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // EMPTY goes to showBindNotFound instead of showBindInfoError, so
                                // an account with no binding is shown as a state, not as a
                                // failure.
                                case ResponceCode.EMPTY://未绑定
                                    view.showBindNotFound();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showBindInfoError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showBindInfoError(String.format("错误码：%d\n错误消息：无",code));
                                    }
                                    break;

                            }
                        }else{
                            view.showBindInfoError("微信绑定信息获取失败");
                        }
                    }
                });
    }

    /**
     * page and pageSize are passed straight to getExtracts without any range check. showDialog is
     * final because the callbacks read it to hide only a dialog this call opened.
     */
    @Override
    public void loadExtractRecords(final int page, int pageSize, final boolean showDialog) {
        if (showDialog){
            view.showProgressDialog("正在获取数据...");
        }

        subscription = RetrofitManager.getInstance().getApiService().getExtracts(page,pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<ExtractRecordResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<ExtractRecordResult>> data) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<ExtractRecordResult>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null){
                            return;
                        }
                        // The dialog is hidden only when showDialog was true. A call made with
                        // showDialog false therefore does not close a dialog opened by another
                        // request.
                        if (showDialog){
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---"+ErrorMessages.toMessage(e));
                        if (view == null){
                            return;
                        }
                        if (showDialog){
                            view.hideProgressDialog();
                        }
                        view.showRecordsError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<ExtractRecordResult>> data) {
                        if (view == null){
                            return;
                        }
                        if (data!=null){
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS://接口调用成功
                                    // The whole PageData page is passed on; any paging state is
                                    // left to the view.
                                    view.showExtractRecords(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE://强制更新
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // EMPTY is sent to showRecordsEmpty, not the error path. A SUCCESS
                                // reply still goes to showExtractRecords whatever the page holds.
                                case ResponceCode.EMPTY://记录为空
                                    view.showRecordsEmpty();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showRecordsError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showRecordsError(String.format("错误码：%d\n错误消息：无",code));
                                    }
                                    break;

                            }
                        }else{
                            view.showRecordsError("数据获取失败");
                        }
                    }
                });
    }

    @Override
    public void revokeExtract(String id) {
        // A blank id is rejected before the dialog opens, so this early return leaves nothing to
        // hide.
        if (StringUtils.isBlank(id)){
            view.showMsg("id is empty");
            return;
        }
        view.showProgressDialog("正在撤销提现申请...");
        subscription = RetrofitManager.getInstance().getApiService().doExtractRevoke(id)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData data) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData> () {
                    @Override
                    public void onCompleted() {
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---"+ErrorMessages.toMessage(e));
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                        // Failures use showCancelError, so the view reports a failed revoke on the
                        // same callback whichever way it failed.
                        view.showCancelError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null){
                            return;
                        }
                        if (data!=null){
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS://接口调用成功
                                    // No payload is read on success; the view only learns that the
                                    // revoke went through.
                                    view.showRevokeSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE://强制更新
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showCancelError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showCancelError(String.format("错误码：%d\n错误消息：无",code));
                                    }
                                    break;

                            }
                        }else{
                            view.showCancelError("撤销提现申请失败");
                        }
                    }
                });
    }

    @Override
    public void applyExtract(String amount) {
        // The amount is only checked for blankness; this method does no numeric parsing or range
        // check.
        if (StringUtils.isBlank(amount)){
            view.showMsg("amount is empty");
            return;
        }

        // The amount travels as the single "amount" entry of the map that doExtract receives.
        Map<String,String> params = new HashMap<>();
        params.put("amount",amount);
        view.showProgressDialog("正在申请提现...");

        subscription = RetrofitManager.getInstance().getApiService().doExtract(params)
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
                    @Override
                    public void onCompleted() {
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---"+ErrorMessages.toMessage(e));
                        if (view == null){
                            return;
                        }
                        view.hideProgressDialog();
                        view.showApplyError(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null){
                            return;
                        }
                        if (data!=null){
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS://接口调用成功
                                    // As with revoke, success carries no payload to the view.
                                    view.showApplySuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL://token非法
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011://激活码非法
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE://强制更新
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showApplyError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showApplyError(String.format("错误码：%d\n错误消息：无",code));
                                    }
                                    break;

                            }
                        }else{
                            view.showApplyError("申请提现失败");
                        }
                    }
                });
    }

    /**
     * Must be called before any request method, because most of them call the view before
     * subscribing.
     */
    @Override
    public void setView(ExtractView view) {
        this.view = view;
    }


    /**
     * Cancels the latest request and nulls the view. Callbacks of any request still running then
     * return early.
     */
    @Override
    public void detachView() {
        // Because of the isUnsubscribed check, a second detachView, or one made after the request
        // has ended, leaves the subscription alone.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
