/*
 * Provides the shared base for the app's fragments: onCreateView inflates the subclass layout
 * once, binds it and registers with the event bus, onActivityCreated runs the init hooks, and
 * onDestroyView and onDestroy release the binding, the progress dialog and the bus registration.
 * Visibility is tracked by reading getUserVisibleHint in onViewCreated and handling later
 * setUserVisibleHint calls. isFirstVisit makes onFirstVisible fire once per creation, and
 * hasBeenVisible makes a hidden callback follow only a shown one. BaseView reports become toasts,
 * one reused progress dialog, or the same logout to login or activation that BaseActivity
 * performs, run through the host activity.
 */
package com.soldania.shop.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.BackInterceptHelper;
import com.soldania.shop.listener.BackInterceptor;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.models.event.EvenStopService;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.service.CardPayService;
import com.soldania.shop.ui.act.ScanActivity;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Back handling is passed to BackInterceptHelper; subclasses must supply a layout id and implement
 * initListeners.
 */
public abstract class BaseFragment extends Fragment implements BackInterceptor, BaseView {
    protected Activity activity;
    protected Context context;
    // The same context under the name the newer screens use.
    protected Context mContext;
    /**
     * Kept when the view is destroyed, so a recreated view reuses the same inflated tree.
     * setUserVisibleHint also treats it being non-null as a sign that the view exists.
     */
    protected View rootView;

    private ProgressDialog progressDialog;
    /**
     * Replaced on every onCreateView and released in onDestroyView.
     */
    protected Unbinder unbinder;

    protected abstract int getLayoutResId();
    protected void initPresenter(){}
    protected void initData(){}
    protected void initViews(){}
    protected abstract void initListeners();

    /**
     * 此fragment已处于前台并且用户可见（访问fragment所在activity中能看到）。只会回调一次。
     * 注意：`isVisibleToUser`为true时，`rootView`必须存在。
     */
    protected void onFirstVisible() {

    }

    /**
     * 当`isVisibleToUser`为false时：此fragment已不可见（访问fragment所在activity中能看到）。
     * 当`isVisibleToUser`为true时：已处于前台并且用户可见（访问fragment所在activity中能看到）。
     * 注意：`isVisibleToUser`为true时，`rootView`必须存在。
     */
    protected void onVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * True until onFirstVisible has run; onCreate and onDestroy set it back to true.
     */
    private boolean isFirstVisit;
    /**
     * True after a visible callback and false after the matching hidden one, so
     * onVisibilityChanged(false) never fires without an earlier true.
     */
    private boolean hasBeenVisible;

    /**
     * Called from onCreate and onDestroy, so an instance that is created again gets onFirstVisible
     * again.
     */
    private void resetVisibilityState(){
        isFirstVisit = true;
        hasBeenVisible = false;
    }

    protected void showTipDialog(String text){
        showAlertWithButton("提示",text,"我知道了");

    }

    @Override
    public boolean intercept() {
        return BackInterceptHelper.interceptBack(this);
    }

    /**
     * Stops services under the same conditions as BaseActivity.clearSessionServices, but through
     * the host activity, so the fragment must be attached; getActivity() returns null otherwise.
     */
    protected void stopBackgroundServices(){
        //清除打印服务
        boolean needLoadPrinterService = (StaffInfoStore.getInstance().isMaster()|| ActivateHelper.isPrintableEnabled())&& ReceiptBuilder.isAnyKnownPrinter();
        if (needLoadPrinterService) {
            PrintIntentProvider selectedProvider = PrintProviderSelector.getInstance().getProvider();
            if (selectedProvider != null) {
                Class printServiceClass = selectedProvider.getPrintServiceClass();
                if (printServiceClass != null) {
                    Intent intent = new Intent(context, printServiceClass);
                    getActivity().stopService(intent);
                }
            }
        }
        EventBusHelper.getInstance().post(new EvenStopService());
        //清除刷卡支付服务
        if(ReceiptBuilder.hasAnyFeature()){
            Intent intent = new Intent(getContext(), CardPayService.class);
            getActivity().stopService(intent);
        }
    }

    /**
     * Returns null for a null field or null text, an empty string for whitespace-only text, and
     * otherwise the trimmed text.
     */
    protected String getTrimmedText(EditText editText){
        if(editText==null)return null;
        if(editText.getText()==null)return null;
        if(StringUtils.isBlank(editText.getText().toString()))return "";
        return editText.getText().toString().trim();
    }

    /**
     * Builds the alert with the context field, which is set in onCreateView, so call it only after
     * the view has been created.
     */
    protected void showAlertWithButton(String title, String message, String buttonText){
        new AlertView(R.mipmap.livingphoto_ic_info,
                title,
                message,
                buttonText,
                null,
                null,
                context,
                AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                    }
                }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each creation with no visits recorded.
        resetVisibilityState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured here rather than on attach, so these fields stay null until the view is first
        // created.
        activity=getActivity();
        context=getContext();
        mContext=context;
        // The layout is inflated at most once per instance and bound on every call. Later calls
        // return the same rootView, which is not cleared in onDestroyView.
        if(rootView==null){
            rootView=inflater.inflate(getLayoutResId(),container,false);
        }
        // Binds again on every call, including when an existing rootView is returned.
        unbinder = ButterKnife.bind(this, rootView);
        LogUtil.logMessage2("onCreateView: "+getClass().getSimpleName());

