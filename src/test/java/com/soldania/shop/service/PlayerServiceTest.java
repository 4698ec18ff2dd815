/*
 * Records every media source the app plays by installing a ShadowMediaPlayer info provider that
 * appends each DataSource to played. Each test then triggers backend events and checks which
 * sounds came out, and in what order. Table announcements are files synthesized per table and
 * state (clip); fixed sounds are raw resources (raw). The tests cover muting a table in the table
 * manager, tip and payment announcements, the repeating new-order chime stopped by tapping the tip
 * on an opened bill, the voice switch, and an announcement whose file fails to load.
 */
package com.soldania.shop.service;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.audio.AudioUtils;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.act.more.TablerManagerActivity;
import com.soldania.shop.ui.fragment.DealFragmentTest;
import com.soldania.shop.util.ApkFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Announcements synthesized through the TTS stand-in and played; the new-order chime; per-table muting. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * A copy-on-write list, so conditions can iterate it while sources are still being appended.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void setUp() {
        backend().reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each source reports a 300 ms duration and no preparation delay, so playback moves on
            // quickly.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aRequestedBillIsAnnouncedUnlessItsTableIsMuted() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.rl_player_manager);
        Activity manager = nextUntil(TablerManagerActivity.class);
        // Tapping table 5's row and saving marks that table, which the test then expects to hear
        // nothing from.
        row(manager, "5").performClick();
        click(manager, R.id.btn_save);
        runService(PlayerService.class);
        connectHeartbeat();

        backend().requestCheck("t5", null);
        backend().requestCheck("t2", null);
        // announcements repeat in turn: table 2 comes round again with no table 5 between
        assertTrue(waitUntil(() -> Collections.frequency(played, clip("2", "request")) >= 2, 10000));
        assertFalse(played.contains(clip("5", "request")));
    }

    @Test
    public void aTipThenARequestAndAPaymentOnAnotherTableAreEachAnnounced() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(PlayerService.class);
        connectHeartbeat();

        backend().tip("st2", "t3", "8.80");
        // table 3's tip, then its amount: 捌点捌元
        assertTrue(waitUntil(() -> played.contains(raw(R.raw.yuan)), 8000));
        assertTrue(played.indexOf(clip("3", "reward_v1")) >= 0);
        assertTrue(played.indexOf(clip("3", "reward_v1")) < played.indexOf(raw(R.raw.dot)));

        String orderId = backend().requestCheck("t2", null);
        assertTrue(waitUntil(() -> played.contains(clip("2", "request")), 8000));
        // Cleared so that the assertions below see only what the payment produced.
        played.clear();
        backend().payOnline(orderId);
        assertTrue(waitUntil(() -> played.contains(raw(R.raw.yuan)), 10000));
        assertTrue(played.contains(clip("2", "finish")));
        assertTrue(played.contains(raw(R.raw.pay_wx)));
    }

    @Test
    public void theNewOrderChimeRepeatsUntilTheTipOnAnOpenedScreenIsTapped() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(PlayerService.class);
        connectHeartbeat();
        // The chime is a resource looked up by status name, not a synthesized file.
        DataSource chime = DataSource.toDataSource(app(),
                Uri.parse(AudioUtils.resourceUriForStatus("request_new_order", app().getPackageName())));
        backend().requestCheck("t2", null);
        assertTrue(waitUntil(() -> played.contains(chime), 5000));

        // the new order was heard on the main screen: the bill opened next shows the tip
        View tip = DealFragmentTest.openTable(main, "2").findViewById(R.id.right_main);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Seven seconds of main-looper time must produce at least three chimes, showing the chime
        // repeats.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(Collections.frequency(played, chime) >= 3);

        tip.performClick();
        // Counts the chimes at the moment of the tap; ten more seconds must add none.
        int chimes = Collections.frequency(played, chime);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(chimes, Collections.frequency(played, chime));
    }

    @Test
    public void theVoiceSwitchOffSilencesTableAnnouncements() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(PlayerService.class);
        connectHeartbeat();
        click(main, R.id.csbtn_open_audio); // on since the activation: turned off

        backend().requestCheck("t2", null);
        File announcement = new File(ApkFileUtils.getAudioFilePath(AudioUtils.buildCheckSoundName("2", "request")));
        // A file over 20 KB shows synthesis has finished. settle then lets the queue run, and the
        // clip must still not be played.
        assertTrue(waitUntil(() -> announcement.length() > 20 * 1024, 8000)); // synthesized, queued
        settle();
        assertFalse(played.contains(clip("2", "request")));
    }

    @Test
    public void anUnreadableAnnouncementLeavesTheNextOneToBePlayed() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        runService(PlayerService.class);
        connectHeartbeat();
        // Loading this source will now throw IOException instead of playing.
        ShadowMediaPlayer.addException(clip("2", "request"), new IOException("unreadable"));

        backend().requestCheck("t2", null);
        File announcement = new File(ApkFileUtils.getAudioFilePath(AudioUtils.buildCheckSoundName("2", "request")));
        assertTrue(waitUntil(() -> announcement.length() > 20 * 1024, 8000));
        settle();
        // Hearing the tip's yuan clip afterwards shows the queue moved past the failed
        // announcement.
        backend().tip("st2", "t3", "8.80");
        assertTrue(waitUntil(() -> played.contains(raw(R.raw.yuan)), 8000));
    }

    /** The file the announcement of this table and state is synthesized into. */
    private static DataSource clip(String tableNo, String state) {
        // Built from the same path the app plays, so DataSource equality matches the played
        // entries.
        return DataSource.toDataSource(ApkFileUtils.getAudioFilePath(AudioUtils.buildCheckSoundName(tableNo, state)));
    }

    private static DataSource raw(int id) {
        return DataSource.toDataSource(app(), Uri.parse(AudioUtils.buildResourceUri(app().getPackageName(), id)));
    }

    private static View row(Activity manager, String tableNo) {
        RecyclerView list = manager.findViewById(R.id.rv_table);
        // A RecyclerView creates no child views until it is measured and laid out, so it is given
        // a fixed 1080×6000 size here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.tv_table_code);
            if (code != null && tableNo.contentEquals(code.getText())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test loudly when no row shows the table number.
        throw new AssertionError("no row for table " + tableNo);
    }
}
