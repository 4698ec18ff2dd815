/*
 * The activity passes the SDK's reply intent to IWXAPI.handleIntent, which calls onReq or onResp.
 * Each of those finishes the activity, and an intent the SDK cannot handle finishes it at once.
 * Only a successful SendAuth response produces an event.
 */
package com.soldania.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventWxAuthSuccess;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls back here (package name + ".wxapi.WXEntryActivity") after the app login that
 * LoginActivityV3 starts. A granted auth hands its code to LoginActivityV3 as EventWxAuthSuccess;
 * this screen shows nothing and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with a reply that arrives while the activity is
        // already alive.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied, cancelled or non-auth responses post nothing, so the login screen simply
        // receives no event.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusHelper.getInstance().post(new EventWxAuthSuccess(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
