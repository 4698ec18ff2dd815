/*
 * Provides the shared base for the app's screens: onCreate registers the activity with
 * ActivityStack, fixes portrait orientation and a fade enter transition, inflates and binds the
 * subclass layout, registers with the event bus and then runs the subclass hooks, while onDestroy
 * undoes the dialog, binding, bus and stack registrations. Screens report through the BaseView
 * methods, which map to toasts, one reused progress dialog, or session teardown. Teardown has two
 * depths: logoutToLogin stops session services and clears the token, staff stores and order and
 * period caches before opening login, while logoutToActivate also clears table state, shop info
 * and activation before opening activation. Several public methods are further names for the same
 * helpers.
 */
package com.soldania.shop.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.models.event.EvenStopService;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventPrintErrorMsg;
import com.soldania.shop.service.CardPayService;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.widget.TitleLayout;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply a layout id and title text and implement initViews; the other init hooks
 * default to doing nothing.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Both are set to this at the start of onCreate, so anonymous listeners and dialogs can reach
     * the activity through them; they are null only before that.
     */
    protected Activity activity;
    protected Context context;
    // The same activity under the names the newer screens use.
    protected Activity mActivity;
    protected Context mContext;
    /**
     * The layout inflated from getLayoutResId; it stays null when that returns 0.
     */
    protected View rootView;
    /**
     * Created on the first show and reused for every later one; onDestroy dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the offline notice so that repeated calls to showOfflineAlert update one visible alert
     * instead of building a new one each time.
     */
    protected AlertView alertView;

    /**
     * Set only when a layout was inflated; onDestroy unbinds it only if present.
     */
    private Unbinder unbinder;

    /**
     * Null when the layout has no view with id titlelayout, so subclasses must check it before
     * use.
     */
    protected TitleLayout titleLayout;
    // The same title bar under the name the newer screens use.
    protected TitleLayout mTitleBar;
    /**
     * Looked up only when titleLayout exists, so it is null on screens without a title bar.
     */
    protected TextView titleText;

    /**
     * Returning 0 skips inflation, setContentView and view binding in onCreate, leaving rootView,
     * unbinder and the title bar null.
     */
    public abstract int getLayoutResId();
    /**
     * Passed to the title bar only when the layout contains one.
     */
    public abstract String getTitleText();
    protected abstract void initViews();
    protected void initPresenter(){}
    protected void initData(){};
    protected void initListeners(){}
    protected void onAfterCreate(){}

    /**
     * 当back键用户设置拦截返回键时，调用这个方法实现拦截时操作，以实现对返回键的拦截
     */
    protected boolean isBackInterceptable(){
        // The default lets the title bar's back button proceed; returning true makes that button
        // do nothing. onKeyDown does not consult it, so the hardware back key still finishes the
        // top activity.
        return false;
    }

    /**
     * Set to true by openAppSettings; nothing in this class resets it, so subclasses can check it
     * when they resume.
     */
    protected boolean settingsOpened;

    protected boolean hasPendingRefresh;

    /**
     * Must run before any content is set, because requestWindowFeature and requestFeature throw
     * once content has been added; onCreate calls it before inflating the layout.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setupWindow(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            getWindow().setEnterTransition(fade);
        }

        // Registers the activity so that title-bar back, the back key and the logout paths can
        // finish it through ActivityStack; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(activity);
    }
    
    /**
     * Runs after the layout is set in onCreate, because it looks the title bar up in the inflated
     * views.
     */
    private void initTitleLayout(){
        titleLayout= findViewById(R.id.titlelayout);
        // mTitleBar points to the same object, so the two fields are null together.
        mTitleBar=titleLayout;
        if(titleLayout!=null){
            titleText=findViewById(R.id.title_main);
            titleLayout.setTitle(getTitleText());
            // Pressing back hides the soft keyboard first, then finishes whatever activity
            // ActivityStack holds on top.
            titleLayout.setOnBackClickListener(new TitleLayout.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    if(isBackInterceptable())return;
                    //返回时隐藏输入法
                    KeyboardUtils.hideSoftInput(activity);
                    ActivityStack.getInstance().finishTopActivity();
                }
            });
            titleLayout.hideTitleMain();
        }
    }
    
    /**
     * A one-button alert with a fixed title and button label, built by showAlertWithButton.
     */
    protected void showTipDialog(String text){
        showAlertWithButton("提示",text,"我知道了");

    }

    /**
     * Not cancelable by the back key or an outside touch, so the user must choose a button; the
     * positive one opens this app's page in system settings.
     */
    protected void showSettingsPermissionDialog(String text){
        AlertDialog.Builder builder= new AlertDialog.Builder(this).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                openAppSettings();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("权限申请").setMessage(text).setCancelable(false);
        builder.show();
    }

    /**
     * The same dialog, except that the negative button also removes this activity from
     * ActivityStack after dismissing.
     */
    protected void showSettingsPermissionDialogWithBack(String text){
        AlertDialog.Builder builder= new AlertDialog.Builder(this).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                openAppSettings();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityStack.getInstance().removeActivity(activity);
            }
        }).setTitle("权限申请").setMessage(text).setCancelable(false);
        builder.show();
    }

    /**
     * Shows a toast and returns false for blank text or an amount outside 0.01 to 50000 inclusive:
     * 0.005 and 50000.01 fail, while 0.01 and 50000 pass. The text is checked as given, without
     * trimming.
     */
    protected boolean checkAmountText(String amountString) {
        if (StringUtils.isBlank(amountString)) {
            showMsg("请输入金额");
            return false;
        } else {
            // Text that NumberUtils.parseDoubleOrZero turns into a value below 0.01 gets the range
            // message, not the blank message.
            double amount = NumberUtils.parseDoubleOrZero(amountString);
            if (amount < 0.01 || amount > 50000) {
                showMsg("请输入0.01~50,000之间的数字金额");
                return false;
            }
        }
        return true;
    }
    /**
     * 清除所有session相关的service
     */
    protected void clearSessionServices(){
        //清除打印服务
        boolean needLoadPrinterService = (StaffInfoStore.getInstance().isMaster()|| ActivateHelper.isPrintableEnabled())&& ReceiptBuilder.isAnyKnownPrinter();
        // The printer service is stopped only when the staff is master or printing is enabled, a
        // known printer is present, and the selected provider names a service class. Both logout
        // paths and the offline alert call this method before clearing any state, because it reads
        // StaffInfoStore and ActivateHelper.
        if (needLoadPrinterService){
            PrintIntentProvider selectedProvider = PrintProviderSelector.getInstance().getProvider();
            if(selectedProvider!=null){
                Class printServiceClass = selectedProvider.getPrintServiceClass();
                if(printServiceClass!=null){
                    Intent intent = new Intent(context, printServiceClass);
                    stopService(intent);
                }
            }
        }
        // Posted in every case, including when no printer service was stopped here, so bus
        // subscribers can stop their own services too.
        EventBusHelper.getInstance().post(new EvenStopService());
        //清除刷卡支付服务
        if(ReceiptBuilder.hasAnyFeature()){
            // CardPayService is stopped only when ReceiptBuilder.hasAnyFeature() reports true.
            Intent intent = new Intent(this, CardPayService.class);
            stopService(intent);
        }
    }

    /**
     * Returns null for a null field or null text, an empty string for whitespace-only text, and
     * otherwise the trimmed text; for example "  12.5 " gives "12.5".
     */
    protected String getTrimmedText(EditText editText){
        if(editText==null)return null;
        if(editText.getText()==null)return null;
        if(StringUtils.isBlank(editText.getText().toString()))return "";
        return editText.getText().toString().trim();
    }

    /**
     * Applies the checkAmountText rule to getTrimmedText of the field, so surrounding spaces do
     * not affect the result.
     */
    protected boolean checkAmountInput(EditText et) {
        String amountString=getTrimmedText(et);
        if (StringUtils.isBlank(amountString)) {
            showMsg("请输入金额");
            return false;
        } else {
            double amount = NumberUtils.parseDoubleOrZero(amountString);
            if (amount < 0.01 || amount > 50000) {
                showMsg("请输入0.01~50,000之间的数字金额");
                return false;
            }
        }
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the settings page as its own task; the package URI selects
     * this app's details page.
     */
    protected void openAppSettings(){
        settingsOpened = true;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:"+getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logMessage2("onCreate: "+getClass().getSimpleName());
        // The four context fields are set before setupWindow, which registers the activity field
        // with ActivityStack and would otherwise register null.
        activity=this;
        context=this;
        mActivity=this;
        mContext=this;
        setupWindow();
        if(getLayoutResId()!=0){
            rootView= LayoutInflater.from(context).inflate(getLayoutResId(), null);
            // This is the View overload, not the resource-id override below, so the layout is not
            // wrapped in layout_activity_base. Because it was inflated with a null parent, the
            // layout params of its root element are not applied.
            setContentView(rootView);
            // Binding comes after setContentView so that ButterKnife finds the views in the
            // window.
            unbinder= ButterKnife.bind(this);
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
        }

        // The bus delivers EventCheck and EventPrintErrorMsg to the subscriber methods below until
        // onDestroy unregisters.
        EventBusHelper.getInstance().registerIfNotRegistered(this);

        // The title bar is set up first. The hooks then run in this order: initPresenter,
        // initData, initListeners, initViews, onAfterCreate. Listeners are attached before
        // initViews runs.
        initTitleLayout();
        initPresenter();
        initData();
        initListeners();
        initViews();
        onAfterCreate();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed so it does not outlive the window; then views are
        // unbound, the bus registration ends and the activity leaves ActivityStack.
        super.onDestroy();
        LogUtil.logMessage2("onDestroy: "+getClass().getSimpleName());
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
        EventBusHelper.getInstance().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCheck e){

    }

    /**
     * Shows the error text of a print event as a toast on the main thread and ignores blank text.
     * Every registered BaseActivity receives the event, so each open screen shows its own toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPrintCouponErrMsg(EventPrintErrorMsg eventPrintErrorMsg){
        String errMsg=eventPrintErrorMsg.getErrMsg();
        if(StringUtils.isNotBlank(errMsg)){
            showMsg(errMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        //监听返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getRepeatCount() == 0) {
            ActivityStack.getInstance().finishTopActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Wraps the given layout inside the container of layout_activity_base. onCreate uses the View
     * overload, so this wrapping happens only when a subclass calls setContentView with a resource
     * id.
     */
    @Override
    public void setContentView(int resId) {
        View realRoot=getLayoutInflater().inflate(R.layout.layout_activity_base,null);
        LinearLayout container=realRoot.findViewById(R.id.container);
        // Passing the container as parent with attachToRoot false keeps the layout's LinearLayout
        // params, and addView then attaches it.
        container.addView(getLayoutInflater().inflate(resId,container,false));
        super.setContentView(realRoot);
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
     * Reuses one dialog: a call while it is showing only updates the message and cancelability, so
     * nested loads show the latest message and a single hide closes it.
     */
    private void openProgressDialog(String message, boolean cancelable) {
        if(progressDialog ==null){
            progressDialog = new ProgressDialog(this);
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

    /**
     * Before the first show there is no dialog, and the call does nothing.
     */
    private void closeProgressDialog() {
        if(progressDialog !=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void loadTokenIllegal(String msg) {
        // The message is ignored; an invalid token always ends the session and returns to login.
        logoutToLogin();
    }

    /**
     * Session services are stopped first, while the staff and activation data they depend on are
     * still present; then the token and session caches are cleared. Activation and shop info are
     * kept, so the device stays activated.
     */
    private void logoutToLogin() {
        clearSessionServices();

        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        // 清空订单数据
        OrderCache.clearOrders();
        // 清空当前周期
        PeriodCache.clearPeriods();
        // All activities, this one included, are finished, and the login screen is then started
        // from this context.
        ActivityStack.getInstance().finishAllActivities();
        startActivity(LoginActivityV3.newIntent(context));
        //关闭极光推送
        JPushInterface.stopPush(getApplicationContext());
    }

    @Override
    public void loadActivitiedCodeIllegal(String msg) {
        // The message is ignored; an invalid activation code always leads back to activation.
        logoutToActivate();
    }

    /**
     * Goes further than logoutToLogin by also dropping table state, shop info and activation.
     * clearSessionServices runs first, while the activation data it consults is still present.
     */
    private void logoutToActivate() {
        //先清除所有的session级别下的服务
        clearSessionServices();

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
        JPushInterface.stopPush(getApplicationContext());
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        // Only posts EventMandatoryUpdateApp; the update prompt is left to the subscribers of that
        // event, and msg is not used.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /*
     * The names below are the ones the newer screens call the helpers above by. They go to the
     * helpers themselves, because those screens implement the BaseView methods by calling them.
     */
    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showFailedToast(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showMessage(String message) {
        ToastUtils.showShortToast(message);
    }

    public void displayMessage(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showErrorMessage(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showProgress(String message) {
        openProgressDialog(message, true);
    }

    public void showLoading(String message) {
        openProgressDialog(message, true);
    }

    public void showProgressNoCancel(String message) {
        openProgressDialog(message, false);
    }

    public void showLoadingNoCancel(String message) {
        openProgressDialog(message, false);
    }

    public void hideProgress() {
        closeProgressDialog();
    }

    public void hideLoading() {
        closeProgressDialog();
    }

    public void handleTokenIllegal(String msg) {
        logoutToLogin();
    }

    public void handleActivatedCodeIllegal(String msg) {
        logoutToActivate();
    }

    /**
     * A generic wrapper, so the view type is inferred from the assignment without a cast.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Gives the same results as getTrimmedText, including null for a null field.
     */
    protected String getInputText(EditText editText) {
        return getTrimmedText(editText);
    }

    /**
     * Each call builds a new non-cancelable alert with empty click and dismiss listeners. It is
     * not kept in a field, unlike alertView in showOfflineAlert.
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

    protected void showMessageAlert(String title, String message){
    	// Uses the same fixed button label as showTipDialog, with a title chosen by the caller.
    	showAlertWithButton(title,message,"我知道了");
    }

    /**
     * Keeps one offline notice at a time: a new alert is built when none exists or the last one
     * has closed, and otherwise only the text of the visible alert changes. The alert uses the
     * context argument, but its dismiss handler starts login from this activity's own context
     * field.
     */
    protected void showOfflineAlert(Context context,String message){
        if(alertView ==null){
            alertView =new AlertView(R.mipmap.livingphoto_ic_info,
                    "下线通知",message,
                    "重新登录",null,null,
                    context,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setCancelable(false)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            // The same teardown as logoutToLogin, except that login is started
                            // before ActivityStack finishes all activities; activation is kept.
                            clearSessionServices();
                            CmppApp.getInstance().setToken(null);
                            StaffStore.getInstance().clear();
                            PromoterStaffStore.getInstance().clear();
                            // 清空订单数据
                            OrderCache.clearOrders();
                            // 清空当前周期
                            PeriodCache.clearPeriods();
                            startActivity(LoginActivityV3.newIntent(BaseActivity.this.context));
                            ActivityStack.getInstance().finishAllActivities();
                            //关闭极光推送
                            JPushInterface.stopPush(getApplicationContext());
                        }
                    });
            alertView.show();
        }else{
            if(!alertView.isShowing()){
                // A closed alert is replaced rather than shown again, and the new one gets its own
                // dismiss handler.
                alertView =new AlertView(R.mipmap.livingphoto_ic_info,
                        "下线通知",message,
                        "重新登录",null,null,
                        context,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                    }
                })
                        .setCancelable(false)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                                clearSessionServices();
                                CmppApp.getInstance().setToken(null);
                                StaffStore.getInstance().clear();
                                PromoterStaffStore.getInstance().clear();
                                // 清空订单数据
                                OrderCache.clearOrders();
                                // 清空当前周期
                                PeriodCache.clearPeriods();
                                startActivity(LoginActivityV3.newIntent(BaseActivity.this.context));
                                ActivityStack.getInstance().finishAllActivities();
                                //关闭极光推送
                                JPushInterface.stopPush(getApplicationContext());
                            }
                        });
                alertView.show();
            }else{
                // While the alert is visible only its text changes, so the teardown runs once,
                // when that alert is dismissed.
                alertView.setMsg(message);
            }
        }
    }
}
