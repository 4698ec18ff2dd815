/*
 * Shows a full-screen list of used coupons with a close button. The constructor finds the views,
 * builds the list adapter over an internal coupon list and then wires the close button. setCoupons
 * later refills that same list in place.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.adapter.recyclerview.UsedCouponAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ShowUsedCouponsDialog extends ScaledDialog implements View.OnClickListener {

    private UsedCouponAdapter mAdapter;
    private RecyclerView mRvCoupon;
    private ImageView mIvCloseDialog;
    private List<Coupon> mCoupons;
    private MultiItemTypeAdapter.OnItemClickListener mItemClickListener;

    public ShowUsedCouponsDialog(@NonNull Context context, MultiItemTypeAdapter.OnItemClickListener listener) {
        super(context, R.style.MyDialogStyle, R.layout.dialog_show_coupons, 1.0, 1.0);
        mItemClickListener = listener;
        // initView must run first, because initData configures the RecyclerView it finds.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initData() {
        mRvCoupon.setLayoutManager(new FullyLinearLayoutManager(mContext));
        int space = mContext.getResources().getDimensionPixelSize(R.dimen.space_default);
        mRvCoupon.addItemDecoration(new SpaceItemDecoration(space));
        // The adapter keeps this list, so setCoupons changes its contents but never replaces it.
        mCoupons = new ArrayList<>();

        mAdapter = new UsedCouponAdapter(mContext, mCoupons);
        mRvCoupon.setAdapter(mAdapter);
        // Row clicks go straight to the listener passed to the constructor.
        mAdapter.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void initView() {
        mIvCloseDialog = (ImageView) findViewById(R.id.iv_close_dialog);
        mRvCoupon = (RecyclerView) findViewById(R.id.rv_coupon);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_dialog) {
            dismiss();
        }
    }

    public void setCoupons(List<Coupon> coupons) {
        // Contents are replaced, not appended; a null or empty argument leaves the list empty.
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
    }
}