        // The registration lasts until onDestroy, so the fragment keeps receiving events while its
        // view is destroyed and recreated.
        EventBusHelper.getInstance().registerIfNotRegistered(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This branch runs for the view from the base onCreateView, or when a subclass
        // builds its view without calling it.
        if (rootView == null || rootView == view) {
            rootView = view;
            if (getUserVisibleHint()) {//如果Fragment可见进行初始化
                // Example: a fragment whose hint is already true when its view is created gets
                // onFirstVisible and then onVisibilityChanged(true) here; one whose hint is false
                // waits for setUserVisibleHint(true).
                if (isFirstVisit) {
                    onFirstVisible();
                    isFirstVisit = false;
                }
                onVisibilityChanged(true);
                hasBeenVisible = true;
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //setUserVisibleHint()有可能在fragment的生命周期外被调用
        if (rootView == null) {
            return;
        }
        if (isFirstVisit && isVisibleToUser) {//第一次before下面方法
            onFirstVisible();
            isFirstVisit = false;
        }
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            hasBeenVisible = true;
        } else {
            if (hasBeenVisible) {//保证有回调可见才会有回调不可见
                hasBeenVisible = false;
                onVisibilityChanged(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so rootView and the bound fields are available to all four
        // hooks.
        super.onActivityCreated(savedInstanceState);
        // Here the order is initPresenter, initData, initViews, initListeners, so views are ready
        // before listeners are attached.
        initPresenter();
        initData();
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy() {
        // Ends the bus registration made in onCreateView and clears the visit state, so
        // onFirstVisible fires again if the fragment is created again.
        super.onDestroy();
        LogUtil.logMessage2("onDestroy: "+getClass().getSimpleName());
        EventBusHelper.getInstance().unregister(this);
        resetVisibilityState();
    }

    @Override
    public void onDestroyView() {
        // The dialog and the binding are released, but rootView is kept, so the next onCreateView
        // returns it and binds again.
        super.onDestroyView();
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTest(String test){

    }

    @Override
    public void showMsg(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        openProgressDialog(message, true);
    }

    @Override
    public void showProgressDialogNoCancel(String message) {
        openProgressDialog(message, false);
    }

    /**
     * The dialog is created with getContext(), so the first show must happen while the fragment is
     * attached; after that, calls reuse it as in BaseActivity.
     */
    private void openProgressDialog(String message, boolean cancelable) {
        if(progressDialog ==null){
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        closeProgressDialog();
    }

    private void closeProgressDialog() {
        if(progressDialog !=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void loadTokenIllegal(String msg) {
        // The message is ignored; an invalid token always returns to login.
        logoutToLogin();
    }

    /**
     * Follows the same steps as BaseActivity.logoutToLogin, but stops services through the host
     * activity and starts login from this fragment.
     */
    private void logoutToLogin() {
        stopBackgroundServices();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        // 清空订单数据
        OrderCache.clearOrders();
        // 清空当前周期
        PeriodCache.clearPeriods();
        ActivityStack.getInstance().finishAllActivities();
        startActivity(LoginActivityV3.newIntent(context));
        //关闭极光推送
        JPushInterface.stopPush(getContext().getApplicationContext());
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        // Only posts EventMandatoryUpdateApp; msg is not used.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void loadActivitiedCodeIllegal(String msg) {
        logoutToActivate();
    }

    /**
     * clearSessionServices runs first, while the activation data it consults is still present;
     * after that, table state, shop info and activation are cleared as in BaseActivity.
     */
    private void logoutToActivate() {
        stopBackgroundServices();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        CmppApp.getInstance().setTableStateMap(null);
        // 清空订单数据
        OrderCache.clearOrders();
        // 清空当前周期
        PeriodCache.clearPeriods();
        // 清空商户信息缓存
        ShopInfoCache.clearShopInfo();
        // 清空激活信息
        ActivateHelper.clearActivation();
        ActivityStack.getInstance().finishAllActivities();
        startActivity(ActivateActivity.createIntent(context));
        //关闭极光推送
        JPushInterface.stopPush(getContext().getApplicationContext());
    }

    /*
     * The names below are the ones the newer fragments call the helpers above by. They go to the
     * helpers themselves, because those fragments implement the BaseView methods by calling them.
     */
    public void showFailMessage(String message) {
        ToastUtils.showShortToast(message);
    }

    public void toast(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showMessage(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showProgress(String message) {
        openProgressDialog(message, true);
    }

    public void showProgressNoCancel(String message) {
        openProgressDialog(message, false);
    }

    public void dismissProgress() {
        closeProgressDialog();
    }

    public void handleTokenIllegal(String msg) {
        logoutToLogin();
    }

    public void handleActivatedCodeIllegal(String msg) {
        logoutToActivate();
    }

    /**
     * Returns the trimmed text without checking it; isAmountValid applies the range rule.
     */
    protected String getInputAmount(EditText editText) {
        return getTrimmedText(editText);
    }

    /**
     * Blank input asks for an amount; otherwise it must lie between 0.01 and 50000 inclusive, as
     * BaseActivity.checkAmountInput checks it.
     */
    protected boolean isAmountValid(EditText editText) {
        String amountString = getTrimmedText(editText);
        if (StringUtils.isBlank(amountString)) {
            ToastUtils.showShortToast("请输入金额");
            return false;
        }
        // For example, 0.009 and 50000.5 fail, while 0.01 and 50000 pass.
        double amount = NumberUtils.parseDoubleOrZero(amountString);
        if (amount < 0.01 || amount > 50000) {
            ToastUtils.showShortToast("请输入0.01~50,000之间的数字金额");
            return false;
        }
        return true;
    }

    /**
     * Opens the code scanner; the code comes back to onActivityResult with request code 1 under
     * the "result" extra.
     */
    protected void startScan() {
        // Request code 1 must match the check in the subclass's onActivityResult.
        startActivityForResult(ScanActivity.createIntent(context, -1), 1);
    }
}
