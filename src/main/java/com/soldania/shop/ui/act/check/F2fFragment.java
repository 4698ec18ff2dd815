/*
 * Offers a pull-to-refresh layout and a walk-in entry. The ActivatePresenter created in initData
 * fetches activity data whenever CmppApp reports it as not loaded, both after a refresh and on a
 * walk-in tap. initData must run before initListeners, because it finds the walkInLayout that
 * initListeners wires up. A walk-in tap with loaded data builds a default Order and opens
 * TableCheckActivityV5.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.LinearLayout;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.event.EventRefreshUnfinishOrder;
import com.soldania.shop.ui.act.main.ActivatePresenter;
import com.soldania.shop.ui.act.main.ActivateView;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.VibratorUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @Description 面对面界面
 */
public class F2fFragment extends BaseFragment implements View.OnClickListener, ActivateView {
    /**
     * Created and attached in initData, detached in onDestroy.
     */
    private ActivatePresenter presenter;
    private LinearLayout walkInLayout;

    @Override
    public boolean intercept() {
        // Always returns true.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_v5_order_f2f_new;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        presenter = new ActivatePresenter(mContext);
        presenter.attachView(this);
        walkInLayout = (LinearLayout) getView().findViewById(R.id.ll_walk_in);
    }

    @Override
    protected void initListeners() {
        RefreshLayout refreshLayout = (RefreshLayout) getView().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The refresh indicator stays visible for 1500 ms before finishRefresh. The reload
                // work then runs on the layout's thread through postDelayed.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Activity data is fetched again only while CmppApp still reports it as
                        // not loaded.
                        if(!CmppApp.getInstance().isActivityLoaded()) {
                            presenter.fetchActivities();
                        }
                        // Every refresh also posts EventRefreshUnfinishOrder for subscribers and
                        // stops any running vibration.
                        EventBusHelper.getInstance().post(new EventRefreshUnfinishOrder());
                        VibratorUtils.cancelVibration();
                    }
                }, 1500);
            }
        });
        walkInLayout.setOnClickListener(this);

    }

    @Override
    public void onActivateSuccess() {
    }

    @Override
    public void onClick(View v) {
        if(ReceiptBuilder.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_walk_in:
                // Without loaded activity data the tap shows a message asking the user to pull
                // down and refresh. It also starts a fetch itself, then leaves without opening any
                // order.
                if(!CmppApp.getInstance().isActivityLoaded()) {
                    showMsg("活动信息暂未加载完成，请下拉刷新后再操作");
                    presenter.fetchActivities();
                    break;
                }
                // Builds an offline order with category "911", grade "ALL" and its display name;
                // nothing else is filled in before it is passed on.
                Order order = new Order();
                order.setCategory("911");
                order.setGradeId("ALL");
                order.setGradeName("普通顾客");
                order.setOnline(false);
                // An empty string and false are passed along with the order.
                startActivity(TableCheckActivityV5.createIntent(mContext,"",order,false));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose initData never ran.
        if(presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showActivateError(String msg) {

    }
}
