/*
 * Lets the user type a shop number, looks the shop up through AddShopPresenter and, once a result
 * is shown, binds it with a second presenter call. Typing exactly eight characters or pressing
 * Enter starts the lookup. The presenter answers through the AddShopView callbacks, which fill the
 * name label and switch the bind button between its enabled and disabled backgrounds. A successful
 * bind posts an EvenAddShopSuccess event and hands the activity to ActivityStack.removeActivity.
 * The presenter is created and attached in initViews and detached in onDestroy.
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

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.ShopResult;
import com.soldania.shop.models.event.EvenAddShopSuccess;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class AddShopActivity extends BaseActivity implements View.OnClickListener, AddShopView {
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.mEtShopNo)
    ClearEditText mEtShopNo;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.btn_bind_shop)
    Button btn_bind_shop;

    private AddShopPresenter presenter;


    @Override
    protected void initViews() {
        presenter = new AddShopPresenter(this);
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
                // A lookup fires only when the field is not blank and holds exactly eight
                // characters. Any other length, for example seven characters after one delete,
                // disables the bind button, so an edited number must be looked up again before it
                // can be bound.
                if (StringUtils.isNotBlank(text) && text.length() == 8) {
                    // When isRapidRepeat reports true, the change is ignored: no lookup runs and
                    // the button keeps its current state.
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
                // Enter searches on key release only, so one press fires once, and unlike the text
                // watcher it does not check the length. Returning false leaves the key event to
                // the field's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchShop();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The repeat guard covers both the root tap and the bind button.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_root:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.btn_bind_shop:
                addShop();
                break;
        }
    }

    private void addShop() {
        KeyboardUtils.hideKeyboard(this);
        String shopNo = getTrimmedText(mEtShopNo);
        // Sends the trimmed current field text, not a stored shop id. The second argument is false
        // on this screen.
        presenter.addShop2(shopNo, false);
    }

    private void searchShop() {
        KeyboardUtils.hideKeyboard(this);
        String shopNo = getTrimmedText(mEtShopNo);
        presenter.searchShop2(shopNo);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_shop;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onDestroy reached before initViews created the presenter.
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
     * Called when the presenter reports a successful bind. The EvenAddShopSuccess event goes out
     * first, and only then does the activity leave through ActivityStack.
     */
    @Override
    public void onBindSuccess() {
        //绑定门店成功
        EventBusHelper.getInstance().post(new EvenAddShopSuccess());
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showShopNotFound() {
        tv_shop_name.setVisibility(View.VISIBLE);
        tv_shop_name.setText("未查询到门店，请核对后重新输入");
        // Disabling here keeps a number the lookup rejected from being bound.
        btn_bind_shop.setEnabled(false);
        btn_bind_shop.setBackgroundResource(R.drawable.selector_bg_login_btn_disable);
    }

    @Override
    public void showMessage(String msg) {
        showMsg(msg);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AddShopActivity.class);
    }

    @Override
    public void showShopInfo(ShopResult shopResult) {
        // A null result skips the label update but still falls through and enables the bind
        // button.
        if (shopResult != null) {
            String brandName = shopResult.getBrandName();
            String shopName = shopResult.getName();
            // Label choice: brand "A" and shop "B" show as "A(B)". If one of the two is blank,
            // only the other is shown. If both are blank, the label is hidden with INVISIBLE,
            // which keeps its layout space.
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

}
