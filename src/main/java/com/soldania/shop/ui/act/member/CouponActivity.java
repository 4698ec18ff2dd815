/*
 * Lists the coupons available to members, and grants and prints copies of a chosen one. The
 * presenter loads coupons into the list instance the adapter shows, or reports an empty result or
 * a load error; each case switches between the list, the empty view and the network-error view.
 * Tapping a row opens a popup where a quantity from 1 to 5 is picked. The print button asks the
 * presenter to grant that many and stays disabled until showMoreCoupons or showSendError answers.
 * Only a master device with a known printer sends the grant, and only a master prints the returned
 * coupons.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.adapter.listview.CouponContentAdapter;
import com.soldania.shop.ui.adapter.listview.PrintCouponAdapter;
import com.soldania.shop.ui.widget.TitleLayout;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseOrderTipActivity implements AdapterView.OnItemClickListener, MemberCouponView {

    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.btn_reload)
    Button mBtnReload;
    private SmartRefreshLayout refreshLayout;

    private ListView listView;
    private LinearLayout emptyLayout;

    private List<Coupon> coupons;
    private PrintCouponAdapter<Coupon> adapter;

    private CouponPresenter presenter;
    /**
     * One popup is reused for every coupon; showCouponPopup replaces its contents and listeners
     * each time it runs.
     */
    private OptionPopupWindow popupWindow;
    /**
     * Read once in initListeners; it is not re-read while this screen lives.
     */
    private boolean printerSupported;
    /**
     * Quantity chosen in the popup, kept within 1..5 by the plus and minus handlers. Because it is
     * a field, the value chosen for one coupon carries over to the next popup.
     */
    private int quantity = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.ui_activity_coupon;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.coupon_list_title);
    }

    @Override
    protected void initViews() {
        // Uses the presenter made in initListeners, so that method must already have run. The list
        // and adapter below are created after the load request is issued.
        presenter.loadCoupons(true);
        popupWindow = new OptionPopupWindow(context);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        coupons = new ArrayList<>();
        // The adapter keeps this same list instance, so later updates change its contents rather
        // than replacing it.
        adapter = new PrintCouponAdapter<>(this, coupons);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Views are looked up here by id rather than bound, and the presenter is created here, so
        // initViews depends on this method.
        printerSupported = ReceiptBuilder.isAnyKnownPrinter();
        presenter = new CouponPresenter(this);
        presenter.setView(this);
        titleLayout = (TitleLayout) findViewById(R.id.container_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.lv_coupon_list);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    public void showLoadError(String msg) {
        showMsg(msg);
        // The error view replaces both the list and the empty view.
        mLlNetworkNo.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onAfterCreate() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Waits 1500 ms, stops the refresh animation, then reloads. The presenter check
                // covers a delay that ends after onDestroy has cleared it.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        if (presenter != null) {
                            presenter.loadCoupons(false);
                        }
                    }
                }, 1500);
            }
        });
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadCoupons(false);
            }
        });
    }

    @Override
    public void showCoupons(List<Coupon> list) {
        mLlNetworkNo.setVisibility(View.GONE);
        coupons.clear();
        // Replacing the contents in place keeps the adapter pointed at live data. For example, an
        // empty list leaves coupons empty, so the empty view is shown and the list is hidden.
        coupons.addAll(list);
        if (CollectionUtils.isNotEmpty(coupons)) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Stale rows are cleared only when there are any, which avoids a needless adapter refresh.
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
            adapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoreCoupons(List<Coupon> coupons) {
        // The returned coupons are printed only on the master device and only when the list is
        // non-empty. In every case the print button, disabled when the grant was sent, is enabled
        // again.
        if (StaffInfoStore.getInstance().isMaster()) {
            if (CollectionUtils.isNotEmpty(coupons)) {
                PrintController.getInstance().startCouponPrint(coupons);
            }
        }
        if (popupWindow != null) {
            popupWindow.getPrintButton().setEnabled(true);
        }
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            // Nulled so that the delayed refresh task finds no presenter after destruction.
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are used directly as indexes into coupons; this class adds no header views
        // to the list.
        Coupon coupon = coupons.get(position);
        if (coupon != null) {
            showCouponPopup(coupon);
        }
    }

    @Override
    protected void onPause() {
        // popupWindow is created in initViews and is used here without a null check.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onPause();
    }

    @Override
    public void showSendError(String msg) {
        // Printing is enabled again after a failed grant so the user can retry.
        if (popupWindow != null) {
            popupWindow.getPrintButton().setEnabled(true);
        }
        showMsg(msg);
    }

    private void showCouponPopup(final Coupon coupon) {
        // A blank name clears the title rather than leaving the previous coupon's name in place.
        if (StringUtils.isBlank(coupon.getName())) {
            popupWindow.getTitleView().setText("");
        } else {
            popupWindow.getTitleView().setText(coupon.getName());
        }
        List contents = coupon.getContent();
        CouponContentAdapter couponAdapter = new CouponContentAdapter<>(this, contents);
        popupWindow.getItemList().setAdapter(couponAdapter);
        // The label shows the current quantity, which may be left over from an earlier coupon.
        popupWindow.getConfirmButton().setText(String.format(getResources().getString(R.string.coupon_popup_confirm), quantity));
        // Listeners are set again each time the popup opens, replacing those bound to the
        // previously picked coupon. The plus icon raises quantity, capped at 5.
        popupWindow.getPlusIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity += 1;
                // For example, at 5 a tap makes 6, which is reset to 5 with a tip naming the
                // limit.
                if (quantity > 5) {
                    quantity = 5;
                    String msg = String.format(getResources().getString(R.string.coupon_popup_tip), 5);
                    showMsg(msg);
                }
                popupWindow.getConfirmButton().setText(String.format(getResources().getString(R.string.coupon_popup_confirm), quantity));
            }
        });
        // The minus icon lowers quantity, floored at 1.
        popupWindow.getMinusIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity -= 1;
                // For example, at 1 a tap makes 0, which is reset to 1 with the lower-limit tip.
                if (quantity < 1) {
                    quantity = 1;
                    showMsg(getResources().getString(R.string.coupon_popup_limit_tip));
                }


                popupWindow.getConfirmButton().setText(String.format(getResources().getString(R.string.coupon_popup_confirm), quantity));
            }
        });

        popupWindow.getPrintButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the master role and a known printer are required. Otherwise the user is
                // told to print from the master device and nothing is sent.
                if (StaffInfoStore.getInstance().isMaster() && printerSupported) {
                    // Sends the coupon id with the current quantity. The reply arrives at
                    // showMoreCoupons or showSendError, and both enable the button again.
                    presenter.grantCoupons2(coupon.getId(), quantity);
                    popupWindow.getPrintButton().setEnabled(false); //防重复点击
                } else {
                    showMsg("子机不可打印，请使用主机打印");
                }
            }
        });
        // Showing only when hidden avoids calling showAtLocation on a popup that is already on
        // screen.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CouponActivity.class);
    }

}
