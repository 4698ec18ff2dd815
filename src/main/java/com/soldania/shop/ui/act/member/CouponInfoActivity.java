/*
 * Shows the coupon passed in the intent and lets staff redeem it. Views are looked up in
 * initListeners. initViews then reads the coupon, fills the views through CouponViewHelper and
 * starts in the collapsed state. Tapping the summary or the code expands the content list, and the
 * back button collapses it again and restores the redeem button. Redeeming goes through a
 * confirmation dialog to the presenter; on success an alert appears, and dismissing it calls
 * ActivityStack.restartApp.
 */
package com.soldania.shop.ui.act.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache2.CouponViewHelper;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.util.ReceiptBuilder;

public class CouponInfoActivity extends BaseOrderTipActivity implements View.OnClickListener, CouponInfoView {

    /**
     * Read from the "coupon" extra in initViews; it stays null when the intent lacks that extra.
     */
    private Coupon coupon;
    private CouponInfoPresenterImpl presenter;

    private LinearLayout containerLayout, detailLayout, expandLayout;
    private TextView nameView, priceView, strikePriceView, codeView;
    private ListView contentList;
    private Button backButton, redeemButton;

    @Override
    public int getLayoutResId() {
        return R.layout.ui_activity_coupon_info;
    }

    @Override
    public String getTitleText() {
        return "验证与核销券";
    }

    @Override
    public void showRedeemError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showRedeemSuccess() {
        showRedeemSuccessAlert();
    }

    private void fillCouponInfo() {
        // With no coupon, the views are left as the layout defines them.
        if (coupon == null) {
            return;
        }
        CouponViewHelper.setCouponName(nameView, coupon);
        CouponViewHelper.setCouponPrice(priceView, strikePriceView, coupon);
        CouponViewHelper.setCouponCode(codeView, coupon, this);
        CouponViewHelper.setCouponContent(contentList, coupon, this);
    }

    private void showRedeemSuccessAlert() {
        // The alert is not cancelable, so it closes only through its button. Dismissing it, by any
        // path, calls ActivityStack.restartApp.
        new AlertView(
                R.drawable.icon_dialog,
                "",
                "核销成功",
                "确定",
                null,
                null,
                context,
                AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        ActivityStack.getInstance().restartApp(CouponInfoActivity.this);
                    }
                })
                .show();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key matches the one that createIntent writes.
            coupon = (Coupon) intent.getSerializableExtra("coupon");
            if (coupon != null) {
                fillCouponInfo();
                // Starts collapsed, which shows and enables the redeem button. When no coupon
                // arrives, setExpandedState is not called at all.
                setExpandedState(false);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Views are found here, so initViews and onAfterCreate rely on this method having run
        // first.
        presenter = new CouponInfoPresenterImpl(this);
        presenter.setView(this);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
        nameView = (TextView) findViewById(R.id.tv_coupon_name);
        priceView = (TextView) findViewById(R.id.tv_coupon_price);
        strikePriceView = (TextView) findViewById(R.id.tv_coupon_strike);
        codeView = (TextView) findViewById(R.id.tv_coupon_no);
        contentList = (ListView) findViewById(R.id.lv_coupon_content);
        backButton = (Button) findViewById(R.id.btn_back);
        redeemButton = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void onAfterCreate() {
        expandLayout.setOnClickListener(this);
        codeView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        // Clicks that ReceiptBuilder.isRapidRepeat() flags are ignored.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            // Both the expand area and the coupon number open the full view.
            case R.id.ll_expand:
            case R.id.tv_coupon_no:
                setExpandedState(true);
                break;
            case R.id.btn_back:
                setExpandedState(false);
                break;
            case R.id.btn_confirm:
                // Redemption is not sent directly; only the dialog's right button sends it.
                showConfirmDialog("提示", "确认核销？", "取消", "立即核销");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // presenter is set in initListeners, so the null check covers destruction before that
            // method ran.
            presenter.release();
        }
        super.onDestroy();
    }

    public static Intent createIntent(Context context, Coupon coupon) {
        Intent it = new Intent(context, CouponInfoActivity.class);
        // The coupon goes in as a Serializable extra, and initViews reads it back under the same
        // key.
        it.putExtra("coupon", coupon);
        return it;
    }

    /**
     * 是否展开
     */
    @SuppressLint("ResourceAsColor")
    private void setExpandedState(boolean expanded) {
        // Expanded shows the content list and back button, hides and disables redeem, and makes
        // the detail area fill its parent with a transparent background. Collapsed is the mirror:
        // redeem is visible and enabled, back is hidden and disabled, and the detail area is sized
        // to its content over the coupon image.
        if (expanded) {
            contentList.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            redeemButton.setVisibility(View.GONE);
            containerLayout.setBackgroundResource(R.color.coupon_bg);
            detailLayout.setBackgroundColor(0x00000000);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            detailLayout.setLayoutParams(params);
            redeemButton.setEnabled(false);
            backButton.setEnabled(true);
        } else {
            contentList.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            redeemButton.setVisibility(View.VISIBLE);
            containerLayout.setBackgroundResource(R.color.coupon_bg_2);
            detailLayout.setBackgroundResource(R.drawable.img_coupon_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            detailLayout.setLayoutParams(params);
            redeemButton.setEnabled(true);
            backButton.setEnabled(false);
        }
    }

    /**
     * Builds the redeem confirmation. The right button dismisses the dialog and sends
     * coupon.getId() to the presenter's redeemCoupon, so coupon must be non-null by then. btn_ok
     * only dismisses the dialog.
     */
    private void showConfirmDialog(String title, String content, String leftBtnStr, String rightBtnStr) {
        final DialogMsg dialog = new DialogMsg(context, title, content, leftBtnStr, rightBtnStr);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_right:
                        // dismiss dialog
                        dialog.dismiss();
                        coupon.getCategory();
                        String couponId = coupon.getId();
                        presenter.redeemCoupon(couponId);
                        break;
                    case R.id.btn_ok:
                        // dismiss dialog
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
