/*
 * Shows the shop's goods as a category list beside a flat goods list with a sticky category title,
 * and keeps the two in step. Both adapters share one categories list, so presenter callbacks
 * refill that list in place and notify both adapters. A tap in the category list scrolls the goods
 * list to that category's header and sets ignoreScrollSync. The scroll listener then pushes,
 * relabels or commits the sticky title as rows pass it, and highlights the matching category.
 * Startup, pull to refresh and the added-goods event all refetch through the presenter.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.models.entity.GoodsCategoryEntity;
import com.soldania.shop.models.entity.GoodsEntity;
import com.soldania.shop.models.event.EvenAddGoodsSuccess;
import com.soldania.shop.ui.adapter.recyclerview.GoodsAdapter;
import com.soldania.shop.ui.adapter.recyclerview.GoodsCategoryAdapter;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品管理
 */
public class GoodsManagerActivity extends BaseActivity implements View.OnClickListener, MenuView, GoodsCategoryAdapter.onItemSelectedListener {

    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_goods_category)
    RecyclerView rv_goods_category;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;

    @BindView(R.id.ll_goods_title)
    LinearLayout ll_goods_title;
    @BindView(R.id.tv_goods_title)
    TextView tv_goods_title;

    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    @BindView(R.id.tv_goods_empty)
    TextView tv_goods_empty;

    @BindView(R.id.tv_clean)
    TextView tv_clean;

    @BindView(R.id.tv_add_times)
    TextView tv_add_times;
    @BindView(R.id.tv_add_goods)
    TextView tv_add_goods;

    /**
     * Created and attached in initViews and detached in onDestroy. Its results come back through
     * the MenuView methods below.
     */
    private MenuPresenterImpl presenter;
    private GoodsCategoryAdapter categoryAdapter;
    private GoodsAdapter goodsAdapter;
    /**
     * Shared by both adapters. After initViews it is only cleared and refilled, never reassigned,
     * so the adapters always see the current data.
     */
    private List<GoodsCategoryEntity> categories;
    /**
     * Holds the committed category. The scroll listener compares it by kind name with the category
     * under the title, and by identity with entries of categories to find the index to highlight.
     */
    private GoodsCategoryEntity selectedCategory;

    private AlertView cleanDialog;
    /**
     * Set after a tap in the category list jumps the goods list. The next scroll event that finds
     * a header forces the sticky title and selection to that header's category, then clears this
     * flag. At the list bottom the tapped category is kept and the flag is cleared.
     */
    private boolean ignoreScrollSync = false;


    /**
     * Only position 0, the single entry of the button array, calls cleanAllMenus. Its outcome
     * arrives in onCleanSuccess or loadCleanFail.
     */
    private void showCleanDialog() {
        cleanDialog = new AlertView(R.drawable.icon_alert_prompt, "提示", "确认删除所有商品？", "取消",
                new String[]{" 确认"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    presenter.cleanAllMenus();
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(Object o) {

            }
        });
        cleanDialog.show();

    }

    @Override
    public void onCleanSuccess() {
        // Emptying the shared list empties both adapters, and the views switch to the same empty
        // state as loadSupplyEmpty.
        categories.clear();
        categoryAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();
        tv_clean.setVisibility(View.GONE);
        ll_goods.setVisibility(View.GONE);
        tv_goods_empty.setVisibility(View.VISIBLE);

    }

    @Override
    public void loadSupplyFail(String err) {
        showMsg(err);
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, GoodsManagerActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_goods_manager;
    }

    @Override
    protected void initViews() {
        presenter = new MenuPresenterImpl(this);
        presenter.attachView(this);

        categories = new ArrayList<>();
        categoryAdapter = new GoodsCategoryAdapter(context, categories);
        rv_goods_category.setLayoutManager(new LinearLayoutManager(context));
        rv_goods_category.setAdapter(categoryAdapter);

        // Uses the same list instance as the category adapter, so one pair of notify calls after a
        // refill updates both.
        goodsAdapter = new GoodsAdapter(context, categories);
        rv_goods.setLayoutManager(new LinearLayoutManager(context));
        rv_goods.setAdapter(goodsAdapter);

        // Starts the first load. Success notifies the adapters created above, so they must exist
        // before the results arrive.
        presenter.fetchSupplyMenus();

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onAfterCreate() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The spinner closes after a fixed 1500 ms and the fetch starts only then, so the
                // refresh animation never waits for the result.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        presenter.fetchSupplyMenus();
                    }
                }, 1500);
            }
        });

        categoryAdapter.addItemSelectedListener(this);

        rv_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The value is false once the list cannot scroll further down, that is, at its
                // bottom.
                boolean canScrollVertical = recyclerView.canScrollVertically(1);

                //已滑动到底部
                if (!canScrollVertical) {
                    // At the bottom, the title is pinned at 0. Right after a tap jump the tapped
                    // category is kept; otherwise it is switched to the category after
                    // the row under its top edge. Rows carry their flat position as content
                    // description, and a non-numeric description throws NumberFormatException.
                    ll_goods_title.setTranslationY(0);
                    if (ignoreScrollSync) {
                        ignoreScrollSync = false;
                        return;
                    }
                    View view = rv_goods.findChildViewUnder(ll_goods_title.getX(), 0);
                    if (view != null && view.getContentDescription() != null) {
                        int nextPosition = Integer.parseInt(view.getContentDescription().toString());
                        GoodsCategoryEntity entity = goodsAdapter.getMenuOfMenuByPosition(nextPosition + 1);
                        selectedCategory = entity;

                        tv_goods_title.setText(selectedCategory.getKindName());
                        // Matching is by identity, so only an entry that is the same instance as
                        // the returned category gets highlighted. With no match, the highlight
                        // stays as it was.
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i) == selectedCategory) {
                                categoryAdapter.setSelectedNum(i);
                                return;
                            }
                        }
                    }

                } else {
                    View view;
                    // Scrolling down probes the row just below the sticky title's bottom edge, the
                    // one about to push it. Scrolling up probes the row under the list's top edge.
                    if (dy > 0) {
                        view = rv_goods.findChildViewUnder(ll_goods_title.getX(), ll_goods_title.getMeasuredHeight() + 1);
                    } else {
                        view = rv_goods.findChildViewUnder(ll_goods_title.getX(), 0);
                    }
                    if (view != null && view.getContentDescription() != null) {
                        int nextPosition = Integer.parseInt(view.getContentDescription().toString());
                        GoodsCategoryEntity entity = goodsAdapter.getMenuOfMenuByPosition(nextPosition);

                        // Nothing changes while the probed row belongs to the selected category,
                        // unless a tap jump is pending.
                        if (ignoreScrollSync || !entity.getKindName().equals(selectedCategory.getKindName())) {
                            // Push phase: while the title has moved up by no more than four fifths
                            // of its height, it rides just above the incoming row. With a 50 px
                            // title and the row's top at 30, the translation becomes -20. Once it
                            // is below -40, the next downward scroll falls to the commit branch.
                            if (dy > 0 && (ll_goods_title.getTranslationY() <= 1) && (ll_goods_title.getTranslationY() >= -1 * ll_goods_title.getMeasuredHeight() * 4 / 5)
                                    && !ignoreScrollSync) {
                                ll_goods_title.setTranslationY(view.getTop() - ll_goods_title.getMeasuredHeight());
                            } else if (dy < 0 && ll_goods_title.getTranslationY() <= 0 && !ignoreScrollSync) {
                                // Scrolling up only relabels the title and slides it to end at the
                                // probed row's bottom. selectedCategory is left unchanged, so the
                                // name check above keeps passing until a commit.
                                tv_goods_title.setText(entity.getKindName());
                                ll_goods_title.setTranslationY(view.getBottom() - ll_goods_title.getMeasuredHeight());
                            } else {
                                // Commit: the title snaps back to 0, takes the probed category,
                                // and that category's index is highlighted. A pending tap jump
                                // always lands here because both branches above exclude it.
                                ll_goods_title.setTranslationY(0);
                                selectedCategory = entity;
                                tv_goods_title.setText(selectedCategory.getKindName());
                                for (int i = 0; i < categories.size(); i++) {
                                    if (categories.get(i) == selectedCategory) {
                                        categoryAdapter.setSelectedNum(i);
                                        break;
                                    }
                                }
                                // Away from the bottom, the jump flag is consumed only when the
                                // switch is committed here.
                                if (ignoreScrollSync) {
                                    ignoreScrollSync = false;
                                }

                            }

                        }

                    }
                }

            }
        });


        // A tap on a goods row opens editing for that item by its id.
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, GoodsEntity goodsEntity) {
                if (goodsEntity == null) {
                    showMsg("goodsEntity is null");
                    return;
                }
                startActivity(UpdateGoodsActivity.newIntent(context, goodsEntity.getId()));
            }
        });

        tv_clean.setOnClickListener(this);
        tv_add_times.setOnClickListener(this);
        tv_add_goods.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Drops the tap when ReceiptBuilder.isRapidRepeat() reports it as a repeat.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_clean:
                showCleanDialog();
                break;
            case R.id.tv_add_times:
                startActivity(TimesManagerActivity.getStartIntent(context));
                break;
            case R.id.tv_add_goods:
                startActivity(SelectGoodsActivity.newIntent(context));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The null check covers a destroy before initViews has created the presenter.
            // Detaching happens before the base class teardown.
            presenter.detachView();
        }

        super.onDestroy();
    }

    /**
     * Delivered on the main thread, and triggers a full refetch of the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddGoods(EvenAddGoodsSuccess event) {
        presenter.fetchSupplyMenus();
    }


    @Override
    public void onLeftItemSelected(int position, GoodsCategoryEntity entity) {
        int number = 0;
        // Computes the flat position of the tapped category's header: each earlier category takes
        // one header row plus one row per dish. With 3 and 2 dishes before it, index 2 maps to
        // (3+1)+(2+1) = 7.
        for (int i = 0; i < position; i++) {
            number += categories.get(i).getDishes().size() + 1;
        }
        selectedCategory = entity;
        tv_goods_title.setText(entity.getKindName());
        ((LinearLayoutManager) rv_goods.getLayoutManager()).scrollToPositionWithOffset(number, 0);
        // Set after the jump, so the scroll events it causes commit the tapped category instead of
        // pausing in the push or relabel phases.
        ignoreScrollSync = true;

    }

    @Override
    public void loadSupplyEmpty() {
        tv_clean.setVisibility(View.GONE);
        ll_goods.setVisibility(View.GONE);
        tv_goods_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadCleanFail(String err) {
        showMsg(err);
    }

    @Override
    public void loadSupplySuccess(List<GoodsCategoryEntity> supplyMenus) {

        // A non-empty result replaces the shared list's contents in place. Otherwise the screen
        // shows the same empty state as loadSupplyEmpty.
        if (CollectionUtils.isNotEmpty(supplyMenus)) {
            tv_clean.setVisibility(View.VISIBLE);
            ll_goods.setVisibility(View.VISIBLE);
            tv_goods_empty.setVisibility(View.GONE);

            categories.clear();
            categories.addAll(supplyMenus);

            categoryAdapter.notifyDataSetChanged();
            goodsAdapter.notifyDataSetChanged();

            // Position 0 is the first category's header, so that category becomes the initial
            // selection and title.
            selectedCategory = goodsAdapter.getMenuOfMenuByPosition(0);
            if (selectedCategory != null) {
                ll_goods_title.setContentDescription("0");
                tv_goods_title.setText(selectedCategory.getKindName());
            }
        } else {
            tv_clean.setVisibility(View.GONE);
            ll_goods.setVisibility(View.GONE);
            tv_goods_empty.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public String getTitleText() {
        return "商品管理";
    }

}
