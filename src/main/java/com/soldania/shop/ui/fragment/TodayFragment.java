/*
 * Shows today's duty list per region and lets the user change the staff member assigned to one
 * period of one region. initData creates the presenter, the reusable staff dialog and the shared
 * state. initViews then asks the presenter for duties and for a page of staff, and the results
 * come back through the RewardView callbacks. Tapping a period in a row goes to one of five
 * handlers, which fill selectData and open the dialog. The dialog's pick returns through
 * onItemClick, showAdjustDialog sends the change, and onUpdateSuccess patches the local list
 * instead of reloading it.
 */
package com.soldania.shop.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.DutiesStaffData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardDutiesResult;
import com.soldania.shop.models.entity.RewardPeriodResult;
import com.soldania.shop.models.entity.RewardStaffResult;
import com.soldania.shop.models.entity.SelectRewardStaffData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.RewardAdapter;
import com.soldania.shop.ui.widget.diaglogfragment.UpdateRewardDialogFragment;
import com.soldania.shop.ui.widget.dialog.DialogCommon;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TodayFragment extends BaseFragment implements RewardView, RewardAdapter.ClickListener, UpdateRewardDialogFragment.StaffItemClickListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_duty_area)
    RecyclerView mRvDutyArea;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    private RewardAdapter adapter;
    /**
     * Created once in initViews and passed to the adapter; after that it is only cleared and
     * refilled in place, each time followed by notifyDataSetChanged.
     */
    private List<RewardDutiesResult> duties;
    /**
     * One dialog instance is reused for every period tap; its arguments are replaced before each
     * show.
     */
    private UpdateRewardDialogFragment dialog;
    private RewardPresenter presenter;
    /**
     * Region and period of the slot last tapped, written by the five tap handlers and read by
     * showAdjustDialog and onUpdateSuccess, so it must stay unchanged between opening the dialog
     * and the update result.
     */
    private SelectRewardStaffData selectData;
    /**
     * Staff pages delivered to showStaffs are appended here and handed to the dialog as its pick
     * list.
     */
    private List<StaffData> allStaffs;
    /**
     * When true, the next showDuties clears the list before adding the results; every load call in
     * this class sets it first.
     */
    private boolean refreshPending;
    /**
     * The last pick from the staff dialog, null after a cancel. It is read when the adjustment is confirmed
     * and when the local list is patched after success.
     */
    private StaffData selectedStaff;

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_today;
    }

    @Override
    protected void initViews() {
        duties = new ArrayList<>();
        adapter = new RewardAdapter(mContext, duties, this);
        mRvDutyArea.setLayoutManager(new LinearLayoutManager(mContext));
        mRvDutyArea.setAdapter(adapter);
        // Set before the first load so that the first results replace the list rather than append
        // to it.
        refreshPending = true;
        loadData(true);
        presenter.loadStaffs(1, 50, false);
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than in initViews because initViews already calls
        // it.
        presenter = new RewardPresenter(mContext);
        presenter.attachView(this);
        dialog = new UpdateRewardDialogFragment();
        // The listener is set once on the reused dialog, so every pick reaches onItemClick.
        dialog.setOnItemClickListener(this);
        selectData = new SelectRewardStaffData();
        allStaffs = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The pull indicator is finished after a fixed 1500 ms delay, and the reload only
                // starts then; the indicator does not wait for the reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshPending = true;
                        loadData(false);
                    }
                }, 1500);
            }
        });
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button sits on the error panel and repeats the same replacing load as
                // pull-to-refresh.
                refreshPending = true;
                loadData(false);
            }
        });
    }

    @Override
    public void showDuties(List<RewardDutiesResult> result) {
        mLlNetworkNo.setVisibility(View.GONE);
        if (refreshPending) {
            duties.clear();
        }
        if (CollectionUtils.isNotEmpty(result)) {
            duties.addAll(result);
        }
        if (CollectionUtils.isNotEmpty(duties)) {
            mRvDutyArea.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvDutyArea.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadDataEmpty() {
        if (CollectionUtils.isNotEmpty(duties)) {
            duties.clear();
            adapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvDutyArea.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadDataFail(String errMsg) {
        showMsg(errMsg);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mTvErrorMsg.setText(errMsg);
        mRvDutyArea.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void loadMandatoryUpdate(String errMsg) {
        // Reacts by posting an event on the app's event bus rather than handling the update here.
        EventMandatoryUpdateApp msg = new EventMandatoryUpdateApp();
        EventBusHelper.getInstance().post(msg);
    }

    @Override
    public void showStaffs(PageData<StaffData> staffs) {
        if (staffs != null) {
            List<StaffData> staffList = staffs.getItems();
            if (CollectionUtils.isNotEmpty(staffList)) {
                allStaffs.addAll(staffList);
            }
            if (CollectionUtils.isNotEmpty(allStaffs)) {
                if (allStaffs.size() > 2) {
                    List<StaffData> tmpStaffs = allStaffs;
                    // subList(1, size) excludes the first entry from the sort, and sorting the
                    // view writes straight through to allStaffs.
                    Collections.sort(tmpStaffs.subList(1, tmpStaffs.size()), new Comparator<StaffData>() {
                        @Override
                        public int compare(StaffData o1, StaffData o2) {
                            String name1 = o1.getNickname();
                            String name2 = o2.getNickname();
                            // A blank or null nickname compares as the empty string, so such
                            // entries sort before all named ones.
                            String pinyin1 = "";
                            String pinyin2 = "";
                            if (StringUtils.isNotBlank(name1)) {
                                // The empty separator joins the syllables without spaces, so
                                // compareTo compares the concatenated letters.
                                pinyin1 = Pinyin.toPinyin(name1, "");
                            }
                            if (StringUtils.isNotBlank(name2)) {
                                pinyin2 = Pinyin.toPinyin(name2, "");
                            }
                            return pinyin1.compareTo(pinyin2);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showStaffEmpty() {
        allStaffs.clear();
    }

    @Override
    public void showStaffError(String errMsg) {
        showMsg(errMsg);
    }

    @Override
    public void showUpdateError(String errMsg) {
        showMsg(errMsg);
    }

    @Override
    public void onUpdateSuccess() {
        showMsg("修改成功");
        if (CollectionUtils.isNotEmpty(duties)) {
            for (RewardDutiesResult duty : duties) {
                if (duty == null) {
                    continue;//防止该节点为空
                }
                String regionId = duty.getRegionId();
                if (StringUtils.isNotBlank(regionId) && regionId.equals
                        (selectData.getRegionId())) {
                    List<RewardPeriodResult> periods = duty.getPeriods();
                    if (CollectionUtils.isNotEmpty(periods)) {
                        for (RewardPeriodResult period : periods) {
                            if (period == null) {
                                continue;
                            }
                            String periodCode = period.getPeriod();
                            if (StringUtils.isNotBlank(periodCode) && periodCode.equals
                                    (selectData.getPeriodCode())) {
                                // A fresh list is used, so any staff previously shown for this
                                // period are dropped rather than kept alongside the new one.
                                List<RewardStaffResult> staffs = new ArrayList<>();
                                if (selectedStaff != null) {
                                    RewardStaffResult staff = new RewardStaffResult();
                                    staff.setId(selectedStaff.getId());
                                    staff.setAvatarUrl(selectedStaff.getAvatarUrl());
                                    staff.setNickname(selectedStaff.getNickname());
                                    staffs.add(staff);
                                }
                                period.setStaffs(staffs);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMorning(int position) {
        //1.先调用滚动到该item的方法
        scrollToItem(mRvDutyArea, position);
        // Only an empty list is guarded; position is used directly as an index, so it must be
        // valid for duties.
        if (CollectionUtils.isEmpty(duties)) {
            return;
        }
        RewardDutiesResult duty = duties.get(position);
        String regionId = duty.getRegionId();
        String regionName = duty.getRegionName();
        RewardStaffResult rewardStaff = null;
        List<RewardPeriodResult> periods = duty.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            for (RewardPeriodResult period : periods) {
                if (period == null) {
                    continue;
                }
                String periodCode = period.getPeriod();
                if ("1001".equals(periodCode)) {
                    List<RewardStaffResult> staffs = period.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        rewardStaff = staffs.get(0);
                        break;
                    }
                }
            }
        }
        //2.重新弹出选择框服务员的对话框
        selectData.setRegionId(regionId);
        selectData.setRegionName(regionName);
        selectData.setPeriodCode("1001");
        selectData.setPeriodName("早市");
        selectData.setToday(true);
        // A null value here tells the dialog that the slot currently has no staff.
        selectData.setRewardStaffResult(rewardStaff);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectData);
        // The cast holds because allStaffs is created as an ArrayList in initData.
        bundle.putSerializable("allStaffData", (Serializable) allStaffs);
        // The reused dialog gets a new Bundle on every show, so values from a previous tap do not
        // carry over.
        dialog.setArguments(bundle);
        // mContext must be an Activity, and the dialog is shown through the Activity's framework
        // FragmentManager.
        dialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    @Override
    public void onNoon(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) {
            return;
        }
        RewardDutiesResult duty = duties.get(position);
        String regionId = duty.getRegionId();
        String regionName = duty.getRegionName();
        RewardStaffResult rewardStaff = null;
        List<RewardPeriodResult> periods = duty.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            for (RewardPeriodResult period : periods) {
                if (period == null) {
                    continue;
                }
                String periodCode = period.getPeriod();
                if ("1002".equals(periodCode)) {
                    List<RewardStaffResult> staffs = period.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        rewardStaff = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectData.setRegionId(regionId);
        selectData.setRegionName(regionName);
        selectData.setPeriodCode("1002");
        selectData.setPeriodName("午市");
        selectData.setToday(true);
        selectData.setRewardStaffResult(rewardStaff);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectData);
        bundle.putSerializable("allStaffData", (Serializable) allStaffs);
        dialog.setArguments(bundle);
        dialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    @Override
    public void onAfternoonTea(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) {
            return;
        }
        RewardDutiesResult duty = duties.get(position);
        String regionId = duty.getRegionId();
        String regionName = duty.getRegionName();
        RewardStaffResult rewardStaff = null;
        List<RewardPeriodResult> periods = duty.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            for (RewardPeriodResult period : periods) {
                if (period == null) {
                    continue;
                }
                String periodCode = period.getPeriod();
                if ("1003".equals(periodCode)) {
                    List<RewardStaffResult> staffs = period.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        rewardStaff = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectData.setRegionId(regionId);
        selectData.setRegionName(regionName);
        selectData.setPeriodCode("1003");
        selectData.setPeriodName("下午茶");
        selectData.setToday(true);
        selectData.setRewardStaffResult(rewardStaff);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectData);
        bundle.putSerializable("allStaffData", (Serializable) allStaffs);
        dialog.setArguments(bundle);
        dialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    @Override
    public void onNight(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) {
            return;
        }
        RewardDutiesResult duty = duties.get(position);
        String regionId = duty.getRegionId();
        String regionName = duty.getRegionName();
        RewardStaffResult rewardStaff = null;
        List<RewardPeriodResult> periods = duty.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            for (RewardPeriodResult period : periods) {
                if (period == null) {
                    continue;
                }
                String periodCode = period.getPeriod();
                if ("1005".equals(periodCode)) {
                    List<RewardStaffResult> staffs = period.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        rewardStaff = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectData.setRegionId(regionId);
        selectData.setRegionName(regionName);
        selectData.setPeriodCode("1005");
        selectData.setPeriodName("夜宵");
        selectData.setToday(true);
        selectData.setRewardStaffResult(rewardStaff);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectData);
        bundle.putSerializable("allStaffData", (Serializable) allStaffs);
        dialog.setArguments(bundle);
        dialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    @Override
    public void onLate(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) {
            return;
        }
        RewardDutiesResult duty = duties.get(position);
        String regionId = duty.getRegionId();
        String regionName = duty.getRegionName();
        RewardStaffResult rewardStaff = null;
        List<RewardPeriodResult> periods = duty.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            for (RewardPeriodResult period : periods) {
                if (period == null) {
                    continue;
                }
                String periodCode = period.getPeriod();
                if ("1004".equals(periodCode)) {
                    List<RewardStaffResult> staffs = period.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        rewardStaff = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectData.setRegionId(regionId);
        selectData.setRegionName(regionName);
        selectData.setPeriodCode("1004");
        selectData.setPeriodName("晚市");
        selectData.setToday(true);
        selectData.setRewardStaffResult(rewardStaff);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectData);
        bundle.putSerializable("allStaffData", (Serializable) allStaffs);
        dialog.setArguments(bundle);
        dialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    /**
     * 确认服务员,匹配名字
     */
    @Override
    public void onItemClick(StaffData data) {
        // A null pick means the user chose to clear the slot: the name check is skipped and the
        // confirmation goes straight to showAdjustDialog with selectedStaff left null.
        if (data != null) {
            selectedStaff = data;
        } else {
            //取消服务员
            selectedStaff = null;
            showAdjustDialog("确认要取消当前排班的服务员吗？");
            return;
        }
        String staffId = selectedStaff.getId();
        String staffName = selectedStaff.getNickname();
        // Collects one line for each existing assignment of the same staff id anywhere in today's
        // list. Example: a staff member already on two periods adds two lines, each starting with
        // a newline.
        StringBuilder dutyDate = new StringBuilder();
        if (CollectionUtils.isNotEmpty(duties)) {
            for (RewardDutiesResult duty : duties) {
                String regionName = duty.getRegionName();
                List<RewardPeriodResult> periods = duty.getPeriods();
                if (CollectionUtils.isNotEmpty(periods)) {
                    for (RewardPeriodResult period : periods) {
                        if (period == null) {
                            continue;
                        }
                        String periodName =
                                ErrorMessages.getTimeSlotName(period.getPeriod());
                        List<RewardStaffResult> staffs = period.getStaffs();
                        if (CollectionUtils.isNotEmpty(staffs)) {
                            for (RewardStaffResult staff : staffs) {
                                if (staff == null) {
                                    continue;
                                }
                                String existsStaffId = staff.getId();
                                // Entries are matched by id, not by nickname, so two staff members
                                // who share a name are not confused.
                                if (StringUtils.isNotBlank(existsStaffId) && existsStaffId.equals(staffId)) {
                                    dutyDate.append("\n今日 " + periodName + " " + regionName);
                                }
                            }
                        }
                    }
                }
            }
        }
        String tips;
        // Picks one of four messages depending on whether existing assignments were found and
        // whether the staff member has a nickname. Example: no assignments and nickname X gives
        // the short question that names X.
        if (StringUtils.isNotBlank(dutyDate.toString())) {
            if (StringUtils.isNotBlank(staffName)) {
                tips = String.format("%s 已被安排在%s\n确认要调整当前排班吗？", staffName, dutyDate.toString());
            } else {
                tips = String.format("已被安排在%s\n确认要调整当前排班吗？", dutyDate.toString());
            }
        } else {
            if (StringUtils.isNotBlank(staffName)) {
                tips = String.format("确认要调整当前排班的为%s？", staffName);
            } else {
                tips = "确认要调整当前排班吗？";
            }
        }
        showAdjustDialog(tips);
    }

    public void showAdjustDialog(String content) {
        // The left button only closes the confirmation and keeps the staff dialog open; the right
        // button closes both and sends the change. Success comes back through onUpdateSuccess,
        // failure through showUpdateError.
        final DialogCommon confirmDialog = new DialogCommon(mContext, "提示", content, "取消", "立即调整");
        confirmDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_left) {
                    confirmDialog.dismiss();
                } else if (id == R.id.btn_right) {
                    confirmDialog.dismiss();
                    dialog.dismiss();
                    // The request carries the chosen staff id; a null selectedStaff sends an empty
                    // id list, which asks for the slot to be cleared.
                    if (selectedStaff != null) {
                        List<String> staffsList = new ArrayList<>();
                        staffsList.add(selectedStaff.getId());
                        DutiesStaffData staffIds = new DutiesStaffData();
                        staffIds.setRegionId(selectData.getRegionId());
                        staffIds.setPeriod(selectData.getPeriodCode());
                        // Both branches target today's schedule for the region and period held in
                        // selectData.
                        staffIds.setToday(true);
                        staffIds.setStaffIds(staffsList);
                        presenter.updateDutyStaff2(staffIds);
                    } else {
                        ArrayList<String> idsList = new ArrayList<>();
                        DutiesStaffData staffIds = new DutiesStaffData();
                        staffIds.setRegionId(selectData.getRegionId());
                        staffIds.setPeriod(selectData.getPeriodCode());
                        staffIds.setToday(true);
                        staffIds.setStaffIds(idsList);
                        presenter.updateDutyStaff2(staffIds);
                    }
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initData created the presenter;
        // detaching happens before the base teardown runs.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 请求数据
     */
    private void loadData(boolean isTest) {
        // The first argument is always the literal "1"; isTest is true only for the first load
        // from initViews.
        presenter.loadDuty("1", isTest);
    }

    @Override
    public void showDutyError(String errMsg) {
        showMsg(errMsg);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mTvErrorMsg.setText(errMsg);
        mRvDutyArea.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    /**
     * 让指定item滚动到屏幕顶部
     */
    private void scrollToItem(RecyclerView mRecyclerView, int position) {

        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // If the item is before the first visible item, just smooth scroll to it.
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // If it is in the visible area, we calculate its offset
            // and scroll by this offset
            int movePosition = position - firstItem;
            // Guards the child index before getChildAt, since a null child would throw on getTop.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // If it is below the last visible item, just smooth scroll to it.
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

}
