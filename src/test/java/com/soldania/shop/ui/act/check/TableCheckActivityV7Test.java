package com.soldania.shop.ui.act.check;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldania.shop.R;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.fragment.DealFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import terminal.standin.CardTerminal;

/** Job 7: a table's bill paid at the table check screen. */
@RunWith(RobolectricTestRunner.class)
public class TableCheckActivityV7Test {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
        // the prompts of the scan screens play from res/raw
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        CardTerminal.reset();
    }

    @After
    public void forgetTerminal() {
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
    }

    /** A Lakala card terminal (Centerm) of a shop whose card channel is 1203. */
    static void onCardTerminal() {
        ShadowBuild.setManufacturer("Centerm");
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        backend().store().shop.cardMode = "1203";
    }

    @Test
    public void cardPaySettlesTheTable() {
        onCardTerminal();
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        TableCheckActivityV7 check = DealFragmentTest.openTable(main, "2");
        System.out.println("SCREEN\n" + screen(check));
        click(check, R.id.tv_card);
        ShadowActivity.IntentForResult request = shadowOf(check).getNextStartedActivityForResult();
        System.out.println("REQ " + request.intent + " " + request.requestCode + " " + request.intent.getExtras());
        CardTerminal.Answer answer = CardTerminal.answer(request.intent);
        shadowOf(check).receiveResult(request.intent, answer.resultCode, answer.data);
        settle();
        System.out.println("SCREEN2\n" + screen(check));
        System.out.println("STORE " + backend().store().table("t2").bill + " " + backend().store().orders.get(backend().store().orders.size()-1).state);
    }
}
