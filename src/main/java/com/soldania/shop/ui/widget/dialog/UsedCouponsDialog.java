/*
 * Shows a list of coupons and, depending on cached shop settings, a scan row and a bottom bar with
 * one or two action buttons whose layout is fixed when the views are bound. The constructor stores
 * the item-click and view-click listeners before initView, initData and setListener run, because
 * initData hands the item listener to the adapter and setListener attaches the view listener.
 * Callers then feed coupons through setCoupons and switch the message line between a failure count
 * and the default text.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.adapter.recyclerview.CouponAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponsDialog extends ScaledDialog implements View.OnClickListener {

    private TextView tv_used_coupons_title;
    private TextView tv_used_coupons_msg;
    private RecyclerView mRvCoupon;
    private LinearLayout mLlScanCouponCode;
    private LinearLayout mLlBottomButton;
    private ImageView mIvCloseDialog;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private MultiItemTypeAdapter.OnItemClickListener mItemClickListener;
    private CouponAdapter mAdapter;
    private List<Coupon> mCoupons;
    private View.OnClickListener mListener;

    public UsedCouponsDialog(Context context, MultiItemTypeAdapter.OnItemClickListener listener, View.OnClickListener onClickListener) {
        super(context, R.style.MaterialStyleDialog, R.layout.layout_used_coupons_dialog, 1.0, 1.0);
        this.mItemClickListener = listener;
        this.mListener = onClickListener;
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initData() {
        mRvCoupon.setLayoutManager(new FullyLinearLayoutManager(mContext));
        int decoration = mContext.getResources().getDimensionPixelSize(R.dimen.recyclerview_space_9);
        mRvCoupon.addItemDecoration(new SpaceItemDecoration(decoration));
        // setCoupons later refills this same list object in place and notifies the adapter, so the
        // field must not be reassigned.
        mCoupons = new ArrayList<>();
        mAdapter = new CouponAdapter(mContext, mCoupons);
        mRvCoupon.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void initView() {
        tv_used_coupons_title = findViewById(R.id.tv_used_coupons_dialog_title);
        tv_used_coupons_msg = findViewById(R.id.tv_used_coupons_msg);
        mIvCloseDialog = findViewById(R.id.iv_close_coupon_dialog);
        mLlScanCouponCode = findViewById(R.id.ll_dialog_scan_coupon_code);
        mLlBottomButton = findViewById(R.id.ll_used_coupons_bottom_button);
        mLeftBtn = findViewById(R.id.tv_used_coupons_verify);
        mRightBtn = findViewById(R.id.tv_used_coupons_pay);
        mRvCoupon = findViewById(R.id.rv_dialog_coupons);
        // The button layout depends on the cached shop mode and the two check-type values. When no
        // branch matches, the title, message, scan row and bottom bar keep what the layout
        // inflates.
        if (ShopInfoCache.isNoonType()) {
            if ("102".equals(ShopInfoCache.getCheckStageType2())) {
                tv_used_coupons_title.setText("待核销的券");
                tv_used_coupons_msg.setText("将在买单成功后核销");
                mLlScanCouponCode.setVisibility(View.VISIBLE);
                mLlBottomButton.setVisibility(View.VISIBLE);
                // Weights 2 and 1 over zero widths split the space left after the 10 dp margin.
                // For a 310 dp row, the left button gets 200 dp and the right gets 100 dp, both 45
                // dp tall.
                final LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, CmppApp.dpToPx(45), 2);
                mLeftBtn.setLayoutParams(lp0);
                mLeftBtn.setBackgroundResource(R.drawable.bg_used_coupons_button);
                mLeftBtn.setText("核销券");

                final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, CmppApp.dpToPx(45), 1);
                lp1.setMargins(CmppApp.dpToPx(10), 0, 0, 0);
                mRightBtn.setLayoutParams(lp1);
                mRightBtn.setBackgroundResource(R.drawable.bg_used_coupons_pay);
                mRightBtn.setText("买单");
            }
        } else {
            // Outside noon mode the table check type is tested first, so it takes precedence over
            // the stage check type.
            if ("102".equals(ShopInfoCache.getCheckTableType2())) {
                tv_used_coupons_title.setText("待核销的券");
                tv_used_coupons_msg.setText("将在买单成功后核销");
                mLlScanCouponCode.setVisibility(View.VISIBLE);
                mLlBottomButton.setVisibility(View.VISIBLE);
                final LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, CmppApp.dpToPx(45), 1);
                mLeftBtn.setLayoutParams(lp0);
                mLeftBtn.setBackgroundResource(R.drawable.bg_used_coupons_button);
                mLeftBtn.setText("核销券");
                // With the right button gone, the left button's weight of 1 lets it fill the row
                // alone.
                mRightBtn.setVisibility(View.GONE);

            } else {
                // Reached only when the table type is not "102", so only the stage type decides
                // here. Both buttons get weight 1 and the same background, which gives equal
                // halves after the 10 dp margin.
                if ("102".equals(ShopInfoCache.getCheckStageType2()) && !"102".equals(ShopInfoCache.getCheckTableType2())) {
                    tv_used_coupons_title.setText("待核销的券");
                    tv_used_coupons_msg.setText("将在买单成功后核销");
                    mLlScanCouponCode.setVisibility(View.VISIBLE);
                    mLlBottomButton.setVisibility(View.VISIBLE);
                    final LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, CmppApp.dpToPx(45), 1);
                    mLeftBtn.setLayoutParams(lp0);
                    mLeftBtn.setBackgroundResource(R.drawable.bg_used_coupons_button);
                    mLeftBtn.setText("核销券");

                    final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, CmppApp.dpToPx(45), 1);
                    lp1.setMargins(CmppApp.dpToPx(10), 0, 0, 0);
                    mRightBtn.setLayoutParams(lp1);
                    mRightBtn.setBackgroundResource(R.drawable.bg_used_coupons_button);
                    mRightBtn.setText("买单");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ReceiptBuilder.isRapidRepeat reports as repeats are dropped before any id
        // check.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        // Only the close icon is routed here; the scan row and both buttons go straight to the
        // caller's listener.
        if (v.getId() == R.id.iv_close_coupon_dialog) {
            this.dismiss();
        }
    }

    public void setCouponFaildNum(int size) {
        // Replaces the message with the count of coupons that fail the usage rules, so size 3
        // gives text starting with 3, and switches to color_011c. setMsg restores both.
        tv_used_coupons_msg.setText(String.format("%d张券不满足使用规则", size));
        tv_used_coupons_msg.setTextColor(mContext.getResources().getColor(R.color.color_011c));


    }

    public void setCoupons(List<Coupon> coupons) {
        // Clearing before adding makes this a full replacement. A null or empty argument leaves
        // the list empty, and the adapter is notified either way.
        if (CollectionUtils.isNotEmpty(mCoupons)) {
            mCoupons.clear();
        }
        if (CollectionUtils.isNotEmpty(coupons)) {
            mCoupons.addAll(coupons);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        mIvCloseDialog.setOnClickListener(this);
        // One caller listener serves three views, so it has to branch on the view id.
        mLlScanCouponCode.setOnClickListener(mListener);
        mLeftBtn.setOnClickListener(mListener);
        mRightBtn.setOnClickListener(mListener);
    }

    public void setMsg() {
        // Restores the default message text and colour after setCouponFaildNum changed them.
        tv_used_coupons_msg.setText("将在买单成功后核销");
        tv_used_coupons_msg.setTextColor(mContext.getResources().getColor(R.color.used_coupons_msg));
    }
}
