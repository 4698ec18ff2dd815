/*
 * Drives the app from a manager's login through the More tab to the shop-switch screen, checks
 * that the shop in use is marked, then looks up a second shop by its number and expects binding it
 * to be refused with a toast.
 */
package com.soldania.shop.ui.act.login;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Switch shop from the More tab: the shops of the account, and another one found by its code. */
@RunWith(RobolectricTestRunner.class)
public class SwitchShopActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        // Resetting before each test keeps the backend changes one test makes from reaching the
        // next.
        backend().reset();
    }

    @Test
    public void theShopInUseIsListedAndAnotherShopIsFoundByItsCode() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.ll_tab_more);
        click(main, R.id.rl_switch_shop);
        SwitchShopActivity shops = nextUntil(SwitchShopActivity.class);
        assertTrue(screen(shops), screen(shops).contains("示例品牌(示例门店)\n使用中"));

        click(shops, R.id.tv_add_shop);
        AddShopActivity add = nextUntil(AddShopActivity.class);
        type(add, R.id.mEtShopNo, "10000002");
        // Lets the lookup started by the typed number answer before the screen is read.
        settle();
        assertTrue(screen(add), screen(add).contains("示例品牌(示例二店)"));
        click(add, R.id.btn_bind_shop);
        // a password account belongs to its own shop only
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertTrue(toast().contains("门店编号不存在"));
    }
}
