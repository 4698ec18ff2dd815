/*
 * Shows a paged list of reward orders and lets the user either sign an order for themselves or
 * hand it to a chosen staff member. Row clicks in the adapter record the selected row, its id and
 * whether it needs a password. A distribute click then goes through the staff dialog to
 * onItemClick, and may pass through the password dialog and presenter.verifyPassword before
 * presenter.distributeRewardOrder runs. The presenter reports back through the show* and on* view
 * methods. Those callbacks read the selectedReward, rewardId and staffId stored by the earlier
 * clicks, and on success they update the row entity in place. loadRewards at the end of initViews
 * and the dialog-fragment callback need the presenter and staffSelectDialog created in
 * initListeners, so that method must have run first.
 */
package com.soldania.shop.ui.act.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardReceiveResult;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.VerifyPasswordResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.RewardReceiveAdapter;
import com.soldania.shop.ui.widget.diaglogfragment.UpdateRewardSignDialogFragment;
import com.soldania.shop.ui.widget.dialog.DialogDistributeReward;
import com.soldania.shop.ui.widget.dialog.SignRewardPwdDialog;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:奖励签收
 */
public class RewardSignActivity extends BaseOrderTipActivity implements RewardView, UpdateRewardSignDialogFragment.StaffItemClickListener {

    /**
     * Pull-to-refresh and load-more container; its listeners are attached in onAfterCreate.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_reward_receive)
    RecyclerView mRvRewardReceive;

    private RewardReceiveAdapter rewardAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place, followed by notifyDataSetChanged.
     */
    private List<RewardReceiveResult> rewardReceiveList;
    private RewardPresenterImpl presenter;
    /**
     * Created once and reused for every distribute click; its arguments bundle is replaced before
     * each show.
     */
    private UpdateRewardSignDialogFragment staffSelectDialog;
    private DialogDistributeReward distributeDialog;
    /**
     * One instance for the whole activity; its listener is set in initViews.
     */
    private SignRewardPwdDialog passwordDialog;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;

    @BindView(R.id.btn_reload)
    Button mBtnReload;

    /**
     * Last page the presenter returned; load-more computes the next page number from it. Until a
     * first page arrives it is null, and load-more only shows the all-loaded toast.
     */
    private PageData pageData;
    /**
     * True after a pull-to-refresh or the reload button, which makes the next result replace the
     * list instead of appending. Load-more resets it; the first load leaves it unchanged.
     */
    private boolean refreshing;
    /**
     * Id of the row from the latest sign or distribute click; it is read later by the presenter
     * calls in the dialog callbacks.
     */
    private String rewardId;
    /**
     * Id of the staff member picked in the staff dialog; it is kept so onPasswordVerified can send
     * the distribute after verification.
     */
    private String staffId;
    /**
     * Token from the last successful password check; blank means no check has succeeded. It is
     * reused for later distributes until authorityExpired passes, and is cleared by
     * showPasswordError.
     */
    private String authorityResult;
    /**
     * Expiry of authorityResult as given to DateUtils.isExpired; when blank, onItemClick never
     * treats the token as expired.
     */
    private String authorityExpired;
    /**
     * Row entity of the latest click. The success callbacks modify it directly, so the row changes
     * without reloading the list.
     */
    private RewardReceiveResult selectedReward;
    /**
     * Staff chosen in the dialog; onDistributeSuccess copies its avatar and nickname onto the row.
     */
    private StaffData staff;
    /**
     * The isCheck flag of the latest distribute click. onItemClick fires later and uses it to
     * decide whether a password token is needed.
     */
    private boolean needPasswordCheck;

