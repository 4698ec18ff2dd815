/*
 * Shows a list of coupons with an amount field and a confirm button. The constructor stores the
 * item-click and view-click listeners before binding views, so initData can give the item listener
 * to the adapter and setListener can attach the other to the confirm button. Callers refill the
 * list with setCoupons and read the entered amount through getAmount.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.adapter.recyclerview.DisCouponAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;

import java.util.ArrayList;
import java.util.List;

public class UsedDisCountCouponsDialog extends ScaledDialog implements View.OnClickListener {

    private RecyclerView mRvCoupon;
    private Button mBtnConfirm;
    private ImageView mIvCloseDialog;
    private EditText mEtAmount;
    private MultiItemTypeAdapter.OnItemClickListener mItemClickListener;
    private DisCouponAdapter mAdapter;
    private List<Coupon> mCoupons;
    private View.OnClickListener mListener;

    public UsedDisCountCouponsDialog(Context context, MultiItemTypeAdapter.OnItemClickListener listener, View.OnClickListener onClickListener) {
        super(context, R.style.MaterialStyleDialog, R.layout.layout_used_dis_count_coupons_dialog, 1.0, 1.0);
        this.mItemClickListener = listener;
        this.mListener = onClickListener;
        initView();
        initData();
        setListener();
    }

    /**
     * Does a fresh lookup while the field is still null, so it returns the bound view even before
     * initView has run.
     */
    public EditText getAmount() {
        if (mEtAmount == null) {
            mEtAmount = findViewById(R.id.et_discount_coupon_amount);
        }
        return mEtAmount;
    }

    @Override
    protected void initData() {
        mRvCoupon.setLayoutManager(new FullyLinearLayoutManager(mContext));
        int decoration = mContext.getResources().getDimensionPixelSize(R.dimen.recyclerview_space_9);
        mRvCoupon.addItemDecoration(new SpaceItemDecoration(decoration));
        // setCoupons refills this same list in place and then notifies the adapter, so the field
        // must not be reassigned.
        mCoupons = new ArrayList<>();
        mAdapter = new DisCouponAdapter(mContext, mCoupons);
        mRvCoupon.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void initView() {
        mIvCloseDialog = findViewById(R.id.iv_close_coupon_dialog);
        mEtAmount = findViewById(R.id.et_discount_coupon_amount);
        mBtnConfirm = findViewById(R.id.id_0062);
        mRvCoupon = findViewById(R.id.rv_dialog_coupons);
    }

    @Override
    public void onClick(View v) {
        // Taps that ReceiptBuilder.isRapidRepeat reports as repeats are ignored. Closing hides the
        // keyboard first and leaves the amount text as entered.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        if (v.getId() == R.id.iv_close_coupon_dialog) {
            KeyboardUtils.hideSoftInput(this);
            this.dismiss();
        }
    }

    public void setCoupons(List<Coupon> coupons) {
        // Clearing and then adding gives a full replacement. Null or empty input leaves the list
        // empty, and the adapter is notified in every case.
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
        // Confirm clicks go to the caller's listener rather than onClick, which handles only the
        // close icon.
        mBtnConfirm.setOnClickListener(mListener);
    }
}
