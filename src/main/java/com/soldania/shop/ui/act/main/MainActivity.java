/*
 * Hosts the three main tabs and turns EventBus events from pushes, the heartbeat and other screens
 * into MainPresenterImpl requests, whose answers come back through the MainView callbacks. The
 * unfinished-order answer replaces the current order map held by CmppApp. That map is then
 * re-posted, with its coupons, for the tabs and the player service. A tapped table is remembered
 * in the pending fields until its pre-amount answers and the bill opens. Update downloads and
 * installs run here too, with a package receiver that triggers the version report after an
 * install.
 */
package com.soldania.shop.ui.act.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.hawk.Hawk;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.BackInterceptor;
import com.soldania.shop.listener.TabClickListener;
import com.soldania.shop.listener.TabOnPageChangeListener;
import com.soldania.shop.models.entity.AllOrder;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.ShopInfo;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.entity.VersionData;
import com.soldania.shop.models.event.EvenAllBindCoupon;
import com.soldania.shop.models.event.EvenCheckSubmitVersion;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EventAlarmPolling;
import com.soldania.shop.models.event.EventAudioManager;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventFinish;
import com.soldania.shop.models.event.EventFinishChlid;
import com.soldania.shop.models.event.EventFinishClear;
import com.soldania.shop.models.event.EventFinishDialog;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventOpenService;
import com.soldania.shop.models.event.EventPlayer;
import com.soldania.shop.models.event.EventPlayerClose;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.models.event.EventPrintRecordError;
import com.soldania.shop.models.event.EventRefreshUnfinishOrder;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventShowOrderTip;
import com.soldania.shop.models.event.EventTableClickOrder;
import com.soldania.shop.models.event.EventUnbindCoupon;
import com.soldania.shop.models.event.EventUpdateApp;
import com.soldania.shop.models.event.EventVibrator;
import com.soldania.shop.receiver.InstalledReceiver;
import com.soldania.shop.service.CardPayService;
import com.soldania.shop.service.HeartbeatService;
import com.soldania.shop.ui.act.check.TableCheckActivityV7;
import com.soldania.shop.ui.act.more.SystemMessageActivity;
import com.soldania.shop.ui.fragment.DealFragment;
import com.soldania.shop.ui.fragment.MoreFragment;
import com.soldania.shop.ui.fragment.RecordFragment;
import com.soldania.shop.ui.widget.dialog.DialogOrderFinishAutoClose;
import com.soldania.shop.util.ApkFileUtils;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.VibratorUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * The main screen: Deal, Record and More tabs in a ViewPager, the system-message bar and the
 * switch-staff button. It starts the session services, opens a table's bill and handles the
 * events that only it subscribes to.
 */
public class MainActivity extends BaseActivity implements MainView, LogoutView {

    /**
     * System-message bar. Type 500001 in onEventCheck shows it with its text and the red dot; a
     * tap hides the dot and opens the message list.
     */
    RelativeLayout mRlSystemMsg;
    ImageView mIvSystemMsg;
    TextView mTvSystemMsg;
    TextView mTvSystemMsgInfo;
    View mSmallRedDot;

    /**
     * Pages by index: 0 Deal, 1 Record, 2 More. onEventShowDealFragment and
     * onEventMandatoryUpdateApp depend on this order.
     */
    private ViewPager viewPager;
    /**
     * Created once in initViews and used by the adapter, onKeyDown and onActivityResult.
     */
    private List<Fragment> fragments;
    /**
     * Its answers arrive at the MainView callbacks below; it is detached in onDestroy.
     */
    private MainPresenterImpl presenter;
    /**
     * Used only by switchUser; its answers arrive at the LogoutView callbacks.
     */
    private LogoutPresenter logoutPresenter;

