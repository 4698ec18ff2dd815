/*
 * Shows a member's coupons and sends one chosen coupon to that member. getTitleText reads the
 * member from the "memberResult" extra. The presenter's results arrive in showCouponList,
 * showEmpty or showCouponListError, which switch between the list pane, the empty pane and the
 * network-error pane. Tapping a coupon opens the info dialog, and its value callback reaches
 * onValueChanged. A valid choice opens the confirm dialog, which sends through initTitleLayout
 * either at once or after the refund-password dialog, depending on authorized. showLoading
 * finishes a successful send, and showErrorMessage turns the password step on.
 */
package com.soldania.shop.ui.act.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.listener.ValueCallback;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.CouponSendData;
import com.soldania.shop.models.entity.CouponSendItemData;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PermissionResult;
import com.soldania.shop.models.event.EvenUseCoupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.MemberSendCouponAdapter;
import com.soldania.shop.ui.widget.diaglogfragment.MemberSendCouponInfoDialogFragment;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.RefundPwdDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员赠券
 */
public class MemberSendCouponActivity extends BaseOrderTipActivity implements CouponListView, OnItemClickListener2, ValueCallback {

    @BindView(R.id.layout_refresh_coupons)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    @BindView(R.id.rv_member_coupon)
    RecyclerView mRvMemberCoupon;

