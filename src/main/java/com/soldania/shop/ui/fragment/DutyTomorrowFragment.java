/*
 * Displays duty entries in a two-column grid through DutyPresenter, which replies via the
 * DutyContract.View callbacks implemented here. Initial layout, pull-to-refresh, load-more and an
 * EvenUpdateDuty event each set refreshing to true before loadData, so every answer in
 * showDutyList replaces the list instead of extending it. dutyList is the list instance
 * DutyAdapter was built with, so it is mutated in place and followed by notifyDataSetChanged.
 * Because loadData uses presenter, initPresenter must run before initViews. Every request and
 * detail launch uses the value "0".
 */
package com.soldania.shop.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.models.entity.DutyResult;
import com.soldania.shop.models.event.EvenUpdateDuty;
import com.soldania.shop.ui.act.duty.DutyPeriodActivity;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.ui.adapter.recyclerview.DutyAdapter;
import com.soldania.shop.listener.OnItemClickListener2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DutyTomorrowFragment extends BaseFragment implements DutyContract.View, OnItemClickListener2 {
    private DutyPresenter presenter;
    /**
     * Given to dutyAdapter in initViews and never replaced, so updates must go through clear and
     * addAll on this same instance.
     */
    private List<DutyResult> dutyList;
    private DutyAdapter dutyAdapter;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_duty_area)
    RecyclerView mRvDutyArea;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    /**
     * True makes showDutyList drop the current entries before adding new ones; no path in this
     * class resets it to false.
     */
    private boolean refreshing;
    @Override
    public void onDestroy() {
        // Guards against destruction before initPresenter created the presenter.
        if(presenter != null){
            presenter.detachView();
        }
        super.onDestroy();
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_duty_date;
    }
    @Override
    protected void initPresenter() {
        presenter = new DutyPresenter(context);
        presenter.attachView(this);
    }

    @Override
    protected void initViews() {
        dutyList = new ArrayList<>();
        dutyAdapter = new DutyAdapter(context,dutyList);
        mRvDutyArea.setLayoutManager(new GridLayoutManager(context,2));
        dutyAdapter.setOnItemClickListener(this);
        mRvDutyArea.setAdapter(dutyAdapter);
        // Set before the first request so its answer replaces the list; the only loadData call
        // that passes true.
        refreshing = true;
        loadData(true);
    }

    /**
     * Runs on the main thread, so view changes are allowed; triggers a full reload like
     * pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EvenUpdateDuty even){
        refreshing = true;
        loadData(false);
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setEnableAutoLoadmore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 1500 ms delay the refresh indicator is closed and the request started,
                // so the indicator does not track the request.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshing = true;
                        loadData(false);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request is unpaged, so the result replaces the current entries.
                        refreshing = true;
                        refreshLayout.finishLoadmore();
                        loadData(false);
                    }
                }, 1500);
            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        // An index past the end of dutyList throws; a null entry opens nothing.
        DutyResult duty = dutyList.get(position);
        if(duty != null){
            // "0" matches the value loadData sends, so the detail screen gets the same value as
            // the list.
            startActivity(DutyPeriodActivity.createIntent(context,"0",duty));
        }
    }

    private void loadData(boolean loading){
        // The answer comes back asynchronously through showDutyList, showEmpty or showError.
        presenter.loadDuty("0",loading);
    }


    @Override
    public void showError(String msg) {
        showMessage(msg);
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
    public void showProgressDialogNoCancel(String text) {
        showProgressNoCancel(text);
    }

    @Override
    public void showDutyList(List<DutyResult> dutyResultList) {
        // Example: with 4 entries shown and 2 returned, a refresh leaves 2 rather than 6.
        if(refreshing){
            dutyList.clear();
        }
        // An empty or null result after clearing leaves the list empty and selects the empty
        // image.
        if(CollectionUtils.isNotEmpty(dutyResultList)){
            dutyList.addAll(dutyResultList);
        }
        if(CollectionUtils.isNotEmpty(dutyList)){
            mRvDutyArea.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        }else{
            mRvDutyArea.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        // Needed after each in-place change so the adapter's item count matches dutyList.
        dutyAdapter.notifyDataSetChanged();

    }

    @Override
    public void showEmpty() {
        // Only notifies when entries were actually removed; the empty image is shown regardless.
        if(CollectionUtils.isNotEmpty(dutyList)){
            dutyList.clear();
            dutyAdapter.notifyDataSetChanged();
        }
        mRvDutyArea.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideProgressDialog() {
        dismissProgress();
    }
}
