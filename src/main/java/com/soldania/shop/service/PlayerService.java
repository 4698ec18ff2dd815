/*
 * Queues and plays shop voice prompts in an Android service, driven by EventBus events delivered
 * on the main thread. Order updates rebuild a list of request prompts from the app's current
 * orders, filtered by a per-table on/off map. Payment events add finish, reward_v1, saler or
 * takeout prompts to a separate success list. Prompts whose audio file is not ready go to a
 * synthesis queue handled one at a time, and onSuccess resumes playback when synthesis ends.
 * playUriAudio starts one prompt at a time, success prompts first and request prompts in rotation,
 * and each completion chain calls it again; a separate repeating timer plays a new-order alert
 * until a hide or stop event cancels it.
 */
package com.soldania.shop.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.iflytek.cloud.SpeechError;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.audio.ResourceAudioPlayer;
import com.soldania.shop.audio.SynthesisCallback;
import com.soldania.shop.audio.UriAudioPlayer;
import com.soldania.shop.audio.OrderReceiptPlayer;
import com.soldania.shop.audio.AudioUtils;
import com.soldania.shop.audio.PaymentTrySoundPlayer;
import com.soldania.shop.audio.PaymentSoundPlayer;
import com.soldania.shop.audio.SpeechSynthesisPlayer;
import com.soldania.shop.audio.TableOrderPlayer;
import com.soldania.shop.audio.PaymentResultPlayer;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.VibratorUtils;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ApkFileUtils;
import com.soldania.shop.models.entity.AllOrder;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PlayerModel;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EvenStopService;
import com.soldania.shop.models.event.EvenTableManagerUpdate;
import com.soldania.shop.models.event.EventHideOrderTip;
import com.soldania.shop.models.event.EventPlayer;
import com.soldania.shop.models.event.EventPlayerClose;
import com.soldania.shop.models.event.EventPlayerNoOrder;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.event.EventShowOrderTip;
import com.soldania.shop.models.event.EventStopNewOrderVoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SynthesisCallback so the speech synthesizer reports back through onSuccess; queues
 * and the current prompt are plain fields shared by event handlers and player completion
 * callbacks, with no locking.
 */
public class PlayerService extends Service implements SynthesisCallback {

    private Context mContext;
    /**
     * Request and settle prompts, rebuilt by updateRequestAndPay and played in rotation; an entry
     * is not removed when its clip ends, so it repeats until a rebuild, a finish event or
     * TableOrderFinishListener removes it.
     */
    private List<PlayerModel> mRequestPlayerModels;
    private List<PlayerModel> mReservePlayerModels;
    /**
     * Models whose audio file is not yet ready; updateSynAudio sends them to the synthesizer one
     * at a time and drops them once their file is ready.
     */
    private List<PlayerModel> mSynPlayerModels;
    /**
     * Finish, reward_v1, saler and takeout prompts; each is picked ahead of any request prompt and
     * is removed by the completion chain that follows its playback.
     */
    private List<PlayerModel> mSuccessPlayerModels;

    private ResourceAudioPlayer mDingDongPlayer;
    private PaymentSoundPlayer mSalerPlayer;
    private PaymentResultPlayer mTakeoutPlayer;
    private PaymentTrySoundPlayer mSalerLastPlayer;
    private TableOrderPlayer mTableOrderPlayer;

    private UriAudioPlayer mNewOrderPlayer;     //新单通知音频播放
    /**
     * One shared listener, attached after the ding-dong for finish and reward_v1 prompts that have
     * a path; it reads currentPlayerModel when it fires, so that field must still hold the prompt
     * when the table clip ends.
     */
    public TableOrderFinishListener mTableOrderFinishListener;
    private OrderReceiptPlayer mOrderReceiptPlayer;

    /**
     * Set by sendIFlySynthesizeWith and cleared by onSuccess, removeAllDataSaveSuccess or
     * onEventPlayerNoOrder; while set, further synthesis requests are ignored, so only one runs at
     * a time.
     */
    private boolean mIsSynthesizing;
    private SpeechSynthesisPlayer mSynthesizerInstance;
    private CountDownTimer mNewOrderTimer;    //新单通知定时器
    /**
     * When false, playUriAudio goes on only if some success prompt has a playable file; changed
     * through setAllowPlay.
     */
    private boolean mAllowPlay = true;
    /**
     * While this holds a finish, reward_v1, saler or takeout prompt, playUriAudio starts nothing
     * new until that prompt's chain sets it back to null; for request prompts it marks the
     * position in the rotation.
     */
    private PlayerModel currentPlayerModel;  //当前播放
    /**
     * Table id to whether prompts for that table are wanted; updateRequestAndPay adds missing ids
     * to it and onEventTablerManager replaces it.
     */
    private HashMap<String, Boolean> mTableStateMap; //台桌状态记录

