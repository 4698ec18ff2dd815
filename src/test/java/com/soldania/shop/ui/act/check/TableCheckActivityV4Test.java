package com.soldania.shop.ui.act.check;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.soldania.shop.models.entity.PreAmountData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older table check screen, its pay tabs built from the shop's pay modes. */
@RunWith(RobolectricTestRunner.class)
public class TableCheckActivityV4Test {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aShopTakingCashGetsACashTab() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        PreAmountData bill = new PreAmountData();
        bill.setAmount("128.00");
        bill.setOriginalTotal("128.00");
        Activity check = start(new Intent(app(), TableCheckActivityV4.class)
                .putExtra("tableId", "t2").putExtra("tableNo", "2").putExtra("preAmountData", bill));
        assertTrue(waitUntil(() -> screen(check).contains("验证会员"), 3000));
        assertTrue(screen(check), screen(check).contains("现金收款"));
    }
}
