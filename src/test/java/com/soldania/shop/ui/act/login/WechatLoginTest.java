/*
 * Fakes WeChat's login answer to drive the app from launch through a WeChat sign-in, and checks
 * where each backend account lands: Main for a staff member of one shop, the shop-binding screen
 * for a newcomer, the shop choice for a staff member of several shops, and a refusal for an
 * unknown code. wechatLogin does the launch, answers the device activation when it is asked for,
 * and returns the first screen after login. wechatGrants is the step that plays WeChat's part.
 */
package com.soldania.shop.ui.act.login;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.act.more.BindWechatActivityV2;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat app login; shop binding, shop choice, adding a shop, WeChat bind or skip. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
        grantPermissions();
    }

    @Test
    public void wechatLoginOfAStaffMemberOfOneShopReachesMain() {
        Activity shown = wechatLogin("wx-auth-waiter01");
        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
        // The login must also leave a session on the backend for this account's staff id.
        assertTrue(backend().store().sessions.values().stream().anyMatch(s -> "st2".equals(s.staffId)));
    }

    @Test
    public void anAuthCodeTheBackendDoesNotKnowIsRefused() {
        launch();
        Activity login = nextUntil(LoginActivityV3.class);
        wechatGrants("wx-auth-unknown");
        assertTrue(screen(login), screen(login).contains("微信授权失败"));
        // No screen follows a refused code; the login screen stays.
        assertNull(next());
    }

    @Test
    public void aNewcomerBindsTheShopAndMaySkipTheWechatBinding() {
        Activity bind = wechatLogin("wx-auth-newcomer");
        assertTrue(String.valueOf(bind), bind instanceof BindShopActivity);
        // An unknown shop number comes first, to see the not-found text, and then the real shop
        // number.
        search(bind, "99999999");
        assertTrue(screen(bind), screen(bind).contains("未查询到门店"));
        search(bind, SHOP);
        assertTrue(screen(bind), screen(bind).contains("示例品牌(示例门店)"));
        click(bind, R.id.btn_bind_shop);
        BindWechatActivityV2 wechat = nextUntil(BindWechatActivityV2.class);

        // A long click on the title takes the skip route out of the WeChat binding.
        wechat.findViewById(R.id.mTvTitle).performLongClick();
        waitForStart(3000);
        assertTrue(next() instanceof MainActivity);
        // Launching again must go straight to Main, so the binding and the login were kept.
        launch();
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void aStaffMemberOfSeveralShopsAddsOneAndPicksTheShop() {
        Activity select = wechatLogin("wx-auth-manager01");
        assertTrue(String.valueOf(select), select instanceof SelectShopActivity);
        list(select, R.id.mRvShop);
        // Two child rows are expected here, one for each shop of this account.
        assertEquals(2, ((RecyclerView) select.findViewById(R.id.mRvShop)).getChildCount());

        click(select, R.id.tv_add_shop);
        Activity add = nextUntil(AddShopActivity.class);
        type(add, R.id.mEtShopNo, "10000003");
        settle();
        assertTrue(screen(add), screen(add).contains("示例品牌(示例三店)"));
        click(add, R.id.btn_bind_shop);
        // Binding returns to the choice screen, which now lists the added shop.
        assertTrue(screen(select), screen(select).contains("示例三店"));

        row(select, R.id.mRvShop, "示例门店").performClick();
        waitForStart(5000);
        assertTrue(next() instanceof MainActivity);
    }

    /** What WeChat does once the user grants the app login: it opens the app's WXEntryActivity with the code. */
    static void wechatGrants(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        // The message is addressed to this app's own package, so the app's WeChat entry point
        // receives the login code.
        MMessageActV2.send(app(), args);
        // The entry screen's start is taken first, so the wait that follows is for the screen that
        // the login's answer opens.
        next();
        waitForStart(5000);
    }

    /** From the launcher through a WeChat login, activating this device when the backend asks for it. */
    static Activity wechatLogin(String code) {
        launch();
        nextUntil(LoginActivityV3.class);
        wechatGrants(code);
        Activity shown = next();
        // A device that is not yet activated is sent to activation first. After activating, the
        // login starts over from the login screen with the same code.
        if (shown instanceof ActivateActivity) {
            activate(shown);
            // Clears the screens the activation finished, so the next search does not find them.
            destroyFinished();
            nextUntil(LoginActivityV3.class);
            wechatGrants(code);
            shown = next();
        }
        settle();
        return shown;
    }

    private static void search(Activity bind, String shopNo) {
        type(bind, R.id.mEtShopNo, shopNo);
        View field = bind.findViewById(R.id.mEtShopNo);
        // An Enter key release on the field starts the search, and settle() then lets its answer
        // show.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }
}
