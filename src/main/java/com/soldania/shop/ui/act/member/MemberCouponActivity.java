/*
 * Shows a member's coupons as a paged list and lets staff redeem one. Pages come from the
 * presenter into showCoupons, which replaces or extends the shared coupons list behind the
 * adapter, depending on the refreshing flag. Tapping a row opens a coupon info dialog fragment,
 * and its onResult callback passes back a coupon id. That id goes through a confirmation dialog
 * and, when a password is needed, the password dialog before the presenter redeems it. After the
 * presenter reports success through onTokenExpired, the coupon is removed, the lower count is
 * posted on the event bus and the screen finishes.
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
import com.soldania.shop.listener.StringCallback;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PermissionResult;
import com.soldania.shop.models.event.EvenUseCoupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.MemberCouponAdapter;
import com.soldania.shop.ui.widget.TitleLayout;
import com.soldania.shop.ui.widget.diaglogfragment.MemberCouponInfoDialogFragment;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.RefundPwdDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberCouponActivity extends BaseOrderTipActivity implements CouponView, OnItemClickListener2, StringCallback {
    @BindView(R.id.rv_member_coupon)
    RecyclerView mRvMemberCoupon;
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    private MemberCouponPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private MemberCouponAdapter couponAdapter;
    /**
     * The same list instance the adapter was created with, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<Coupon> coupons;
    /**
     * True for a first-page load, so showCoupons clears the list before adding; false for
     * load-more, which appends.
     */
    private boolean refreshing;
    /**
     * Last page received; load-more reads its page number to request the next one.
     */
    private PageData pageData;
    private MemberCouponInfoDialogFragment couponInfoDialog;
    /**
     * Taken from the intent, then decreased and posted on the event bus after a redemption.
     */
    private int couponCount;
    private String relationId;
    private RefundPwdDialog refundPwdDialog;
    private String refundPwd;
    /**
     * Id of the coupon chosen in the info dialog; used by both redemption paths and by the success
     * handler to find the row to remove.
     */
    private String couponId;
    /**
     * Decides whether redemption asks for a password; set from the permission result and forced to
     * true by showUpdatePrompt.
     */
    private boolean pwdRequired;

    /**
     * The left button only dismisses; the right one either opens the password dialog, leaving the
     * request to its listener, or redeems at once with an empty password.
     */
    private void showUseConfirmDialog() {
        final DialogMsg dialog = new DialogMsg(context, "提示", "是否使用该券？", "取消", "立即使用");

        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        dialog.dismiss();
                        break;
                    case R.id.btn_right:
                        if (pwdRequired) {
                            refundPwdDialog.showKeyBoard();
                            refundPwdDialog.show();
                        } else {
                            refundPwd = "";
                            presenter.useCustomerCoupon(relationId, couponId, refundPwd);
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Called with the chosen coupon id by the info dialog, which is registered in initListeners;
     * the id is stored before the confirmation so the later redemption uses it.
     */
    @Override
    public void onResult(String couponId) {
        this.couponId = couponId;
        showUseConfirmDialog();
    }

    /**
     * Clears any rows left from earlier loads so the adapter stops showing them, then shows only
     * the empty view.
     */
    @Override
    public void onNoCoupons() {
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
            couponAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvMemberCoupon.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_member_benfit;
    }

    /**
     * Needs the presenter created in initListeners and the relationId set in getTitleText; without
     * relationId, loadCoupons only shows a message. The first load asks for page 1 with 20 rows
     * and the forced flag.
     */
    @Override
    protected void initViews() {
        mRvMemberCoupon.setOverScrollMode(View.OVER_SCROLL_NEVER);
        coupons = new ArrayList<>();
        couponAdapter = new MemberCouponAdapter(coupons);
        couponAdapter.setOnItemClickListener(this);
        mRvMemberCoupon.setLayoutManager(new LinearLayoutManager(context));
        mRvMemberCoupon.setAdapter(couponAdapter);
        presenter.checkStaffPermission();
        loadCoupons(1, 20, true);
    }

    @Override
    public void showWarning(String apiMsg) {
        showTipDialog(StringUtils.isBlank(apiMsg) ? "券使用失败" : apiMsg);
    }

    /**
     * Builds the presenter and the two dialogs; the info dialog fragment is created once and
     * reused for every row.
     */
    @Override
    protected void initListeners() {
        presenter = new MemberCouponPresenter(this);
        presenter.attachView(this);
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        couponInfoDialog = new MemberCouponInfoDialogFragment();
        couponInfoDialog.setListener(this);
        refundPwdDialog = new RefundPwdDialog(context);
        refundPwdDialog.setCanceledOnTouchOutside(false);
        refundPwdDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_refund_pwd:
                        EditText editText = refundPwdDialog.getEtRefundPwd();
                        // Plain text stays in this local; the field keeps the MD5 hash that is
                        // sent.
                        String refundPwd = getTrimmedText(editText);
                        if (StringUtils.isNotBlank(refundPwd)) {
                            // Clearing before dismissing makes the dialog open empty next time.
                            editText.setText(null);
                            refundPwdDialog.dismiss();
                            MemberCouponActivity.this.refundPwd = Md5Util.md5(refundPwd);
                            presenter.useCustomerCoupon(relationId, couponId, MemberCouponActivity.this.refundPwd);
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
        // Pull to refresh waits 1500 ms and sets refreshing so the next page replaces the list. It
        // also re-enables load-more, which may have been marked finished, and reloads page 1
        // without forcing.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                        loadCoupons(1, 20, false);
                    }
                }, 1500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Cleared so load-more results are appended to the current list.
                        refreshing = false;
                        refreshlayout.finishLoadmore();
                        // More is requested only while the last page number is below the value
                        // getPageSize returns. With page 2 and a getPageSize of 5, page 3 is
                        // loaded; with page 5, a toast says everything is loaded and load-more is
                        // switched off. Before any page has arrived pageData is null, and the else
                        // branch runs.
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            loadCoupons(pageData == null ? 0 : (pageData.getPage() + 1), 20, false);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshlayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload after an error replaces the list with a forced first page.
                refreshing = true;
                loadCoupons(1, 20, true);
            }
        });

    }

    /**
     * Besides giving the title, reads relationId and couponCount from the intent's memberResult
     * extra; loadCoupons and the success handler depend on these values.
     */
    @Override
    public String getTitleText() {
        MemberResult memberResult = (MemberResult) getIntent().getSerializableExtra("memberResult");
        relationId = memberResult.getRelationId();
        couponCount = memberResult.getCouponCount();
        return "使用券";
    }

    @Override
    public void showPermissionError(String apiMsg) {

    }

    @Override
    public void loadMandatoryUpdate(String apiMsg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Switches to password mode for later redemptions and shows the server message or a default
     * password prompt.
     */
    @Override
    public void showUpdatePrompt(String apiMsg) {
        pwdRequired = true;
        showTipDialog(StringUtils.isBlank(apiMsg) ? "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长" : apiMsg);
    }

    /**
     * A null page shows the empty view without touching the list. Otherwise the page is kept for
     * load-more and its items are added, after clearing when refreshing. The view shown depends on
     * whether the whole list is empty, not just this page: a load-more page with no items keeps
     * the list visible while earlier rows remain.
     */
    @Override
    public void showCoupons(PageData<Coupon> pageData) {
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData != null) {
            this.pageData = pageData;
            if (refreshing) {
                coupons.clear();
            }
            List<Coupon> items = this.pageData.getItems();
            coupons.addAll(items);
            if (CollectionUtils.isNotEmpty(coupons)) {
                mRvMemberCoupon.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                mRvMemberCoupon.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            couponAdapter.notifyDataSetChanged();
        } else {
            mRvMemberCoupon.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handled here as redemption success. It finds the first coupon whose id equals couponId,
     * removes it, updates the adapter and posts the decreased count. The break right after removal
     * ends the for-each loop, which would otherwise throw ConcurrentModificationException on the
     * ArrayList at its next step. The screen finishes whether or not a match was found.
     */
    @Override
    public void onTokenExpired() {
        showMsg("券使用成功");
        if (CollectionUtils.isNotEmpty(coupons) && StringUtils.isNotBlank(couponId)) {
            for (Coupon coupon : coupons) {
                if (coupon != null) {
                    String id = coupon.getId();
                    if (StringUtils.isNotBlank(id) && id.equals(couponId)) {
                        if (coupons.contains(coupon)) {
                            coupons.remove(coupon);
                            couponAdapter.notifyDataSetChanged();
                            couponCount--;
                            EventBusHelper.getInstance().post(new EvenUseCoupon(couponCount));
                        }
                        break;
                    }
                }
            }
        }
        finish();

    }

    /**
     * Detaching and nulling the presenter makes loadCoupons return early, so refresh or load-more
     * runnables still waiting out their 1500 ms delay do nothing after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * The same dialog fragment gets a new bundle holding the tapped coupon under the "coupon" key,
     * then is shown through the activity's framework fragment manager.
     */
    @Override
    public void onItemClick(View holder, int position) {
        Coupon coupon = coupons.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon", coupon);
        couponInfoDialog.setArguments(bundle);
        couponInfoDialog.show(((Activity) context).getFragmentManager(), "couponInfoFragment");
    }

    /**
     * Besides the tip dialog, shows the reload layout and hides both the list and the empty view.
     */
    @Override
    public void showCouponError(String apiMsg) {
        showTipDialog(StringUtils.isBlank(apiMsg) ? "券加载失败" : apiMsg);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvMemberCoupon.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }


    public static Intent newIntent(Context context, MemberResult memberResult) {
        Intent intent = new Intent(context, MemberCouponActivity.class);
        intent.putExtra("memberResult", memberResult);
        return intent;
    }

    /**
     * Stops with a message when relationId is blank and silently when the presenter is gone.
     * Otherwise it asks the presenter for the given page and row count, passing forced through
     * unchanged.
     */
    private void loadCoupons(int page, int rows, boolean forced) {
        if (StringUtils.isBlank(relationId)) {
            showMsg("relationId is empty");
            return;
        }
        if (presenter == null) {
            return;
        }
        presenter.loadCustomerCoupons(page, rows, relationId, forced);
    }

    /**
     * A null result or null benefit leaves pwdRequired as it was; otherwise the authorized flag
     * sets it.
     */
    @Override
    public void showPermission(PermissionResult permissionResult) {
        if (permissionResult != null) {
            PermissionResult.BenefitResult benefit = permissionResult.getBenefit();
            if (benefit != null) {
                pwdRequired = benefit.isAuthorized();
            }
        }
    }
}
