/*
 * Shop-binding screen: the user enters a shop number, ShopBindPresenterImpl looks it up, and the
 * bind button sends it for binding. showShopInfo keeps the found ShopResult in a field, and
 * onBindSuccess reads it back, saves it to BindShopStore and then requests staff info.
 * showStaffInfo registers push tags and alias and opens MainActivity or BindWechatActivityV2. It
 * then finishes LoginActivityV3 and removes this activity. The presenter lives from initViews to
 * onDestroy.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache3.BindShopStore;
import com.soldania.shop.cache3.WxChatSkipStore;
import com.soldania.shop.jpush.PushTagManager;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.ShopResult;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.act.more.BindWechatActivityV2;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class BindShopActivity extends BaseActivity implements View.OnClickListener, BindShopView {
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.mEtShopNo)
    ClearEditText mEtShopNo;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.btn_bind_shop)
    Button btn_bind_shop;

    private ShopBindPresenterImpl presenter;
    /**
     * Holds the last non-null lookup result. onBindSuccess dereferences it, so a bind success must
     * follow a showShopInfo call that had a non-null result.
     */
    private ShopResult shopResult;


    @Override
    protected void initViews() {
        presenter = new ShopBindPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onAfterCreate() {
        ll_root.setOnClickListener(this);
        btn_bind_shop.setOnClickListener(this);

        mEtShopNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                // Same eight-character rule as the shop-add screen. Any other length disables the
                // bind button, but the cached shopResult field is left as it was.
                if (StringUtils.isNotBlank(text) && text.length() == 8) {
                    if (ReceiptBuilder.isRapidRepeat()) {
                        return;
                    }
                    searchShop();
                } else {
                    btn_bind_shop.setEnabled(false);
                    btn_bind_shop.setBackgroundResource(R.drawable.selector_bg_login_btn_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtShopNo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter searches on key release without a length check. Returning false lets the
                // field still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchShop();
                }
                return false;
            }
        });
    }

    @Override
    public void showError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onClick(View v) {
        // One repeat guard covers both click targets, and a click it flags is ignored.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_root:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.btn_bind_shop:
                bindShop();
                break;
        }
    }

    private void bindShop() {
        KeyboardUtils.hideKeyboard(this);
        String shopNo = getTrimmedText(mEtShopNo);
        // Passes true as the second argument, where the shop-add screen passes false.
        presenter.bindShop(shopNo, true);
    }

    private void searchShop() {
        KeyboardUtils.hideKeyboard(this);
        String shopNo = getTrimmedText(mEtShopNo);
        presenter.searchShop3(shopNo);
    }

    @Override
    public int getLayoutResId() {
        // Reuses the shop-add layout, so both screens depend on the same four view ids.
        return R.layout.activity_add_shop;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showShopName(String name) {
        tv_shop_name.setVisibility(View.VISIBLE);
        tv_shop_name.setText(name);
    }

    /**
     * Copies id, name and brand name from the cached lookup result into a BindShopResult and saves
     * it. The save happens before loadStaffInfo, so the stored binding already exists when the
     * staff-info request starts.
     */
    @Override
    public void onBindSuccess() {
        //绑定门店成功
        String brandName = shopResult.getBrandName();
        String name = shopResult.getName();
        String shopId = shopResult.getId();
        BindShopResult result = new BindShopResult();
        result.setId(shopId);
        result.setName(name);
        result.setBrandName(brandName);
        BindShopStore.getInstance().saveBindShop(result);
        presenter.loadStaffInfo();
    }

    @Override
    public void showShopNotFound() {
        tv_shop_name.setVisibility(View.VISIBLE);
        tv_shop_name.setText("未查询到门店，请核对后重新输入");
        btn_bind_shop.setEnabled(false);
        btn_bind_shop.setBackgroundResource(R.drawable.selector_bg_login_btn_disable);
    }

    @Override
    public void showMessage(String msg) {
        showMsg(msg);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, BindShopActivity.class);
    }

    @Override
    public void showShopInfo(ShopResult shopResult) {
        if (shopResult != null) {
            // Cached only when non-null. A null result keeps the previous value but still enables
            // the button below.
            this.shopResult = shopResult;
            String brandName = shopResult.getBrandName();
            String shopName = shopResult.getName();
            String shopId = shopResult.getId();
            // Example: brand "A" and shop "B" give "A(B)". A blank value leaves just the other
            // one, and two blanks hide the label while keeping its space.
            if (StringUtils.isNotBlank(brandName) && StringUtils.isNotBlank(shopName)) {
                tv_shop_name.setVisibility(View.VISIBLE);
                tv_shop_name.setText(String.format("%s(%s)", brandName, shopName));
            } else if (StringUtils.isNotBlank(brandName)) {
                tv_shop_name.setVisibility(View.VISIBLE);
                tv_shop_name.setText(brandName);
            } else if (StringUtils.isNotBlank(shopName)) {
                tv_shop_name.setVisibility(View.VISIBLE);
                tv_shop_name.setText(shopName);
            } else {
                tv_shop_name.setVisibility(View.INVISIBLE);
            }
        }
        btn_bind_shop.setEnabled(true);
        btn_bind_shop.setBackgroundResource(R.drawable.selector_bg_login_btn);
    }

    @Override
    public void showStaffInfo(StaffInfoResult staffInfoResult) {
        // A null staff result only shows a plain message. The user stays on this screen, and no
        // push registration or navigation happens.
        if (staffInfoResult == null) {
            showMsg("staffInfoResult == null");
            return;
        }
        //设置JPush标签和别名
        registerPush(staffInfoResult.getPushKey(), staffInfoResult.getShopId());

        // Routing: the skip flag in WxChatSkipStore goes straight to MainActivity. Otherwise,
        // isPartnerBound picks MainActivity when true and BindWechatActivityV2 when false.
        if (WxChatSkipStore.getInstance().isSkipBindWxChat()) {
            startActivity(MainActivity.newIntent(context));
        } else {
            if (staffInfoResult.isPartnerBound()) {
                startActivity(MainActivity.newIntent(context));
            } else {
                startActivity(BindWechatActivityV2.newIntent(context, null));
            }
        }
        // The next screen is started before LoginActivityV3 is finished and this activity is
        // removed from the stack.
        ActivityStack.getInstance().finishActivityByClass(LoginActivityV3.class);
        ActivityStack.getInstance().removeActivity(this);
    }


    /**
     * Builds a PushTagManager from the staff member's push key and shop id and applies tags, then
     * the alias. Finally it resumes JPush with the application context.
     */
    private void registerPush(String pushKey, String shopId) {
        PushTagManager tagManager = new PushTagManager(context, pushKey, shopId);
        tagManager.setTags();
        //注册别名
        tagManager.setAlias();
        //极光推送
        JPushInterface.resumePush(getApplicationContext());
    }
}