    public static Intent newIntent(Context context) {
        return new Intent(context, RewardSignActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_reward_sign;
    }

    @Override
    public String getTitleText() {
        return "奖励签收";
    }

    @Override
    protected void initViews() {
        rewardReceiveList = new ArrayList<>();
        rewardAdapter = new RewardReceiveAdapter(context, rewardReceiveList, new RewardReceiveAdapter.ClickListener() {
            @Override
            public void onDistributeRewardOrder(int position, boolean isCheck) {
                // position indexes rewardReceiveList directly; a null entry or a blank id makes
                // the click do nothing.
                selectedReward = rewardReceiveList.get(position);
                if (selectedReward != null) {
                    // Stored before the dialog opens because the answer is needed only when a
                    // staff member is picked in onItemClick.
                    needPasswordCheck = isCheck;
                    rewardId = selectedReward.getId();
                    if (StringUtils.isNotBlank(rewardId)) {
                        Bundle bundle = new Bundle();
                        // The staff dialog receives the whole row, serialized under the key
                        // "rewardReceiveResult".
                        bundle.putSerializable("rewardReceiveResult", selectedReward);
                        staffSelectDialog.setArguments(bundle);
                        // Assumes context is the Activity and uses the platform fragment manager,
                        // matching the dialog fragment type.
                        staffSelectDialog.show(((Activity) (context)).getFragmentManager(), "updateRewardSignDialogFragment");
                    }
                }
            }

            @Override
            public void onSignRewardOrder(int position) {
                selectedReward = rewardReceiveList.get(position);
                if (selectedReward != null) {
                    rewardId = selectedReward.getId();
                    if (StringUtils.isNotBlank(rewardId)) {
                        showSignDialog();
                    }
                }
            }
        });
        int spaceDp = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        mRvRewardReceive.setLayoutManager(new LinearLayoutManager(context));
        mRvRewardReceive.addItemDecoration(new SpaceItemDecoration(spaceDp));
        mRvRewardReceive.setAdapter(rewardAdapter);
        // Built once; outside touches do not close it, so the only ways out are the buttons or
        // back.
        passwordDialog = new SignRewardPwdDialog(context);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Only the confirm button is handled; any other view id passed to this
                    // listener is ignored.
                    case R.id.btn_refund_pwd: {
                        EditText etPwd = passwordDialog.getEtRefundPwd();
                        String pwd = getTrimmedText(etPwd);
                        if (StringUtils.isNotBlank(pwd)) {
                            // The field is emptied before dismissing so the next prompt starts
                            // blank.
                            etPwd.setText(null);
                            passwordDialog.dismiss();
                            // Both dialogs close before verification; the distribute itself is
                            // sent from onPasswordVerified with the rewardId and staffId stored
                            // earlier.
                            if (staffSelectDialog != null) {
                                staffSelectDialog.dismiss();
                            }
                            password = pwd;
                            presenter.verifyPassword(password);
                        } else {
                            // A blank password keeps the dialog open and only shows a message.
                            showMsg("请输入密码");
                        }
                        break;
                    }
                }
            }
        });
        // First load: page 1 of 20 rows with a loading dialog; refreshing is still false, so rows
        // are appended to the empty list.
        loadRewards(1, 20, true);
    }

    @Override
    protected void initListeners() {
        presenter = new RewardPresenterImpl(context);
        presenter.attachView(this);
        staffSelectDialog = new UpdateRewardSignDialogFragment();
        staffSelectDialog.setOnItemClickListener(this);
    }

    @Override
    protected void onAfterCreate() {
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // After a 1.5 s delay, page 1 is requested without a loading dialog. Load-more is
                // re-enabled because an earlier load-more may have disabled it at the last page.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        loadRewards(1, 20, false);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more results must be appended, so the replace flag from an earlier
                        // refresh is cleared here.
                        refreshing = false;
                        refreshLayout.finishLoadmore();
                        // A further page is requested only while getPage() is below getPageSize().
                        // For example, page 2 with a getPageSize() of 5 requests page 3; at page
                        // 5, or with no page loaded, the toast is shown and load-more is switched
                        // off.
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            loadRewards(pageData == null ? 0 : pageData.getPage() + 1, 20, false);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });
        // Shown with the network error panel; reloads page 1 with a loading dialog. refreshing is
        // set first so page 1 replaces the rows a failed load-more left instead of following them.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing = true;
                loadRewards(1, 20, true);
            }
        });
    }

    @Override
    public void showPasswordError(String errorContent) {
        authorityResult = "";
        authorityExpired = "";
        showTipDialog(errorContent);
    }

    public void showSignDialog() {
        // A new dialog per call, bound to the current selectedReward. Only the right button sends the sign
        // request.
        distributeDialog = new DialogDistributeReward(context, selectedReward);
        distributeDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        distributeDialog.dismiss();
                        break;
                    case R.id.btn_right: {
                        distributeDialog.dismiss();
                        presenter.signRewardOrder(rewardId);
                        break;
                    }
                }
            }
        });
        distributeDialog.show();
    }

    @Override
    public void showDistributeError(String message) {
        showTipDialog(message);
    }

    @Override
    public void loadMandatoryUpdate(String url) {
        // The mandatory update itself is handled by whatever listens for this event on the shared
        // bus, not by this screen.
        EventMandatoryUpdateApp eventCommon = new EventMandatoryUpdateApp();
        EventBusHelper.getInstance().post(eventCommon);
    }

    @Override
    protected void onDestroy() {
        // Row timers are stopped before the activity is torn down.
        rewardAdapter.cancelAllTimers();
        super.onDestroy();
    }

    @Override
    public void onItemClick(StaffData staffData) {
        if (staffData != null) {
            staff = staffData;
            staffId = staffData.getId();
            if (needPasswordCheck) {
                if (StringUtils.isBlank(authorityResult)
                        || (StringUtils.isNotBlank(authorityExpired)
                        && DateUtils.isExpired(authorityExpired))) {
                    // The staff dialog stays open behind the password prompt; the prompt's confirm
                    // button closes both.
                    passwordDialog.show();
                } else {
                    if (staffSelectDialog != null) {
                        staffSelectDialog.dismiss();
                    }
                    presenter.distributeRewardOrder(rewardId, staffId, authorityResult);
                }
            } else {
                if (staffSelectDialog != null) {
                    staffSelectDialog.dismiss();
                }
                presenter.distributeRewardOrder(rewardId, staffId, authorityResult);
            }
        }
    }

    private void loadRewards(int page, int pageSize, boolean isShowDialogLoading) {
        presenter.loadRewardOrders(page, pageSize, isShowDialogLoading);
    }

    @Override
    public void showRewardOrders(PageData<RewardReceiveResult> pageData) {
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData != null) {
            // Stored before merging so the next load-more counts from this page.
            this.pageData = pageData;
            if (refreshing) {
                rewardReceiveList.clear();
            }
            List<RewardReceiveResult> data = pageData.getItems();
            if (CollectionUtils.isNotEmpty(data)) {
                rewardReceiveList.addAll(data);
            }
            if (CollectionUtils.isNotEmpty(rewardReceiveList)) {
                mRvRewardReceive.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvRewardReceive.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            // Running row timers are cancelled before all rows are rebound; the same pair appears
            // in every place that changes the rows.
            rewardAdapter.cancelAllTimers();
            rewardAdapter.notifyDataSetChanged();
        } else {
            mRvRewardReceive.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRewardOrdersEmpty() {
        if (CollectionUtils.isNotEmpty(rewardReceiveList)) {
            rewardReceiveList.clear();
            rewardAdapter.cancelAllTimers();
            rewardAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvRewardReceive.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRewardOrderError(String message) {
        showTipDialog(message);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvRewardReceive.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onSignSuccess() {
        selectedReward.setState(RewardReceiveResult.REWARD_STATE_DISTRIBUTE);
        selectedReward.setAvatarUrl(StaffInfoStore.getInstance().getAvatarUrl());
        selectedReward.setNickname(StaffInfoStore.getInstance().getNickname());
        rewardAdapter.cancelAllTimers();
        rewardAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSignError(String message) {
        showTipDialog(message);
    }

    @Override
    public void onDistributeSuccess() {
        selectedReward.setState(RewardReceiveResult.REWARD_STATE_DISTRIBUTE);
        selectedReward.setAvatarUrl(staff.getAvatarUrl());
        selectedReward.setNickname(staff.getNickname());
        rewardAdapter.cancelAllTimers();
        rewardAdapter.notifyDataSetChanged();
    }

    /**
     * Last password entered, stored just before presenter.verifyPassword is called.
     */
    private String password;

    @Override
    public void onPasswordVerified(VerifyPasswordResult verifyPasswordResult) {
        if (verifyPasswordResult != null) {
            authorityResult = verifyPasswordResult.getAuthorityResult();
            authorityExpired = verifyPasswordResult.getAuthorityExpired();
            presenter.distributeRewardOrder(rewardId, staffId, authorityResult);
        }
    }
}
