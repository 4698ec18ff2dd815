/*
 * Lists coupons in a pull-to-refresh list and lets the user print a chosen number of copies of one
 * coupon from a bottom popup. initViews creates CouponPresenter, and initData calls loadCoupons
 * and sets up the adapter and popup. The presenter answers through the MemberCouponView callbacks,
 * which refill the coupons list shown by the adapter or switch to the empty layout. Tapping a row
 * fills printDialog for that coupon. Its print button sends grantCoupons2 with couponCount, and
 * showMoreCoupons hands the returned coupons to PrintController when printing is enabled.
 */
package com.soldania.shop.ui.act.coupons;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.act.member.CouponPresenter;
import com.soldania.shop.ui.act.member.MemberCouponView;
import com.soldania.shop.ui.act.member.OptionPopupWindow;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.adapter.listview.CouponContentAdapter;
import com.soldania.shop.ui.adapter.listview.PrintCouponAdapter;
import com.soldania.shop.ui.widget.TitleLayout;
import com.soldania.shop.cache2.ActivateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseOrderTipActivity implements AdapterView.OnItemClickListener, MemberCouponView {

    /**
     * Created in initViews. onDestroy sets it to null after detachView, so code that runs later
     * must check it for null.
     */
    private CouponPresenter presenter;

    private ListView couponListView;
    private LinearLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * This is the list given to couponAdapter in initData. It is refilled in place, and
     * onItemClick indexes it by row position.
     */
    private List<Coupon> coupons;

    private PrintCouponAdapter<Coupon> couponAdapter;
    private OptionPopupWindow printDialog;
    /**
     * Number of copies to print, kept between 1 and 5 by the popup's plus and minus buttons. It is
     * not reset when another coupon is opened, so the last count carries over.
     */
    private int couponCount = 1;

    /**
     * Read once in initViews. When it is false, the print button only shows an error toast.
     */
    private boolean printSupported;

    public static Intent createIntent(Context context){
        return new Intent(context,CouponActivity.class);
    }

    @Override
    protected void onPause() {
        // printDialog is created in initData, so this relies on initData having run before the
        // first pause.
        if(printDialog.isShowing()){
            printDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(presenter!=null){
            // Detaches the view and drops the reference. The delayed refresh runnable relies on
            // this null.
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId(){
        return R.layout.activity_coupon;
    }

    @Override
    public String getTitleText(){
        return getResources().getString(R.string.pca_top_center_message);
    }

    @Override
    protected void initViews(){
        printSupported = ReceiptBuilder.isAnyKnownPrinter();
        presenter = new CouponPresenter(this);
        presenter.setView(this);
        this.titleLayout = (TitleLayout) findView(R.id.base_title);
        this.refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        this.couponListView = (ListView) findView(R.id.lv_coupon);
        this.emptyLayout = (LinearLayout) findView(R.id.ll_empty);
    }

    @Override
    protected void initData(){
        presenter.loadCoupons(true);

        printDialog = new OptionPopupWindow(context);

        couponListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        coupons = new ArrayList<>();

        // The adapter receives the same list instance that showCoupons and showEmpty later change
        // in place.
        couponAdapter = new PrintCouponAdapter<>(this,coupons);
        couponListView.setAdapter(couponAdapter);
    }

    @Override
    protected void initListeners(){
        couponListView.setOnItemClickListener(this);
        refreshLayout.setPrimaryColorsId(new int[]{R.color.color_251e2f,android.R.color.white});
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Waits 1500 ms, then calls finishRefresh() and reloads with false.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // The 1500 ms delay can outlast the activity. When onDestroy has already
                        // nulled presenter, the reload is skipped.
                        if(presenter!=null){
                            presenter.loadCoupons(false);
                        }
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list the adapter shows, so the tapped row's coupon comes straight
        // from coupons.
        Coupon coupon = coupons.get(position);
        if(coupon!=null){
            showCouponDialog(coupon);
        }

    }

    @Override
    public void showLoadError(String msg) {
        if(printDialog!=null){
            // The count-limit and unsupported-printer messages also go through here, so the print
            // button is re-enabled before every such toast.
            printDialog.getPrintButton().setEnabled(true);
        }
        showToast(msg);
    }

    @Override
    public void showCoupons(List<Coupon> coupons) {
        // The list is cleared and refilled rather than reassigned, so the instance given to the
        // adapter stays current. An empty result switches to emptyLayout.
        this.coupons.clear();
        this.coupons.addAll(coupons);
        if (CollectionUtils.isNotEmpty(this.coupons)) {
            couponListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            couponListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        couponAdapter.notifyDataSetChanged();

    }

    @Override
    public void showEmpty() {
        // Clears and notifies only when rows exist. The switch to the empty layout happens either
        // way.
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
            couponAdapter.notifyDataSetChanged();
        }
        couponListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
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
        showLoadingNoCancel(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMoreCoupons(List<Coupon> coupons) {
        // Printing starts only when ActivateHelper reports it enabled and the list has items. The
        // button is re-enabled in every case, so another request can follow.
        if(ActivateHelper.isPrintableEnabled() && CollectionUtils.isNotEmpty(coupons)){
            PrintController.getInstance().startCouponPrint(coupons);
        }
        if(printDialog!=null){
            printDialog.getPrintButton().setEnabled(true);
        }
    }

    @Override
    public void showSendError(String msg) {
        if(printDialog!=null){
            printDialog.getPrintButton().setEnabled(true);
        }
        showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        showLoading(msg);
    }

    @Override
    public void hideProgressDialog() {
        hideLoading();
    }

    private void showCouponDialog(final Coupon coupon) {
        // An empty name clears the title, so a previous coupon's name does not linger.
        if (StringUtils.isEmpty(coupon.getName())) {
            printDialog.getTitleView().setText("");
        } else {
            printDialog.getTitleView().setText(coupon.getName());
        }
        List contents = coupon.getContent();
        CouponContentAdapter contentAdapter = new CouponContentAdapter(this, contents);
        printDialog.getItemList().setAdapter(contentAdapter);
        // Shows the current couponCount, which may be left over from an earlier coupon.
        printDialog.getConfirmButton().setText(String.format(getResources().getString(R.string.pca_coupon_count), couponCount));
        // The listeners are replaced on each call and capture this coupon, so the print button
        // always targets the most recently tapped row.
        printDialog.getPlusIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++couponCount;
                // Example: at 5, a tap makes 6, which is set back to 5 and reported through
                // showLoadError with the limit 5.
                if(couponCount>5){
                    couponCount = 5;
                    String msg = String.format(getResources().getString(R.string.pca_coupon_max),5);
                    showLoadError(msg);
                }
                printDialog.getConfirmButton().setText(String.format(getResources().getString(R.string.pca_coupon_count), couponCount));
            }
        });
        printDialog.getMinusIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                --couponCount;
                // Example: at 1, a tap makes 0, which is set back to 1 and reported with the
                // minimum message.
                if (couponCount < 1) {
                    couponCount = 1;
                    showLoadError(getResources().getString(R.string.pca_coupon_min));
                }
                printDialog.getConfirmButton().setText(String.format(getResources().getString(R.string.pca_coupon_count), couponCount));
            }
        });
        printDialog.getPrintButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(printSupported){
                    presenter.grantCoupons2(coupon.getId(),couponCount);
                    // Disabled until showMoreCoupons, showSendError or showLoadError enables it. This
                    // blocks duplicate print requests.
                    printDialog.getPrintButton().setEnabled(false);
                }else{
                    showLoadError("该设备不支持打印");
                }

            }
        });
        // Skips showAtLocation when the popup is already open from an earlier tap. Otherwise it
        // anchors the popup to the bottom of refreshLayout.
        if(!printDialog.isShowing()){
            printDialog.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
        }
    }
}
