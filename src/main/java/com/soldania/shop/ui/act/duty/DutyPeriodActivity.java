/*
 * Shows a region's duty periods for one day in a two-column grid. The presenter loads the data and
 * calls back showPeriods or showEmpty. Tapping a period opens DutyStaffActivity with the same day
 * and region. Reloads run on pull-to-refresh and on each EvenUpdateDuty event, which
 * DutyStaffActivity posts after a successful update. The reloadRequired flag decides whether the
 * results replace the list or are appended to it.
 */
package com.soldania.shop.ui.act.duty;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.DutyPeriodResult;
import com.soldania.shop.models.entity.DutyResult;
import com.soldania.shop.models.event.EvenUpdateDuty;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.ui.adapter.recyclerview.DutyPeriodAdapter;
import com.soldania.shop.listener.OnItemClickListener2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DutyPeriodActivity extends BaseOrderTipActivity implements DutyPeriodContract.View, OnItemClickListener2 {


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_duty_area)
    RecyclerView mRvDutyArea;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    private DutyPeriodAdapter periodAdapter;
    /**
     * Created once in onAfterCreate and afterwards only cleared or extended, never reassigned.
     */
    private List<DutyPeriodResult> periods;
    /**
     * When true, showPeriods clears the list before adding the results; every load in this class
     * sets it true first.
     */
    private boolean reloadRequired;

    private String regionName;
    private String regionId;
    /**
     * The day string from the intent, passed unchanged to the presenter and on to
     * DutyStaffActivity.
     */
    private String today;

    private DutyPeriodPresenter presenter;

    /**
     * 静态工厂方法
     */
    public static Intent createIntent(Context context, String today, DutyResult result) {
        Intent intent = new Intent(context, DutyPeriodActivity.class);
        intent.putExtra("today", today);
        intent.putExtra("dutyResult", result);
        return intent;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_duty_period;
    }

    @Override
    public String getTitleText() {
        // Returns no text here because initViews sets the region name on mTitleBar instead.
        return null;
    }

    @Override
    protected void initViews() {
        // The presenter must be attached here because onAfterCreate calls loadPeriods, which uses
        // it.
        presenter = new DutyPeriodPresenter(mContext);
        presenter.attachView(this);
        Intent intent = getIntent();
        today = intent.getStringExtra("today");
        DutyResult result = (DutyResult) intent.getSerializableExtra("dutyResult");
        // Without a DutyResult extra, regionId and regionName stay null and are sent to the
        // presenter as they are.
        if (result != null) {
            regionName = result.getRegionName();
            regionId = result.getRegionId();
            mTitleBar.setTitle(regionName);
        }
    }

    @Override
    protected void onAfterCreate() {
        periods = new ArrayList<>();
        // The adapter holds this same list instance, so the later clear, addAll and
        // notifyDataSetChanged calls update the grid.
        periodAdapter = new DutyPeriodAdapter(mContext, periods);
        mRvDutyArea.setLayoutManager(new GridLayoutManager(mContext, 2));
        periodAdapter.setOnItemClickListener(this);
        mRvDutyArea.setAdapter(periodAdapter);

        reloadRequired = true;
        // Only this first load passes true for the presenter's loading flag; event and refresh
        // reloads pass false.
        loadPeriods(true);
    }

    /**
     * Runs on the main thread so the reload's view updates happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EvenUpdateDuty event) {
        reloadRequired = true;
        loadPeriods(false);
    }

    @Override
    protected void initListeners() {

        mRefreshLayout.setEnableAutoLoadmore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Waits 1500 ms, then stops the refresh indicator and reloads, so the indicator
                // ends before the new data arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        reloadRequired = true;
                        loadPeriods(false);
                    }
                }, 1500);
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes periods, the list the adapter displays; a null entry is ignored.
        DutyPeriodResult result = periods.get(position);
        if (result != null) {
            startActivity(DutyStaffActivity.createIntent(mContext, today, regionName, regionId, result));
        }
    }

    private void loadPeriods(boolean isLoading) {
        presenter.loadPeriods(today, regionId, isLoading);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void loadTokenIllegal(String msg) {
        handleTokenIllegal(msg);
    }

    @Override
    public void loadActivitiedCodeIllegal(String msg) {
        handleActivatedCodeIllegal(msg);
    }

    @Override
    public void showProgressDialogNoCancel(String msg) {
        showProgressNoCancel(msg);
    }

    @Override
    public void showPeriods(List<DutyPeriodResult> datas) {
        // For example, with 3 periods shown and 2 newly loaded, the list ends with the 2 new
        // entries and the grid stays visible. If the new list is empty, the list ends empty and
        // the empty image shows instead.
        if (reloadRequired) {
            periods.clear();
        }
        if (CollectionUtils.isNotEmpty(datas)) {
            periods.addAll(datas);
        }
        if (CollectionUtils.isNotEmpty(periods)) {
            mRvDutyArea.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvDutyArea.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        periodAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // The adapter is only notified when there was something to clear, but the visibility swap
        // always happens.
        if (CollectionUtils.isNotEmpty(periods)) {
            periods.clear();
            periodAdapter.notifyDataSetChanged();
        }

        mRvDutyArea.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
