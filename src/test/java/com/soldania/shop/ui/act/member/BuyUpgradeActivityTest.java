package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.dialog.DialogMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A grade bought through the phone search screen. */
@RunWith(RobolectricTestRunner.class)
public class BuyUpgradeActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    @Config(qualifiers = "h2000dp") // the stand-in layout gives the list only the height left below its many rows
    public void cancelClosesTheFailedUpgradeDialog() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        Activity search = start(new Intent(app(), SearchMemberActivity.class).putExtra("intentType", 17));
        type(search, R.id.et_phone, "13800000001");
        click(search, R.id.btn_confirm);
        BuyUpgradeActivity buy = Members.opened(BuyUpgradeActivity.class);
        Members.tapItem(buy.findViewById(R.id.rv_upgrade), "金卡会员");
        backend().store().shop.paymentModes.remove("1101");
        click(buy, R.id.btn_scan_pay);
        clickText(buy.getWindow().getDecorView(), "立即升级");
        shadowOf(buy).receiveResult(nextForResult(buy), Activity.RESULT_OK, new Intent().putExtra("result", "280000000000000000"));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogMsg, 3000);
        DialogMsg failed = Members.shown(DialogMsg.class);
        assertTrue(screen(failed.getWindow().getDecorView()), screen(failed.getWindow().getDecorView()).contains("待收款金额"));
        clickText(failed.getWindow().getDecorView(), "取消");
        assertFalse(failed.isShowing());
    }
}