    /**
     * Registers for EventBus events, then builds the queues and one player per sound type; the
     * synthesizer gets this service both as context and as callback, so finished syntheses arrive
     * in onSuccess.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logInfo("PLAYERSERVICE","PlayerService","onCreate","");
        EventBusHelper.getInstance().registerIfNotRegistered(this);

        mContext = this;
        mSynPlayerModels = new ArrayList<>();
        mReservePlayerModels = new ArrayList<>();
        mRequestPlayerModels = new ArrayList<>();
        mSuccessPlayerModels = new ArrayList<>();
        mTableOrderFinishListener = new TableOrderFinishListener();
        mDingDongPlayer = new ResourceAudioPlayer();
        mSalerPlayer = new PaymentSoundPlayer();
        mTakeoutPlayer = new PaymentResultPlayer();
        mSalerLastPlayer = new PaymentTrySoundPlayer();
        mTableOrderPlayer = new TableOrderPlayer();
        mNewOrderPlayer = new UriAudioPlayer();
        mOrderReceiptPlayer = new OrderReceiptPlayer(this);
        mSynthesizerInstance = new SpeechSynthesisPlayer(this, this);
        // Starts from the table state map held by the application object.
        mTableStateMap = CmppApp.getInstance().getTableStateMap();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs as a started service and ends
        // through EvenStopService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("PLAYERSERVICE","PlayerService", "onStartCommand", "");
        // Keeps the default Service start behaviour; nothing in the intent is read.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onSuccess(PlayerModel playerModel, SpeechError speechError) {
        // errorCode stays -1 when synthesis ended without an error object, which lets the log tell
        // the two outcomes apart.
        int errorCode = -1;
        if (speechError != null) {
            errorCode = speechError.getErrorCode();
        }
        AppLogger.logError("PLAYERSERVICE","PlayerService", "onSuccess"
                ,String.format("下载结束---tableNo(%s),errorCode(%d)",playerModel.getTableNo(),errorCode));
        // The flag must be cleared before updateSynAudio, otherwise sendIFlySynthesizeWith would
        // ignore the next pending model; playUriAudio then tries whatever has become ready.
        mIsSynthesizing = false;
        updateSynAudio();
        playUriAudio();
    }

    /**
     * Chooses at most one prompt and starts it; every completion chain below calls this again, so
     * queued prompts play one after another. Success prompts come first, request prompts are
     * rotated.
     */
    public void playUriAudio() {
        if (!mAllowPlay) {
            //判断是否有已下载的小票，有才播放
            boolean canPlay = false;
            if (CollectionUtils.isNotEmpty(mSuccessPlayerModels)) {
                for (PlayerModel model : mSuccessPlayerModels) {
                    if (model.isFileCanPlay()) {
                        canPlay = true;
                        break;
                    }
                }
            }
            if (!canPlay) {
                return;
            }
        }
        // Returns when neither queue holds anything; removeAllDataSaveSuccess returns early here
        // because the request list is already empty.
        if (CollectionUtils.isEmpty(mRequestPlayerModels)
                && CollectionUtils.isEmpty(mSuccessPlayerModels)
                ) {
            removeAllDataSaveSuccess();
            return;
        }
        // A table or request clip still playing keeps the speaker; its completion listener calls
        // back into this method.
        if (mTableOrderPlayer.getPlayer().isPlaying()) {
            return;
        }
        PlayerModel playerModel = null;
        // 如果当前的播放不为空
        if (currentPlayerModel != null) {
            // 判断当前的播放类型是小票，叮咚或是自助餐数语音，播放完成后再开始其它的通用类型的播放
            if ("finish".equals(currentPlayerModel.getState())
                    || "reward_v1".equals(currentPlayerModel.getState())
                    || "saler".equals(currentPlayerModel.getState())
                    || "takeout".equals(currentPlayerModel.getState())) {
                // A success prompt in progress has its own chain that clears currentPlayerModel
                // and calls back here, so nothing new starts until then.
                if (currentPlayerModel != null) {
                    return;
                } else {
                    currentPlayerModel = null;
                    playUriAudio();
                    return;
                }
            }
            // Even during a request rotation, the first success prompt with a ready file is
            // chosen.
            PlayerModel query = null;
            // 查询小票是否已加载完毕
            if (mSuccessPlayerModels.size() > 0) {
                for (PlayerModel playerModel1 : mSuccessPlayerModels) {
                    if (playerModel1.isFileCanPlay()) {
                        query = playerModel1;
                        break;
                    }
                }
            }
            // 如果没有小票
            if (query == null) {
                // 找到找到当前播放的那个
                int index = -1;
                // Keeps the last request entry whose table number matches the current prompt;
                // equals is called on each entry's table number.
                for (int i = 0; i < mRequestPlayerModels.size(); i++) {
                    if (mRequestPlayerModels.get(i).getTableNo().equals(currentPlayerModel.getTableNo())) {
                        index = i;
                    }
                }
                // 如果没有找到
                if (index == -1) {
                    // The current request entry is gone, for example after updateRequestAndPay
                    // rebuilt the list, so the rotation restarts from the first entry through a
                    // recursive call with current set to null.
                    currentPlayerModel = null;
                    playUriAudio();
                    return;
                }
                // 找到下一个要播放的台桌型的提示音
                for (int i = index + 1; i < mRequestPlayerModels.size(); i++) {
                    // Rotation example: with requests [A, B, C] and B current at index 1, C is
                    // tried first, then A, then B itself, taking the first whose file is ready; a
                    // single ready entry is therefore replayed.
                    PlayerModel next = mRequestPlayerModels.get(i);
                    if (next.isFileCanPlay()) {
                        playerModel = next;
                        break;
                    }
                }
                // 如果没有找到，从开头进行继续查找
                if (playerModel == null) {
                    for (int i = 0; i <= index; i++) {
                        PlayerModel next = mRequestPlayerModels.get(i);
                        if (next.isFileCanPlay()) {
                            playerModel = next;
                            break;
                        }
                    }
                }
            } else {
                playerModel = query;
            }
        } else { // 如果当前的台桌型提示音为空
            // With no current prompt, the first ready success prompt is used, else the first ready
            // request prompt in list order.
            if (CollectionUtils.isNotEmpty(mSuccessPlayerModels)) { //优先播放正式订单下单成功的语音，成功的语音不需要检测顺序
                for (PlayerModel playerModel1 : mSuccessPlayerModels) {
                    if (playerModel1.isFileCanPlay()) {
                        playerModel = playerModel1;
                        break;
                    }
                }
            }
            // 从请求播放的语音数据中查找通过台桌号的请求语音数据播放
            if (CollectionUtils.isNotEmpty(mRequestPlayerModels) && playerModel == null) {
                for (PlayerModel playerModel1 : mRequestPlayerModels) {
                    if (playerModel1.isFileCanPlay()) {
                        playerModel = playerModel1;
                        break;
                    }
                }
            }
        }
        // Nothing is ready yet; onSuccess calls this method again after the next synthesis.
        if (playerModel == null) {
            return;
        }
        // A current success prompt keeps its place; any other current prompt is replaced by the
        // one just chosen.
        if (currentPlayerModel != null){
            if (!"finish".equals(currentPlayerModel.getState())
                    && !"reward_v1".equals(currentPlayerModel.getState())
                    && !"saler".equals(currentPlayerModel.getState())
                    && !"takeout".equals(currentPlayerModel.getState())){
                currentPlayerModel = playerModel;
            }
        } else {
            currentPlayerModel = playerModel;
        }
        if (currentPlayerModel != null) {
            // finish and reward_v1: ding-dong first, then either the table clip at the model's
            // path followed by the receipt through TableOrderFinishListener, or, with a blank
            // path, the receipt directly.
            if ("finish".equals(currentPlayerModel.getState())
                    || "reward_v1".equals(currentPlayerModel.getState())) {
                AppLogger.logError("PLAYERSERVICE","PlayerService", "playUriAudio"
                        ,"播放叮咚");
                mDingDongPlayer.play(mContext, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (currentPlayerModel != null) {
                            String path = currentPlayerModel.getPath();
                            if (StringUtils.isNotBlank(path)) {
                                AppLogger.logError("PLAYERSERVICE","PlayerService", "playUriAudio"
                                        ,"播放台桌完成买单");
                                //播放台桌已买单
                                mTableOrderPlayer.play(path, mTableOrderFinishListener);

                            } else {
                                AppLogger.logError("PLAYERSERVICE","PlayerService", "playUriAudio"
                                        ,"播放自助完成买单");
                                //播放自助完成
                                currentPlayerModel.setPlayerFinishListener(new PlayerModel.PlayerFinishListener() {
                                    @Override
                                    public void onPlayerFinish() {
                                        // The prompt leaves the queue and current is cleared
                                        // before playUriAudio runs; otherwise that call would
                                        // still see a success prompt as current and return.
                                        mSuccessPlayerModels.remove(currentPlayerModel);
                                        currentPlayerModel = null;
                                        playUriAudio();
                                        updateSynAudio();
                                    }
                                });
                                // The model is played by the shared receipt player; the listener
                                // set just above fires when it ends.
                                currentPlayerModel.startPlayer(mOrderReceiptPlayer);
                            }
                        } else {
                            // If current was cleared while the ding-dong played, scheduling simply
                            // continues with the next prompt.
                            playUriAudio();
                            updateSynAudio();
                        }
                    }
                });
            } else {
                if ("saler".equals(currentPlayerModel.getState())) {
                    // saler: payment sound, then the receipt, then the try sound; only after that
                    // third clip is the prompt removed and the next one scheduled.
                    mSalerPlayer.play(mContext, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            currentPlayerModel.setPlayerFinishListener(new PlayerModel.PlayerFinishListener() {
                                @Override
                                public void onPlayerFinish() {
                                    mSalerLastPlayer.play(mContext, new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mSuccessPlayerModels.remove(currentPlayerModel);
                                            currentPlayerModel = null;
                                            playUriAudio();
                                            updateSynAudio();
                                        }
                                    });
                                }
                            });
                            currentPlayerModel.startPlayer(mOrderReceiptPlayer);
                        }
                    });
                } else if ("takeout".equals(currentPlayerModel.getState())) {
                    // takeout: ding-dong, then a result clip chosen by the model's deliver type;
                    // the model's path is not used in this branch.
                    mDingDongPlayer.play(mContext, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (currentPlayerModel != null) {
                                String deliverType = currentPlayerModel.getDeliverType();
                                mTakeoutPlayer.play(mContext, deliverType, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mSuccessPlayerModels.remove(currentPlayerModel);
                                        currentPlayerModel = null;
                                        playUriAudio();
                                        updateSynAudio();
                                    }
                                });
                            } else {
                                playUriAudio();
                                updateSynAudio();
                            }
                        }
                    });
                } else {
                    // request and settle: plays the table clip; the entry stays in
                    // mRequestPlayerModels, so on completion playUriAudio moves on to the next
                    // ready entry of the rotation.
                    mTableOrderPlayer.play(currentPlayerModel.getPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playUriAudio();
                            updateSynAudio();
                        }
                    });
                }
            }
        }
    }

    /**
     * Empties the request list and resets the synthesis flag; with an already empty list it
     * returns at once and the flag keeps its value.
     */
    public void removeAllDataSaveSuccess() {
        if (CollectionUtils.isEmpty(mRequestPlayerModels)) {
            return;
        }
        mRequestPlayerModels.clear();
        mIsSynthesizing = false;
    }

    /**
     * Removes the first request entry for the table number; a blank number or an empty list
     * removes nothing, and null entries are skipped.
     */
    public void removeRequestPlayerByTableNo(String tableNo) {
        if (CollectionUtils.isNotEmpty(mRequestPlayerModels)){
            if (!TextUtils.isEmpty(tableNo)) {
                Iterator<PlayerModel> iter = mRequestPlayerModels.iterator();
                if (iter != null){
                    while (iter.hasNext()) {
                        PlayerModel model = iter.next();
                        if(model != null){
                            if (tableNo.equals(model.getTableNo())) {
                                iter.remove();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Unlike removeRequestPlayerByTableNo, this keeps the last match and removes only that one:
     * for [A1, B, A2] with table A, A2 is removed. An empty table number matches entries whose
     * table number is empty.
     */
    public void removeTableNo(String tableNo) {
        PlayerModel playerModel = null;
        if (CollectionUtils.isNotEmpty(mRequestPlayerModels)) {
            if (!TextUtils.isEmpty(tableNo)) {
                for (PlayerModel model : mRequestPlayerModels) {
                    if (model.getTableNo().equals(tableNo)) {
                        playerModel = model;
                    }
                }
            } else {
                for (PlayerModel model : mRequestPlayerModels) {
                    if (TextUtils.isEmpty(model.getTableNo())) {
                        playerModel = model;
                    }
                }
            }
        }
        if (playerModel != null) {
            mRequestPlayerModels.remove(playerModel);
        }
    }

    /**
     * While another synthesis runs the call does nothing; the model stays in mSynPlayerModels and
     * a later updateSynAudio sends it.
     */
    public void sendIFlySynthesizeWith(PlayerModel model) {
        if (!mIsSynthesizing && model != null) {
            AppLogger.logError("PLAYERSERVICE","PlayerService", "sendIFlySynthesizeWith"
                    ,String.format("开始下载,tableNo(%s)",model.getTableNo()));
            mSynthesizerInstance.speak(model);
            mIsSynthesizing = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTablerManager(EvenTableManagerUpdate update) {
        // Later lookups and inserts in updateRequestAndPay use the map carried by this event.
        mTableStateMap = update.getTableStateMap();
    }

    /**
     * 设置播放状态
     * @param allowPlay 允许播放
     */
    public void setAllowPlay(boolean allowPlay) {
        // Resuming waits when the table player is busy, because that clip's completion calls
        // playUriAudio anyway.
        mAllowPlay = allowPlay;
        if (allowPlay) {
            if (!mTableOrderPlayer.getPlayer().isPlaying()) {
                playUriAudio();
            }
        } else {
            stop();
        }
    }

    /**
     * 停止对当前台桌数的播放提示
     */
    public void stop() {
        // Only finish, reward_v1, saler and takeout are exempt from stopping. Other prompts are
        // cleared as current, so the next playUriAudio starts a fresh scan.
        if (currentPlayerModel != null) {
            if ("finish".equals(currentPlayerModel.getState())
                    || "reward_v1".equals(currentPlayerModel.getState())
                    || "saler".equals(currentPlayerModel.getState())
                    || "takeout".equals(currentPlayerModel.getState())) {
                return;
            }
            currentPlayerModel = null;
            try {
                // MediaPlayer.stop throws IllegalStateException in some player states; it is
                // swallowed so the current prompt is still dropped.
                mTableOrderPlayer.getPlayer().stop();
            } catch (Exception ignored) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStopService(EvenStopService evenStopService) {
        // Ends the service; onDestroy then releases the players and shuts the synthesizer down.
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayer(EventPlayer eventPlayer) {
        if (eventPlayer != null) {
            // The event's content is not read; any non-null event triggers a full rebuild from the
            // current orders.
            updateRequestAndPay();
        }
    }

    /**
     * Rebuilds the request prompts from the app's current order map, keeping only orders whose
     * table is enabled in the state map and whose state asks for service.
     */
    public void updateRequestAndPay() {
        AllOrder allOrder = CmppApp.getInstance().getCurrentOrder();
        if (allOrder != null) {
            TreeMap<String, Order> requestOrderMap = allOrder.getOrderMap();
            // With no orders all request prompts are dropped; playUriAudio is only called when no
            // success prompt is queued, and then it finds both queues empty and returns.
            if (CollectionUtils.isEmpty(requestOrderMap)) {
                removeAllDataSaveSuccess();
                if (CollectionUtils.isEmpty(mSuccessPlayerModels)) {
                    playUriAudio();
                }
                return;
            }
            // The list is cleared before the noon-type check, so in that mode no request prompts
            // remain at all.
            mRequestPlayerModels.clear();
            if (ShopInfoCache.isNoonType()) {
                return;
            }
            if (CollectionUtils.isNotEmpty(requestOrderMap)) {
                for (Map.Entry<String, Order> entry : requestOrderMap
                        .entrySet()) {
                    Order entity = entry.getValue();
                    if (entity == null) {
                        continue;
                    }
                    String tableNo = entity.getTableNo();
                    String tableId = entity.getTableId();
                    boolean accept = false;
                    // Orders lacking either a table number or a table id are skipped.
                    if (!TextUtils.isEmpty(tableNo) && !TextUtils.isEmpty(tableId)) {
                        // With an empty state map accept stays false, so no prompt is added for
                        // any order.
                        if (CollectionUtils.isNotEmpty(mTableStateMap)) {
                            //存在状态，查询状态
                            if (mTableStateMap.containsKey(tableId)) {
                                Boolean state = mTableStateMap.get(tableId);
                                if (state != null) {
                                    // A stored null counts as not accepted.
                                    accept = state;
                                }
                            } else {
                                //不存在该台桌号状态；
                                mTableStateMap.put(tableId, true);
                                accept = true;
                            }
                        }
                        if (accept) {
                            // Only CHECK_CREATE and CHECK_REQUEST orders produce a request prompt;
                            // the payment arguments are null because request prompts do not use
                            // them.
                            if (OrderState.CHECK_CREATE.getCode().equals(entity.getState())
                                    || OrderState.CHECK_REQUEST.getCode().equals(entity.getState())) {
                                this.addTableNo(tableNo, null, null, null, null, "request");
                            } else if (OrderState.CHECK_SETTLE.getCode().equals(entity.getState())) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Two passes: the first drops the first queued model whose file is ready, the second sends the
     * first model without a ready file to the synthesizer. Example: [A ready, B not, C not] gives
     * A removed and B sent; C waits for the call after B's onSuccess.
     */
    public void updateSynAudio() {
        if (CollectionUtils.isEmpty(mSynPlayerModels)) {
            return;
        }
        Iterator<PlayerModel> iter = mSynPlayerModels.iterator();
        if (iter != null) {
            while (iter.hasNext()) {
                PlayerModel model = iter.next();
                if (model != null) {
                    if (model.isFileCanPlay()) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
        Iterator<PlayerModel> synthesizeIter = mSynPlayerModels.iterator();
        if (synthesizeIter != null) {
            while (synthesizeIter.hasNext()) {
                PlayerModel model = synthesizeIter.next();
                if (model != null) {
                    if (!model.isFileCanPlay()) {
                        sendIFlySynthesizeWith(model);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowNewOrder(EventShowOrderTip eventShowOrderTip){
        startNewOrderPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHideNewOrder(EventHideOrderTip eventHideOrderTip){
        stopNewOrderPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHideNewOrder(EventStopNewOrderVoice evenStopNewOrderVoice){
        // Both the hide-tip event and the stop-voice event end the repeating new-order alert.
        stopNewOrderPlayer();
    }

    /**
     * 新单通知定时器实现
     */
    private void startNewOrderPlayer() {
        // Vibrates and plays the alert at once, then a 3000 ms countdown whose onFinish vibrates,
        // plays again and restarts it, so the alert repeats about every 3 s until
        // stopNewOrderPlayer; onTick does nothing.
        VibratorUtils.vibrateOnce();
        mNewOrderPlayer.play(mContext,
                AudioUtils.resourceUriForStatus("request_new_order"
                        , getPackageName())
                , new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
        // A later show event reuses the existing timer object and calls start on it again.
        if (mNewOrderTimer == null) {
            mNewOrderTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    VibratorUtils.vibrateOnce();
                    //播放新到通知
                    mNewOrderPlayer.play(mContext,
                            AudioUtils.resourceUriForStatus("request_new_order"
                                    , getPackageName())
                            , new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                }
                            });
                    // Restarting here keeps the loop going; it ends only when stopNewOrderPlayer
                    // cancels the timer.
                    mNewOrderTimer.start();
                }
            };
        }
        mNewOrderTimer.start();
    }

    private void stopNewOrderPlayer() {
        // Cancelling and nulling the timer lets the next show event build a fresh one; an alert
        // clip already playing is not stopped.
        if (mNewOrderTimer != null) {
            mNewOrderTimer.cancel();
            mNewOrderTimer = null;
        }
    }

    /**
     * 添加到队列
     * @param tableNo            台桌号
     * @param paymentMode        支付方式
     * @param finalAmount        订单金额
     * @param chargePayAmount   实际付款金额
     */
    public void addTableNo(String tableNo, String paymentMode
            , String finalAmount, String chargePayAmount, String deliverType, String state) {

        int stateType;
        // A switch on a String throws NullPointerException for null, so state must not be null.
        switch (state) {
            case "request":
                stateType = 0;
                break;
            case "settle":
                stateType = 1;
                break;
            case "finish":
                stateType = 2;
                break;
            case "reward_v1":
                stateType = 3;
                break;
            case "saler":
                stateType = 4;
                break;
            case "takeout":
                stateType = 5;
                break;
            default:
                // An unknown state gives -1: nothing is removed or cleared, and the model built
                // below is added to no queue, so it never plays.
                stateType = -1;
                break;
        }
        // 如果是玩家请求和结算请求, 将原来相同的提示音队列移除
        if (stateType == 0 || stateType == 1) {
            // A new request or settle prompt replaces an earlier one for the same table.
            removeTableNo(tableNo);
        } else if (stateType == 2 || stateType == 3 || stateType == 4 || stateType == 5) {
            // A success prompt takes over from a running request rotation: the request prompt
            // stops being current, so when its clip ends playUriAudio picks from the success
            // queue; the clip itself is not stopped.
            if (currentPlayerModel != null) {
                boolean notFinish = !"finish".equals(currentPlayerModel.getState());
                boolean notReward = !"reward_v1".equals(currentPlayerModel.getState());
                boolean notSaler = !"saler".equals(currentPlayerModel.getState());
                boolean notTakeout = !"takeout".equals(currentPlayerModel.getState());
                // 判断播放类型是小票还是自助完成语音或是自助数量播放类型(saler), 都不是就将当前播放改成空
                if (notFinish && notReward && notSaler && notTakeout) {
                    currentPlayerModel = null;
                }
            }
        }
        //添加到队列
        PlayerModel playerModel = new PlayerModel();
        playerModel.setTableNo(tableNo);
        playerModel.setState(state);
        // With a table number, both the clip path and the announcement text come from the table
        // number and the state.
        if (StringUtils.isNotBlank(tableNo)) {
            String path = ApkFileUtils.getAudioFilePath(AudioUtils.buildCheckSoundName(tableNo, state));
            String content = AudioUtils.buildAnnouncement(tableNo, state);
            AppLogger.logError("PLAYERSERVICE","PlayerService", "addTableNo"
                    ,String.format("音频路径---path(%s)，content(%s)",path,content));
            playerModel.setPath(path);
            playerModel.setContent(content);
        } else {
            if ("reward_v1".equals(state)) {
                String content = AudioUtils.buildAnnouncement(tableNo, state);
                // reward_v1 without a table number uses a fixed sound name, so all such prompts
                // share one file.
                String path = ApkFileUtils.getAudioFilePath(AudioUtils.buildCheckSoundName("tableNoEmpty", state));
                playerModel.setPath(path);
                playerModel.setContent(content);
            } else if ("saler".equals(state)) {
            } else if("takeout".equals(state)) {
                playerModel.setDeliverType(deliverType);
            }
        }
        if ("finish".equals(state)
                || "reward_v1".equals(state)
                || "saler".equals(state)
                || "takeout".equals(state)
                ) {
            // Only success prompts carry payment data; the receipt player reads the model handed
            // to startPlayer.
            playerModel.setPaymentMode(paymentMode);
            playerModel.setFinalAmount(finalAmount);
            playerModel.setChargePayAmount(chargePayAmount);
            mSuccessPlayerModels.add(playerModel);
            if (CollectionUtils.isNotEmpty(mSuccessPlayerModels)) {
                AppLogger.logError("PLAYERSERVICE","PlayerService", "addTableNo"
                        ,"完成买单的个数---" + mSuccessPlayerModels.size());
                if (playerModel.isFileCanPlay()) {
                    // If the table player is busy the new prompt waits; the busy clip's completion
                    // calls playUriAudio.
                    if (!mTableOrderPlayer.getPlayer().isPlaying()) {
                        AppLogger.logError("PLAYERSERVICE","PlayerService", "addTableNo"
                                ,"准备播放---" + tableNo);
                        playUriAudio();
                    }
                } else {
                    AppLogger.logError("PLAYERSERVICE","PlayerService", "addTableNo"
                            ,String.format("开始下载,tableNo(%s)",tableNo));
                    // Queued for synthesis; after it completes, onSuccess calls playUriAudio,
                    // which can then pick this prompt.
                    mSynPlayerModels.add(playerModel);
                    updateSynAudio();
                }
            }
        } else if ("request".equals(state)
                || "settle".equals(state)) {
            mRequestPlayerModels.add(playerModel);
            if (playerModel.isFileCanPlay()) {
                if (!mTableOrderPlayer.getPlayer().isPlaying()) {
                    playUriAudio();
                }
            } else {
                // A request prompt whose file is not ready waits in both lists; isFileCanPlay
                // keeps playUriAudio from choosing it until synthesis ends.
                mSynPlayerModels.add(playerModel);
                updateSynAudio();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayerSuccess(EventPlayerSuccess successEntity) {
        if (successEntity != null) {
            String type = successEntity.getType();
            String tableNo = successEntity.getTableNo();
            String finalAmount = successEntity.getFinalAmount();
            String chargePayAmount = successEntity.getChargePayAmount();
            String paymentMode = successEntity.getPaymentMode();
            String deliverType = successEntity.getDeliverType();
            AppLogger.logError("PLAYERSERVICE","PlayerService", "onEventPlayerSuccess"
                    ,String.format("type(%s),tableNo(%s),finalAmount(%s),chargePayAmount(%s),paymentMode(%s)",type, tableNo, finalAmount, chargePayAmount, paymentMode));
            int typeNo = -1;
            // A switch on a String throws NullPointerException for a null type; an unmatched type
            // leaves typeNo at -1 and nothing is queued.
            switch (type) {
                case EventPlayerSuccess.PLAYER_TYPE_CHECK:
                    typeNo =  0;
                    break;
                case EventPlayerSuccess.PLAYER_TYPE_REWARD:
                    typeNo =  1;
                    break;
                case EventPlayerSuccess.PLAYER_TYPE_SALER:
                    typeNo =  2;
                    break;
                case EventPlayerSuccess.PLAYER_TYPE_TAKEOUT:
                    typeNo =  3;
                    break;
            }
            switch (typeNo) {
                case 0:     //点菜或是买单完成的提示音
                    if (StringUtils.isNotBlank(tableNo)) {
                        // A finish first removes the first pending request prompt for that table,
                        // so the table's request clip stops being rotated.
                        removeRequestPlayerByTableNo(tableNo);
                    }
                    addTableNo(tableNo, paymentMode, finalAmount, chargePayAmount, deliverType, "finish");
                    break;
                case 1:     //打赏
                    addTableNo(tableNo, paymentMode, finalAmount, chargePayAmount, deliverType, "reward_v1");
                    break;
                case 2:     //自助完成
                    addTableNo(tableNo, paymentMode, finalAmount, chargePayAmount, deliverType, "saler");
                    break;
                case 3:     //外卖自取和外卖消费
                    addTableNo(tableNo, paymentMode, finalAmount, chargePayAmount, deliverType, "takeout");
                    break;
            }
        }
    }

    /**
     * 清空请求语音提示，重置合成状态后重新加载订单提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayerNoOrder(EventPlayerNoOrder bean) {
        // stop drops a current request prompt and its clip but leaves a running success prompt
        // alone; the request list is then cleared and rebuilt from the orders.
        stop();
        mRequestPlayerModels.clear();
        mIsSynthesizing = false;
        updateRequestAndPay();
    }

    /**
     * 设置是否允许播放语音提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayerClose(EventPlayerClose bean) {
        AppLogger.logError("PLAYERSERVICE","PlayerService", "onEventPlayerClose"
                ,"playerClose---" + bean.isPlay());
        // false also stops a current request clip through stop; true resumes playback if the table
        // player is idle.
        setAllowPlay(bean.isPlay());
    }

    @Override
    public void onDestroy() {
        AppLogger.logError("PLAYERSERVICE","PlayerService","onDestroy","");
        // Unregistering first keeps events from reaching the players released below; the timer is
        // cancelled so the alert loop cannot restart.
        EventBusHelper.getInstance().unregister(this);
        if (mNewOrderTimer != null) {
            mNewOrderTimer.cancel();
        }
        mDingDongPlayer.release();
        mSalerPlayer.release();
        mTakeoutPlayer.release();
        mSalerLastPlayer.release();
        mTableOrderPlayer.release();
        mNewOrderPlayer.release();
        mOrderReceiptPlayer.release();
        mSynthesizerInstance.shutdown();
        super.onDestroy();
    }

    /**
     * 台桌播放提示的完成
     */
    public class TableOrderFinishListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Runs after the table clip of a finish or reward_v1 prompt: the prompt leaves the
            // success queue and a matching request prompt is removed, then the receipt plays and
            // its end clears current and reschedules.
            if (currentPlayerModel != null) {
                String tableNo = currentPlayerModel.getTableNo();
                String state = currentPlayerModel.getState();
                mSuccessPlayerModels.remove(currentPlayerModel);
                if (StringUtils.isNotBlank(tableNo)) {
                    // removeTableNo removes the last request entry with this table number.
                    removeTableNo(tableNo);
                }
                // 如果播放是反馈的叮咚语音
                if ("finish".equals(state)
                        || "reward_v1".equals(state)) {
                    // 播放小票语音
                    currentPlayerModel.setPlayerFinishListener(new PlayerModel.PlayerFinishListener() {
                        @Override
                        public void onPlayerFinish() {
                            mSuccessPlayerModels.remove(currentPlayerModel);
                            currentPlayerModel = null;
                            playUriAudio();
                            updateSynAudio();
                        }
                    });
                    // The listener above must be set before startPlayer so the receipt's end is
                    // seen.
                    currentPlayerModel.startPlayer(mOrderReceiptPlayer);
                } else if ("saler".equals(state) || "takeout".equals(state)) { // 如果反馈自助播报语音或是自取外卖语音播报
                    // saler and takeout prompts end here without a receipt: the queue entry and
                    // current are cleared and the next prompt is scheduled.
                    mSuccessPlayerModels.remove(currentPlayerModel);
                    currentPlayerModel = null;
                    playUriAudio();
                    updateSynAudio();
                }
            }
        }
    }
}
