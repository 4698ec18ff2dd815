/*
 * Application object that, on process start, sets up the logging, push, crash-report, speech and
 * download libraries, then acts as a process-wide holder of session state. Token, device id, pay
 * modes and several flags live in fields and are mirrored into Hawk so they survive restarts; the
 * getters reload them from Hawk when the field is empty. setRegionResults rebuilds the table list
 * and its id and number indexes from the server regions, puts fixed tag entries in front, and
 * merges their on/off flags with the stored table state map before saving it through
 * setTableStateMap, which also posts an update event. Checkout records are read and updated
 * through a DAO that is created on demand, and onPlayerSuccess makes sure the player service runs
 * before it posts the playback event. Hawk is built in onCreate, and every Hawk-backed getter and
 * setter depends on that having happened.
 */
package com.soldania.shop.app;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.hawk.Hawk;
import shengpay.printer.service.aidl.ShengPayPrintService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.fuyousf.android.fuious.service.PrintInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.soldania.shop.R;
import com.soldania.shop.cache2.TokenCache;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.CheckFinishRecordDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.AllOrder;
import com.soldania.shop.models.entity.RegionResult;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.event.EvenDeviceUpdate;
import com.soldania.shop.models.event.EvenTableManagerUpdate;
import com.soldania.shop.models.event.EvenUpdateTableState;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.sql_entity.CheckFinishRecord;
import com.soldania.shop.service.PlayerService;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.tencent.bugly.crashreport.CrashReport;

import woyou.aidlservice.jiuiv5.IWoyouService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers itself as its own activity lifecycle listener in onCreate, so activityResumed and the
 * current activity held by ActivityStack follow whichever activity is in the foreground.
 */
