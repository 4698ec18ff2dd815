/*
 * A member-services screen with a two-column grid of function tiles, each opening another
 * activity, plus a coupon lookup from a scan result. initViews builds the query presenter and
 * initData fills the grid. onActivityResult passes a scanned code to presenter.queryCoupon, whose
 * result comes back through showCoupon or showQueryError. onDestroy releases the presenter.
 */
package com.soldania.shop.ui.act.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseScanFragment;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.MoreFunction;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.ui.act.fastpay.FastPayActivity;
import com.soldania.shop.ui.adapter.recyclerview.MemberServicesAdapter;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberServicesFragment extends BaseScanFragment implements CouponQueryView {

    @BindView(R.id.rv_member_services)
    RecyclerView mRvMemberServices;
    private MemberServicesAdapter servicesAdapter;
    private CouponQueryPresenterImpl presenter;
    /**
     * Tiles in display order. Click positions index straight into this list, so it must stay in
     * step with the adapter.
     */
    private List<MoreFunction> functions = new ArrayList<>();


    @Override
    protected void initViews() {
        presenter = new CouponQueryPresenterImpl(context);
        presenter.setView(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        super.initData();
        mRvMemberServices.setLayoutManager(new FullyGridLayoutManager(context, 2));
        // Two columns with 10 dp spacing, matching the layout manager's span count of 2.
        mRvMemberServices.addItemDecoration(new GridSpacingItemDecoration(2, CmppApp.dpToPx(10.0F), false));
        //初始化功能
        functions.add(new MoreFunction(21, "打印券", R.mipmap.pic_dyq));
        functions.add(new MoreFunction(22, "打印新人礼", R.mipmap.pic_dxrl));
        functions.add(new MoreFunction(24, "应急收款", R.mipmap.pic_yjsk));
        // Each tile gets half of the screen width left after subtracting 38 dp. For a 720 px
        // screen at 2 px per dp, that is (720 - 76) / 2 = 322 px.
        int itemWidth = (CmppApp.screenWidth - CmppApp.dpToPx(38)) / 2;
        servicesAdapter = new MemberServicesAdapter(context, functions, itemWidth);
        mRvMemberServices.setAdapter(servicesAdapter);
        servicesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MoreFunction moreFunction = functions.get(position);
                // Tiles are dispatched by function index, not by position, so reordering functions
                // does not change what each tile opens.
                switch (moreFunction.getFunctionIndex()) {
                    case 21://打印券
                        startActivity(CouponActivity.createIntent(context));
                        break;
                    case 22://打印新人礼
                        startActivity(NewGiftsActivity.getStartIntent(context));
                        break;
                    case 23:
                        startActivity(SalerCardActivity.newIntent(context));
                        break;
                    case 24://应急收款
                        startActivity(FastPayActivity.createIntent(context));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int positon) {
                return false;
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_member_services;
    }

    @Override
    public void showQueryError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showCoupon(Coupon coupon) {
        // A null coupon from the presenter shows a message instead of opening the info screen.
        if (coupon == null) {
            showMsg("券信息获取失败(coupon==null)");
            return;
        }
        startActivity(CouponInfoActivity.createIntent(context, coupon));
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 with RESULT_OK is handled. Any other request, or a cancelled one, is
        // ignored after the super call.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Bundle res = data.getExtras();
            if (res == null) {
                showMsg("bundle == null");
                return;
            }

            String qrCode;
            // The key for the scanned text depends on the device: "return_txt" when
            // isMode1209Printer is true, and "result" when isSunmi is true or neither is.
            if (ReceiptBuilder.isSunmi()) {
                qrCode = res.getString("result");
            } else if (ReceiptBuilder.isMode1209Printer()) {
                qrCode = res.getString("return_txt");
            } else {
                qrCode = res.getString("result");
            }
            // A blank code is rejected here, so queryCoupon only receives non-blank text.
            if (StringUtils.isNotBlank(qrCode)) {
                presenter.queryCoupon(qrCode);
            } else {
                showMsg("券号不能为空");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown. The null check covers a destroy before
        // initViews has run.
        if (presenter != null) {
            presenter.release();
        }
    }
}
