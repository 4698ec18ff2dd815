/*
 * Shows the device activation codes as a paged list, with pull-to-refresh and load-more. A
 * presenter fetches each page and answers through the ActivateCodeView callbacks. The refresh and
 * load-more handlers set the refreshing flag and then request a page. loadDataSuccess reads that
 * flag to decide whether to clear the list before adding the new items. It also keeps the returned
 * PageData, which decides what the next load-more asks for. Tapping a row hands that row's code to
 * a dialog.
 */
package com.soldania.shop.ui.act.activatecode;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.ActivateCodeData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.ui.act.more.ActivateCodePresenterImpl;
import com.soldania.shop.ui.act.more.ActivateCodeView;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.ui.adapter.recyclerview.ActivateCodeAdapter;
import com.soldania.shop.ui.dialog.DialogActivateCode;
import com.soldania.shop.listener.OnItemClickListener2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：设备激活码
 */
public class ActivateCodeActivity extends BaseOrderTipActivity implements ActivateCodeView, OnItemClickListener2 {

    /**
     * Builds an explicit intent for this screen; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ActivateCodeActivity.class);
    }

    /**
     * Created in initPresenter; initViews and the refresh handlers all fetch through it.
     */
    private ActivateCodePresenterImpl presenter;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_activate_code)
    RecyclerView mRvActivateCode;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    /**
     * Backing list for the adapter; it is filled and cleared in place, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<ActivateCodeData> codes;
    private ActivateCodeAdapter adapter;

    /**
     * When true, the next loadDataSuccess() replaces the list. When false, it appends.
     * Pull-to-refresh sets it true and load-more sets it false.
     */
    private boolean refreshing;
    /**
     * Last non-null page returned; null until the first success arrives, and null makes load-more
     * stop at once.
     */
    private PageData pageData;

    private DialogActivateCode dialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_activate_code;
    }

    @Override
    public String getTitleText() {
        return "设备激活码";
    }

    @Override
    protected void initPresenter() {
        // initViews calls loadPage, which calls through this presenter, so it must exist before
        // initViews runs.
        presenter = new ActivateCodePresenterImpl(mContext);
        presenter.attachView(this);

        dialog = new DialogActivateCode(mActivity);
    }

    @Override
    protected void initViews() {
        codes = new ArrayList<>();

        // The two colors are handed to the adapter, which chooses between them per row.
        int gray = getResources().getColor(R.color.color_a4a4a4);
        int red = getResources().getColor(R.color.color_ff605c);

        adapter = new ActivateCodeAdapter(codes, gray, red);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRvActivateCode.setLayoutManager(manager);
        mRvActivateCode.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // First load of page 1 with 20 items and the show flag true. refreshing is still false
        // here, so the result is appended to the empty list.
        loadPage(1, 20, true);
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Each refresh and load-more is handled after a 1500 ms delay posted on the
                // refresh layout's view.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set before loadPage so the coming result replaces the list instead of
                        // adding to it.
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        // Re-enables load-more, which an earlier load-more may have turned off
                        // after reaching the last page.
                        refreshLayout.setLoadmoreFinished(false);

                        loadPage(1, 20, false);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set false so the next page is appended to the rows already shown.
                        refreshing = false;
                        refreshLayout.finishLoadmore();

                        // No further page: tell the user and stop loading more
                        if (pageData == null || pageData.getPage() >= pageData.getPageSize()) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        } else {
                            loadPage(pageData == null ? 0 : pageData.getPage() + 1, 20, false);
                        }
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // position comes from the adapter and must be a valid index into codes.
        ActivateCodeData data = codes.get(position);

        if (data != null) {
            String code = data.getCode();

            if (StringUtils.isNotEmpty(code)) {
                // Only a non-empty code reaches the dialog; a row without a code shows a message
                // instead.
                dialog.setData(code);
            } else {
                displayMessage("激活码不能为空");
            }
        }
    }

    private void loadPage(int page, int pageSize, boolean show) {
        presenter.fetchActivateCode(page, pageSize, show);
    }

    @Override
    public void loadDataFail(String errorMsg) {
        displayMessage(errorMsg);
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
    public void loadDataSuccess(PageData<ActivateCodeData> pageData) {
        // A null page is ignored, which leaves the previous list and pageData unchanged.
        if (pageData != null) {
            this.pageData = pageData;

            // On a refresh that returns no items, this clear empties the list, and the empty image
            // is shown below.
            if (refreshing) codes.clear();

            List<ActivateCodeData> items = this.pageData.getItems();

            if (CollectionUtils.isNotEmpty(items)) codes.addAll(items);

            // Visibility follows the whole list, not just this page, so an empty appended page
            // keeps the earlier rows on screen.
            if (CollectionUtils.isNotEmpty(codes)) {
                mRvActivateCode.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvActivateCode.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadDataEmpty() {
        // Clears and notifies only when rows exist; the empty image is shown either way.
        if (CollectionUtils.isNotEmpty(codes)) {
            codes.clear();
            adapter.notifyDataSetChanged();
        }

        mRvActivateCode.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        displayMessage(message);
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();

        // A dialog still showing is closed before the activity's window goes away.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        super.onDestroy();
    }
}
