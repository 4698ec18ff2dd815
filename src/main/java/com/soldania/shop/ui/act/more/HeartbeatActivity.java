/*
 * Shows heartbeat log entries in a RecyclerView that fills from the bottom, and swaps to an
 * empty-state image when the list has no items. initViews builds the list, the adapter and the
 * layout manager. onAfterCreate makes a tap on the title bar jump to the newest row. onEventPing,
 * an EventBus subscriber run on the main thread, updates the same list object that was handed to
 * the adapter and then calls notifyDataSetChanged. It stays pinned to the bottom only if the user
 * was already there.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.HeartbeatData;
import com.soldania.shop.models.event.EventHeartbeatLog;
import com.soldania.shop.ui.adapter.recyclerview.HeartbeatLogAdapter;
import com.soldania.shop.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartbeatActivity extends BaseOrderTipActivity implements OnItemClickListener2 {
    @BindView(R.id.rv_heartbeat)
    RecyclerView mRvHeartbeat;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    /**
     * Created once in initViews and passed to the adapter; later changes happen in place on this
     * same object.
     */
    private List<HeartbeatData> heartbeatList;
    private HeartbeatLogAdapter adapter;


    public static Intent newIntent(Context context) {
        return new Intent(context, HeartbeatActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_heartbeat;
    }

    @Override
    public String getTitleText() {
        return "心跳状态";
    }

    @Override
    protected void initViews() {
        // 3 * 100 only pre-sizes the backing array to 300 slots; the list still starts with zero
        // items.
        heartbeatList = new ArrayList<>(3 * 100);
        if (CollectionUtils.isNotEmpty(heartbeatList)) {
            mRvHeartbeat.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvHeartbeat.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        adapter = new HeartbeatLogAdapter(context, heartbeatList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Stacking from the end lays rows out from the bottom, so the newest entry, the last
        // index, sits next to the bottom edge.
        layoutManager.setStackFromEnd(true);
        mRvHeartbeat.setLayoutManager(layoutManager);
        mRvHeartbeat.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // getItemCount() - 1 is the last row's index, e.g. 12 entries scroll to position 11.
        mRvHeartbeat.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onAfterCreate() {
        // A tap on the title bar is a shortcut back to the newest entry after scrolling up.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRvHeartbeat.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPing(EventHeartbeatLog event) {
        // canScrollVertically(1) is false when nothing lies below the viewport. It must be read
        // before the data changes, because afterwards it would describe the new content.
        boolean needScroll = !mRvHeartbeat.canScrollVertically(1);
        heartbeatList.clear();
        if (CollectionUtils.isNotEmpty(heartbeatList)) {
            mRvHeartbeat.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvHeartbeat.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // Auto-scrolls only when the user was already at the bottom, so someone reading older rows
        // is not pulled away.
        if (needScroll) {
            mRvHeartbeat.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