@SuppressLint("SimpleDateFormat")
public class CmppApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once in onCreate and null before that; spToPx and dpToPx dereference it, so they must
     * not run before onCreate.
     */
    protected static Context appContext;
    /**
     * Built with new Handler() inside onCreate, which runs on the main thread, so anything posted
     * to it runs on the UI thread.
     */
    protected static Handler mainHandler;

    /**
     * Both stay -1 until initScreenSize runs; after it, screenWidth holds the shorter side and
     * screenHeight the longer, whatever the orientation.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static CmppApp instance;

    /**
     * Returns the object stored in onCreate, or null if called before onCreate has run.
     */
    public static synchronized CmppApp getInstance() {
        return instance;
    }

    //用于标记是否要自动打印
    private boolean autoPrint;

    //订单各种打印是否开启
    private boolean orderOpen;

    /**
     * Cached device id; setDeviceId writes it to Hawk under "device_id" and getDeviceId2 reloads
     * it from there when it is blank.
     */
    private String deviceId;

    /**
     * Cached token, mirrored in Hawk under "token"; getToken2 refills it from Hawk and then from
     * TokenCache.
     */
    private String token;

    /**
     * The printer handles here and below are only stored: they are null until their setters are
     * called from outside, and nothing in this class calls them.
     */
    private IWoyouService sunmiPrinter;

    /**
     * Stays null until getPayModes finds the "pay_modes" key or setPayModes is called.
     */
    private List<String> payModes;

    //是否显示反结账
    private boolean cardRefund;

    /**
     * Held only in memory through setOnline, so it starts false on every process start.
     */
    private boolean online;

    //播放器是否准备完好
    private boolean playerReady;

    /**
     * onCreate sets it to true when Hawk has no stored value; setLocalOrderPrint persists changes.
     */
    private boolean localOrderPrint;

    /**
     * Each record method re-creates the DAO if this field is null before it queries or updates.
     */
    private CheckFinishRecordDao checkFinishDao;

    private ShengPayPrintService shengPayPrinter;

    /**
     * Loads lazily: when CollectionUtils reports the cached map empty, it parses the JSON under
     * "table_player_state" with Gson. A missing key or blank string leaves the field as it was, so
     * the result can still be null or empty. Callers get the live field, so changes they make are
     * not persisted until setTableStateMap is called.
     */
    public HashMap<String, Boolean> getTableStateMap() {
        if (CollectionUtils.isEmpty(tableStateMap)) {
            String fromJson = "";
            if (Hawk.contains("table_player_state")) {
                fromJson = Hawk.get("table_player_state", "");
            }
            LogUtil.logError("TEST", "CmppApp", "getTableStateMap", "fromJson->" + fromJson);
            if (StringUtils.isNotBlank(fromJson)) {
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic HashMap<String, Boolean> type, so Gson
                // builds Boolean values instead of its default types.
                tableStateMap = gson.fromJson(fromJson, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            }
        }
        return tableStateMap;
    }

    /**
     * Same lazy-load scheme as getTableStateMap, but it reads the "device_print_state" key that
     * setDevicePrintStateMap writes.
     */
    public HashMap<String, Boolean> getDevicePrintStateMap() {
        if (CollectionUtils.isEmpty(this.devicePrintStateMap)) {
            String fromJson = "";
            if (Hawk.contains("device_print_state")) {
                fromJson = Hawk.get("device_print_state", "");
            }
            LogUtil.logError("TEST", "CmppApp", "getDeviceStateMap", "fromJson->" + fromJson);
            if (StringUtils.isNotBlank(fromJson)) {
                Gson gson = new Gson();
                devicePrintStateMap = gson.fromJson(fromJson, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            }
        }
        return this.devicePrintStateMap;
    }

    /**
     * Maps each table or tag id to its enabled flag; setRegionResults adds true for every listed
     * id that has no stored entry.
     */
    private HashMap<String, Boolean> tableStateMap;

    private HashMap<String, Boolean> devicePrintStateMap;

    public List<RegionResult> getRegionResults() {
        return regionResults;
    }

    /**
     * Keeps the exact list passed to setRegionResults, the same reference, not a copy.
     */
    private List<RegionResult> regionResults;

    /**
     * Held only in memory; it is 0 until setPrintCopies is called.
     */
    private int printCopies;

    public PrintInterface getPrintInterface() {
        return printInterface;
    }

    public void setPrintInterface(PrintInterface printInterface) {
        this.printInterface = printInterface;
    }

    private PrintInterface printInterface;


    public com.chinapnr.aidl.printer.AidlPrinter getChinapnrPrinter() {
        return chinapnrPrinter;
    }

    public void setChinapnrPrinter(com.chinapnr.aidl.printer.AidlPrinter chinapnrPrinter) {
        this.chinapnrPrinter = chinapnrPrinter;
    }

    private com.chinapnr.aidl.printer.AidlPrinter chinapnrPrinter;

    public AidlPrinter getCloudposPrinter() {
        return cloudposPrinter;
    }

    public void setCloudposPrinter(AidlPrinter cloudposPrinter) {
        this.cloudposPrinter = cloudposPrinter;
    }

    private AidlPrinter cloudposPrinter;

    /**
     * Builds the comma-separated key=value string handed to SpeechUtility.createUtility, shaped
     * like appid=<id>,engine_mode=msc,force_login=true, with the app id taken from string
     * resources.
     */
    private void initSpeech() {
        StringBuffer param = new StringBuffer();
        param.append(String.format("%s=%s", "appid", getString(R.string.xunfei_app_id)));
        param.append(",");
        param.append(String.format("%s=%s", "engine_mode", "msc"));
        param.append(",");
        param.append("force_login=true");
        SpeechUtility.createUtility(this, param.toString());
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Asks PrintProviderSelector for the active provider and starts that provider's service class;
     * nothing starts when there is no provider or it gives no class.
     */
    public void startConfiguredService() {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Class serviceClass = provider.getServiceClass();

            if (serviceClass != null) {
                Intent intent = new Intent(CmppApp.this, serviceClass);
                startService(intent);
            }
        }
    }

    //确保播放服务在运行
    public boolean ensurePlayerServiceRunning() {
        // Returns the state before this call, so false means a start was just requested, not that
        // the service is down; onPlayerSuccess relies on this to delay its event.
        boolean isRuning = false;
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // The scan is capped at 100 entries, and on recent Android releases this call lists only
        // the caller's own services, which still includes PlayerService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            String serviceName = service.service.getClassName();
            if (PlayerService.class.getName().equals(serviceName)) {
                isRuning = true;
            }
        }
        LogUtil.logError("TEST", "CmppApp", "startPlayerService", "播放服务的运行状态(isPlayerServiceRunning)---" + isRuning);
        if (!isRuning) {
            LogUtil.logError("TEST", "CmppApp", "startPlayerService", "启动声音播放服务");
            Intent intent = new Intent(this, PlayerService.class);
            this.startService(intent);
        }
        return isRuning;
    }

    /**
     * Writes both the field and the Hawk key "card_refund", which onCreate reads back on the next
     * start, with false as the default.
     */
    public void setCardRefund(boolean cardRefund) {
        this.cardRefund = cardRefund;
        Hawk.put("card_refund", cardRefund);
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can already
     * be loaded during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Replaces the map, posts EvenTableManagerUpdate carrying the same map instance, then saves it
     * as JSON under "table_player_state". A null or empty map deletes the key instead, so the next
     * getTableStateMap load finds nothing.
     */
    public void setTableStateMap(HashMap<String, Boolean> tableStateMap) {
        this.tableStateMap = tableStateMap;

        EventBusHelper.getInstance().post(new EvenTableManagerUpdate(tableStateMap));

        if (CollectionUtils.isNotEmpty(tableStateMap)) {
            String tableStateMapToJson = new Gson().toJson(tableStateMap);
            LogUtil.logError("TEST", "CmppApp", "setTableStateMap", "toJson->" + tableStateMapToJson);
            Hawk.put("table_player_state", tableStateMapToJson);
        } else {
            Hawk.delete("table_player_state");
        }
    }

    /**
     * Returns the cached id if it is not blank, otherwise the value stored in Hawk under
     * "device_id"; with neither present the result is whatever the field held, null or blank.
     */
    public String getDeviceId2() {
        if (StringUtils.isNotBlank(deviceId)) {
            return deviceId;
        }

        if (Hawk.contains("device_id")) {
            deviceId = Hawk.get("device_id");
            LogUtil.logMessage("CmppApp---getDeviceId(Hawk)---deviceId---" + deviceId);
        }

        if (StringUtils.isNotBlank(deviceId)) {
            Hawk.put("device_id", deviceId);
        }

        return deviceId;
    }

    public boolean isLocalOrderPrint() {
        return localOrderPrint;
    }

    public void setLocalOrderPrint(boolean localOrderPrint) {
        this.localOrderPrint = localOrderPrint;
        Hawk.put("local_order_print", localOrderPrint);
    }

    /**
     * Keeps the font scale at its default: when the system scale is not 1, the resources are
     * updated with a default Configuration, so sp-sized text does not follow the user's font size
     * setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            // setToDefaults sets fontScale to 1 along with the other default configuration fields.
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(newConfig);
            } else {
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }

        return res;
    }

    /**
     * Unlike setToken, it stores the value in Hawk without checking whether it is blank.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        LogUtil.logError("TEST", "CmppApp", "setDeviceId", "deviceId---" + deviceId);
        Hawk.put("device_id", deviceId);
    }

    /**
     * A blank token clears every source: it removes the Hawk copy and calls TokenCache.clearToken,
     * the second fallback getToken2 reads from.
     */
    public void setToken(String token) {
        this.token = token;
        if (StringUtils.isNotBlank(token)) {
            Hawk.put("token", token);
        } else {
            Hawk.delete("token");
            TokenCache.clearToken();
        }
    }

    /**
     * Reads "pay_modes" only while the field is null, and it stays null when the key is missing,
     * so callers must handle null.
     */
    public List<String> getPayModes() {
        if (payModes == null) {
            if (Hawk.contains("pay_modes")) {
                payModes = Hawk.get("pay_modes", new ArrayList<String>());
            }
        }

        return payModes;
    }

    /**
     * 初始化当前设备的屏幕宽高
     */
    public void initScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // These copies are taken before the swap below so neither pixel value is lost when the two
        // fields trade places.
        int screenWidthDip = screenWidth;
        int screenHeightDip = screenHeight;
        // Swaps so that width is the short side: a landscape reading of 1920x1080 becomes
        // screenWidth 1080 and screenHeight 1920.
        if (screenWidth > screenHeight) {
            screenHeight = screenWidthDip;
            screenWidth = screenHeightDip;
        }
    }

    public ShengPayPrintService getShengPayPrinter() {
        return shengPayPrinter;
    }

    public IWoyouService getSunmiPrinter() {
        return sunmiPrinter;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Points ActivityStack at the activity now in the foreground; onActivityPaused clears
        // activityResumed again.
        ActivityStack.getInstance().setCurrentActivity(activity);
        activityResumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When one activity replaces another, the old one pauses before the new one resumes, so
        // the flag ends up true.
        activityResumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the default font scale again through getResources before the super call passes
        // the new configuration on.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: instance, appContext and mainHandler are set first because the static getters
     * and the later initialisation depend on them. Hawk is initialised before the two
     * stored flags are read.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mainHandler = new Handler();
        // Fills screenWidth and screenHeight before any activity starts.
        initScreenSize();

        registerActivityLifecycleCallbacks(this);

        // Sets up logcat output without thread info, printing two stack frames per message and
        // skipping seven frames so the printed frames start past the logging wrapper calls.
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.showThreadInfo(false);
        builder.methodCount(2);
        builder.methodOffset(7);
        builder.tag("CMPP_LOGGER");
        PrettyFormatStrategy prettyStrategy = builder.build();
        // The empty anonymous subclasses keep the default isLoggable, so every level is logged.
        Logger.addLogAdapter(new AndroidLogAdapter(prettyStrategy) {
        });
        // A second adapter writes each message to disk in CSV form, so every Logger call goes both
        // to logcat and to the file.
        CsvFormatStrategy.Builder csvBuilder = CsvFormatStrategy.newBuilder();
        csvBuilder.tag("CMPP_LOGGER_DIS");
        CsvFormatStrategy csvStrategy = csvBuilder.build();
        Logger.addLogAdapter(new DiskLogAdapter(csvStrategy) {
        });

        JPushInterface.setDebugMode(false);
        // JPush gets the application context stored just above, with its debug logging turned off.
        JPushInterface.init(this.appContext);

        // Runs after appContext is set, because it receives that context.
        initCrashReport(appContext);

        initSpeech();

        checkFinishDao = new CheckFinishRecordDao(this);
        Hawk.init(this).build();
        // Both flags fall back to their defaults, true for localOrderPrint and false for
        // cardRefund, when the key is missing and when the stored value comes back null.
        if (Hawk.contains("local_order_print")) {
            Boolean tempLocalOrderPrint = Hawk.get("local_order_print", true);
            localOrderPrint = tempLocalOrderPrint != null ? tempLocalOrderPrint : true;
        } else {
            localOrderPrint = true;
        }
        if (Hawk.contains("card_refund")) {
            Boolean tempCardRefund = Hawk.get("card_refund", false);
            cardRefund = tempCardRefund != null ? tempCardRefund : false;
        } else {
            cardRefund = false;
        }


        // Sets up FileDownloader with URL connections that use 15-second connect and read
        // timeouts; commit() applies the customised setup.
        DownloadMgrInitialParams.InitCustomMaker configBuilder = FileDownloader.setupOnApplicationOnCreate(this);

        FileDownloadUrlConnection.Configuration connectionConfig = new FileDownloadUrlConnection.Configuration();

        connectionConfig.connectTimeout(15000);
        connectionConfig.readTimeout(15000);
        configBuilder.connectionCreator(new FileDownloadUrlConnection.Creator(connectionConfig));

        configBuilder.commit();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc() only asks the runtime to collect; it does not guarantee memory is freed.
        System.gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Destroys the SpeechUtility instance created in initSpeech, then ends the process.
        SpeechUtility.getUtility().destroy();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_UI_HIDDEN, once the app's UI is no longer visible, Glide's memory cache
        // is cleared completely; at every level Glide also trims according to that level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * True between an activity's onResume and onPause callbacks.
     */
    private boolean activityResumed = false;
    /**
     * Created when the Application object is constructed on the main thread, so the delayed posts
     * from onPlayerSuccess run there.
     */
    public Handler handler = new Handler();

    //桌台列表
    private List<TableResultItem> tableItems = new ArrayList<TableResultItem>();

    /**
     * Rebuilt by setRegionResults from each region's tables and boxes; an item with a repeated id
     * or number replaces the one indexed earlier.
     */
    private Map<String, TableResultItem> tableItemsById = new HashMap<String, TableResultItem>();
    private Map<String, TableResultItem> tableItemsByNo = new HashMap<String, TableResultItem>();
    /**
     * Holds only regions with a non-blank id.
     */
    private Map<String, RegionResult> regionsById = new HashMap<String, RegionResult>();

    /**
     * A separate list filled only by setCachedTableItems; setRegionResults never touches it.
     */
    private List<TableResultItem> cachedTableItems = new ArrayList<TableResultItem>();

    /**
     * Ids of checked tables, ordered by id because they are TreeMap keys; addCheckedTable stores
     * an empty string as each value.
     */
    private TreeMap<String, String> selectedTables = new TreeMap<String, String>();

    private AllOrder currentOrder;
    /**
     * Logged on every read and every write.
     */
    private boolean activityLoaded;

    /**
     * Returns the live list built by setRegionResults: the fixed tags first, then the tables and
     * boxes region by region.
     */
    public List<TableResultItem> getTableItems() {
        return tableItems;
    }

    /**
     * Falls back in order: the cached field, then Hawk "token", then TokenCache. A token found
     * only in TokenCache is written back to Hawk so the next start finds it there; with no token
     * anywhere the result is null or blank.
     */
    public String getToken2() {
        if (StringUtils.isBlank(token)) {
            if (Hawk.contains("token")) {
                token = Hawk.get("token");
                LogUtil.logMessage("CmppApp---getToken(Hawk)---token---" + token);
            }

            if (StringUtils.isBlank(token)) {
                token = TokenCache.getToken();
                if (StringUtils.isNotBlank(token)) {
                    Hawk.put("token", token);
                }
                LogUtil.logMessage("CmppApp---getToken(TokenHelper)---token---" + token);
            }
        }

        return token;
    }

    public boolean isCardRefund() {
        return cardRefund;
    }

    public boolean isOrderOpen() {
        return orderOpen;
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    public boolean isAutoPrint() {
        return autoPrint;
    }

    /**
     * Matches the service by its fully qualified class name as a string, scans at most 100 running
     * services and skips null entries.
     */
    public boolean isHeartbeatServiceRunning() {
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(100);
        if (CollectionUtils.isNotEmpty(runningServiceInfos)) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                if (runningServiceInfo == null) {
                    continue;
                }
                String serviceName = runningServiceInfo.service
                        .getClassName();
                if ("com.soldania.shop.service.HeartbeatService".equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isActivityLoaded() {
        LogUtil.logMessage("活动加载状态(isLoadActiviateState)---" + activityLoaded);
        return activityLoaded;
    }

    /**
     * 快速收款是否需要播报
     *
     * @return true    播报
     * false   不播报
     */
    public boolean isFastPayPrintEnabled() {
        // Starts at true, so a missing map or missing key counts as enabled; only a stored false
        // or null turns it off.
        boolean isFastPayPrintEnabled = true;

        HashMap<String, Boolean> tStateMap = getTableStateMap();

        if (CollectionUtils.isNotEmpty(tStateMap) && tStateMap.containsKey("FASTPAY_PRINT")) {

            Boolean flag = tStateMap.get("FASTPAY_PRINT");
            if (flag != null && flag) {
                isFastPayPrintEnabled = true;
            } else {
                isFastPayPrintEnabled = false;
            }
        } else if (tStateMap != null) {
            tStateMap.put("FASTPAY_PRINT", true);
        }

        return isFastPayPrintEnabled;
    }

    public boolean isPlayerReady() {
        return playerReady;
    }

    // Set while the member phone box of ValidationFragment is open.
    private boolean inputting;

    public void setInputting(boolean inputting) {
        this.inputting = inputting;
    }

    public void setPlayerReady(boolean playerReady) {
        this.playerReady = playerReady;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Same scheme as setTableStateMap, but it posts EvenDeviceUpdate and saves under
     * "device_print_state", deleting that key for a null or empty map.
     */
    public void setDevicePrintStateMap(HashMap<String, Boolean> devicePrintStateMap) {
        this.devicePrintStateMap = devicePrintStateMap;

        EventBusHelper.getInstance().post(new EvenDeviceUpdate(devicePrintStateMap));

        if (CollectionUtils.isNotEmpty(devicePrintStateMap)) {
            String devicePrintStateMapToJson = new Gson().toJson(devicePrintStateMap);
            LogUtil.logError("TEST", "CmppApp", "setDeviceStateMap", "toJson->" + devicePrintStateMapToJson);
            Hawk.put("device_print_state", devicePrintStateMapToJson);
        } else {
            Hawk.delete("device_print_state");
        }
    }

    /**
     * True when the DAO finds a record for the order id; like every record method here, it first
     * creates the DAO if the field is null.
     */
    public boolean hasCheckFinishRecord(String orderId) {
        if (checkFinishDao == null) {
            checkFinishDao = new CheckFinishRecordDao(this);
        }

        CheckFinishRecord checkFinishRecord = checkFinishDao.queryByOrderId(orderId);
        if (checkFinishRecord != null) {
            LogUtil.logMessage("Cmpp---hasCheckFinishRecord()---" + checkFinishRecord.toString());
        } else {
            LogUtil.logMessage("Cmpp---hasCheckFinishRecord()---checkFinishRecord==null");
        }
        return checkFinishRecord != null;
    }

    /**
     * Delegates directly to removeCheckedTable.
     */
    public void removeCashierTable(String tableId) {
        removeCheckedTable(tableId);
    }

    /**
     * Removes the id from selectedTables and posts EvenUpdateTableState with code 17 and the id,
     * even when the id was not selected; a blank id is ignored and no event is posted.
     */
    public void removeCheckedTable(String tableId) {
        if (StringUtils.isNotBlank(tableId)) {
            selectedTables.remove(tableId);
            EventBusHelper.getInstance().post(new EvenUpdateTableState(17, tableId));
        }
    }

    /**
     * Looks the id up in tableItemsById; it returns an empty string when the id is blank or not
     * indexed, and otherwise the item's number as stored.
     */
    public String getTableNo(String tableId) {
        String tableNo = "";
        if (CollectionUtils.isNotEmpty(tableItemsById) && StringUtils.isNotBlank(tableId)) {
            TableResultItem tableResultItem = tableItemsById.get(tableId);
            if (tableResultItem != null) {
                tableNo = tableResultItem.getNo();
            }
        }
        return tableNo;
    }

    /**
     * Returns the live map, so changes made by callers affect the shared selection.
     */
    public TreeMap<String, String> getSelectedTables() {
        return selectedTables;
    }

    /**
     * Never returns null: if the package manager lookup fails, an empty PackageInfo comes back,
     * and its fields such as versionName are null.
     */
    public PackageInfo getPackageInfoSafe() {
        PackageInfo result = null;
        try {
            result = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        if (result == null) {
            result = new PackageInfo();
        }

        return result;
    }

    /**
     * Persists under "pay_modes", the key getPayModes reads back.
     */
    public void setPayModes(List<String> payModes) {
        this.payModes = payModes;
        Hawk.put("pay_modes", payModes);
    }

    public void setShengPayPrinter(ShengPayPrintService shengPayPrinter) {
        this.shengPayPrinter = shengPayPrinter;
    }

    public int getPrintCopies() {
        return printCopies;
    }

    public void setAutoPrint(boolean autoPrint) {
        this.autoPrint = autoPrint;
    }

    public void setActivityLoaded(boolean activityLoaded) {
        this.activityLoaded = activityLoaded;
        LogUtil.logMessage("活动加载状态(setLoadActiviateState)---" + this.activityLoaded);
    }

    public void setSunmiPrinter(IWoyouService sunmiPrinter) {
        this.sunmiPrinter = sunmiPrinter;
    }

    public void setOrderOpen(boolean orderOpen) {
        this.orderOpen = orderOpen;
    }

    /**
     * Rebuilds the table state from the server's region list. It clears the list and the three
     * indexes, indexes each region by id and each table and box by id and number, then puts the
     * fixed tag entries in front. Each entry's canPlayer and check flags come from the stored
     * table state map, ids without an entry are added as true, and the merged map is saved through
     * setTableStateMap.
     */
    public void setRegionResults(List<RegionResult> regionResults) {
        this.regionResults = regionResults;

        // Because everything is cleared first, a null or empty region list leaves only the tag
        // entries in tableItems.
        tableItems.clear();
        tableItemsById.clear();
        tableItemsByNo.clear();
        regionsById.clear();


        if (CollectionUtils.isNotEmpty(this.regionResults)) {
            for (RegionResult regionResult : this.regionResults) {
                if (regionResult == null) {
                    continue;
                }

                // A region with a blank id is not indexed, but its tables and boxes are still
                // cached.
                String regionId = regionResult.getId();
                if (StringUtils.isNotBlank(regionId)) {
                    regionsById.put(regionId, regionResult);
                }

                //缓存桌台或餐箱信息
                cacheTableItems(regionResult.getTables());
                cacheTableItems(regionResult.getBoxes());

            }
        }

        // Fixed entries that do not come from the server; their constant ids become keys in the
        // table state map through the loops below.
        List<TableResultItem> tags = new ArrayList<>();
        //在线接单
        TableResultItem onlineReceiving = new TableResultItem();
        onlineReceiving.setId("TASKOUT");
        onlineReceiving.setNo("在线接单");
        tags.add(onlineReceiving);
        //快速收款(仅打印)
        TableResultItem fastPayPrintTag = new TableResultItem();
        fastPayPrintTag.setId("FASTPAY_PRINT");
        fastPayPrintTag.setNo("快速收款【仅打印】");
        tags.add(fastPayPrintTag);
        //快速收款
        TableResultItem fastPayTag = new TableResultItem();
        fastPayTag.setId("FASTPAY");
        fastPayTag.setNo("快速收款");
        tags.add(fastPayTag);
        //充值
        TableResultItem chargeTag = new TableResultItem();
        chargeTag.setId("CHARGE");
        chargeTag.setNo("充值");
        tags.add(chargeTag);
        //售券
        TableResultItem couponTag = new TableResultItem();
        couponTag.setId("BUYCOUPON");
        couponTag.setNo("售券");
        tags.add(couponTag);
        //升级
        TableResultItem upgradeTag = new TableResultItem();
        upgradeTag.setId("UPGRADE");
        upgradeTag.setNo("升级");
        tags.add(upgradeTag);
        //前台
        TableResultItem frontTag = new TableResultItem();
        frontTag.setId("STAGE");
        frontTag.setNo("前台");
        tags.add(frontTag);

        HashMap<String, Boolean> tStateMap = getTableStateMap();
        // With a stored map present, ids missing from it are added as true, and the loop below
        // then copies each non-null stored flag onto the matching entry, tags included.
        if (CollectionUtils.isNotEmpty(tStateMap)) {

            if (tStateMap.containsKey("TASKOUT")) {//在线接单
                Boolean flag = tStateMap.get("TASKOUT");
                onlineReceiving.setCanPlayer(flag);
                onlineReceiving.setCheck(flag);
            } else {
                onlineReceiving.setCanPlayer(true);
                onlineReceiving.setCheck(true);
                tStateMap.put("TASKOUT", true);
            }

            if (tStateMap.containsKey("FASTPAY_PRINT")) {//快速收款
                Boolean flag = tStateMap.get("FASTPAY_PRINT");
                fastPayPrintTag.setCanPlayer(flag);
                fastPayPrintTag.setCheck(flag);
            } else {////快速收款
                fastPayPrintTag.setCanPlayer(true);
                fastPayPrintTag.setCheck(true);
                tStateMap.put("FASTPAY_PRINT", true);
            }

            if (tStateMap.containsKey("FASTPAY")) {//快速收款
                Boolean flag = tStateMap.get("FASTPAY");
                fastPayTag.setCanPlayer(flag);
                fastPayTag.setCheck(flag);
            } else {////快速收款
                fastPayTag.setCanPlayer(true);
                fastPayTag.setCheck(true);
                tStateMap.put("FASTPAY", true);
            }

            if (tStateMap.containsKey("CHARGE")) {//充值
                Boolean flag = tStateMap.get("CHARGE");
                chargeTag.setCanPlayer(flag);
                chargeTag.setCheck(flag);
            } else {
                chargeTag.setCanPlayer(true);
                chargeTag.setCheck(true);
                tStateMap.put("CHARGE", true);
            }

            if (tStateMap.containsKey("BUYCOUPON")) {//售券
                Boolean flag = tStateMap.get("BUYCOUPON");
                chargeTag.setCanPlayer(flag);
                chargeTag.setCheck(flag);
            } else {
                chargeTag.setCanPlayer(true);
                chargeTag.setCheck(true);
                tStateMap.put("BUYCOUPON", true);
            }

            if (tStateMap.containsKey("UPGRADE")) {//升级
                Boolean flag = tStateMap.get("UPGRADE");
                upgradeTag.setCanPlayer(flag);
                upgradeTag.setCheck(flag);
            } else {
                upgradeTag.setCanPlayer(true);
                upgradeTag.setCheck(true);
                tStateMap.put("UPGRADE", true);
            }

            if (tStateMap.containsKey("STAGE")) {//前台
                Boolean flag = tStateMap.get("STAGE");
                frontTag.setCanPlayer(flag);
                frontTag.setCheck(flag);
            } else {
                frontTag.setCanPlayer(true);
                frontTag.setCheck(true);
                tStateMap.put("STAGE", true);
            }

            //将其他的标签加入集合
            tableItems.addAll(0, tags);

            if (CollectionUtils.isNotEmpty(tableItems)) {
                for (TableResultItem tableItem : tableItems) {
                    if (tableItem == null) {
                        continue;
                    }

                    String tableItemId = tableItem.getId();
                    if (StringUtils.isBlank(tableItemId)) {
                        continue;
                    }

                    // A null stored value leaves the entry's current flags as they are instead of
                    // clearing them.
                    if (tStateMap.containsKey(tableItemId)) {
                        Boolean flag = tStateMap.get(tableItemId);
                        if (flag != null) {
                            tableItem.setCanPlayer(flag);
                            tableItem.setCheck(flag);
                        }
                    } else {
                        // A table seen for the first time defaults to enabled.
                        tStateMap.put(tableItemId, true);
                    }
                }
            }
        } else {
            //在线接单标签
            tStateMap = new HashMap<String, Boolean>();
            // With no usable stored map, a fresh map is built in which every tag, table and box is
            // enabled.
            onlineReceiving.setCanPlayer(true);
            onlineReceiving.setCheck(true);
            tStateMap.put("TAKEOUT", true);
            //快速收款并打印标签
            fastPayPrintTag.setCanPlayer(true);
            fastPayPrintTag.setCheck(true);
            tStateMap.put("FASTPAY_PRINT", true);
            //快速收款标签
            fastPayTag.setCanPlayer(true);
            fastPayTag.setCheck(true);
            tStateMap.put("FASTPAY", true);
            //充值标签
            chargeTag.setCanPlayer(true);
            chargeTag.setCheck(true);
            tStateMap.put("CHARGE", true);
            //售券标签
            chargeTag.setCanPlayer(true);
            chargeTag.setCheck(true);
            tStateMap.put("BUYCOUPON", true);
            //升级标签
            upgradeTag.setCanPlayer(true);
            upgradeTag.setCheck(true);
            tStateMap.put("UPGRADE", true);
            //前台标签
            frontTag.setCanPlayer(true);
            frontTag.setCheck(true);
            tStateMap.put("STAGE", true);

            //将其他的标签加入集合
            tableItems.addAll(0, tags);

            if (CollectionUtils.isNotEmpty(tableItems)) {
                for (TableResultItem tableItem : tableItems) {
                    if (tableItem == null) {
                        continue;
                    }

                    String tableItemId = tableItem.getId();
                    if (StringUtils.isBlank(tableItemId)) {
                        continue;
                    }
                    // Every entry is enabled here, whatever flags it arrived with.
                    tableItem.setCanPlayer(true);
                    tableItem.setCheck(true);
                    tStateMap.put(tableItemId, true);
                }
            }

        }

        // Saving through the setter writes the merged map to Hawk and posts
        // EvenTableManagerUpdate, so listeners see new tables as enabled right after a refresh.
        setTableStateMap(tStateMap);
    }

    /**
     * Appends the whole list, null entries included, to tableItems but indexes only non-null
     * items; a null id or number is used as a HashMap key as it is.
     */
    private void cacheTableItems(List<TableResultItem> tableItemList) {
        if (CollectionUtils.isNotEmpty(tableItemList)) {
            tableItems.addAll(tableItemList);

            for (TableResultItem tableItem : tableItemList) {
                if (tableItem == null) {
                    continue;
                }
                tableItemsById.put(tableItem.getId(), tableItem);
                tableItemsByNo.put(tableItem.getNo(), tableItem);
            }
        }
    }

    /**
     * Updates the printed flag on the order's record and returns the DAO's result; markPlayed and
     * markShowed do the same for their own flags.
     */
    public boolean markPrinted(String orderId, boolean printed) {
        if (checkFinishDao == null) {
            checkFinishDao = new CheckFinishRecordDao(this);
        }

        boolean result = checkFinishDao.updatePrinted(orderId, printed);
        LogUtil.logMessage("Cmpp---doUpdatePrinted()---" + result);
        return result;
    }

    public void setPrintCopies(int printCopies) {
        this.printCopies = printCopies;
    }

    /**
     * Refills the existing list instead of replacing it, so references already held to
     * cachedTableItems stay valid; a null argument makes addAll throw.
     */
    public void setCachedTableItems(List<TableResultItem> cachedTableItemList) {
        cachedTableItems.clear();
        cachedTableItems.addAll(cachedTableItemList);
    }

    /**
     * Same lookup and logging as hasCheckFinishRecord, but it returns the record itself, or null
     * when none exists.
     */
    public CheckFinishRecord findCheckFinishRecord(String orderId) {
        if (checkFinishDao == null) {
            checkFinishDao = new CheckFinishRecordDao(this);
        }

        CheckFinishRecord checkFinishRecord = checkFinishDao.queryByOrderId(orderId);
        if (checkFinishRecord != null) {
            LogUtil.logMessage("Cmpp---hasCheckFinishRecord()---" + checkFinishRecord.toString());
        } else {
            LogUtil.logMessage("Cmpp---hasCheckFinishRecord()---checkFinishRecord==null");
        }
        return checkFinishRecord;
    }

    /**
     * Returns null for a blank number, an unknown number, or before setRegionResults has indexed
     * anything.
     */
    public TableResultItem getTableItemByNo(String tableNo) {
        TableResultItem tableResultItem = null;
        if (CollectionUtils.isNotEmpty(tableItemsByNo) && StringUtils.isNotBlank(tableNo)) {
            tableResultItem = tableItemsByNo.get(tableNo);
        }
        return tableResultItem;
    }

    /**
     * Returns the DAO's insert result unchanged.
     */
    public boolean saveCheckFinishRecord(CheckFinishRecord checkFinishRecord) {
        if (checkFinishDao == null) {
            checkFinishDao = new CheckFinishRecordDao(this);
        }

        return checkFinishDao.insert(checkFinishRecord);
    }

    public boolean markPlayed(String orderId, boolean played) {
        if (checkFinishDao == null) {
            checkFinishDao = new CheckFinishRecordDao(this);
        }

        boolean result = checkFinishDao.updatePlayed(orderId, played);
        LogUtil.logMessage("Cmpp---doUpdatePlayed()---" + result);
        return result;
    }

    /**
     * Uses scaledDensity and adds 0.5 before the int cast to round to the nearest pixel: 15 at a
     * scale of 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int spToPx(float dp) {
        final float scale = getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline as the process name. trim also drops trailing
     * NUL bytes, since it removes every character at or below a space. Any failure returns null,
     * and the reader is closed in finally on both paths.
     */
    private static String readProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private void initCrashReport(Context context) {
        String packageName = context.getPackageName();
        String processName = readProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash data is uploaded only from the main process, the one whose name equals the package
        // name; when the name cannot be read, uploading stays on.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        // The version name comes from getPackageInfoSafe and is null if the package lookup failed.
        PackageInfo packageInfo = getPackageInfoSafe();
        if (packageInfo != null) {
            String versionName = packageInfo.versionName;
            CrashReport.setAppPackage(getApplicationContext(), packageName);
            CrashReport.setAppVersion(getApplicationContext(), versionName);
        }
    }


    /**
     * Same rounding as spToPx but with density: 10 at a density of 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dp) {
        final float scale = getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Alias of dpToPx.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * Returns the same handler as getMainHandler.
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    public AllOrder getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(AllOrder currentOrder) {
        this.currentOrder = currentOrder;
    }

    /**
     * Delegates to onPlayerSuccess.
     */
    public void playVoice(EventPlayerSuccess event) {
        onPlayerSuccess(event);
    }

    /**
     * If the player service was not running it has just been started, so the event is posted 2000
     * ms later through handler, giving the new service that long before it arrives; otherwise it
     * is posted at once.
     */
    public void onPlayerSuccess(final EventPlayerSuccess event) {
        boolean isRunning = ensurePlayerServiceRunning();
        LogUtil.logError("TEST", "CmppApp", "startPlayerService", "播放买单完成(EventPlayerSuccess)---" + isRunning);
        if (!isRunning) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logError("TEST", "CmppApp", "startPlayerSuccess", "播放买单完成(EventPlayerSuccess-postDelayed)");
                    EventBusHelper.getInstance().post(event);
                }
            }, 2000);
        } else {
            LogUtil.logError("TEST", "CmppApp", "startPlayerSuccess", "播放买单完成(EventPlayerSuccess)");
            EventBusHelper.getInstance().post(event);
        }
    }


    /**
     * Blank ids are ignored; adding an id again only rewrites its empty value, so each id appears
     * once.
     */
    public void addCheckedTable(String tableId) {
        if (StringUtils.isNotBlank(tableId)) {
            selectedTables.put(tableId, "");
        }
    }

    /**
     * Returns null for a blank id, an unknown id, or before setRegionResults has indexed anything.
     */
    public TableResultItem getTableItemById(String tableId) {
        TableResultItem tableResultItem = null;
        if (CollectionUtils.isNotEmpty(tableItemsById) && StringUtils.isNotBlank(tableId)) {
            tableResultItem = tableItemsById.get(tableId);
        }
        return tableResultItem;
    }

    /**
     * Updates the showed flag on the order's record and returns the DAO's result.
     */
    public boolean markShowed(String orderId, boolean showed) {
        if (checkFinishDao == null) {
            checkFinishDao = new CheckFinishRecordDao(this);
        }

        boolean result = checkFinishDao.updateShowed(orderId, showed);
        LogUtil.logMessage("Cmpp---doUpdateShowed()---" + result);
        return result;
    }
}
