/*
 * Drives a member and staff screen. Each public method checks the network and its input, shows a
 * progress dialog, sends one Retrofit request through RxJava, and turns the server's result code
 * into a call on the attached StaffSearchView. setView must run before any request method, because
 * the checks at the top of each method call the view directly. Responses are observed on the
 * Android main thread, and every callback checks that the view is still attached before touching
 * it, since detachView clears it. Progress dialogs are closed in onCompleted or onError, never in
 * onNext.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.entity.StaffData;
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements StaffSearchPresenterContract with eight request methods that share one pattern. They
 * differ only in endpoint, which result codes get their own branch, and which view method reports
 * failures.
 */
public class MemberPresenter implements StaffSearchPresenterContract {

    /**
     * Set by setView and cleared by detachView. The callbacks treat null as meaning the screen is
     * gone and drop the result without showing anything.
     */
    private StaffSearchView view;
    /**
     * Holds only the subscription from the most recent request. Each request method overwrites it,
     * so detachView can cancel just that one.
     */
    private Subscription subscription;

    public MemberPresenter(Context context){
    }

    /**
     * Must be called before any request method, because the network and input checks call view
     * without a null test.
     */
    @Override
    public void setView(StaffSearchView view) {
        this.view = view;
    }

    /**
     * Unsubscribes first so the pending request stops delivering, then drops the view. The null
     * view also covers any callback that still runs on the main thread after the unsubscribe.
     */
    @Override
    public void detachView() {
        // Skips the call when no request has been made yet, or when the last one has already
        // terminated.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * Looks up a customer by phone number through getMemberData and, on success, hands the
     * SearchResult to showStaffSearchMatch. Unlike requestAddMemberCode, it does not call
     * isPhoneNumber, so any non-blank text is sent as typed.
     */
    @Override
    public void searchMember(final String phoneNumber) {
        // The network check comes before input validation. With no connection, the user sees the
        // network message even when the field is empty.
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Returns before the progress dialog is shown, so a rejected input never leaves a dialog
        // open.
        if(StringUtils.isBlank(phoneNumber)) {
            view.showMsg("手机号不能为空");
            return;
        }
        // The dialog opened here is closed only by onCompleted or onError below.
        view.showProgressDialog("获取顾客信息...");
        // The request is subscribed on a background scheduler and observed on the main thread, so
        // every view call inside the Subscriber runs on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().getMemberData(phoneNumber)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SearchResult>>() {
                    @Override
                    public void call(BaseResultData<SearchResult> searchResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SearchResult>>() {
                    @Override
                    public void onNext(BaseResultData<SearchResult> baseResult) {
                        // Guards against a result that arrives after detachView has cleared the
                        // view.
                        if(view == null) return;
                        // A null body skips the switch and falls to the fixed failure text in the
                        // else branch.
                        if(baseResult != null){
                            int code = baseResult.getCode();
                            String errorMsg = baseResult.getMessage();
                            // Codes without a case fall to default. For example, code 500 with the
                            // message "timeout" is shown as 错误码：500, a line break, then
                            // 错误消息：timeout.
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showStaffSearchMatch(baseResult.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                // The two numeric codes here are matched as literals rather than
                                // through ResponceCode. 403011 is repeated in every method and
                                // 404052 in the two lookups, so any change must be copied to each
                                // switch.
                                case 404052:
                                    view.showStaffSearchWarning(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                // Token, activation-code and mandatory-update outcomes are handed
                                // to dedicated view methods with the raw server message, and no
                                // formatting is applied.
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                case ResponceCode.PHONE_ILLEGAL:
                                    // A blank server message is replaced with the local prompt
                                    // asking for a correct phone number. A non-blank message is
                                    // shown as the server sent it.
                                    errorMsg = StringUtils.isBlank(errorMsg) ? "请输入正确的手机号" : errorMsg;
                                    view.showStaffNotice(errorMsg);
                                    break;
                                default:
                                    // A blank message is replaced by 无 so the second line of the
                                    // warning is never empty. For example, code 500 with a blank
                                    // message gives 错误码：500 then 错误消息：无.
                                    if(StringUtils.isNotBlank(errorMsg)){
                                        view.showStaffWarning(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    }else{
                                        view.showStaffWarning(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        }else {
                            // A null body is reported with a fixed customer-fetch failure text,
                            // because there is no code to show.
                            view.showStaffWarning("顾客信息获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        // A completion that arrives after detach is ignored, so the dialog is left
                        // to the detached screen.
                        if (view == null) {
                            return;
                        }
                        // Closes the dialog after onNext has rendered the result, since onNext
                        // never hides it.
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Logs before the view check, so errors are recorded even after the screen
                        // is gone.
                        LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        // ErrorMessages.messageOf turns the throwable into user text. The same
                        // text goes to the log line and to the warning.
                        view.showStaffWarning(ErrorMessages.messageOf(e));
                    }
                });
    }

    /**
     * Same flow as searchMember, but calls getMember, which yields a MemberResult shown by
     * showStaffDetail. The blank-input prompt mentions both a card number and a phone, and the
     * value is passed unchanged as the lookup key without a phone-format check.
     */
    @Override
    public void loadMember(String phoneNumber) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(phoneNumber)) {
            // The double backslash in the literal produces a single backslash in the displayed
            // prompt.
            view.showMsg("会员卡号\\手机号不能为空");
            return;
        }
        view.showProgressDialog("获取顾客信息...");
        subscription = RetrofitManager.getInstance().getApiService().getMember(phoneNumber)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<MemberResult>>() {
                    @Override
                    public void call(BaseResultData<MemberResult> searchResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<MemberResult>>() {
                    @Override
                    public void onNext(BaseResultData<MemberResult> baseResult) {
                        if(view == null) return;
                        if(baseResult != null){
                            int code = baseResult.getCode();
                            String errorMsg = baseResult.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    // On success the MemberResult goes to showStaffDetail rather
                                    // than the search-match method used by searchMember.
                                    view.showStaffDetail(baseResult.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                // Keeps the same 404052 branch as searchMember, which the later
                                // methods do not have.
                                case 404052:
                                    view.showStaffSearchWarning(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                case ResponceCode.PHONE_ILLEGAL:
                                    errorMsg = StringUtils.isBlank(errorMsg) ? "请输入正确的手机号" : errorMsg;
                                    view.showStaffNotice(errorMsg);
                                    break;
                                default:
                                    // Formats failures exactly as searchMember does, with 无
                                    // standing in for a blank message.
                                    if(StringUtils.isNotBlank(errorMsg)){
                                        view.showStaffWarning(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    }else{
                                        view.showStaffWarning(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        }else {
                            // A null body reuses the customer-fetch failure text of searchMember.
                            view.showStaffWarning("顾客信息获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The error text is both logged and shown through showStaffWarning, the
                        // same sink used for non-success codes.
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        view.showStaffWarning(ErrorMessages.messageOf(e));
                    }
                });
    }

    /**
     * Fetches one page of staff through getStaffs and shows the PageData with showStaffPage.
     * pageNum and pageSize are passed through without any range check. Every non-success outcome,
     * thrown errors included, goes to showStaffRemark rather than to a warning.
     */
    @Override
    public void loadDutyStaffs(int pageNum, int pageSize) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A fixed job id of "0" is sent with every page request. There is no input to validate, so
        // only the network check precedes the dialog.
        final String JOB_ID = "0";
        view.showProgressDialog("正在获取...");
        subscription = RetrofitManager.getInstance().getApiService().getStaffs(pageNum, pageSize, JOB_ID)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void call(BaseResultData<PageData<StaffData>> pageDataBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void onNext(BaseResultData<PageData<StaffData>> jsonResult) {
                        if(view == null) return;
                        if(jsonResult != null){
                            int code = jsonResult.getCode();
                            String errorMsg = jsonResult.getMessage();
                            // Has no PHONE_ILLEGAL or 404052 branch, so those codes would reach
                            // default and be shown as a remark.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showStaffPage(jsonResult.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(errorMsg)){
                                        view.showStaffRemark(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    } else {
                                        view.showStaffRemark(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        }else {
                            // A null body shows a fixed staff-data failure text instead of a code.
                            view.showStaffRemark("服务员数据获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        // Errors go to showStaffRemark, matching the non-success branches above.
                        view.showStaffRemark(ErrorMessages.messageOf(e));
                    }
                });
    }

    /**
     * Asks the server to send an SMS verification code for registering a phone number. The phone
     * passes three checks in order (network, blank, then isPhoneNumber), and only then is a params
     * map built with the single key phone.
     */
    @Override
    public void requestAddMemberCode(String phoneNumber) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(phoneNumber)) {
            view.showMsg("手机号不能为空");
            return;
        }
        // Format is checked only after the blank check, so an empty field shows the empty-phone
        // prompt rather than the format prompt.
        if(!StringUtils.isPhoneNumber(phoneNumber)){
            view.showMsg("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The key name phone is part of the request body. addMember, validateMember and
        // requestValidateMemberCode send the same key.
        params.put("phone", phoneNumber);
        view.showProgressDialog("正在获取验证码...");
        // The response type is the raw BaseResultData, because only the code and message are read.
        subscription = RetrofitManager.getInstance().getApiService().getAddMemberCode(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData integerjsonResult) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData jsonResult) {
                        if(view == null) return;
                        if(jsonResult != null){
                            int code = jsonResult.getCode();
                            String errorMsg = jsonResult.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success carries no payload. The fixed text telling the user
                                    // the code was sent by SMS is passed through
                                    // showStaffStatusError.
                                    view.showStaffStatusError("验证码获取成功，请注意手机短信查收...");
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                // RESPONSE_CODE_OPEN_MESSAGE is handled only by the two
                                // code-request methods. Here it goes to showStaffDuplicate with
                                // the server's message.
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    view.showStaffDuplicate(errorMsg);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(errorMsg)){
                                        // Other failures are formatted as code plus message and
                                        // sent to showStaffSaveError.
                                        view.showStaffSaveError(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    } else {
                                        view.showStaffSaveError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        }else {
                            // A null body reports that fetching the verification code failed.
                            view.showStaffSaveError("验证码获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        // Thrown errors share showStaffSaveError with the non-success codes, so
                        // the screen has one place for this request's failures.
                        view.showStaffSaveError(ErrorMessages.messageOf(e));
                    }
                });
    }

    /**
     * Loads a customer's details by relationId through getCustomerDetail and shows the
     * MemberResult with showStaffMember. Failures of any kind go to showStaffLoadError.
     */
    @Override
    public void loadCustomerDetail(String relationId) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank relationId is rejected with an English message, unlike the other prompts in this
        // class.
        if(StringUtils.isBlank(relationId)){
            view.showMsg("relationId is empty");
            return;
        }
        view.showProgressDialog("正在获取顾客信息...");
        // Uses the same MemberResult type as loadMember but a different endpoint keyed by
        // relationId instead of phone.
        subscription = RetrofitManager.getInstance().getApiService().getCustomerDetail(relationId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<MemberResult>>() {
                    @Override
                    public void call(BaseResultData<MemberResult> s) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<MemberResult>>() {
                    @Override
                    public void onNext(BaseResultData<MemberResult> jsonResult) {
                        if(view == null) return;
                        if(jsonResult != null) {
                            int code = jsonResult.getCode();
                            String errorMsg = jsonResult.getMessage();
                            // No phone-related branches here, since the request carries no phone.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showStaffMember(jsonResult.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(errorMsg)) {
                                        view.showStaffLoadError(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    } else {
                                        view.showStaffLoadError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            // A null body shows the customer-fetch failure text through
                            // showStaffLoadError.
                            view.showStaffLoadError("顾客信息获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("MemberInfoPresenterV2---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        view.showStaffLoadError(ErrorMessages.messageOf(e));
                    }
                });
    }

    /**
     * Registers a member with a phone, an optional SMS code and an optional import user id, sent
     * as a params map to doAddMember. On success the SearchResult goes to showStaffSearchResult.
     * Only blankness of the phone is checked, not its format.
     */
    @Override
    public void addMember(String phoneNumber, String code, String importUserId) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(phoneNumber)) {
            view.showMsg("手机号不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone",phoneNumber);
        // Optional keys are added only when non-blank, so the map can carry just phone. For
        // example, code "" and importUserId "u1" give a map with phone and importUserId only.
        if(StringUtils.isNotBlank(code))
            params.put("validateCode",code);
        if(StringUtils.isNotBlank(importUserId))
            params.put("importUserId", importUserId);
        // The progress text reuses the customer-fetch wording of the lookups.
        view.showProgressDialog("获取顾客信息...");
        subscription = RetrofitManager.getInstance().getApiService().doAddMember(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SearchResult>>() {
                    @Override
                    public void call(BaseResultData<SearchResult> searchResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SearchResult>>() {
                    @Override
                    public void onNext(BaseResultData<SearchResult> baseResult) {
                        if(view == null) return;
                        if(baseResult != null){
                            // This int is the response code. Inside onNext it hides the String
                            // parameter of the same name, which is no longer needed once the map
                            // is built.
                            int code = baseResult.getCode();
                            String errorMsg = baseResult.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showStaffSearchResult(baseResult.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                // Non-success codes and null bodies are reported through
                                // showStaffStatusText, with 无 for a blank message.
                                default:
                                    if(StringUtils.isNotBlank(errorMsg)){
                                        view.showStaffStatusText(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    }else{
                                        view.showStaffStatusText(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        }else {
                            view.showStaffStatusText("顾客信息获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        // Thrown errors use the same showStaffStatusText sink as failed codes.
                        view.showStaffStatusText(ErrorMessages.messageOf(e));
                    }
                });
    }

    /**
     * Checks a phone number against the customer identified by relationId, with an optional SMS
     * code, through doValidateMember. relationId is passed straight through; only phoneNumber is
     * validated, for blankness and format. A successful response carries no data and triggers
     * showStaffSearchEmpty.
     */
    @Override
    public void validateMember(String relationId, String phoneNumber, String code) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(phoneNumber)) {
            view.showMsg("手机号不能为空");
            return;
        }
        // Runs the same format check as the code-request methods, so an invalid number never
        // reaches the server.
        if(!StringUtils.isPhoneNumber(phoneNumber)){
            view.showMsg("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        // As in addMember, a blank code leaves validateCode out of the map.
        if(StringUtils.isNotBlank(code))
            params.put("validateCode",code);
        view.showProgressDialog("获取顾客信息...");
        subscription = RetrofitManager.getInstance().getApiService().doValidateMember(relationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData resultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData baseResult) {
                        if(view == null) return;
                        if(baseResult != null){
                            int code = baseResult.getCode();
                            String errorMsg = baseResult.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success is signalled without arguments, because the result
                                    // body is not read.
                                    view.showStaffSearchEmpty();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(errorMsg)){
                                        // Every other failure, including a null body or a thrown
                                        // error, is shown through showStaffLoginError.
                                        view.showStaffLoginError(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    }else{
                                        view.showStaffLoginError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        }else {
                            view.showStaffLoginError("顾客信息获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenterV2---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        view.showStaffLoginError(ErrorMessages.messageOf(e));
                    }
                });
    }

    /**
     * Requests an SMS code for validating an existing customer's phone. It mirrors
     * requestAddMemberCode but calls getValidateMemberCode with relationId as well as the phone
     * map, and sends each outcome to a different set of view methods.
     */
    @Override
    public void requestValidateMemberCode(String relationId, String phoneNumber) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(phoneNumber)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if(!StringUtils.isPhoneNumber(phoneNumber)){
            view.showMsg("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        view.showProgressDialog("正在获取验证码...");
        // relationId is not checked for blankness here and is passed to the endpoint as given.
        subscription = RetrofitManager.getInstance().getApiService().getValidateMemberCode(relationId, params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData integerjsonResult) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData jsonResult) {
                        if(view == null) return;
                        if(jsonResult != null){
                            int code = jsonResult.getCode();
                            String errorMsg = jsonResult.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // On success the fixed text saying the SMS code was sent is
                                    // passed through showStaffBindError.
                                    view.showStaffBindError("验证码获取成功，请注意手机短信查收...");
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMsg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMsg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMsg);
                                    break;
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    // RESPONSE_CODE_OPEN_MESSAGE goes to showStaffCardFailure with
                                    // the server's message, the counterpart of showStaffDuplicate
                                    // in requestAddMemberCode.
                                    view.showStaffCardFailure(errorMsg);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(errorMsg)){
                                        // Remaining codes are formatted as code plus message, with
                                        // 无 for a blank message, and sent to
                                        // showStaffSearchFailure.
                                        view.showStaffSearchFailure(String.format("错误码：%d\n错误消息：%s", code, errorMsg));
                                    } else {
                                        view.showStaffSearchFailure(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        }else {
                            // A null body reports that fetching the verification code failed.
                            view.showStaffSearchFailure("验证码获取失败");
                        }
                    }
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.messageOf(e));
                        if(view == null) return;
                        view.hideProgressDialog();
                        // Thrown errors share showStaffSearchFailure with the non-success codes
                        // after the dialog is closed.
                        view.showStaffSearchFailure(ErrorMessages.messageOf(e));
                    }
                });
    }

}
