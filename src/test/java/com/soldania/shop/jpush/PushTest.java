package com.soldania.shop.jpush;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.audio.AudioUtils;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.service.PlayerService;
import com.soldania.shop.ui.act.main.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Push messages (JPush and the heartbeat socket) reach the main screen; the rules they pass. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Sources the app had the media player open, filled by the provider set in setUp and cleared
     * between the two phases of the first test.
     */
    private final List<DataSource> played = new ArrayList<>();
    private final List<EventCheck> posted = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        closeAll();
        backend().reset();
        // Each source the app opens is recorded and reported as 300 ms long, with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    @After
    public void tearDown() {
        closeAll();
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventCheck(EventCheck event) {
        posted.add(event);
    }

    @Test
    public void newOrderByPushAndByHeartbeatRefreshesTheDealTabWithTheNewOrderTip() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        // the login addressed this device's pushes to its staff member and shop
        assertEquals("[shops, staff_st1, s1]", JPushInterface.getTags().toString());
        runService(PlayerService.class);
        // The chime source is built from the same resource URI the app uses for a new-order
        // request, so contains() compares equal sources.
        DataSource chime = DataSource.toDataSource(app(),
                Uri.parse(AudioUtils.resourceUriForStatus("request_new_order", app().getPackageName())));

        String orderId = backend().requestCheck("t5", null); // no socket yet: it comes by JPush
        assertTrue(JPushInterface.deliverMessage(app(), message("500002", System.currentTimeMillis(),
                "{\"orderId\":\"" + orderId + "\",\"diningTableId\":\"t5\",\"category\":\"901\"}")));
        // Table "5" is found by its number text and the label just after it; the screen's texts
        // become the failure message.
        assertTrue(screen(main), waitUntil(() -> "请求买单".equals(stateOf(main, "5")), 5000));
        assertTrue(played.contains(chime));

        connectHeartbeat();
        played.clear();
        backend().requestCheck("t2", null);
        assertTrue(screen(main), waitUntil(() -> "请求买单".equals(stateOf(main, "2")), 5000));
        assertTrue(played.contains(chime));
    }

    @Test
    public void ageCheckDropsOrderMessagesTwoMinutesOldButNotSystemMessages() {
        loggedIn();
        long now = System.currentTimeMillis();
        String order = "{\"orderId\":\"o1\",\"diningTableId\":\"t2\"}";
        // 500002 at 119 s old passes, but 500004 at exactly 120 s is dropped. 500092 at ten
        // minutes old is dropped, while 500001 at ten minutes passes as a system message. 500051
        // carries no timestamp and passes, giving [500002, 500001, 500051].
        JPushInterface.deliverMessage(app(), message("500002", now - 119_000, order));
        JPushInterface.deliverMessage(app(), message("500004", now - 120_000, order));
        JPushInterface.deliverMessage(app(), message("500092", now - 600_000, order));
        JPushInterface.deliverMessage(app(), message("500001", now - 600_000, "\"停电通知\""));
        JPushInterface.deliverMessage(app(), "{\"type\":\"500051\",\"content\":" + order + "}");
        settle();
        assertEquals("[500002, 500001, 500051]", types());
        // posted keeps delivery order: index 0 is the 500002 order and index 1 is the system
        // notice, whose content is a bare JSON string.
        assertEquals("o1", posted.get(0).getOrderId());
        assertEquals("停电通知", posted.get(1).getContent());
    }

    @Test
    public void unknownTypesAndMessagesWithoutASessionAreIgnored() {
        loggedIn();
        JPushInterface.deliverMessage(app(), message("999999", System.currentTimeMillis(), "{}"));
        JPushInterface.deliverMessage(app(), "not json");
        settle();
        // Without a token there is no session, so even a fresh 500002 message must post nothing.
        CmppApp.getInstance().setToken(null);
        JPushInterface.deliverMessage(app(), message("500002", System.currentTimeMillis(), "{\"orderId\":\"o1\"}"));
        settle();
        assertEquals("[]", types());
    }

    @Test
    public void openingAnOrderNotificationInTheBackgroundStartsMain() {
        loggedIn();
        Bundle settled = new Bundle();
        settled.putString("cn.jpush.android.EXTRA", "{\"type\":\"500056\"}");
        JPushInterface.deliver(app(), "cn.jpush.android.intent.NOTIFICATION_OPENED", settled);
        settle();
        // Opening a 500056 notification must start no activity, while the 500002 one below does.
        assertNull(shadowOf(app()).getNextStartedActivity());

        Bundle newOrder = new Bundle();
        newOrder.putString("cn.jpush.android.EXTRA", "{\"type\":\"500002\"}");
        JPushInterface.deliver(app(), "cn.jpush.android.intent.NOTIFICATION_OPENED", newOrder);
        settle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The start must carry FLAG_ACTIVITY_NEW_TASK, which Android requires for an activity
        // started from a context that is not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A signed-in session as the login leaves it: a token, push resumed; events are recorded. */
    private void loggedIn() {
        // No login screen runs here; the token alone marks the session, and without it messages
        // are ignored, as unknownTypesAndMessagesWithoutASessionAreIgnored shows.
        CmppApp.getInstance().setToken("token-of-a-session");
        JPushInterface.resumePush(app());
        EventBusHelper.getInstance().registerIfNotRegistered(this);
    }

    private String types() {
        List<String> types = new ArrayList<>();
        for (EventCheck event : posted) {
            types.add(event.getType());
        }
        return types.toString();
    }

    /** A push message as the server sends it. */
    public static String message(String type, long timestamp, String content) {
        // content is inserted raw, so it must already be JSON, either an object or a quoted
        // string; message("500002", 5, "{}") gives {"type":"500002","timestamp":"5","content":{}}.
        return "{\"type\":\"" + type + "\",\"timestamp\":\"" + timestamp + "\",\"content\":" + content + "}";
    }

    /** The state label shown under a table's number on the Deal tab, or null. */
    static String stateOf(MainActivity main, String tableNo) {
        List<String> texts = texts(main);
        int i = texts.indexOf(tableNo);
        // With texts [..., "5", "请求买单"] this returns "请求买单"; it returns null when the number is
        // not shown or is the last text.
        return i < 0 || i + 1 >= texts.size() ? null : texts.get(i + 1);
    }
}
