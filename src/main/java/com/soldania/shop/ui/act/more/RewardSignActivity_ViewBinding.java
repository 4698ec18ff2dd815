/*
 * Connects the view fields of RewardSignActivity to views inside the inflated layout and later
 * disconnects them. The constructor looks up each id under source and fails, naming the field, if
 * a view is missing or has another type. unbind sets the same five fields back to null.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RewardSignActivity_ViewBinding implements Unbinder {
    private RewardSignActivity target;

    @UiThread
    public RewardSignActivity_ViewBinding(RewardSignActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout lacking one of these ids fails here rather than
        // later on a null field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRvRewardReceive = Utils.findRequiredViewAsType(source, R.id.rv_reward_receive, "field 'mRvRewardReceive'", RecyclerView.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mLlNetworkNo = Utils.findRequiredViewAsType(source, R.id.ll_network_no, "field 'mLlNetworkNo'", LinearLayout.class);
        target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardSignActivity target = this.target;
        // unbind works only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeat call reaches the check above.
        this.target = null;

        target.mRefreshLayout = null;
        target.mRvRewardReceive = null;
        target.mIvEmpty = null;
        target.mLlNetworkNo = null;
        target.mBtnReload = null;
    }
}
