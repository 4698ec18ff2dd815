/*
 * Manages the supply time slots. The presenter loads the list into timesList, which a RecyclerView
 * adapter shows, and the view callbacks switch between the list and an empty text. Deleting a row
 * or clearing every slot goes through a confirmation dialog and then the presenter, and success is
 * announced with EvenDeleteTimesSuccess. Editing opens UpdateTimesActivity and adding opens
 * AddTimesActivity; their results return as EventBus events that either patch one row or reload
 * the list. selectedPosition links a row action to its later confirmation, success callback or
 * update event.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.TimesData;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.models.event.EvenAddTimesSuccess;
import com.soldania.shop.models.event.EvenDeleteTimesSuccess;
import com.soldania.shop.models.event.EvenUpdateTimesSuccess;
import com.soldania.shop.ui.adapter.recyclerview.TimesAdapter;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimesManagerActivity extends BaseActivity implements View.OnClickListener, TimesManagerView {

    @BindView(R.id.tv_clean)
    TextView tv_clean;
    @BindView(R.id.ll_times)
    LinearLayout ll_times;
    @BindView(R.id.rv_times)
    RecyclerView rv_times;
    @BindView(R.id.tv_times_empty)
    TextView tv_times_empty;
    @BindView(R.id.tv_add_times)
    TextView tv_add_times;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private TimesAdapter timesAdapter;
    private List<TimesEntity> timesList;
    private TimesManagerPresenter presenter;
    /**
     * Set by the adapter's delete and update callbacks and read later by deleteSelectedTimes,
     * showDeleteSuccess and the update event, so it must still point at the same row when those
     * run.
     */
    private int selectedPosition;

    /**
     * Each dialog is created on first use and reused, so its listener is built only once.
     */
    private AlertView deleteDialog, clearDialog;


    private void deleteSelectedTimes() {
        // Reads the row chosen in onDeleteTimes; a null entry shows a toast and no request is
        // sent.
        TimesEntity timesEntity = timesList.get(selectedPosition);
        if (timesEntity == null) {
            showMsg("timesEntity is null");
            return;
        }
        presenter.deleteTimes(timesEntity.getId());
    }


    //清空提示弹窗
    private void showClearDialog(){
        if (clearDialog == null){
            clearDialog = new AlertView(R.mipmap.icon_dialog_warn,"提示", "确认清空所有供应时段？"
                    , "取消", new String[]{" 确认"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Index 0 is the single " 确认" entry of the others array, so only that button
                    // starts the clear.
                    if (position == 0){
                        //点击确认
                        presenter.clearTimes();

                    }
                }
            }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                }
            });

        }
        clearDialog.show();
    }

    /**
     * 删除提示弹窗
     */
    private void showDeleteDialog(){
        if (deleteDialog == null){
            deleteDialog = new AlertView(R.mipmap.icon_dialog_warn,"提示", "确认删除供应时段？"
                    , "取消", new String[]{" 确认"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Confirming deletes the row at selectedPosition as it stands when the button
                    // is pressed.
                    if (position == 0){
                        //点击确认
                        deleteSelectedTimes();
                    }
                }
            }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                }
            });

        }
        deleteDialog.show();
    }

    @Override
    public void showDeleteSuccess() {
        // Removes the row by the remembered index rather than by id, then tells other screens
        // through EvenDeleteTimesSuccess.
        timesList.remove(selectedPosition);
        timesAdapter.notifyDataSetChanged();
        EventBusHelper.getInstance().post(new EvenDeleteTimesSuccess());
    }

    @Override
    public void showDeleteError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showCleanError(String msg) {
        showMsg(msg);
    }

    @Override
    protected void initViews() {
        // The presenter is created here, before the first loadTimesSupply at the end of this
        // method.
        presenter = new TimesManagerPresenter(this);
        presenter.setView(this);

        // timesList is handed to the adapter and is later changed only in place (clear, addAll,
        // remove), each time followed by a notify call.
        timesList = new ArrayList<>();

         timesAdapter = new TimesAdapter(context, timesList, new TimesAdapter.ItemClick() {
            @Override
            public void onDeleteTimes(View view, int pos) {
                selectedPosition = pos;
                showDeleteDialog();
            }

            @Override
            public void onUpdateTimes(View view, int pos) {
                selectedPosition = pos;
                // selectedPosition stays set after UpdateTimesActivity opens, so the
                // EvenUpdateTimesSuccess handler can patch this same row.
                TimesEntity timesEntity = timesList.get(selectedPosition);
                if (timesEntity == null) {
                    showMsg("timesEntity is null");
                    return;
                }
                startActivity(UpdateTimesActivity.newIntent(context, timesEntity));
            }
        });
        rv_times.setLayoutManager(new LinearLayoutManager(context));
        rv_times.setAdapter(timesAdapter);
        presenter.loadTimesSupply();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onAfterCreate() {
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The refresh indicator closes after a 1500 ms delay and the reload starts at that
                // same moment, so the indicator does not wait for the data.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        presenter.loadTimesSupply();
                    }
                }, 1500);
            }
        });

        tv_clean.setOnClickListener(this);
        tv_add_times.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_times_manager;
    }

    @Override
    public String getTitleText() {
        return "供应时段管理";
    }

    @Override
    public void showNoTimes() {
        tv_clean.setVisibility(View.GONE);
        ll_times.setVisibility(View.GONE);
        tv_times_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // A click for which ReceiptBuilder.isRapidRepeat returns true is dropped before any dialog
        // or activity opens.
        if(ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_add_times:
                startActivity(AddTimesActivity.newIntent(context));
                break;
            case R.id.tv_clean:
                showClearDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null){
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddGoods(EvenAddTimesSuccess event) {
        presenter.loadTimesSupply();
    }

    @Override
    public void showCleanSuccess() {
        // Clearing locally switches to the same views as showNoTimes and posts the same
        // EvenDeleteTimesSuccess as a single delete.
        timesList.clear();
        timesAdapter.notifyDataSetChanged();
        tv_clean.setVisibility(View.GONE);
        ll_times.setVisibility(View.GONE);
        tv_times_empty.setVisibility(View.VISIBLE);
        EventBusHelper.getInstance().post(new EvenDeleteTimesSuccess());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddGoods(EvenUpdateTimesSuccess event) {
        TimesData timesData = event.getTimesData();
        TimesEntity timesEntity = timesList.get(selectedPosition);
        timesEntity.setName(timesData.getName());
        timesEntity.setStartTime(timesData.getStartTime());
        timesEntity.setEndTime(timesData.getEndTime());
        timesEntity.setLatestOrderTime(timesData.getLatestOrderTime());
        timesAdapter.notifyItemChanged(selectedPosition);
    }
    public static Intent getStartIntent(Context context) {
        return new Intent(context, TimesManagerActivity.class);
    }

    @Override
    public void showSupplyError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showTimesSupply(List<TimesEntity> timesSupplyList) {
        // A non-empty result replaces timesList entirely; an empty or null result only switches to
        // the empty text.
        if (CollectionUtils.isNotEmpty(timesSupplyList)) {
            tv_clean.setVisibility(View.VISIBLE);
            ll_times.setVisibility(View.VISIBLE);
            tv_times_empty.setVisibility(View.GONE);
            timesList.clear();
            timesList.addAll(timesSupplyList);
            timesAdapter.notifyDataSetChanged();
        } else {
            tv_clean.setVisibility(View.GONE);
            ll_times.setVisibility(View.GONE);
            tv_times_empty.setVisibility(View.VISIBLE);
        }
    }
}
