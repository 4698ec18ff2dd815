package com.soldania.shop.ui.act.login;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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

/** Job 2 (WeChat app login) and job 3 (shop binding, shop choice, adding a shop, WeChat bind or skip). */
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
        assertTrue(backend().store().sessions.values().stream().anyMatch(s -> "st2".equals(s.staffId)));
    }

    @Test
    public void anAuthCodeTheBackendDoesNotKnowIsRefused() {
        launch();
        Activity login = nextUntil(LoginActivityV3.class);
        wechatGrants("wx-auth-unknown");
        assertTrue(screen(login), screen(login).contains("微信授权失败"));
        assertNull(next());
    }

    @Test
    public void aNewcomerBindsTheShopAndMaySkipTheWechatBinding() {
        Activity bind = wechatLogin("wx-auth-newcomer");
        assertTrue(String.valueOf(bind), bind instanceof BindShopActivity);
        search(bind, "99999999");
        assertTrue(screen(bind), screen(bind).contains("未查询到门店"));
        search(bind, SHOP);
        assertTrue(screen(bind), screen(bind).contains("示例品牌(示例门店)"));
        click(bind, R.id.btn_bind_shop);
        BindWechatActivityV2 wechat = nextUntil(BindWechatActivityV2.class);

        wechat.findViewById(R.id.mTvTitle).performLongClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 3000);
        assertTrue(next() instanceof MainActivity);
        launch();
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void aStaffMemberOfSeveralShopsAddsOneAndPicksTheShop() {
        Activity select = wechatLogin("wx-auth-manager01");
        assertTrue(String.valueOf(select), select instanceof SelectShopActivity);
        assertEquals(2, rows(select).getChildCount());

        click(select, R.id.tv_add_shop);
        Activity add = nextUntil(AddShopActivity.class);
        type(add, R.id.mEtShopNo, "10000003");
        settle();
        assertTrue(screen(add), screen(add).contains("示例品牌(示例三店)"));
        click(add, R.id.btn_bind_shop);
        assertTrue(screen(select), screen(select).contains("示例三店"));

        row(select, "示例门店").performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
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
        MMessageActV2.send(app(), args);
        next();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
    }

    /** From the launcher through a WeChat login, activating this device when the backend asks for it. */
    static Activity wechatLogin(String code) {
        launch();
        nextUntil(LoginActivityV3.class);
        wechatGrants(code);
        Activity shown = next();
        if (shown instanceof ActivateActivity) {
            type(shown, R.id.et_activate_code, MAIN_DEVICE_CODE);
            click(shown, R.id.btn_activate);
            waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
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
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private static RecyclerView rows(Activity select) {
        RecyclerView list = select.findViewById(R.id.mRvShop);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(Activity select, String name) {
        RecyclerView list = rows(select);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shop = list.getChildAt(i).findViewById(R.id.tv_shop_name);
            if (shop != null && shop.getText().toString().contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no shop " + name);
    }
}