    // The table whose bill was tapped, kept until its pre-amount answers.
    private String pendingTableId;
    private String pendingTableNo;
    private String pendingPhone;
    // Registered while an update is being installed; reports this app's own install (message 200).
    private InstalledReceiver installedReceiver;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void initPresenter() {
        // Both presenters take this activity as their context and as their view.
        presenter = new MainPresenterImpl(this);
        presenter.attachView(this);
        logoutPresenter = new LogoutPresenter(this);
        logoutPresenter.attachView(this);
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        fragments.add(new DealFragment());
        fragments.add(new RecordFragment());
        fragments.add(new MoreFragment());
        // With three pages the limit is 2, so no tab's fragment is torn down while the user moves
        // between tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // getItem returns the instances held in fragments rather than new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Titles, icons and tab ids are listed in page order, and each TabClickListener is given
        // its index i.
        List<TextView> titles = Arrays.asList((TextView) findViewById(R.id.tv_tab_deal),
                (TextView) findViewById(R.id.tv_tab_record), (TextView) findViewById(R.id.tv_tab_more));
        List<ImageView> icons = Arrays.asList((ImageView) findViewById(R.id.iv_tab_deal),
                (ImageView) findViewById(R.id.iv_tab_record), (ImageView) findViewById(R.id.iv_tab_more));
        // All three tabs share one normal drawable and one pressed drawable.
        List<Integer> normalIcons = Arrays.asList(R.drawable.tab_selector_normal,
                R.drawable.tab_selector_normal, R.drawable.tab_selector_normal);
        List<Integer> selectedIcons = Arrays.asList(R.drawable.tab_selector_pressed,
                R.drawable.tab_selector_pressed, R.drawable.tab_selector_pressed);
        int[] tabIds = {R.id.ll_tab_deal, R.id.ll_tab_record, R.id.ll_tab_more};
        // Tab clicks do nothing until MainPresenterImpl.loadShopInfo has marked the shop info loaded.
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setOnClickListener(
                    new TabClickListener(viewPager, titles, icons, normalIcons, selectedIcons, i, context));
        }
        TabOnPageChangeListener pageChangeListener = new TabOnPageChangeListener(
                (RelativeLayout) findViewById(R.id.rl_tab_indicator), viewPager, titles, icons,
                normalIcons, selectedIcons, 0, context);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not call a newly added listener for the page already showing, so page 0's
        // selected look is set by hand.
        pageChangeListener.onPageSelected(0);

        mRlSystemMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dot is hidden on tap; the bar itself stays visible.
                mSmallRedDot.setVisibility(View.GONE);
                startActivity(SystemMessageActivity.createIntent(context));
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        // The unfinished orders are loaded without a dialog (false) at start; later reloads come
        // from pushes, alarms and refresh events.
        presenter.loadShopInfo();
        presenter.loadUnfinishedOrders(false);
        MainActivityPermissions.requestPhoneState(this);
        MainActivityPermissions.requestStorage(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only once installApk has run. It is unregistered before
        // super.onDestroy and cleared so it is not unregistered twice.
        if (installedReceiver != null) {
            unregisterReceiver(installedReceiver);
            installedReceiver = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (logoutPresenter != null) {
            logoutPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Back goes to the current tab's fragment first; only when it does not intercept does the
     * base handling close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first press of a held back key is offered to the current fragment; repeats go
        // straight to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0 && viewPager != null) {
            Fragment current = fragments.get(viewPager.getCurrentItem());
            if (current instanceof BackInterceptor && ((BackInterceptor) current).intercept()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /** The tabs start pickers through this activity (MoreFragment's avatar): their results go on to the tabs. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets every result, so each must check requestCode itself.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome goes to MainActivityPermissions, which calls back the
        // package-private methods below.
        MainActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // ---- called by MainActivityPermissions ----

    void finishOnPhoneDenied() {
        ActivityStack.getInstance().removeActivity(this);
    }

    void showPhonePermissionTip() {
        showSettingsPermissionDialogWithBack("捷账宝使用电话权限确定本机号码和设备ID，以保证账号登录的安全性。捷账宝不会拨打其他号码或终止通话。\n\n请在设置-应用-捷账宝-权限中开启电话权限，以正常使用捷账宝功能。");
    }

    void openSettingsPage() {
        openAppSettings();
    }

    void showStoragePermissionTip() {
        showSettingsPermissionDialogWithBack("捷账宝在使用时会保存播报的语音文件到手机存储空间为用户节省下载流量，支持将消费记录和汇总以图片的形式保存到手机存储空间中方便用户查看。\n\n请在设置-应用-捷账宝-权限中开启储存空间权限，以正常使用捷账宝功能。");
    }

    /**
     * Runs when the phone permission is granted: an empty stored device id is filled in.
     */
    void onPermissionRefused() {
        // The id is filled only when none is stored. A blank read from DeviceUtils leaves it
        // unset, so a later grant tries again.
        if (StringUtils.isBlank(CmppApp.getInstance().getDeviceId2())) {
            String deviceId = DeviceUtils.getDeviceId(context);
            if (StringUtils.isNotBlank(deviceId)) {
                CmppApp.getInstance().setDeviceId(deviceId);
            }
        }
    }

    /**
     * Runs when the storage permission is granted. The voice cache, the update download and the
     * saved pictures use storage when they run; nothing more is needed here.
     */
    void onStoragePermissionGranted() {
    }

    /**
     * The switch-staff button logs this staff member out; the login screen follows.
     */
    public void switchUser(View view) {
        // The logout answer, success or error, ends in loadTokenIllegal through the LogoutView
        // callbacks.
        logoutPresenter.logout2();
    }

    // ---- events ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowDealFragment(EventShowDealFragment event) {
        // Index 0 is the Deal tab.
        viewPager.setCurrentItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTableClickOrder(EventTableClickOrder event) {
        // A second tap before the answer overwrites these fields, so showPreAmount uses the most
        // recently tapped table.
        pendingTableId = event.getTableId();
        pendingTableNo = event.getTableNo();
        pendingPhone = event.getPhone();
        presenter.loadPreAmount(pendingTableId);
    }

    /**
     * Posted by the Deal tab once the tables are loaded: the session services are started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenService(EventOpenService event) {
        // Started only when not already running, so repeated events do not start a second
        // heartbeat.
        if (!CmppApp.getInstance().isHeartbeatServiceRunning()) {
            startService(new Intent(this, HeartbeatService.class));
        }
        // The card payment service starts only when ReceiptBuilder reports a feature.
        if (ReceiptBuilder.hasAnyFeature()) {
            startService(new Intent(this, CardPayService.class));
        }
        // The configured service needs both a master or printing-enabled staff member and a known
        // printer.
        if ((StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled())
                && ReceiptBuilder.isAnyKnownPrinter()) {
            CmppApp.getInstance().startConfiguredService();
        }
        // The player service is checked on every event, whatever the branches above decided.
        CmppApp.getInstance().ensurePlayerServiceRunning();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUnfinishOrder(EventRefreshUnfinishOrder event) {
        presenter.loadUnfinishedOrders(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlarmPolling(EventAlarmPolling event) {
        presenter.loadUnfinishedOrders(false);
    }

    /**
     * Push and heartbeat messages. 500001 is a system message for the bar; a new, changed or
     * settled order reloads the unfinished orders, and a new one also starts the new-order tip.
     * A settled order is also fetched to be printed and announced; a tip (500092), with the amount
     * its message carries, and a referral (500093) are announced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck event) {
        String type = event.getType();
        // A message with no type is ignored.
        if (type == null) {
            return;
        }
        switch (type) {
            case "500001":
                // The bar stays visible once shown; a tap hides only the red dot.
                mRlSystemMsg.setVisibility(View.VISIBLE);
                mTvSystemMsgInfo.setText(event.getContent());
                mSmallRedDot.setVisibility(View.VISIBLE);
                break;
            case "500002":
                // The new-order tip's flags, which the screens built later read (BaseOrderTipActivity).
                CmppApp.getInstance().setOrderOpen(false);
                CmppApp.getInstance().setPrintCopies(0);
                CmppApp.getInstance().setPlayerReady(true);
                EventBusHelper.getInstance().post(new EventShowOrderTip());
                presenter.loadUnfinishedOrders(false);
                break;
            case "500056":
                // The settled order is printed and announced by OrderNotifications (showConsumeRecord).
                if (StringUtils.isNotBlank(event.getOrderId())) {
                    presenter.loadConsumeRecord(event.getOrderId());
                }
                // The orders are reloaded even when the push carries no order id.
                presenter.loadUnfinishedOrders(false);
                break;
            // These order changes only refresh the unfinished orders.
            case "500004":
            case "500051":
            case "500053":
            case "500057":
                presenter.loadUnfinishedOrders(false);
                break;
            case "500092":
                EventPlayerSuccess reward = new EventPlayerSuccess();
                reward.setType(EventPlayerSuccess.PLAYER_TYPE_REWARD);
                // The table is looked up among CmppApp's tables by its dining table id. An unknown
                // id leaves the table number null, and the tip is still announced.
                TableResultItem table = CmppApp.getInstance().getTableItemById(event.getDiningTableId());
                reward.setTableNo(table != null ? table.getNo() : null);
                reward.setFinalAmount(event.getAmount());
                CmppApp.getInstance().onPlayerSuccess(reward);
                break;
            case "500093":
                // The saler task is fetched by order id and announced in showSaler.
                presenter.loadSalerTask(event.getOrderId());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPrintOrder(EventPrintOrder event) {
        // Fetches the record to print; the answer goes to showConsumeRecord, as for a 500056 push.
        presenter.loadConsumeRecord(event.getOrderId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushAdmin(EvenPushAdmin event) {
        presenter.updateCheckState(event.getOrderId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnbindCoupon(EventUnbindCoupon event) {
        // Clears the coupons of the event's table in the current order, then re-posts the coupon
        // map for every table. The map is re-posted even when that table has no order.
        AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
        if (currentOrder != null && currentOrder.getOrderMap() != null) {
            Order order = currentOrder.getOrderMap().get(event.getTableId());
            if (order != null) {
                order.setCoupons(null);
            }
            postCoupons(currentOrder.getOrderMap());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPrintRecordError(EventPrintRecordError event) {
        showMsg(event.getErrMsg());
    }

    /**
     * A finished payment raises the badge count of its record kind, which the Record tab reads:
     * 16 and 17 are checks (push settle, cashier), 18 a top-up (scan) and 19 a grade purchase (POS).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinish(EventFinish event) {
        // Type 18 counts under finish_charge, 19 under finish_buy_upgrade, and every other type,
        // 16 and 17 included, under finish_check. E.g. a type 18 event with 2 stored stores 3;
        // with nothing stored the count starts from 0.
        String key = event.getType() == 18 ? "finish_charge"
                : event.getType() == 19 ? "finish_buy_upgrade" : "finish_check";
        Hawk.put(key, Hawk.get(key, 0) + 1);
        // EventFinishChlid tells its listeners to re-read the counts; EventFinishClear posts the
        // same event.
        EventBusHelper.getInstance().post(new EventFinishChlid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishClear(EventFinishClear event) {
        EventBusHelper.getInstance().post(new EventFinishChlid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishDialog(EventFinishDialog event) {
        // The dialog's only listener dismisses it.
        final DialogOrderFinishAutoClose dialog = new DialogOrderFinishAutoClose(this);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // E.g. table number 12 gives the title "12号桌" beside the event's amount.
        dialog.setData(String.format("%s号桌", event.getTableNo()), event.getAmount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVibrator(EventVibrator event) {
        // Nothing vibrates when vibration is off; the long setting picks the pattern over a single
        // pulse.
        if (AppSettings.isVibratorEnabled()) {
            if (AppSettings.isLongVibratorEnabled()) {
                VibratorUtils.vibratePattern();
            } else {
                VibratorUtils.vibrateOnce();
            }
        }
    }

    /**
     * The version is reported once per login: LoginActivityV3 clears the saved value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckSubmitVersion(EvenCheckSubmitVersion event) {
        // Compares with the saved last_submit_version; this method does not write that value. E.g.
        // versionName 3.1 with 3.1 saved returns at once, and a blank versionName is never
        // reported.
        PackageInfo packageInfo = CmppApp.getInstance().getPackageInfoSafe();
        if (StringUtils.isBlank(packageInfo.versionName)
                || packageInfo.versionName.equals(Hawk.get("last_submit_version", ""))) {
            return;
        }
        VersionData versionData = new VersionData();
        versionData.setVersionName(packageInfo.versionName);
        versionData.setVersionCode(packageInfo.versionCode);
        // Device fields come from android.os.Build; the timestamp is the current time in
        // milliseconds, as a string.
        versionData.setPlateform("ANDROID");
        versionData.setDeviceBrand(Build.BRAND);
        versionData.setDeviceMode(Build.MODEL);
        versionData.setManufacturer(Build.MANUFACTURER);
        versionData.setSystemVersion(Build.VERSION.RELEASE);
        versionData.setReportTimestamp(String.valueOf(System.currentTimeMillis()));
        presenter.submitVersion(versionData);
    }

    /**
     * A forced update shows the More tab, where the version check and its update dialog live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMandatoryUpdateApp(EventMandatoryUpdateApp event) {
        // Index 2 is the More tab.
        viewPager.setCurrentItem(2);
    }

    /**
     * Downloads the new version into the apk cache and hands it to the installer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateApp(EventUpdateApp event) {
        String url = event.getVersionUrl();
        if (StringUtils.isBlank(url)) {
            showMsg("下载地址为空");
            return;
        }
        // E.g. versionName 2.5 gives the file name cmpp_2.5.apk.
        String path = ApkFileUtils.createApkFile(String.format("cmpp_%s.apk", event.getVersionName()));
        // The dialog cannot be cancelled and stays until completed or error; pending, progress,
        // paused and warn leave it up.
        showProgressDialogNoCancel("正在下载新版本...");
        // createApkFile makes the file, and FileDownloader would take an existing file as done.
        FileDownloader.getImpl().create(url).setPath(path).setForceReDownload(true).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                hideProgressDialog();
                // The dialog is hidden before the installer is opened with the downloaded file.
                installApk(new File(task.getTargetFilePath()));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                hideProgressDialog();
                // A failed download is only reported; no new download is started.
                showMsg("新版本下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Registered once and kept until onDestroy, so later installs reuse the same receiver.
        if (installedReceiver == null) {
            installedReceiver = new InstalledReceiver(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // 200: this app was installed; its version is reported to the server.
                    if (msg.what == 200) {
                        EventBusHelper.getInstance().post(new EvenCheckSubmitVersion());
                    }
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: Uri, so the filter needs this scheme to match
            // them.
            filter.addDataScheme("package");
            registerReceiver(installedReceiver, filter);
        }
        // The installer is started only after the receiver is registered, so its broadcast can be
        // received.
        startActivity(intent);
    }

    /**
     * MoreFragment's voice switch: PlayerService stops or resumes the table announcements.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAudioManager(EventAudioManager event) {
        // The current voice setting is read and passed on; the event's own contents are not read.
        EventBusHelper.getInstance().post(new EventPlayerClose(AppSettings.isJpushVoiceEnabled()));
    }

    // ---- MainView ----

    @Override
    public void showStaffInfo(StaffInfoResult result) {
    }

    /**
     * Staff and shop info answers need nothing on this screen; only their failures are shown.
     */
    @Override
    public void showStaffInfoError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showShopInfo(ShopInfo result) {
    }

    @Override
    public void showShopInfoError(String msg) {
        // Shop info failures use showTipDialog, as pre-amount failures do.
        showTipDialog(msg);
    }

    /**
     * The unfinished orders become the current order map, keyed by table id, which the Deal tab
     * shows and whose coupons the check screens take.
     */
    @Override
    public void showUnfinishOrder(UnfinishOrder result) {
        // Keys sort as strings, e.g. "10" before "9".
        TreeMap<String, Order> orderMap = new TreeMap<>();
        // Null orders and orders with a blank table id are left out; a second order for the same
        // table replaces the first.
        if (result != null && CollectionUtils.isNotEmpty(result.getOrder())) {
            for (Order order : result.getOrder()) {
                if (order != null && StringUtils.isNotBlank(order.getTableId())) {
                    orderMap.put(order.getTableId(), order);
                }
            }
        }
        // A null or empty result gives an empty map, the same as onUnfinishOrderNotFound.
        updateOrders(orderMap);
    }

    @Override
    public void onUnfinishOrderNotFound() {
        // An empty map still runs the full update, so the tabs and the player see that no orders
        // are waiting.
        updateOrders(new TreeMap<String, Order>());
    }

    private void updateOrders(TreeMap<String, Order> orderMap) {
        // The existing AllOrder is kept and only its map is replaced; one is created if none
        // exists.
        AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
        if (currentOrder == null) {
            currentOrder = new AllOrder();
        }
        currentOrder.setOrderMap(orderMap);
        // The current order is stored before the posts, so subscribers that read CmppApp see the
        // new map.
        CmppApp.getInstance().setCurrentOrder(currentOrder);
        // The map itself is posted as the event object.
        EventBusHelper.getInstance().post(orderMap);
        postCoupons(orderMap);
        // PlayerService announces the orders still waiting from the current order map.
        EventBusHelper.getInstance().post(new EventPlayer());
    }

    private void postCoupons(TreeMap<String, Order> orderMap) {
        TreeMap<String, List<Coupon>> coupons = new TreeMap<>();
        // Tables without coupons are left out. Each value is dereferenced, which holds for maps
        // built by showUnfinishOrder since it skips null orders.
        for (String tableId : orderMap.keySet()) {
            List<Coupon> tableCoupons = orderMap.get(tableId).getCoupons();
            if (CollectionUtils.isNotEmpty(tableCoupons)) {
                coupons.put(tableId, tableCoupons);
            }
        }
        EventBusHelper.getInstance().post(new EvenAllBindCoupon(coupons));
    }

    /**
     * Opens the tapped table's bill with its pre-amount and the coupons bound to its order.
     */
    @Override
    public void showPreAmount(PreAmountResult result) {
        List<Coupon> coupons = null;
        AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
        if (currentOrder != null && currentOrder.getOrderMap() != null) {
            // pendingTableId comes from the last onEventTableClickOrder.
            Order order = currentOrder.getOrderMap().get(pendingTableId);
            if (order != null && order.getCoupons() != null) {
                // The coupons are copied, so the bill screen gets its own list; with no order or
                // no coupons it gets null.
                coupons = new ArrayList<>(order.getCoupons());
            }
        }
        startActivity(TableCheckActivityV7.createIntent(context, pendingTableId, pendingTableNo,
                pendingPhone, result, coupons));
    }

    @Override
    public void showPreAmountError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void onPreAmountNotFound() {
        // With no pre-amount the bill still opens, with a null result.
        showPreAmount(null);
    }

    @Override
    public void showTakeOut(String orderId, String whoName, String whatPhone, TakeOutResult result) {
    }

    @Override
    public void showTakeoutDetailError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onTakeoutDetailFailed(String orderId, String whoName, String whatPhone) {
    }

    @Override
    public void showSaler(SalerResult result) {
        // A null result is still announced, with a null amount.
        EventPlayerSuccess saler = new EventPlayerSuccess();
        saler.setType(EventPlayerSuccess.PLAYER_TYPE_SALER);
        saler.setFinalAmount(result != null ? result.getAmount() : null);
        CmppApp.getInstance().onPlayerSuccess(saler);
    }

    @Override
    public void showSalerTaskError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showChargeRecord(CheckBenefitResult result) {
    }

    @Override
    public void showChargeRecordError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onChargeRecordFailed(String orderId) {
    }

    @Override
    public void showCouponRecord(CheckBenefitResult result) {
    }

    @Override
    public void showCouponRecordError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onCouponRecordFailed(String orderId) {
    }

    @Override
    public void showConsumeRecord(CheckBenefitResult result) {
        // Nothing is printed or announced without a record.
        RecordDetail record = result != null ? result.getRecord() : null;
        if (record == null) {
            return;
        }
        // A settled order from a push or EventPrintOrder: OrderNotifications prints it once (its
        // CheckFinishRecord), announces it and shows the finish dialog. Print data only for the
        // master or with local order printing on.
        Order order = new Order();
        order.setOrderId(record.getOrderId());
        order.setTableNo(record.getTableNo());
        order.setAmount(record.getAmount());
        order.setStrategy(record.getStrategy());
        order.setPaymentMode(record.getPaymentMode());
        order.setPaymentModeText(record.getPaymentModeText());
        if (StaffInfoStore.getInstance().isMaster() || CmppApp.getInstance().isLocalOrderPrint()) {
            order.setPrintData(result);
        }
        OrderNotifications.onSettleSuccessByJpush(order);
    }

    @Override
    public void showConsumeRecordError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onConsumeRecordFailed(String orderId) {
        // A failed record fetch means the settled order is not printed, and the message says so.
        showMsg("消费记录获取失败，未能打印");
    }

    @Override
    public void showUpGradeRecord(CheckBenefitResult result) {
    }

    @Override
    public void showUpGradeRecordError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onUpGradeRecordFailed(String orderId) {
    }

    @Override
    public void showReceivablesRecord(CheckBenefitResult result) {
    }

    @Override
    public void showReceivablesRecordError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onReceivablesRecordFailed(String orderId) {
    }

    @Override
    public void onPrintResultSubmitted() {
    }

    @Override
    public void onPrintResultFailed(String tableId) {
    }

    @Override
    public void showPrintResultError(String msg) {
        showMsg(msg);
    }

    // ---- LogoutView ----

    @Override
    public void onLogoutSuccess() {
        // Success and failure both go to loadTokenIllegal; success passes an empty message.
        loadTokenIllegal("");
    }

    @Override
    public void showLogoutError(String msg) {
        loadTokenIllegal(msg);
    }
}
