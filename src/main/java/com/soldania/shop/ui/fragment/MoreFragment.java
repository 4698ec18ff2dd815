/*
 * Builds the account and settings screen: a shop and staff header, role- and printer-dependent
 * switches for printing, audio, vibration and card refunds, rows that open other screens, avatar
 * upload, WeChat binding, update checks, logout and app exit. initData creates the four presenters
 * and decides which rows are visible. initViews fills the header and version text, and it uses
 * wechatPresenter, so initData has to run before it. initListeners wires the rows, and onClick
 * routes taps behind a rapid-repeat guard. Presenter results come back through the view callbacks
 * and update the labels, while isPartnerBound, isPrintServiceOn and the newVersion fields carry
 * state between callbacks and dialogs.
 */
package com.soldania.shop.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.image.GlideImageEngine;
import com.soldania.shop.image.ImageSizeFilter;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.Cashier;
import com.soldania.shop.models.entity.PicResult;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.VersionResult;
import com.soldania.shop.models.event.EvenWechatBind;
import com.soldania.shop.models.event.EvenWechatDisBind;
import com.soldania.shop.models.event.EventAudioManager;
import com.soldania.shop.models.event.EventExitApp;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventPlayer;
import com.soldania.shop.models.event.EventPlayerNoOrder;
import com.soldania.shop.models.event.EventUpdateApp;
import com.soldania.shop.ui.act.activate.ActivateSecondView;
import com.soldania.shop.ui.act.activate.PrintablePresenter;
import com.soldania.shop.ui.act.login.SwitchShopActivity;
import com.soldania.shop.ui.act.main.LogoutPresenter;
import com.soldania.shop.ui.act.main.LogoutView;
import com.soldania.shop.ui.act.main.UpdateAppPresenter;
import com.soldania.shop.ui.act.main.UpdateView;
import com.soldania.shop.ui.act.more.AboutActivity;
import com.soldania.shop.ui.act.more.ActivateCodeActivity;
import com.soldania.shop.ui.act.more.AddStaffActivity;
import com.soldania.shop.ui.act.more.BindCashierActivity;
import com.soldania.shop.ui.act.more.BindWechatActivityV2;
import com.soldania.shop.ui.act.more.DeviceActivity;
import com.soldania.shop.ui.act.more.ExtractActivity;
import com.soldania.shop.ui.act.more.GoodsManagerActivity;
import com.soldania.shop.ui.act.more.HeartbeatActivity;
import com.soldania.shop.ui.act.more.ProfitActivity;
import com.soldania.shop.ui.act.more.RewardManageActivity;
import com.soldania.shop.ui.act.more.RewardSignActivity;
import com.soldania.shop.ui.act.more.StaffActivity;
import com.soldania.shop.ui.act.more.SystemMessageActivity;
import com.soldania.shop.ui.act.more.TablerManagerActivity;
import com.soldania.shop.ui.widget.CheckSwitchButton;
import com.soldania.shop.ui.widget.CircleImageViewOld;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogCommon;
import com.soldania.shop.ui.widget.dialog.DialogSingleBtn;
import com.soldania.shop.util.ApkFileUtils;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.CacheFileUtil;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.FileSizeUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.VersionUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.widget.CropImageView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for WechatPresenter, LogoutPresenter, UpdateAppPresenter and
 * PrintablePresenter, and as the shared click listener for the rows registered in initListeners.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener, UpdateView,WechatView ,LogoutView,ActivateSecondView {
    /**
     * ButterKnife injects these views from layout_more_fragment. Each rl_ row is shown or hidden
     * together with its line_ divider in initData, so a change to one should be made to its pair
     * as well.
     */
    @BindView(R.id.ll_shopinfo)
    LinearLayout mLlShopInfo;
    @BindView(R.id.tv_shop_code)
    TextView mTvShopCode;
    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.iv_staff_icon)
    CircleImageViewOld mIvStaffIcon;
    @BindView(R.id.tv_switch_waiter)
    TextView mTvSwitchWaiter;
    @BindView(R.id.rl_goods_manager)
    RelativeLayout mRlGoodsManager;
    @BindView(R.id.rl_system_message)
    RelativeLayout mRlSystemMessage;
    @BindView(R.id.ll_shop_manager)
    LinearLayout mLlShopManager;
    @BindView(R.id.line_sync_dishes)
    View mLineSyncDishes;
    @BindView(R.id.line_add_staff)
    View mLineAddStaff;
    @BindView(R.id.rl_add_staff)
    RelativeLayout mRlAddStaff;
    @BindView(R.id.line_open_staff)
    View mLineOpenStaff;

    @BindView(R.id.rl_open_staff)
    RelativeLayout mRlOpenStaff;
    @BindView(R.id.rl_open_activate_code)
    RelativeLayout mRlOpenActivateCode;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;



    @BindView(R.id.tv_cashier)
    TextView mTvCashier;
    @BindView(R.id.tv_sync_dishes)
    TextView mTvSyncDishes;

    @BindView(R.id.line_cashier)
    View mLineCashier;
    @BindView(R.id.rl_cashier)
    RelativeLayout mRlCashier;

    @BindView(R.id.rl_sync_dishes)
    RelativeLayout mRlSyncDishes;
    @BindView(R.id.rl_player_manager)
    RelativeLayout mRlPlayerManager;
    @BindView(R.id.line_player_manager)
    View mLinePlayerManager;
    @BindView(R.id.rl_print_manager)
    RelativeLayout mRlPrintManager;
    @BindView(R.id.line_print_manager)
    View mLinePrintManager;
    @BindView(R.id.tv_printable)
    TextView mTvPrintable;
    @BindView(R.id.line_printable)
    View mLinePrintable;
    @BindView(R.id.csbtn_printable)
    CheckSwitchButton mCsbtnPrintable;

    @BindView(R.id.tv_local_order_print)
    TextView mTvLocalOrderPrint;
    @BindView(R.id.rl_local_order_print)
    RelativeLayout mRlLocalOrderPrint;
    @BindView(R.id.line_local_order_print)
    View mLineLocalOrderPrint;
    @BindView(R.id.csbtn_local_order_print)
    CheckSwitchButton mCsbtnLocalOrderPrint;

    @BindView(R.id.rl_printable)
    RelativeLayout mRlPrintable;
    @BindView(R.id.rl_switch_shop)
    RelativeLayout mRlSwitchShop;
    @BindView(R.id.csbtn_open_audio)
    CheckSwitchButton mCsbtnOpenAudio;
    @BindView(R.id.csbtn_open_polling)
    CheckSwitchButton mCsbtnOpenPolling;

    @BindView(R.id.csbtn_open_print)
    CheckSwitchButton mCsbtnOpenPrint;
    @BindView(R.id.csbtn_auto_print_check)
    CheckSwitchButton mCsbtnAutoPrintCheck;

    @BindView(R.id.csbtn_open_vibrator)
    CheckSwitchButton mCsbtnOpenVibrator;


    @BindView(R.id.rl_card_refund)
    RelativeLayout mRlCardRefund;
    @BindView(R.id.line_card_refund)
    View mLineCardRefund;

    @BindView(R.id.csbtn_card_refund)
    CheckSwitchButton mCsbtnCardRefund;

    @BindView(R.id.rl_open_print)
    RelativeLayout mRlOpenPrint;
    @BindView(R.id.line_open_print)
    View mLineOpenPrint;

    @BindView(R.id.rl_auto_print_check)
    RelativeLayout mRlAutoPrintCheck;
    @BindView(R.id.line_auto_print_check)
    View mLineAutoPrintCheck;

    @BindView(R.id.rl_open_vibrator)
    RelativeLayout mRlOpenVibrator;
    @BindView(R.id.line_open_vibrator)
    View mLineOpenVibrator;


    @BindView(R.id.line_open_audio)
    View mLineOpenAudio;
    @BindView(R.id.line_open_polling)
    View mLineOpenPolling;
    @BindView(R.id.rl_open_audio)
    RelativeLayout mRlOpenAudio;
    @BindView(R.id.rl_open_polling)
    RelativeLayout mRlOpenPolling;
    @BindView(R.id.rl_heartbeat)
    RelativeLayout mRlHeartbeat;
    @BindView(R.id.rl_my_bonus)
    RelativeLayout mRlMyBonus;
    @BindView(R.id.rl_reward_recevie)
    RelativeLayout mRlRewardRecevie;
    @BindView(R.id.rl_clear_audio_cache)
    RelativeLayout mRlClearAudioCache;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;

    @BindView(R.id.line_duty)
    View mLineDuty;
    @BindView(R.id.rl_duty)
    RelativeLayout mRlDuty;
    @BindView(R.id.tv_unbind_wechat)
    TextView mTvUnbindWechat;
    @BindView(R.id.rl_bind_wechat)
    RelativeLayout mRlBindWechat;
    @BindView(R.id.tv_wechat_name)
    TextView mTvWechatName;

    @BindView(R.id.tv_install_time)
    TextView mTvInstallTime;
    @BindView(R.id.rl_version_update)
    RelativeLayout mRlVersionUpdate;
    @BindView(R.id.tv_version_no)
    TextView mTvVersionNo;
    @BindView(R.id.rl_about_us)
    RelativeLayout mRlAboutUs;
    @BindView(R.id.btn_settle)
    Button mBtnSettle;

    @BindView(R.id.btn_exit_app)
    Button mBtnExitApp;


    /**
     * Created on first use by showForceUpdateDialog and reused after that, so repeated
     * forced-update prompts share one dialog instead of stacking new ones.
     */
    private DialogSingleBtn updateDialog;
    /**
     * Holds the exit confirmation that confirmExitApp builds on each call.
     */
    private AlertView exitAlertView;
    /**
     * handleVersionResult fills these four fields, and the update dialogs read them later when the
     * user confirms and EventUpdateApp is posted.
     */
    private String newVersionUrl;
    private String newVersionName;
    private String newVersionContent;
    private boolean isLowestVersion;
    /**
     * Records whether a WeChat partner account is bound. It decides whether the bind row opens
     * ExtractActivity or starts binding, and whether the unbind text asks for confirmation or
     * reloads the bind data.
     */
    private boolean isPartnerBound;
    /**
     * Path of the image picked most recently. showUploadedIcon falls back to it when the upload
     * returns no result.
     */
    private String avatarPath;
    /**
     * Built in initData and applied to every avatar load, so initData has to run before
     * showUploadedIcon is called.
     */
    private com.bumptech.glide.request.RequestOptions avatarOptions;
    /**
     * Local copy of ActivateHelper's printable flag. onPrintableUpdated flips it, and both
     * printable switches read it to decide what to request.
     */
    private boolean isPrintServiceOn;
    private WechatPresenter wechatPresenter;

    private LogoutPresenter logoutPresenter;
    private UpdateAppPresenter updateAppPresenter;
    private PrintablePresenter activatePresenter;


    /**
     * Always reports true to the base class.
     */
    @Override
    public boolean intercept() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_more_fragment;
    }
    /**
     * Asks the current print provider for a settle intent and launches it. A missing provider, a
     * null intent and a missing handling activity all end in the same "install this device's card
     * SDK first" message. The two null paths also call hideProgressDialog.
     */
    private void openCardSdk() {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildSettleIntent();
            if (intent != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Java requires this subclass to be caught before the generic Exception below,
                    // which handles any other launch failure.
                    showMsg("请先安装该设备的刷卡SDK");
                } catch (Exception e) {
                    String message = e.getMessage();
                    // A blank exception message falls back to a generic "other exception" text, so
                    // the user never sees an empty toast.
                    showMsg(StringUtils.isBlank(message)?"其它异常":message);
                }
            } else {
                hideProgressDialog();
                showMsg("请先安装该设备的刷卡SDK");
            }

        } else {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
        }

    }

    /**
     * Opens the picker for a single image, with camera capture through the FileProvider authority
     * given here. The pick is cropped to a 400 by 400 rectangle, and the size filter is built with
     * 320, 320 and 5 * 1024 * 1024 = 5,242,880. The picked path returns through onActivityResult
     * and is uploaded from there.
     */
    private void pickAvatar() {
        // request code 16 is handled in onActivityResult
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"com.soldania.shop.fileProvider"))
                .maxSelectable(1)
                .isCrop(true)
                .cropOutPutX(400)
                .cropOutPutY(400)
                .cropStyle(CropImageView.Style.RECTANGLE)
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.picker_grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .originalEnable(true)
                .maxOriginalSize(1)
                .forResult(16);
    }
    
    /**
     * Asks for confirmation before the cached audio is deleted. On confirm it clears the APK
     * directory and the downloader's task data, empties the audio directory, and then shows that
     * directory's size again.
     */
    private void confirmClearAudioCache() {
        new AlertView(R.drawable.icon_alert_prompt,"提示", "是否确定删除声音缓存文件？", "取消",new String[]{" 确认"}, null,context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                // The value -1 triggers nothing here; only index 0, the single confirm button,
                // does any work.
                if(position == -1) {
                } else {
                    switch (position) {
                        case 0:
                            ApkFileUtils.clearApkDir();
                            // This clears FileDownloader's recorded task data as well, so its
                            // records do not keep entries for the files just removed.
                            FileDownloader.getImpl().clearAllTaskData();
                            // The variable holds the audio directory path first and is reused at
                            // the next step for the formatted size string.
                            String autoFileOrFilesSize = ApkFileUtils.getAudioDir();
                            if(StringUtils.isNotBlank(autoFileOrFilesSize)) {
                                CacheFileUtil.deleteContents(autoFileOrFilesSize);
                                showMsg("缓存已清除");
                                // The label changes only when both the path and the formatted size
                                // are non-blank. Otherwise the old size stays visible even though
                                // the files were deleted.
                                autoFileOrFilesSize = FileSizeUtil.getFormattedSize(autoFileOrFilesSize);
                                if(StringUtils.isNotBlank(autoFileOrFilesSize)) {
                                    mTvCacheSize.setText(autoFileOrFilesSize);
                                }
                            }
                            break;
                        default:

                            break;
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }
    /**
     * The message warns that card orders from the last 24 hours cannot be refunded after settling.
     * Only the confirm button, index 0, goes on to openCardSdk.
     */
    private void confirmSettle() {
        new AlertView(R.drawable.icon_alert_prompt,"提示", "结算后24小时内的刷卡订单将无法退款，是否结算？", "取消",new String[]{"立即结算"}, null,context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                if(position == -1) {
                } else {
                    switch (position) {
                        case 0:
                           openCardSdk();

                            break;
                        default:

                            break;
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    private void confirmExitApp() {
        // This dialog is stored in exitAlertView and shown after the builder chain, unlike the
        // other dialogs, which are shown inline.
        exitAlertView=new AlertView(R.drawable.icon_alert_prompt,"提示", "确认退出捷账宝？", "取消",new String[]{" 确认"}, null,context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                if(position == -1) {
                } else {
                    switch (position) {
                        case 0:
                            // Order matters: background services are stopped and EventExitApp is
                            // posted to subscribers before ActivityStack.exitApp runs with this
                            // context.
                            stopBackgroundServices();
                            EventBusHelper.getInstance().post(new EventExitApp());
                            ActivityStack.getInstance().exitApp(context);
                            break;
                        default:

                            break;
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        exitAlertView.show();
    }
    /**
     * Confirming calls logoutPresenter.logout2. Its outcome comes back through onLogoutSuccess or
     * showLogoutError, and both of those call loadTokenIllegal.
     */
    private void confirmLogout() {
        new AlertView(R.drawable.icon_alert_prompt,"提示", "确认退出登录吗？", "取消",new String[]{" 确认"}, null,context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                if(position == -1) {
                } else {
                    switch (position) {
                        case 0:
                            logoutPresenter.logout2();
                            break;
                        default:

                            break;
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }
    /**
     * Reuses one DialogSingleBtn and resets its title, text and listener on every call. show() is
     * skipped while the dialog is already up, so repeated version checks do not open duplicates.
     * The only button dismisses the dialog and posts EventUpdateApp.
     */
    private void showForceUpdateDialog() {
        if(updateDialog==null) {
            updateDialog=new DialogSingleBtn(context);
        }
        updateDialog.setTitle("更新通知");
        updateDialog.setMsg("您的版本太低了，为保障您的正常使用，请升级至最新版本");
        updateDialog.setBtnTxt("立即更新");
        updateDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_txt:
                        updateDialog.dismiss();
                        // The event carries the fields that handleVersionResult stored, so those
                        // fields have to be set before this dialog is shown.
                        EventBusHelper.getInstance().post(new EventUpdateApp(newVersionName,newVersionUrl,newVersionContent,isLowestVersion));
                        break;
                }
            }
        });
        if(!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }
    
    /**
     * Optional-update prompt. The cancel button, "later", does nothing. The confirm button, index
     * 0, posts the same EventUpdateApp as the forced dialog.
     */
    private void showUpdateDialog() {
        // The fallback text is written into the field itself rather than a local, so the posted
        // event carries the fallback as well.
        if(StringUtils.isBlank(newVersionContent)) {
            newVersionContent="尊敬的捷账宝用户，诚邀您参与捷账宝新版本的优先体验！";
        }
        // The title puts the version name into the "new version found" template; for example,
        // "2.2.0" gives a title ending in "(2.2.0)".
        new AlertView(R.drawable.icon_alert_prompt,String.format("发现新版本(%s)",newVersionName),newVersionContent, "以后再说",new String[]{" 立即更新"}, null,context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                if(position == -1) {
                } else {
                    switch (position) {
                        case 0:
                            EventBusHelper.getInstance().post(new EventUpdateApp(newVersionName,newVersionUrl,newVersionContent,isLowestVersion));
                            break;
                        default:

                            break;
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }


    /**
     * Result of wechatPresenter.uploadIcon. With a null result, the local picked path is stored as
     * the avatar URL and displayed. Otherwise the server URL is stored and displayed. Both loads
     * use avatarOptions, which skips the disk cache, so a reused URL is fetched again.
     */
    @Override
    public void showUploadedIcon(PicResult picResult) {
        if(picResult==null) {
            StaffInfoStore.getInstance().setAvatarUrl(avatarPath);
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(avatarPath);
            requestBuilder.apply(avatarOptions);
            requestBuilder.into(mIvStaffIcon);
        } else {
            String picUrl=picResult.getUrl();
            StaffInfoStore.getInstance().setAvatarUrl(picUrl);
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(picUrl);
            requestBuilder.apply(avatarOptions);
            requestBuilder.into(mIvStaffIcon);
        }
    }

    @Override
    public void showIconUploadError(String msg) {
        // A blank message falls back to a fixed "avatar upload failed" text.
        showTipDialog(StringUtils.isBlank(msg)?"头像上传失败":msg);
    }

    @Override
    public void onSyncSuccess() {
        // Callback for doSyncDishes; showSyncError below is the failure side.
        showMsg("菜品同步成功");
    }

    @Override
    public void showSyncError(String msg) {
        showTipDialog(StringUtils.isBlank(msg)?"菜品同步失败":msg);
    }

    /**
     * Called once the presenter accepts a printable change. It flips the local flag instead of
     * reading the requested value. Both callers, the touch listener and the local-order switch,
     * request the opposite of isPrintServiceOn, so the flip matches what was asked for.
     */
    @Override
    public void onPrintableUpdated() {
        isPrintServiceOn=!isPrintServiceOn;
        // The new state is persisted first and then mirrored on the switch, whose own touches are
        // consumed so that only this call changes it.
        ActivateHelper.setPrintableEnabled(isPrintServiceOn);
        mCsbtnPrintable.setChecked(isPrintServiceOn);
        if(isPrintServiceOn) {
            showMsg("正在启动打印服务");
            // Inside this branch isPrintServiceOn is true, so the whole condition comes down to
            // ReceiptBuilder.isAnyKnownPrinter().
            if((StaffInfoStore.getInstance().isMaster()||isPrintServiceOn)&&ReceiptBuilder.isAnyKnownPrinter()) {
                PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
                // If the provider or its service class is null, the service call is skipped and no
                // message beyond the earlier toast is shown.
                if(provider!=null) {
                    Class<?> serviceClass=provider.getServiceClass();
                    if(serviceClass!=null) {
                        Intent intent=new Intent(context,serviceClass);
                        getActivity().startService(intent);
                    }
                }
            }
        } else {
            showMsg("打印服务已关闭");
            PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
            if(provider!=null) {
                Class<?> serviceClass=provider.getPrintServiceClass();
                if(serviceClass!=null) {
                    Intent intent=new Intent(context,serviceClass);
                    getActivity().stopService(intent);
                }
            }
        }
    }

    /**
     * Creates and attaches the presenters, snapshots the printable flag, and then sets every role-
     * and printer-dependent row. Visibility is decided only here, so state changes made later,
     * such as enabling printing, do not show or hide rows until this runs again.
     */
    @Override
    protected void initData() {
        wechatPresenter=new WechatPresenter(context);
        wechatPresenter.setView(this);

        logoutPresenter=new LogoutPresenter(context);
        logoutPresenter.attachView(this);
        updateAppPresenter=new UpdateAppPresenter(context,true);
        updateAppPresenter.attachView(this);

        activatePresenter=new PrintablePresenter(context);
        activatePresenter.attachView(this);
        isPrintServiceOn= ActivateHelper.isPrintableEnabled();

        // The duty row and its divider are hidden for every role.
        mRlDuty.setVisibility(View.GONE);
        mLineDuty.setVisibility(View.GONE);

        // Only the master role sees shop management, cashier authorisation and the staff rows. The
        // activate-code row is hidden in both branches.
        if(StaffInfoStore.getInstance().isMaster()) {
            mLlShopManager.setVisibility(View.VISIBLE);

            mRlCashier.setVisibility(View.VISIBLE);
            mTvCashier.setVisibility(View.VISIBLE);
            mLineCashier.setVisibility(View.VISIBLE);
            // When a cashier is already authorised, the row is disabled so it cannot be authorised
            // again, and dish sync is offered only in this case.
            Cashier cashier= ShopInfoCache.getCashier2();
            if(cashier!=null) {
                mRlCashier.setEnabled(false);

                String cashierName=cashier.getName();
                String cashierShopId=cashier.getCashierShopId();

                // The chain covers all four blank and non-blank combinations. For example, name
                // "A" with id "123" gives "已授权：A(123)". When both are blank the label reads
                // "已授权：数据为空". When only one is present, the label shows just that one.
                if(StringUtils.isNotBlank(cashierName)&&StringUtils.isNotBlank(cashierShopId)) {
                    mTvCashier.setText(String.format("已授权：%s(%s)",cashierName,cashierShopId));
                } else if(!StringUtils.isNotBlank(cashierName)&&!StringUtils.isNotBlank(cashierShopId)) {
                    mTvCashier.setText(String.format("已授权：数据为空"));
                } else if(StringUtils.isNotBlank(cashierName)) {
                    mTvCashier.setText(String.format("已授权：%s",cashierName));
                } else if(StringUtils.isNotBlank(cashierShopId)) {
                    mTvCashier.setText(String.format("已授权：(%s)",cashierShopId));
                }
                mRlSyncDishes.setVisibility(View.VISIBLE);
                mLineSyncDishes.setVisibility(View.VISIBLE);
            } else {
                // With no cashier the row stays tappable, shows the authorisation prompt, and
                // hides dish sync.
                mRlCashier.setEnabled(true);

                mTvCashier.setText("收银门店授权");

                mRlSyncDishes.setVisibility(View.GONE);
                mLineSyncDishes.setVisibility(View.GONE);
            }

            mRlOpenStaff.setVisibility(View.VISIBLE);
            mLineOpenStaff.setVisibility(View.VISIBLE);
            mRlAddStaff.setVisibility(View.VISIBLE);
            mLineAddStaff.setVisibility(View.VISIBLE);
            mRlOpenActivateCode.setVisibility(View.GONE);
        } else {
            mLlShopManager.setVisibility(View.GONE);

            mRlCashier.setVisibility(View.GONE);
            mTvCashier.setVisibility(View.GONE);
            mLineCashier.setVisibility(View.GONE);
            mRlSyncDishes.setVisibility(View.GONE);
            mLineSyncDishes.setVisibility(View.GONE);

            mRlOpenStaff.setVisibility(View.GONE);
            mLineOpenStaff.setVisibility(View.GONE);
            mRlAddStaff.setVisibility(View.GONE);
            mLineAddStaff.setVisibility(View.GONE);
            mRlOpenActivateCode.setVisibility(View.GONE);
        }


        if(StaffInfoStore.getInstance().isMaster()) {
            mRlPrintManager.setVisibility(View.VISIBLE);
            mLinePrintManager.setVisibility(View.VISIBLE);
        } else {
            mRlPrintManager.setVisibility(View.GONE);
            mLinePrintManager.setVisibility(View.GONE);
        }

        mTvLocalOrderPrint.setText("本机处理订单是否打印");
        // The local-order print switch appears only for non-master staff on a known printer.
        // Turning it on while the print service is off also asks the presenter to enable printing.
        // Turning it off does not stop the service.
        if(StaffInfoStore.getInstance().isMaster()||!ReceiptBuilder.isAnyKnownPrinter()) {
            mRlLocalOrderPrint.setVisibility(View.GONE);
            mLineLocalOrderPrint.setVisibility(View.GONE);
        } else {
            mRlLocalOrderPrint.setVisibility(View.VISIBLE);
            mLineLocalOrderPrint.setVisibility(View.VISIBLE);
            mCsbtnLocalOrderPrint.setChecked(CmppApp.getInstance().isLocalOrderPrint());
            mCsbtnLocalOrderPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CmppApp.getInstance().setLocalOrderPrint(isChecked);
                    if(isChecked&&!isPrintServiceOn) {
                        activatePresenter.updatePrintable(true);
                    }
                }
            });
        }

        // The audio switch is offered to the master role only. A change is saved first, then
        // EventAudioManager is posted, then EventPlayer or EventPlayerNoOrder depending on the new
        // state.
        if(StaffInfoStore.getInstance().isMaster()) {
            mRlOpenAudio.setVisibility(View.VISIBLE);
            mLineOpenAudio.setVisibility(View.VISIBLE);
            mCsbtnOpenAudio.setChecked(AppSettings.isJpushVoiceEnabled());
            mCsbtnOpenAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppSettings.setJpushVoiceEnabled(isChecked);
                    EventBusHelper.getInstance().post(new EventAudioManager());

                    if(isChecked) {
                        EventBusHelper.getInstance().post(new EventPlayer());
                    } else {
                        EventBusHelper.getInstance().post(new EventPlayerNoOrder());
                    }
                }
            });
        } else {
            mRlOpenAudio.setVisibility(View.GONE);
            mLineOpenAudio.setVisibility(View.GONE);
        }
        // The polling row is hidden for every role and device.
        mRlOpenPolling.setVisibility(View.GONE);
        mLineOpenPolling.setVisibility(View.GONE);

        // The card-refund switch appears only on the 1209-mode printer and just stores its state
        // in CmppApp.
        if(ReceiptBuilder.isMode1209Printer()) {
            mRlCardRefund.setVisibility(View.VISIBLE);
            mLineCardRefund.setVisibility(View.VISIBLE);
            mCsbtnCardRefund.setChecked(CmppApp.getInstance().isCardRefund());
            mCsbtnCardRefund.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CmppApp.getInstance().setCardRefund(isChecked);
                }
            });
        } else {
            mRlCardRefund.setVisibility(View.GONE);
            mLineCardRefund.setVisibility(View.GONE);
        }
        mTvPrintable.setText("启动打印服务");
        // Same visibility rule as the local-order row: non-master staff on a known printer.
        if(StaffInfoStore.getInstance().isMaster()||!ReceiptBuilder.isAnyKnownPrinter()) {
            mRlPrintable.setVisibility(View.GONE);
            mLinePrintable.setVisibility(View.GONE);
        } else {
            mRlPrintable.setVisibility(View.VISIBLE);
            mLinePrintable.setVisibility(View.VISIBLE);
            mCsbtnPrintable.setChecked(isPrintServiceOn);
            // Consuming every touch keeps the switch from toggling itself, so it changes only when
            // onPrintableUpdated runs. onTouch fires for each MotionEvent of a gesture, and a tap
            // sends at least down and up. The action is not checked, so only isRapidRepeat()
            // stands between those events and a second request.
            mCsbtnPrintable.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                    if(ReceiptBuilder.isRapidRepeat()) {
                        return true;
                    }
                    activatePresenter.updatePrintable(!isPrintServiceOn);
                    return true;
                }
            });
        }


        // The vibrator switch appears only when no known printer is present. Its checked state is
        // the inverse of the stored flag: checked means vibration is disabled.
        if(!ReceiptBuilder.isAnyKnownPrinter()) {
            mRlOpenVibrator.setVisibility(View.VISIBLE);
            mLineOpenVibrator.setVisibility(View.VISIBLE);
            mCsbtnOpenVibrator.setChecked(!AppSettings.isVibratorEnabled());
            mCsbtnOpenVibrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppSettings.setVibratorEnabled(!isChecked);
                }
            });
        } else {
            mRlOpenVibrator.setVisibility(View.GONE);
            mLineOpenVibrator.setVisibility(View.GONE);
        }

        // This reads ActivateHelper directly rather than isPrintServiceOn. The switch is inverted
        // too: checked stores print as disabled.
        if(!ActivateHelper.isPrintableEnabled()||!ReceiptBuilder.isAnyKnownPrinter()) {
            mRlOpenPrint.setVisibility(View.GONE);
            mLineOpenPrint.setVisibility(View.GONE);
        } else {
            mRlOpenPrint.setVisibility(View.VISIBLE);
            mLineOpenPrint.setVisibility(View.VISIBLE);
            mCsbtnOpenPrint.setChecked(!AppSettings.isPrintEnabled());
            mCsbtnOpenPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppSettings.setPrintEnabled(!isChecked);
                }
            });
        }

        // Same visibility rule and inverted storage as the print switch above, applied to the auto
        // print check setting.
        if(!ActivateHelper.isPrintableEnabled()||!ReceiptBuilder.isAnyKnownPrinter()) {
            mRlAutoPrintCheck.setVisibility(View.GONE);
            mLineAutoPrintCheck.setVisibility(View.GONE);
        } else {
            mRlAutoPrintCheck.setVisibility(View.VISIBLE);
            mLineAutoPrintCheck.setVisibility(View.VISIBLE);
            mCsbtnAutoPrintCheck.setChecked(!AppSettings.isAutoPrintCheckEnabled());
            mCsbtnAutoPrintCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppSettings.setAutoPrintCheckEnabled(!isChecked);
                }
            });
        }

        // The settle button is shown only for the three card-terminal printer modes that
        // openCardSdk serves.
        if(ReceiptBuilder.isMode1209Printer()||ReceiptBuilder.isMode1203Printer()||ReceiptBuilder.isLandiMode1201Printer()) {
            mBtnSettle.setVisibility(View.VISIBLE);
        } else {
            mBtnSettle.setVisibility(View.GONE);
        }

        // Both placeholder and error show the default avatar, so a missing or unloadable URL still
        // shows an image.
        avatarOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).error(R.mipmap.ic_staff_avatar_default).placeholder(R.mipmap.ic_staff_avatar_default);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(StaffInfoStore.getInstance().getAvatarUrl());
        requestBuilder.apply(avatarOptions);
        requestBuilder.into(mIvStaffIcon);
    }

    /**
     * Releases each presenter's hold on this view and closes the update dialog before the base
     * class tears down the views.
     */
    @Override
    public void onDestroyView() {
        if(wechatPresenter!=null) {
            wechatPresenter.detach();
        }
        if(updateDialog!=null) {
            updateDialog.dismiss();
        }
        if(logoutPresenter!=null) {
            logoutPresenter.detachView();
        }
        if(updateAppPresenter!=null) {
            updateAppPresenter.detachView();
        }
        if(activatePresenter!=null) {
            activatePresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    protected void initViews() {
        // Fills the header, crash-report user id, version labels and WeChat label from cached shop
        // and staff data.
        String shopCode=ShopInfoCache.getShopCode2();
        String brandName= StaffInfoStore.getInstance().getBrand();
        String shopName=StaffInfoStore.getInstance().getShopName();
        String nickName=StaffInfoStore.getInstance().getNickname();
        // The crash-report user id is "shop:nickname" when both values are present; for example,
        // "East" and "Li" give "East:Li". Otherwise it falls back to the brand label.
        if(StringUtils.isNotBlank(shopName)&&StringUtils.isNotBlank(nickName)) {
            CrashReport.setUserId(context, String.format("%s:%s",shopName,nickName));
        } else {
            CrashReport.setUserId(context, "品牌：" + brandName);
        }
        // Each header line is hidden rather than left empty when its value is blank.
        if(StringUtils.isNotBlank(shopCode)) {
            mTvShopCode.setVisibility(View.VISIBLE);
            mTvShopCode.setText(String.format("门店编号：%s",shopCode));
        } else {
            mTvShopCode.setVisibility(View.GONE);
        }
        if(StringUtils.isNotBlank(brandName)) {
            mTvBrandName.setVisibility(View.VISIBLE);
            mTvBrandName.setText(String.format("品牌：%s",brandName));
        } else {
            mTvBrandName.setVisibility(View.GONE);
        }
        if(StringUtils.isNotBlank(shopName)) {
            mTvShopName.setVisibility(View.VISIBLE);
            mTvShopName.setText(String.format("门店：%s",shopName));
        } else {
            mTvShopName.setVisibility(View.GONE);
        }

        // The displayed version comes from this literal. handleVersionResult compares against the
        // installed PackageInfo.versionName instead, so changing one does not change the other.
        String apkVersion="2.1.66";
        // Produces "<app name> V2.1.66" for the version row.
        String apkVersionName=getString(R.string.app_name)+" V%s";
        apkVersionName=String.format(apkVersionName,apkVersion);
        mTvVersion.setText(apkVersion);
        tv_version_name.setText(String.format("版本名：%s",apkVersion));

        mTvVersionNo.setText(apkVersionName);

        // Cached staff info decides the WeChat label straight away. Without it, the presenter is
        // asked and its answer comes back through the callbacks below.
        StaffInfoResult staffInfoResult=StaffInfoStore.getInstance().getStaffInfo();
        if(staffInfoResult!=null) {
            isPartnerBound =staffInfoResult.isPartnerBound();
            String name=staffInfoResult.getPartnerName();
            if(isPartnerBound) {
                if(StringUtils.isNotBlank(name)) {
                    mTvWechatName.setText(name);
                } else {
                    mTvWechatName.setText("暂无昵称");
                }
            } else {
                mTvWechatName.setText("还未绑定微信");
            }
        } else {
            wechatPresenter.loadWechatBindData();
        }
    }

    @Override
    protected void initListeners() {
        mIvStaffIcon.setOnClickListener(this);
        mTvSwitchWaiter.setOnClickListener(this);

        mRlGoodsManager.setOnClickListener(this);
        mRlSwitchShop.setOnClickListener(this);
        mRlSystemMessage.setOnClickListener(this);
        mRlHeartbeat.setOnClickListener(this);
        mRlMyBonus.setOnClickListener(this);
        mRlRewardRecevie.setOnClickListener(this);
        mRlPlayerManager.setOnClickListener(this);
        mRlPrintManager.setOnClickListener(this);
        mRlClearAudioCache.setOnClickListener(this);
        mRlVersionUpdate.setOnClickListener(this);
        mRlAboutUs.setOnClickListener(this);

        mBtnSettle.setOnClickListener(this);
        mBtnExitApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The guard drops taps that come too soon after the previous one, before any dialog opens
        // or any screen starts.
        if(ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_staff_icon:
                pickAvatar();
                break;
            case R.id.tv_switch_waiter:
                confirmLogout();
                break;


            case R.id.btn_settle:
                confirmSettle();
                break;
            case R.id.btn_exit_app:
                confirmExitApp();
                break;
            case R.id.rl_goods_manager:
                startActivity(GoodsManagerActivity.createIntent(context));
                break;
            case R.id.rl_switch_shop:
                startActivity(SwitchShopActivity.newIntent(context));
                break;
            case R.id.rl_system_message:
                startActivity(SystemMessageActivity.createIntent(context));
                break;
            case R.id.rl_heartbeat:
                startActivity(HeartbeatActivity.newIntent(context));
                break;
            case R.id.rl_my_bonus:
                startActivity(ProfitActivity.newIntent(context));
                break;
            case R.id.rl_reward_recevie:
                startActivity(RewardSignActivity.newIntent(context));
                break;
            case R.id.rl_player_manager:
                startActivity(TablerManagerActivity.getStartIntent(context));
                break;
            case R.id.rl_print_manager:
                startActivity(DeviceActivity.newIntent(context));
                break;
            case R.id.rl_clear_audio_cache:
                confirmClearAudioCache();
                break;
            case R.id.rl_version_update:
                // The result arrives in showVersion, onVersionNotFound or showVersionError.
                updateAppPresenter.checkVersion();
                break;
            case R.id.rl_about_us:
                startActivity(AboutActivity.newIntent(context));
                break;
        }
    }

    @Override
    public void showVersion(VersionResult versionResult) {
        handleVersionResult(versionResult);
    }

    @OnClick(R.id.rl_cashier)
    public void doBindCashier(View view) {
        startActivity(BindCashierActivity.newIntent(context));
    }

    /**
     * When bound, it opens ExtractActivity with two empty strings. When unbound, it asks the
     * presenter for bind info, which leads to showBindInfo, showQrcode or an error callback.
     */
    @OnClick(R.id.rl_bind_wechat)
    public void doBindWechat(View view) {
        if(isPartnerBound) {
            startActivity(ExtractActivity.newIntent(context,"",""));
        } else {
            wechatPresenter.loadBindInfo();
        }
    }
    @OnClick(R.id.tv_unbind_wechat)
    public void doDisbindWechat(View view) {
        // When unbound, the data is reloaded instead of confirming, so a stale label gets
        // corrected.
        if(isPartnerBound) {
            showUnbindConfirm();
        } else {
            wechatPresenter.loadWechatBindData();
        }
    }

    @OnClick(R.id.rl_open_activate_code)
    public void doOpenActivateCode(View view) {
        startActivity(ActivateCodeActivity.newIntent(context));
    }

    @OnClick(R.id.rl_open_staff)
    public void doOpenStaff(View view) {
        startActivity(StaffActivity.createIntent(context));
    }

    @OnClick(R.id.rl_add_staff)
    public void doAddStaff(View view) {
        startActivity(AddStaffActivity.createIntent(context));
    }

    @OnClick(R.id.rl_sync_dishes)
    public void doSyncDishes(View view) {
        wechatPresenter.syncDishes();
    }

    @OnClick(R.id.rl_duty)
    public void doDuty(View view) {
        startActivity(RewardManageActivity.newIntent(context));
    }

    @Override
    public void showActivateError(String msg) {
        showMsg(msg);
    }

    /**
     * Only RESULT_OK results for request code 16 with a non-empty path list are handled. Only the
     * first path is used, since the picker allows a single image. The file is sent as the
     * multipart field "file" with media type image/png whatever its real format is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            List<String> resultPathResultList = Matisse.obtainPathResult(data);
            if(requestCode== 16 && CollectionUtils.isNotEmpty(resultPathResultList)) {
                avatarPath=resultPathResultList.get(0);
                AppLogger.logMessage("mIconPath"+"---"+ avatarPath);
                // A blank path skips the upload silently, and avatarPath keeps that blank value.
                if(StringUtils.isNotBlank(avatarPath)) {
                    File file = new File(avatarPath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
                    MultipartBody.Part picPart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    wechatPresenter.uploadIcon(picPart);
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. A non-null result marks the account as bound and
     * shows the nickname, or a "no nickname" text when it is blank. The getTime() result is
     * discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  
    public void onEvenWechatBindFinish(EvenWechatBind evenWechatBind) {
        if(evenWechatBind!=null) {
            BindWechatResult bindWechatResult=evenWechatBind.getBindWechatResult();
            if(bindWechatResult!=null) {
                String name=bindWechatResult.getNickname();
                bindWechatResult.getTime();
                if(StringUtils.isNotBlank(name)) {
                    mTvWechatName.setText(name);
                } else {
                    mTvWechatName.setText("暂无昵称");
                }
                isPartnerBound=true;
            }
        }
    }
    /**
     * EventBus picks the handler by parameter type, so this overload with the same name receives
     * only unbind events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenWechatBindFinish(EvenWechatDisBind evenWechatDisBind) {
        mTvWechatName.setText("还未绑定微信");
        isPartnerBound =false;
    }
    
    @Override
    public void onVersionNotFound() {
        // Same message as the branch in handleVersionResult where the fetched version is not
        // newer.
        showMsg("已经是最新版本");
    }

    @Override
    public void showVersionError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showBindInfoError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showQrcodeError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showUnbindError(String msg) {
        showTipDialog(msg);
    }

    /**
     * Mirrors the bind-finished event handler. A null result leaves the label and isPartnerBound
     * unchanged.
     */
    @Override
    public void showBindInfo(BindWechatResult resultData) {
        if(resultData!=null) {
            String name=resultData.getNickname();
            resultData.getTime();
            if(StringUtils.isNotBlank(name)) {
                mTvWechatName.setText(name);
            } else {
                mTvWechatName.setText("暂无昵称");
            }
            isPartnerBound=true;
        }
    }

    @Override
    public void showQrcode(BindWechatQrcodeResult resultData) {
        // Hands the QR code result to BindWechatActivityV2, where the binding itself takes place.
        startActivity(BindWechatActivityV2.newIntent(context,resultData));
    }

    /**
     * A new DialogCommon is built on every call. The left button only dismisses it. The right
     * button dismisses it and then calls wechatPresenter.bindWechat().
     */
    public void showUnbindConfirm() {
        final DialogCommon unbindConfirmDialog=new DialogCommon(context,"提示","解绑后将无法收到赏金，确认解绑吗？","取消","立即解绑");
        unbindConfirmDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        unbindConfirmDialog.dismiss();
                        break;
                    case R.id.btn_right:
                        unbindConfirmDialog.dismiss();
                        wechatPresenter.bindWechat();
                        break;
                }
            }
        });
        unbindConfirmDialog.show();
    }

    /**
     * Stores the fetched version fields first, because the dialogs opened below read them. If
     * isVersionGreater reports the fetched name above the installed one, the first matching device
     * check picks the dialog. The 1209, 1203, Sunmi and default branches all choose the forced or
     * optional dialog by isLowest.
     */
    private void handleVersionResult(VersionResult versionResult) {
        newVersionName=versionResult.getName();
        newVersionUrl=versionResult.getUrl();
        newVersionContent=versionResult.getContent();
        isLowestVersion=versionResult.isLowest();
        PackageInfo packageInfo=CmppApp.getInstance().getPackageInfoSafe();
        String currentVersionName=packageInfo.versionName;
        boolean isNewVersion=VersionUtils.isVersionGreater(newVersionName,currentVersionName);
        if(isNewVersion) {
            if(ReceiptBuilder.isMode1209Printer()) {
                if(isLowestVersion) {
                    showForceUpdateDialog();
                } else {
                    showUpdateDialog();
                }
            } else if(ReceiptBuilder.isMode1203Printer()) {
                if(isLowestVersion) {
                    showForceUpdateDialog();
                } else {
                    showUpdateDialog();
                }
            } else if(ReceiptBuilder.isLandiMode1201Printer()) {
                // The Landi 1201 branch is tested before the general isLandi check, so that device
                // gets step-by-step app-store update instructions instead of the "unsupported"
                // tip.
                showNewVersionDialog(newVersionName,"点击\"Home键\"回到系统桌面—>\"向右滑动\"找到\"应用市场\"—>点击进入—>点击右下角的\"管理\"—>点击\"应用更新\"—>点击\"捷账宝\"后面的\"更新\"—>等到更新完成后—>下拉刷新一下—>直到不再出现\"捷账宝\"—>才算更新完成!");
            } else if(ReceiptBuilder.isNewlandPrinter()||ReceiptBuilder.isLandi()) {
                // These devices only get a tip that automatic upgrade is unsupported.
                // isLowestVersion is ignored here.
                showTipDialog(String.format("发现新版本(%s),当前设备不支持自动升级，请联系设备提供方",newVersionName));
            } else if(ReceiptBuilder.isSunmi()) {
                if(isLowestVersion) {
                    showForceUpdateDialog();
                } else {
                    showUpdateDialog();
                }
            } else {
                if(isLowestVersion) {
                    showForceUpdateDialog();
                } else {
                    showUpdateDialog();
                }
            }
        } else {
            showMsg("已经是最新版本");
        }
    }
    /**
     * An information-only dialog: its single "got it" button closes it and triggers no update.
     */
    protected void showNewVersionDialog(String newVersionName,String updateContent) {
        new AlertView(R.drawable.icon_alert_prompt,String.format("发现新版本(%s)",newVersionName),updateContent, "我知道了",null, null,context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int which) {

            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }
    /**
     * Logout success and failure both end in loadTokenIllegal. Failure passes the error message
     * and success passes an empty string.
     */
    @Override
    public void showLogoutError(String msg) {
        loadTokenIllegal(msg);
    }

    @Override
    public void onLogoutSuccess() {
        loadTokenIllegal("");
    }

    /**
     * Writes the unbound state back into the cached staff info, so initViews shows "not bound"
     * next time without asking the server. The label and flag are updated even when no cached info
     * exists.
     */
    @Override
    public void onUnbindSuccess() {
        StaffInfoResult staffInfoResult=StaffInfoStore.getInstance().getStaffInfo();
        if(staffInfoResult!=null) {
            staffInfoResult.setPartnerBound(false);
            StaffInfoStore.getInstance().saveStaffInfo(staffInfoResult);
        }
        mTvWechatName.setText("还未绑定微信");
        isPartnerBound =false;
    }

    /**
     * Shows the message and then reloads the bind data so the label matches the server's state.
     */
    @Override
    public void showQrcodeConflict(String permissionName) {
        showMsg(permissionName);
        wechatPresenter.loadWechatBindData();
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        // The message is ignored. Only EventMandatoryUpdateApp is posted, and subscribers decide
        // what happens.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showNotBound() {
        mTvWechatName.setText("还未绑定微信");
        isPartnerBound =false;
    }

    /**
     * Recomputes the audio cache size each time the fragment becomes visible. The label changes
     * only when the directory path and the formatted size are both non-blank, the same checks used
     * after clearing the cache.
     */
    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        AppLogger.logMessage("MoreFragment","onFragmentVisibleChange", "isVisible---"+isVisible);
        if(isVisible) {
            String autoFileOrFilesSize= ApkFileUtils.getAudioDir();
            if(StringUtils.isNotBlank(autoFileOrFilesSize)) {
                autoFileOrFilesSize= FileSizeUtil.getFormattedSize(autoFileOrFilesSize);
                AppLogger.logMessage("MoreFragment","onFragmentVisibleChange", "autoFileOrFilesSize---"+autoFileOrFilesSize);
                if(StringUtils.isNotBlank(autoFileOrFilesSize)) {
                    mTvCacheSize.setText(autoFileOrFilesSize);
                }
            }
        }
    }
}
