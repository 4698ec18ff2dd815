/*
 * Shows one coupon passed in through the intent and lets the user redeem it. createIntent stores
 * the coupon under the key "coupon", and initData reads it back, fills the views through
 * CouponInfoHelper and starts in the collapsed panel. Tapping the name row or the number expands
 * the panel to show the content list and a cancel button. Cancel collapses it again, and confirm
 * asks CouponInfoPresenterImpl to redeem the coupon's id. The presenter reports back through the
 * CouponInfoView callbacks; on success an alert is shown, and dismissing it removes the screen
 * through ActivityStack.
 */
package com.soldania.shop.ui.act.coupons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.act.member.CouponInfoPresenterImpl;
import com.soldania.shop.ui.act.member.CouponInfoView;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.ui.helper.CouponInfoHelper;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;

public class CouponInfoActivity extends BaseOrderTipActivity implements View.OnClickListener, CouponInfoView {

    private CouponInfoPresenterImpl presenter;

    /**
     * Read from the intent in initData. If the extra is absent it stays null, nothing is bound and
     * the panel is never switched.
     */
    private Coupon coupon;

    private LinearLayout tableNoLayout;
    private LinearLayout contentLayout;
    private LinearLayout couponNameLayout;
    private TextView couponNameText;
    private TextView finalAmountText;
    private TextView originalAmountText;
    private TextView couponNoText;
    private ListView contentListView;
    private Button cancelButton;
    private Button confirmButton;

    public static Intent createIntent(Context context, Coupon coupon) {
        Intent intent = new Intent(context, CouponInfoActivity.class);
        // The key must match the getSerializableExtra call in initData, since the coupon travels
        // as a Serializable extra.
        intent.putExtra("coupon", coupon);
        return intent;
    }

    @Override
    protected void onDestroy() {
        if(presenter!=null){
            // presenter is set in initViews, so the null check covers a destroy that happens
            // before initViews ran.
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coupon_info;
    }

    @Override
    public String getTitleText() {
        return "验证与核销券";
    }

    @Override
    protected void initViews() {
        presenter = new CouponInfoPresenterImpl(this);
        presenter.setView(this);
        this.tableNoLayout = (LinearLayout) findView(R.id.ll_table_no);
        this.contentLayout = (LinearLayout) findView(R.id.ll_coupon_info_content);
        this.couponNameLayout = (LinearLayout) findView(R.id.ll_coupon_name);
        this.couponNameText = (TextView) findView(R.id.tv_coupon_name);
        this.finalAmountText = (TextView) findView(R.id.tv_final_amount);
        this.originalAmountText = (TextView) findView(R.id.tv_original_amount);
        this.couponNoText = (TextView) findView(R.id.tv_coupon_no);
        this.contentListView = (ListView) findView(R.id.clv_coupon_info);
        this.cancelButton = (Button) findView(R.id.btn_cancel);
        this.confirmButton = (Button) findView(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            coupon = (Coupon) intent.getSerializableExtra("coupon");
            if (coupon != null) {
                //bind coupon info
                bindCouponInfo();
                // Starts collapsed: the content list and cancel button are hidden, and confirm is
                // shown and enabled.
                switchPanel(false);
            }
        }
    }

    @Override
    protected void initListeners() {
        this.couponNameLayout.setOnClickListener(this);
        this.couponNoText.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    private void bindCouponInfo() {
        if (coupon != null) {
            //display coupon name
            CouponInfoHelper.displayCouponName(couponNameText, coupon);
            //display coupon amount
            CouponInfoHelper.displayCouponAmount(finalAmountText, originalAmountText, coupon);
            //display coupon number
            CouponInfoHelper.displayCouponNo(couponNoText, coupon, this);
            //display coupon content
            CouponInfoHelper.displayCouponContent(contentListView, coupon, this);
        }
    }

    /**
     * Passing true shows the expanded panel and false the collapsed one. Each branch sets
     * visibility, backgrounds, height and both buttons' enabled state together, so only one of
     * cancel and confirm is usable at a time.
     */
    @SuppressLint("ResourceAsColor")
    private void switchPanel(boolean isShort) {
        if (isShort) {//展开 长面板
            this.contentListView.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.confirmButton.setVisibility(View.GONE);
            this.tableNoLayout.setBackgroundResource(R.color.color_322e38);
            this.contentLayout.setBackgroundColor(Color.TRANSPARENT);
            // Expanded, the content area fills its parent to make room for the list. The collapsed
            // branch wraps its content instead.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.contentLayout.setLayoutParams(layoutParams);
            this.confirmButton.setEnabled(false);
            this.cancelButton.setEnabled(true);
        } else {//收缩 短面板
            this.contentListView.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            String couponCategory = coupon.getCategory();
            this.confirmButton.setVisibility(View.VISIBLE);
            this.tableNoLayout.setBackgroundResource(R.color.color_ffffff);
            this.contentLayout.setBackgroundResource(R.drawable.check_out_rl_content_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.contentLayout.setLayoutParams(layoutParams);
            this.confirmButton.setEnabled(true);
            this.cancelButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // When isFastClick() returns true, the click is ignored altogether.
        if(!ReceiptBuilder.isFastClick()){
            switch (v.getId()) {
                case R.id.ll_coupon_name:
                case R.id.tv_coupon_no:
                    switchPanel(true);
                    break;
                case R.id.btn_cancel:
                    switchPanel(false);
                    break;
                case R.id.btn_confirm:
                    // Only the id of the coupon taken from the intent is sent for redemption.
                    String couponId = coupon.getId();
                    presenter.redeemCoupon(couponId);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void showRedeemError(String msg) {
        showToast(msg);
    }

    @Override
    public void loadTokenIllegal(String msg) {
        handleTokenIllegal(msg);
    }

    @Override
    public void loadActivitiedCodeIllegal(String msg) {
        handleActivatedCodeIllegal(msg);
    }

    @Override
    public void showProgressDialogNoCancel(String msg) {
        showLoadingNoCancel(msg);
    }

    @Override
    public void showRedeemSuccess() {
        showVerifySuccess();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        showLoading(msg);
    }

    @Override
    public void hideProgressDialog() {
        hideLoading();
    }

    private void showVerifySuccess() {
        // The alert's item callback is empty. Closing the screen is left to the dismiss listener
        // attached below.
        new AlertView(R.drawable.icon_alert_warn,"", "核销成功", "确定", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Closes this screen through ActivityStack once the success alert is dismissed.
                ActivityStack.getInstance().removeActivity(CouponInfoActivity.this);
            }
        }).show();
    }
}
