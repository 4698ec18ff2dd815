/*
 * Turns JPush payload strings into EventCheck objects posted on the app's event bus, and opens the
 * main screen when a notification is tapped. processPushMessage parses the JSON and checks a token
 * from CmppApp and the message age, then branches on the type code. Some types post an event that
 * holds only the type; others re-parse the payload with a generic type, so the content object
 * itself becomes the event. handleNotificationOpened starts an activity from the context stored by
 * setContext, so that must be set first; JpushReceiver does this before every dispatch.
 */
package com.soldania.shop.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.JsonUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.BaseJpushMsgData;
import com.soldania.shop.models.entity.BaseJpushNotifyData;
import com.soldania.shop.models.event.EventCheck;

public class JpushPresenter implements PushListener {

    /**
     * Largest accepted message age in whole minutes. It is compared after integer division, so any
     * age under two full minutes passes.
     */
    private int maxDelayMinutes = 1;
    /**
     * Set by setContext; handleNotificationOpened starts MainActivity from it.
     */
    private Context context;

    public void recordNotification(String notification) {
        if (!StringUtils.isNotBlank(notification)) {
            return;
        }

    }

    /**
     * Returns early when the payload or CmppApp's getToken2 is blank, so nothing is posted without
     * that token.
     */
    public void processPushMessage(String result) {
        AppLogger.logInfo("TEST", "JpushPresenter", "doProcessPushMessage", "result---" + result);
        if (!StringUtils.isNotBlank(result) || !StringUtils.isNotBlank(CmppApp.getInstance().getToken2())) {
            return;
        }
        // This first pass parses only the raw envelope to read the type and timestamp; the content
        // stays untyped here.
        BaseJpushMsgData jpushResultData = JsonUtil.fromJson(result, BaseJpushMsgData.class);
        if (jpushResultData == null) {
            AppLogger.logMessage("jpushResultData==null");
            return;
        }
        String type = jpushResultData.getType();
        //防止推送延迟
        String timestamp = jpushResultData.getTimestamp();
        long currentTimeMillis = System.currentTimeMillis();
        long targetTimestamp;
        // A missing timestamp counts as the current time, which gives an age of zero and lets
        // every age-gated case through.
        if (!TextUtils.isEmpty(timestamp)) {
            targetTimestamp = Long.parseLong(timestamp);
        } else {
            targetTimestamp = currentTimeMillis;
        }

        // The timestamp is taken as epoch milliseconds, and the age is truncated to whole minutes.
        // For example, 119999 ms gives 1 and passes, while 120000 ms gives 2 and is dropped. A
        // timestamp ahead of the device clock gives a negative age, which also passes.
        long ageMillis = currentTimeMillis - targetTimestamp;
        long ageMinutes = ageMillis / 1000 / 60;

        // Blank or unlisted types are ignored without logging.
        if (StringUtils.isNotBlank(type)) {
            switch (type) {
                case "500001":
                    // The content is carried as text through String.valueOf rather than parsed
                    // into an event.
                    String content = String.valueOf(jpushResultData.getContent());
                    EventCheck contentEvent = new EventCheck();
                    contentEvent.setContent(content);
                    contentEvent.setType(type);
                    EventBusHelper.getInstance().post(contentEvent);
                    break;
                case "500009":
                    // This type carries no content, so a new event holding only the type is
                    // posted.
                    EventCheck eventCheck500009 = new EventCheck();
                    eventCheck500009.setType(type);
                    EventBusHelper.getInstance().post(eventCheck500009);
                    break;
                case "500002":
                case "500051":
                case "500053":
                case "500004":
                case "500057":
                    // These types are dropped silently when older than maxDelayMinutes. When
                    // fresh, the payload is parsed a second time so that getContent returns an
                    // EventCheck, whose type is overwritten with the envelope type before posting.
                    if (ageMinutes <= maxDelayMinutes) {
                        // The anonymous TypeToken subclass keeps the generic argument at runtime,
                        // which Gson needs to build EventCheck content instead of a generic map.
                        BaseJpushMsgData<EventCheck> baseJpushMsgData =
                                JsonUtil.fromJson(result, new TypeToken<BaseJpushMsgData<EventCheck>>() {
                                }.getType());
                        EventCheck eventCheck = baseJpushMsgData.getContent();
                        eventCheck.setType(type);
                        EventBusHelper.getInstance().post(eventCheck);
                    }
                    break;
                case "500056":
                    if (ageMinutes <= maxDelayMinutes) {
                        BaseJpushMsgData<EventCheck> baseJpushMsgData =
                                JsonUtil.fromJson(result, new TypeToken<BaseJpushMsgData<EventCheck>>() {
                                }.getType());
                        // Declared final so the anonymous Runnable below can capture it.
                        final EventCheck event500056 = baseJpushMsgData.getContent();
                        event500056.setType(type);
                        // The event is posted 500 ms later on the main handler. The runnable posts
                        // the event captured for this message.
                        CmppApp.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBusHelper.getInstance().post(event500056);
                            }
                        }, 500);
                    }
                    break;
                /*打赏服务员*/
                case "500092":
                    // Uses the same fresh-only parse as the group above, but a stale message is
                    // logged instead of being dropped silently.
                    if (ageMinutes <= maxDelayMinutes) {
                        BaseJpushMsgData<EventCheck> eventMsg200002 =
                                JsonUtil.fromJson(result, new TypeToken<BaseJpushMsgData<EventCheck>>() {
                                }.getType());
                        EventCheck check200002 = eventMsg200002.getContent();
                        check200002.setType(type);
                        EventBusHelper.getInstance().post(check200002);
                    } else {
                        AppLogger.logInfo("TEST", "JpushPresenter", "doProcessPushMessage", "打赏消息超时");
                    }
                    break;
                /*转介绍服务员*/
                case "500093":
                    // Handled exactly like 500092, including the log line on a stale message.
                    if (ageMinutes <= maxDelayMinutes) {
                        BaseJpushMsgData<EventCheck> eventMsg200002 =
                                JsonUtil.fromJson(result, new TypeToken<BaseJpushMsgData<EventCheck>>() {
                                }.getType());
                        EventCheck check200002 = eventMsg200002.getContent();
                        check200002.setType(type);
                        EventBusHelper.getInstance().post(check200002);
                    } else {
                        AppLogger.logInfo("TEST", "JpushPresenter", "doProcessPushMessage", "转介绍消息超时");
                    }
                    break;
                // Types 200001 and 200003 post an event holding only the type, like 500009.
                case "200001":
                    EventCheck eventCheck200001 = new EventCheck();
                    eventCheck200001.setType(type);
                    EventBusHelper.getInstance().post(eventCheck200001);
                    break;
                case "200002":
                    // Unlike the other content-bearing types, 200002 is parsed and posted without
                    // an age check.
                    BaseJpushMsgData<EventCheck> baseMsg200002 =
                            JsonUtil.fromJson(result, new TypeToken<BaseJpushMsgData<EventCheck>>() {
                            }.getType());
                    EventCheck eventCheck200002 = baseMsg200002.getContent();
                    eventCheck200002.setType(type);
                    EventBusHelper.getInstance().post(eventCheck200002);
                    break;
                case "200003":
                    EventCheck eventCheck200003 = new EventCheck();
                    eventCheck200003.setType(type);
                    EventBusHelper.getInstance().post(eventCheck200003);
                    break;
                default:
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Acts only when CmppApp reports that no activity is resumed, so a tap while the app is in the
     * foreground does nothing here. The payload is parsed as BaseJpushNotifyData, not as the
     * message envelope.
     */
    public void handleNotificationOpened(String result) {
        if (!StringUtils.isNotBlank(result) || CmppApp.getInstance().isActivityResumed()) {
            return;
        }
        BaseJpushNotifyData baseJpushNotityData = JsonUtil.fromJson(result, BaseJpushNotifyData.class);
        if (baseJpushNotityData == null) {
            return;
        }
        String type = baseJpushNotityData.getType();
        if (!StringUtils.isNotBlank(type)) {
            return;
        }
        // Only these four type codes open the main screen; every other type is ignored.
        switch (type) {
            case "500002":
            case "500004":
            case "500041":
            case "500042":
                Intent intent = MainActivity.newIntent(context);
                // NEW_TASK is needed because the stored context comes from a broadcast receiver,
                // not an activity, and Android refuses to start an activity from such a context
                // without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
        }

    }

}
