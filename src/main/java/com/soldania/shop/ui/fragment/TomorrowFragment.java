/*
 * Shows a list of regions with their staffed periods and lets the user change the staff of one
 * region and period at a time, with every selection and update marked today = false. The presenter
 * feeds duties to showDuties and the staff roster to showStaffs. Tapping a period fills the shared
 * selectedRewardStaff and opens updateDialog with it and the roster. The dialog's pick goes
 * through onItemClick to a confirmation dialog whose continue button calls updateDutyStaff2.
 * onUpdateSuccess then writes the choice into the in-memory duties, so the list changes without a
 * reload.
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
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.event.EventBusHelper;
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
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TomorrowFragment extends BaseFragment implements RewardView, RewardAdapter.ClickListener, UpdateRewardDialogFragment.StaffItemClickListener {

    /**
     * Created and attached in initData and detached in onDestroy; every load and update request
     * goes through it, and its results come back through the RewardView methods below.
     */
    private RewardPresenter rewardPresenter;

    @BindView(R.id.refresh_layout)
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

    /**
     * Tells showDuties to clear duties before adding new results; each call to loadDuties here is
     * preceded by setting it true, so every duty result replaces the list rather than appending.
     */
    private boolean refreshing;
    /**
     * The adapter is given this same list instance in initViews, so the list is changed in place
     * and then notifyDataSetChanged is called; it is never reassigned.
     */
    private List<RewardDutiesResult> duties;
    private RewardAdapter adapter;

    /**
     * A single dialog instance reused by all five period handlers; its arguments are replaced
     * before each show.
     */
    private UpdateRewardDialogFragment updateDialog;
    /**
     * Staff roster filled by showStaffs and passed whole to the dialog on each period tap; it is
     * created as an ArrayList, which is why the Serializable cast in the handlers succeeds.
     */
    private List<StaffData> allStaff;
    /**
     * One object reused for every tap: the handlers overwrite its region, period and current
     * staff, and showConfirmDialog and onUpdateSuccess later read the region id and period code
     * from it to know what was edited.
     */
    private SelectRewardStaffData selectedRewardStaff;
    /**
     * Staff chosen in the dialog; null means the user picked no one, which sends and stores an
     * empty staff list.
     */
    private StaffData selectedStaff;

    /**
     * Asks for confirmation, with cancel on the left and continue on the right. Continue closes
     * this dialog and updateDialog, then builds a DutiesStaffData for the region and period held
     * in selectedRewardStaff, with today set to false. For example, choosing a staff member with
     * id 7 sends staffIds [7]; with no staff selected it sends an empty list. The result arrives
     * later through onUpdateSuccess or showUpdateError.
     */
    public void showConfirmDialog(String message) {
        final DialogCommon dialog = new DialogCommon(mContext, "提示", message, "取消", "继续");
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        dialog.dismiss();
                        break;
                    case R.id.btn_right:
                        dialog.dismiss();
                        updateDialog.dismiss();
                        if (selectedStaff != null) {
                            List<String> staffIds = new ArrayList<>();
                            staffIds.add(selectedStaff.getId());
                            DutiesStaffData staffData = new DutiesStaffData();
                            staffData.setRegionId(selectedRewardStaff.getRegionId());
                            staffData.setPeriod(selectedRewardStaff.getPeriodCode());
                            staffData.setToday(false);
                            staffData.setStaffIds(staffIds);
                            rewardPresenter.updateDutyStaff2(staffData);
                        } else {
                            List<String> staffIds = new ArrayList<>();
                            DutiesStaffData staffData = new DutiesStaffData();
                            staffData.setRegionId(selectedRewardStaff.getRegionId());
                            staffData.setPeriod(selectedRewardStaff.getPeriodCode());
                            staffData.setToday(false);
                            staffData.setStaffIds(staffIds);
                            rewardPresenter.updateDutyStaff2(staffData);
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Depends on initData having created rewardPresenter. The first duty load shows the loading
     * indicator, unlike the pull-to-refresh and reload paths, which pass false.
     */
    @Override
    protected void initViews() {
        duties = new ArrayList<>();
        adapter = new RewardAdapter(mContext, duties, this);
        mRvDutyArea.setLayoutManager(new LinearLayoutManager(mContext));
        mRvDutyArea.setAdapter(adapter);
        refreshing = true;
        loadDuties(true);
        // The roster is requested only here; showStaffs adds its items to allStaff, so this call
        // is what fills the staff list the dialog offers.
        rewardPresenter.loadStaffs(1, 20, false);
    }

    @Override
    protected void initData() {
        // Creates everything initViews and the tap handlers rely on: the presenter, the reusable
        // dialog with this fragment as its item listener, the shared selection and the empty
        // roster.
        rewardPresenter = new RewardPresenter(mContext);
        rewardPresenter.attachView(this);
        updateDialog = new UpdateRewardDialogFragment();
        updateDialog.setOnItemClickListener(this);
        selectedRewardStaff = new SelectRewardStaffData();
        allStaff = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload starts 1500 ms after the pull; finishRefresh ends the pull animation
                // before the request is made, so the refresh header does not wait for the network
                // result.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshing = true;
                        loadDuties(false);
                    }
                }, 1500);
            }
        });
        // Retry from the error panel shown by showDutyError or loadDataFail; it reloads without
        // the loading indicator.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing = true;
                loadDuties(false);
            }
        });
    }

    /**
     * Hides the error panel, then chooses between the list and the empty image based on the merged
     * duties, not on data alone; a null or empty result after a clear therefore shows the empty
     * image.
     */
    @Override
    public void showDuties(List<RewardDutiesResult> data) {
        mLlNetworkNo.setVisibility(View.GONE);
        if (refreshing) {
            duties.clear();
        }
        if (CollectionUtils.isNotEmpty(data)) {
            duties.addAll(data);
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

    /**
     * The message goes both to showMsg and into the error panel's text. The list and the empty
     * image are hidden, so only the panel and its reload button remain.
     */
    @Override
    public void showDutyError(String message) {
        showMsg(message);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mTvErrorMsg.setText(message);
        mRvDutyArea.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    /**
     * Notifies the adapter only when there was something to clear, then shows the empty image
     * instead of the list.
     */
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
    public void loadDataFail(String result) {
        showMsg(result);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mTvErrorMsg.setText(result);
        mRvDutyArea.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    /**
     * The result text is ignored; posting EventMandatoryUpdateApp leaves the forced update to
     * whichever subscriber receives it.
     */
    @Override
    public void loadMandatoryUpdate(String result) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    private void loadDuties(boolean showLoading) {
        rewardPresenter.loadDuty("0", showLoading);
    }

    @Override
    public void showUpdateError(String message) {
        showMsg(message);
    }

    /**
     * Mirrors the confirmed change locally instead of reloading. For each region whose id equals
     * the region id of selectedRewardStaff, the first period whose code equals its period code has
     * its staff list replaced. The new list holds one entry built from selectedStaff, or is empty
     * when none was chosen. Null entries and blank ids or codes are skipped. The break ends only
     * the period loop, so later regions are still checked.
     */
    @Override
    public void onUpdateSuccess() {
        showMsg("修改成功");

        if (CollectionUtils.isNotEmpty(duties)) {
            for (RewardDutiesResult result : duties) {
                if (result == null) {
                    continue;
                }
                String regionId = result.getRegionId();
                if (StringUtils.isNotBlank(regionId)
                        && regionId.equals(selectedRewardStaff.getRegionId())) {
                    List<RewardPeriodResult> periods = result.getPeriods();
                    if (CollectionUtils.isNotEmpty(periods)) {
                        for (RewardPeriodResult period : periods) {
                            if (period == null) {
                                continue;
                            }
                            String code = period.getPeriod();
                            if (StringUtils.isNotBlank(code)
                                    && code.equals(selectedRewardStaff.getPeriodCode())) {
                                List<RewardStaffResult> rewardStaffResults = new ArrayList<>();
                                if (selectedStaff != null) {
                                    RewardStaffResult rewardStaff = new RewardStaffResult();
                                    rewardStaff.setId(selectedStaff.getId());
                                    rewardStaff.setAvatarUrl(selectedStaff.getAvatarUrl());
                                    rewardStaff.setNickname(selectedStaff.getNickname());
                                    rewardStaffResults.add(rewardStaff);
                                }
                                period.setStaffs(rewardStaffResults);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tomorrow;
    }

    /**
     * Opens the editor for period code 1003 of the tapped row. After scrolling the row into view
     * it returns early when duties is empty; otherwise position must be a valid index into duties.
     * The current staff is the first entry of the first non-null period with that code and a
     * non-empty staff list, or null when there is none.
     */
    @Override
    public void onAfternoonTea(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) return;
        RewardDutiesResult data = duties.get(position);
        String regionId = data.getRegionId();
        String regionName = data.getRegionName();
        List<RewardPeriodResult> details = data.getPeriods();
        RewardStaffResult staffData = null;
        if (CollectionUtils.isNotEmpty(details)) {
            for (RewardPeriodResult result : details) {
                if (result == null) continue;
                // A matching period with no staff does not stop the search, so a later period with
                // the same code can still supply the current staff.
                if ("1003".equals(result.getPeriod())) {
                    List<RewardStaffResult> staffs = result.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        staffData = staffs.get(0);
                        break;
                    }
                }
            }
        }
        // Every field of the shared selection is overwritten, so nothing from an earlier tap
        // survives; showConfirmDialog and onUpdateSuccess read these values after the dialog
        // returns.
        selectedRewardStaff.setRegionId(regionId);
        selectedRewardStaff.setRegionName(regionName);
        selectedRewardStaff.setPeriodCode("1003");
        selectedRewardStaff.setPeriodName("下午茶");
        selectedRewardStaff.setToday(false);
        selectedRewardStaff.setRewardStaffResult(staffData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectedRewardStaff);
        // allStaff is created as an ArrayList, which is Serializable, so the cast holds.
        bundle.putSerializable("allStaffData", (Serializable) allStaff);
        updateDialog.setArguments(bundle);
        // Uses the Activity's framework FragmentManager, which requires mContext to be an
        // Activity; all five handlers show the dialog under this same tag.
        updateDialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    /**
     * Same flow as onAfternoonTea, using period code 1005.
     */
    @Override
    public void onNight(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) return;
        RewardDutiesResult data = duties.get(position);
        String regionId = data.getRegionId();
        String regionName = data.getRegionName();
        List<RewardPeriodResult> details = data.getPeriods();
        RewardStaffResult staffData = null;
        if (CollectionUtils.isNotEmpty(details)) {
            for (RewardPeriodResult result : details) {
                if (result == null) continue;
                if ("1005".equals(result.getPeriod())) {
                    List<RewardStaffResult> staffs = result.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        staffData = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectedRewardStaff.setRegionId(regionId);
        selectedRewardStaff.setRegionName(regionName);
        selectedRewardStaff.setPeriodCode("1005");
        selectedRewardStaff.setPeriodName("夜宵");
        selectedRewardStaff.setToday(false);
        selectedRewardStaff.setRewardStaffResult(staffData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectedRewardStaff);
        bundle.putSerializable("allStaffData", (Serializable) allStaff);
        updateDialog.setArguments(bundle);
        updateDialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    /**
     * Same flow as onAfternoonTea, using period code 1002.
     */
    @Override
    public void onNoon(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) return;
        RewardDutiesResult data = duties.get(position);
        String regionId = data.getRegionId();
        String regionName = data.getRegionName();
        List<RewardPeriodResult> details = data.getPeriods();
        RewardStaffResult staffData = null;
        if (CollectionUtils.isNotEmpty(details)) {
            for (RewardPeriodResult result : details) {
                if (result == null) continue;
                if ("1002".equals(result.getPeriod())) {
                    List<RewardStaffResult> staffs = result.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        staffData = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectedRewardStaff.setRegionId(regionId);
        selectedRewardStaff.setRegionName(regionName);
        selectedRewardStaff.setPeriodCode("1002");
        selectedRewardStaff.setPeriodName("午市");
        selectedRewardStaff.setToday(false);
        selectedRewardStaff.setRewardStaffResult(staffData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectedRewardStaff);
        bundle.putSerializable("allStaffData", (Serializable) allStaff);
        updateDialog.setArguments(bundle);
        updateDialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    /**
     * Same flow as onAfternoonTea, using period code 1001.
     */
    @Override
    public void onMorning(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) return;
        RewardDutiesResult data = duties.get(position);
        String regionId = data.getRegionId();
        String regionName = data.getRegionName();
        List<RewardPeriodResult> details = data.getPeriods();
        RewardStaffResult staffData = null;
        if (CollectionUtils.isNotEmpty(details)) {
            for (RewardPeriodResult result : details) {
                if (result == null) continue;
                if ("1001".equals(result.getPeriod())) {
                    List<RewardStaffResult> staffs = result.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        staffData = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectedRewardStaff.setRegionId(regionId);
        selectedRewardStaff.setRegionName(regionName);
        selectedRewardStaff.setPeriodCode("1001");
        selectedRewardStaff.setPeriodName("早市");
        selectedRewardStaff.setToday(false);
        selectedRewardStaff.setRewardStaffResult(staffData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectedRewardStaff);
        bundle.putSerializable("allStaffData", (Serializable) allStaff);
        updateDialog.setArguments(bundle);
        updateDialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    /**
     * Same flow as onAfternoonTea, using period code 1004.
     */
    @Override
    public void onLate(int position) {
        scrollToItem(mRvDutyArea, position);
        if (CollectionUtils.isEmpty(duties)) return;
        RewardDutiesResult data = duties.get(position);
        String regionId = data.getRegionId();
        String regionName = data.getRegionName();
        List<RewardPeriodResult> details = data.getPeriods();
        RewardStaffResult staffData = null;
        if (CollectionUtils.isNotEmpty(details)) {
            for (RewardPeriodResult result : details) {
                if (result == null) continue;
                if ("1004".equals(result.getPeriod())) {
                    List<RewardStaffResult> staffs = result.getStaffs();
                    if (CollectionUtils.isNotEmpty(staffs)) {
                        staffData = staffs.get(0);
                        break;
                    }
                }
            }
        }
        selectedRewardStaff.setRegionId(regionId);
        selectedRewardStaff.setRegionName(regionName);
        selectedRewardStaff.setPeriodCode("1004");
        selectedRewardStaff.setPeriodName("晚市");
        selectedRewardStaff.setToday(false);
        selectedRewardStaff.setRewardStaffResult(staffData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectRewardStaffData", selectedRewardStaff);
        bundle.putSerializable("allStaffData", (Serializable) allStaff);
        updateDialog.setArguments(bundle);
        updateDialog.show(((Activity) mContext).getFragmentManager(), "usedCouponInfoFragment");
    }

    /**
     * Appends the page's items to allStaff rather than replacing it, then sorts every entry except
     * the first. A null page changes nothing; showStaffEmpty is the path that clears the roster.
     */
    @Override
    public void showStaffs(PageData<StaffData> data) {
        if (data != null) {
            List<StaffData> staffDataList = data.getItems();
            if (CollectionUtils.isNotEmpty(staffDataList)) {
                allStaff.addAll(staffDataList);
            }
            // the first entry stays in place; the rest is ordered by the pinyin of the nickname
            if (CollectionUtils.isNotEmpty(allStaff) && allStaff.size() > 2) {
                // Sorting the subList view reorders the backing allStaff in place. For example, if
                // the entries after the first have keys ZHANG, LI and WANG, they end up ordered
                // LI, WANG, ZHANG while index 0 stays put. Blank nicknames get an empty key and
                // sort first. With two or fewer entries nothing is sorted.
                Collections.sort(allStaff.subList(1, allStaff.size()), new Comparator<StaffData>() {
                    @Override
                    public int compare(StaffData o1, StaffData o2) {
                        String nickname1 = o1.getNickname();
                        String nickname2 = o2.getNickname();
                        String py1 = StringUtils.isNotBlank(nickname1) ? Pinyin.toPinyin(nickname1, "") : "";
                        String py2 = StringUtils.isNotBlank(nickname2) ? Pinyin.toPinyin(nickname2, "") : "";
                        return py1.compareTo(py2);
                    }
                });
            }
        }
    }

    @Override
    public void showStaffError(String message) {
        showMsg(message);
    }

    /**
     * Clears the roster, so the next dialog offers no staff; duties are not touched.
     */
    @Override
    public void showStaffEmpty() {
        allStaff.clear();
    }

    /**
     * The null check covers a destroy that happens before initData has created the presenter.
     */
    @Override
    public void onDestroy() {
        if (rewardPresenter != null) {
            rewardPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Called by the dialog with the chosen staff, or with null for no one. For a staff member, it
     * collects one line for each region and period in duties where that staff id already appears,
     * and puts those lines in the confirmation text. With no match only the plain question is
     * asked; null gets its own fixed message.
     */
    @Override
    public void onItemClick(StaffData staff) {
        if (staff != null) {
            selectedStaff = staff;
            String staffId = selectedStaff.getId();
            String staffName = selectedStaff.getNickname();
            StringBuilder sb = new StringBuilder();
            if (CollectionUtils.isNotEmpty(duties)) {
                for (RewardDutiesResult duty : duties) {
                    String regionName = duty.getRegionName();
                    List<RewardPeriodResult> periods = duty.getPeriods();
                    if (CollectionUtils.isNotEmpty(periods)) {
                        for (RewardPeriodResult period : periods) {
                            if (period == null) continue;
                            // Period names come from ErrorMessages.getTimeSlotName applied to each
                            // period code.
                            String periodName = ErrorMessages.getTimeSlotName(period.getPeriod());
                            List<RewardStaffResult> staffs = period.getStaffs();
                            if (CollectionUtils.isNotEmpty(staffs)) {
                                for (RewardStaffResult s : staffs) {
                                    if (s == null) continue;
                                    String id = s.getId();
                                    // Example: a staff member already placed in two periods adds
                                    // two lines, so both appear in the message; a repeated id
                                    // within one period's list adds one line per repeat.
                                    if (StringUtils.isNotBlank(id) && id.equals(staffId)) {
                                        sb.append("\n明日" + " " + periodName + " " + regionName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String msg = "";
            if (StringUtils.isNotBlank(sb.toString())) {
                msg = staffName + " 已被安排在" + sb.toString() + "\n是否继续？";
            } else {
                msg = "是否继续？";
            }
            showConfirmDialog(msg);
        } else {
            // Clearing selectedStaff makes the confirm button send, and onUpdateSuccess store, an
            // empty staff list.
            selectedStaff = null;
            showConfirmDialog("取消当前服务员排班，\n是否继续？");
        }
    }

    /**
     * Brings the tapped row into view using the layout positions of the first and last attached
     * children. Rows above or below the visible range use smoothScrollToPosition. A visible row is
     * scrolled by its child's top offset, so it moves to the top. Example: with first 3, last 8
     * and position 5, the child index is 2 and the list scrolls by that child's top.
     */
    private void scrollToItem(RecyclerView recycler, int position) {
        int firstVisibleItem = recycler.getChildLayoutPosition(recycler.getChildAt(0));
        int lastVisibleItem = recycler.getChildLayoutPosition(recycler.getChildAt(recycler.getChildCount() - 1));
        if (position < firstVisibleItem) {
            recycler.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItem) {
            int top = position - firstVisibleItem;
            // The bounds check keeps getChildAt within the attached children, for which it returns
            // a view.
            if (top >= 0 && top < recycler.getChildCount()) {
                int y = recycler.getChildAt(top).getTop();
                recycler.smoothScrollBy(0, y);
            }
        } else {
            recycler.smoothScrollToPosition(position);
        }
    }

}