    @BindView(R.id.layout_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    private MemberSendCouponAdapter couponAdapter;
    /**
     * coupons is cleared and refilled in place rather than replaced, and the adapter is notified
     * after each change.
     */
    private List<Coupon> coupons;
    private MemberBenefitPresenterImpl presenter;
    private MemberSendCouponInfoDialogFragment infoDialog;
    /**
     * This starts as the member's coupon count from the intent extra. Each successful send adds
     * count to it, and the new total is broadcast.
     */
    private int couponCount;
    private RefundPwdDialog refundPwdDialog;
    /**
     * Holds the MD5 of the typed refund password, or is empty when no password is needed. It goes
     * into the request only when it is not blank.
     */
    private String password;
    /**
     * When true, confirming a send asks for the refund password first. showPermission sets it, and
     * showErrorMessage forces it to true.
     */
    private boolean authorized;

    /**
     * relationId identifies the member for sendCoupon. couponId and count hold the last choice
     * from onValueChanged, and initTitleLayout and showLoading read them back.
     */
    private String relationId;
    private String couponId;
    private int count;

    /**
     * Builds the send request despite its name. It puts a single CouponSendItemData with the
     * chosen couponId and count into a CouponSendData and passes it with relationId to
     * presenter.sendCoupon. It relies on onValueChanged having set couponId and count.
     */
    private void initTitleLayout() {
        List<CouponSendItemData> couponSendItemDatas = new ArrayList<>();
        CouponSendItemData couponSendItemData = new CouponSendItemData();
        couponSendItemData.setId(couponId);
        couponSendItemData.setCount(count);
        couponSendItemDatas.add(couponSendItemData);
        CouponSendData couponSendData = new CouponSendData();
        // A cleared password leaves the field unset instead of sending it.
        if (StringUtils.isNotBlank(password)) {
            couponSendData.setPassword(password);
        }
        couponSendData.setCoupons(couponSendItemDatas);
        presenter.sendCoupon(relationId, couponSendData);
    }

    /**
     * 显示赠券确认dialog
     */
    private void showConfirmDialog() {
        String title = "提示";
        String message = "是否赠送该券？";
        String negativeBtn = "取消";
        String positiveBtn = "立即赠送";
        // The listener reads authorized at click time, so a later showPermission or
        // showErrorMessage changes the path the next click takes.
        final DialogMsg dialog = new DialogMsg(context, title, message, negativeBtn, positiveBtn);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_right:
                        // When authorization is required, the send waits for the password dialog's
                        // listener set in initListeners. Otherwise any old password is cleared, so
                        // the request goes out without one.
                        if (authorized) {
                            refundPwdDialog.showKeyBoard();
                            refundPwdDialog.show();
                        } else {
                            password = "";
                            initTitleLayout();
                        }
                        dialog.dismiss();
                        break;
                    // btn_ok only closes the dialog and sends nothing.
                    case R.id.btn_ok:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_member_send_coupon;
    }

    @Override
    protected void initViews() {
        mRvMemberCoupon.setOverScrollMode(View.OVER_SCROLL_NEVER);
        coupons = new ArrayList<>();
        couponAdapter = new MemberSendCouponAdapter(coupons);
        couponAdapter.setOnItemClickListener(this);
        mRvMemberCoupon.setLayoutManager(new LinearLayoutManager(context));
        mRvMemberCoupon.setAdapter(couponAdapter);
        // deductPoints and loadCoupons both need the presenter built in initListeners, so that
        // method must have run before this one.
        presenter.deductPoints();
        // The first load passes true to show progress. Pull-to-refresh passes false.
        loadCoupons(true);
    }

    @Override
    protected void initListeners() {
        // Creates the presenter and both dialogs that the other methods use.
        presenter = new MemberBenefitPresenterImpl(this);
        presenter.setView(this);

        infoDialog = new MemberSendCouponInfoDialogFragment();
        infoDialog.setListener(this);

        //退款密码显示框
        refundPwdDialog = new RefundPwdDialog(context);
        refundPwdDialog.setCanceledOnTouchOutside(false);
        //退款密码对话框——监听器
        refundPwdDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_refund_pwd:
                        EditText etRefundPwd = refundPwdDialog.getEtRefundPwd();
                        String pwd = getTrimmedText(etRefundPwd);
                        // Blank input keeps the dialog open and shows a prompt. Non-blank input is
                        // cleared from the field and the dialog closes. Only the MD5 is kept in
                        // password before the request is built.
                        if (StringUtils.isNotBlank(pwd)) {
                            etRefundPwd.setText(null);
                            refundPwdDialog.dismiss();
                            // 隐私数据:退款密码
                            password = Md5Util.md5(pwd);
                            initTitleLayout();
                        } else {
                            showMsg("请输入退款密码");
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        // Only pull-to-refresh is enabled; loading more pages is turned off.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload runs 1500 ms after the pull, once the refresh animation is finished.
                // presenter is checked because onDestroy sets it to null, and this delayed task
                // can run after that.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        if (presenter != null) {
                            loadCoupons(false);
                        }
                    }
                }, 1500);
            }
        });

        // The reload button in the network-error pane repeats the first load with progress shown.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons(true);
            }
        });
    }

    @Override
    public String getTitleText() {
        // Reads the member put in by newIntent. relationId and couponCount are set here as a side
        // effect, so sending depends on this having run. A missing extra makes getRelationId throw
        // a NullPointerException.
        MemberResult memberResult = (MemberResult) getIntent().getSerializableExtra("memberResult");
        relationId = memberResult.getRelationId();
        couponCount = memberResult.getCouponCount();
        return "赠券";
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showErrorMessage(String msg) {
        // Any error here turns the password step on, so the next confirmed send asks for the
        // refund password whatever showPermission set.
        authorized = true;
        if (StringUtils.isBlank(msg)) {
            msg = "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长";
        }
        showTipDialog(msg);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showPermissionError(String msg) {

    }

    @Override
    public void showPermission(PermissionResult data) {
        if (data == null) {
            return;
        }
        PermissionResult.BenefitResult benefit = data.getBenefit();
        if (benefit == null) {
            return;
        }
        // Only the authorized flag is taken from the permission data. Null data or a null benefit
        // leaves it unchanged.
        authorized = benefit.isAuthorized();
        benefit.isAddCoupon();
    }

    @Override
    public void showEmpty() {
        // Empties the list and shows only the empty pane. The adapter is notified only when there
        // were items to remove.
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
            couponAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvMemberCoupon.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCouponListError(String msg) {
        if (StringUtils.isBlank(msg)) {
            msg = "券加载失败";
        }
        showTipDialog(msg);
        // A load failure shows only the network-error pane, whose reload button tries again.
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvMemberCoupon.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showCouponList(List<Coupon> data) {
        mLlNetworkNo.setVisibility(View.GONE);
        // The list is replaced in place. An empty result shows the empty pane in place of the
        // list, and null data throws at addAll.
        coupons.clear();
        coupons.addAll(data);
        if (CollectionUtils.isNotEmpty(coupons)) {
            mRvMemberCoupon.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
        } else {
            mRvMemberCoupon.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The one infoDialog instance is reused, and each tap replaces its arguments with the
        // tapped coupon before showing it.
        Coupon coupon = coupons.get(position);
        Bundle args = new Bundle();
        args.putSerializable("coupon", coupon);
        infoDialog.setArguments(args);
        infoDialog.show(((Activity) context).getFragmentManager(), "memberSendCouponInfoDialogFragment");
    }

    @Override
    public void showCouponLoadError(String msg) {
        if (StringUtils.isBlank(msg)) {
            msg = "赠券失败";
        }
        showTipDialog(msg);
    }


    @Override
    public void showLoading() {
        // Treats the call as a successful send and closes the activity. For example, with
        // couponCount 5 and count 3, EvenUseCoupon carries 8.
        showMsg("赠券成功");
        couponCount = couponCount + count;
        EventBusHelper.getInstance().post(new EvenUseCoupon(couponCount));
        finish();
    }


    /**
     * Puts the member under the "memberResult" key that getTitleText reads.
     */
    public static Intent newIntent(Context context, MemberResult memberResult) {
        Intent intent = new Intent(context, MemberSendCouponActivity.class);
        intent.putExtra("memberResult", memberResult);
        return intent;
    }

    @Override
    public void onValueChanged(String couponId, int count) {
        // The values are stored before they are checked, so a rejected choice still overwrites
        // them, but no request is sent. count must be from 1 to 10: 0 and 11 both get the same
        // message, while 3 opens the confirm dialog.
        this.couponId = couponId;
        this.count = count;
        if (StringUtils.isBlank(couponId)) {
            showMsg("couponId is empty");
            return;
        }
        if (count > 10 || count < 1) {
            showMsg("最多发送10张");
            return;
        }

        showConfirmDialog();
    }

    /**
     * Passes the progress flag to the presenter unchanged.
     */
    private void loadCoupons(boolean showProgress) {
        presenter.loadCoupons(showProgress);
    }


}
