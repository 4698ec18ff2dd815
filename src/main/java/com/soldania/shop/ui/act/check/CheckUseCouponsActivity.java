/*
 * Shows the coupons already checked in a list and lets the user scan another one. The list first
 * arrives through the launching intent and is copied into the shared coupons list. EventBus events
 * delivered on the main thread later rebuild, extend or shrink that list, and each change is
 * followed by notifyDataSetChanged. An empty list after a full rebuild or an unbind hands the
 * activity to ActivityStack.removeActivity. A scanned code returned to onActivityResult goes to
 * the presenter, whose showCoupon callback opens UseCouponActivity, while tapping a row opens
 * CheckCouponInfoActivity.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EvenAllBindCoupon;
import com.soldania.shop.models.event.EvenBindCoupon;
import com.soldania.shop.models.event.EvenUnbindCoupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.CheckCouponAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 核验优惠券 界面
 *
 */
public class CheckUseCouponsActivity extends BaseOrderTipScanActivity implements CouponInfoView,MultiItemTypeAdapter.OnItemClickListener {


    @BindView(R.id.rv_coupon)
    RecyclerView mRvCoupon;
    /**
     * Built in initListeners over the coupons list; initViews and the event handlers depend on it
     * already existing.
     */
    private CheckCouponAdapter couponAdapter;
    /**
     * Single list instance handed to couponAdapter; every handler mutates it in place instead of
     * replacing it, then calls notifyDataSetChanged so the adapter redraws from the same
     * reference.
     */
    private List<Coupon> coupons;
    private CouponInfoPresenterImpl presenter;

    /**
     * Stores the list under the "coupons" extra that initViews reads back; the cast requires a
     * Serializable list implementation such as ArrayList, otherwise it throws ClassCastException.
     */
    public static Intent createIntent(Context context, List<Coupon> coupons) {
        Intent intent = new Intent(context,CheckUseCouponsActivity.class);
        intent.putExtra("coupons", (Serializable) coupons);
        return intent;
    }

    @Override
    public void showError(String msg) {
        showTipDialog(msg);
    }

    @Override
    protected void initViews() {
        // Attached here and detached in onDestroy; initListeners must already have created coupons
        // and couponAdapter, because this method fills them.
        presenter = new CouponInfoPresenterImpl(context);
        presenter.attachView(this);
        List<Coupon> tempCoupons = (List<Coupon>) getIntent().getSerializableExtra("coupons");
        // Clearing first means a repeated call cannot duplicate rows; for example, an intent
        // carrying 3 coupons always yields exactly 3, while a missing or empty extra leaves the
        // list empty and skips the adapter refresh.
        if(CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
        }
        if(CollectionUtils.isNotEmpty(tempCoupons)) {
            coupons.addAll(tempCoupons);
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        mRvCoupon.setLayoutManager(new FullyLinearLayoutManager(context));
        int space = context.getResources().getDimensionPixelSize(R.dimen.margin_1);
        mRvCoupon.addItemDecoration(new SpaceItemDecoration(space));
        coupons = new ArrayList<>();
        couponAdapter = new CheckCouponAdapter(context,coupons);
        mRvCoupon.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    public void showCoupon(Coupon coupon) {
        // Reached through CouponInfoView once the presenter has looked up the scanned code.
        startActivity(UseCouponActivity.getStartIntent(context,coupon));
    }

    @OnClick(R.id.scan_coupon_button)
    public void doCheckScanCoupon(View v) {
        // Only asks for the camera permission, with request code 19; this method does nothing
        // else.
        requestCameraPermission(19);
    }

    @Override
    public void loadMandatoryUpdate(String url) {
        // The url argument is ignored; only an EventMandatoryUpdateApp is posted for subscribers
        // to react to.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; cancelled or other results are ignored
        // without any message.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();

            if (bundle == null) {
                showMsg("bundle == null");
                return;
            }
            String code;
            // The result key depends on the ReceiptBuilder device check: "return_txt" only when
            // isMode1209Printer() is true and isSunmi() is false, "result" in every other case.
            if (ReceiptBuilder.isSunmi()){
                code = bundle.getString("result");
            }else if (ReceiptBuilder.isMode1209Printer()){
                code = bundle.getString("return_txt");
            }else {
                code = bundle.getString("result");
            }
            // A null or empty code never reaches the presenter; a tip message is shown instead.
            if(StringUtils.isNotEmpty(code)) {
                presenter.getCouponInfo(code);
            } else {
                showMsg("券号不能为空");
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_use_coupon_v5;
    }

    @Override
    public String getTitleText() {
        return "已核验的券";
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initViews never ran and no presenter was created.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAllCoupon(EvenAllBindCoupon evenAllBindCoupon) {
        // Rebuilds the list from scratch by concatenating every map value in iteration order,
        // skipping null or empty lists; for example {"a":[c1,c2],"b":[]} yields [c1,c2].
        coupons.clear();
        Map<String, List<Coupon>> couponsMap = evenAllBindCoupon.getCoupons();
        for (Map.Entry<String, List<Coupon>> entry : couponsMap.entrySet()){
            List<Coupon> tempCoupons = entry.getValue();
            if(CollectionUtils.isNotEmpty(tempCoupons)) {
                coupons.addAll(tempCoupons);
            }
        }
        if(CollectionUtils.isNotEmpty(coupons)) {
            couponAdapter.notifyDataSetChanged();
        } else {
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCoupon(EvenBindCoupon evenBindCoupon) {
        List<Coupon> tempCoupons = evenBindCoupon.getCoupons();
        // Appends without checking whether a coupon with the same id is already listed.
        coupons.addAll(tempCoupons);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Guards against a click position that no longer exists after the list shrank; it shows
        // the position and size instead of throwing.
        if(position >= coupons.size()) {
            showMsg("越界了---position---"+position+"---size---"+coupons.size());
            return;
        }
        final Coupon coupon = coupons.get(position);
        // The value 17 is passed through unchanged.
        startActivity(CheckCouponInfoActivity.createIntent(context, 17,coupon));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCoupon(EvenUnbindCoupon evenUnbindCoupon) {
        String unbindedId = evenUnbindCoupon.getCouponId();
        if(CollectionUtils.isNotEmpty(coupons)) {
            for(Coupon coupon:coupons) {
                // Removes only the first coupon whose id equals the event's id; null entries are
                // skipped and an empty id matches nothing.
                if(coupon != null && StringUtils.isNotEmpty(unbindedId) && unbindedId.equals(coupon.getId())) {
                    coupons.remove(coupon);
                    // Breaking right after the removal is required: continuing the for-each over
                    // the modified ArrayList would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        if(CollectionUtils.isNotEmpty(coupons)) {
            couponAdapter.notifyDataSetChanged();
        } else {
            ActivityStack.getInstance().removeActivity(this);
        }
    }
}
