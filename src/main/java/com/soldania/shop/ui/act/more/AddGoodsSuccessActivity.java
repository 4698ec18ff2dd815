/*
 * Confirmation screen shown after goods are added, with two buttons that close screens through
 * ActivityStack. Continue closes only this screen. The shop-goods button first closes
 * SelectGoodsActivity, then this screen. Listeners are set in onAfterCreate; initViews and
 * initListeners do nothing here.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.util.ReceiptBuilder;

public class AddGoodsSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_continue_add_goods)
    TextView tv_continue_add_goods;
    @BindView(R.id.tv_shop_goods)
    TextView tv_shop_goods;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_goods_success;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AddGoodsSuccessActivity.class);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onAfterCreate() {
        tv_continue_add_goods.setOnClickListener(this);
        tv_shop_goods.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored, as on the other screens here.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_continue_add_goods:
                ActivityStack.getInstance().finishActivityByClass(AddGoodsSuccessActivity.class);
                break;
            case R.id.tv_shop_goods:
                // SelectGoodsActivity is finished first and this screen last.
                ActivityStack.getInstance().finishActivityByClass(SelectGoodsActivity.class);
                ActivityStack.getInstance().finishActivityByClass(AddGoodsSuccessActivity.class);
                break;
        }
    }

    @Override
    public String getTitleText() {
        return "添加成功";
    }
}
