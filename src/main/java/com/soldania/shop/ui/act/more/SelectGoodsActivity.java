/*
 * Pairs a category list with a goods list that share one list of categories, and keeps a sticky
 * header above the goods showing the category at the top. showCategories fills the shared list and
 * both adapters redraw from it. Scrolling the goods moves the header with a translation as the
 * next section arrives, and also updates its text and the left highlight. Tapping a category
 * scrolls the goods to that section and sets categoryScrollLock, so the next scroll event snaps
 * the header and highlight. Tapping a goods item opens AddGoodsActivity for it.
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
import com.soldania.shop.models.entity.GoodsCategoryEntity;
import com.soldania.shop.models.entity.GoodsEntity;
import com.soldania.shop.ui.adapter.recyclerview.GoodsCategoryAdapter;
import com.soldania.shop.ui.adapter.recyclerview.SelectGoodsAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsActivity extends BaseActivity implements View.OnClickListener, GoodsCategoryView, GoodsCategoryAdapter.onItemSelectedListener {

    @BindView(R.id.refresh_layout)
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

    private GoodsCategoryPresenterImpl presenter;
    private GoodsCategoryAdapter categoryAdapter;
    private SelectGoodsAdapter goodsAdapter;
    private List<GoodsCategoryEntity> categories;
    private GoodsCategoryEntity selectedCategory;
    /**
     * Set after a category tap; the next onScrolled that finds a row takes the final branch
     * whatever the category, then clears it there.
     */
    private boolean categoryScrollLock = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, SelectGoodsActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_select_goods;
    }

    @Override
    protected void initViews() {
        presenter = new GoodsCategoryPresenterImpl(this);
        presenter.attachView(this);
        categories = new ArrayList<>();
        categoryAdapter = new GoodsCategoryAdapter(context, categories);
        rv_goods_category.setLayoutManager(new LinearLayoutManager(context));
        rv_goods_category.setAdapter(categoryAdapter);
        // The goods adapter gets the same categories list, so a single clear and addAll in
        // showCategories feeds both lists.
        goodsAdapter = new SelectGoodsAdapter(context, categories);
        rv_goods.setLayoutManager(new LinearLayoutManager(context));
        rv_goods.setAdapter(goodsAdapter);
        presenter.loadGoodsCategories();
    }

    @Override
    protected void onAfterCreate() {
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // After a 1.5 s delay the categories are reloaded; there is no paging, so
                // re-enabling load-more only resets the layout state.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        presenter.loadGoodsCategories();
                    }
                }, 1500);
            }
        });
        categoryAdapter.addItemSelectedListener(this);
        rv_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View view;
                int position;
                GoodsCategoryEntity newTopCategory;
                // canScrollVertically(1) false means the goods list is at its end, where the
                // section at the top may never reach the header probe.
                if (!recyclerView.canScrollVertically(1)) {
                    ll_goods_title.setTranslationY(0);
                    // The row at y 0 is probed, and its content description must hold an integer
                    // position, or parseInt throws.
                    view = rv_goods.findChildViewUnder(ll_goods_title.getX(), 0);
                    if (view != null && view.getContentDescription() != null) {
                        position = Integer.parseInt(view.getContentDescription().toString());
                        // At the end the category for position + 1 is taken instead of position,
                        // and the header is reset to no translation.
                        newTopCategory = goodsAdapter.getMenuOfMenuByPosition(position + 1);
                        selectedCategory = newTopCategory;
                        tv_goods_title.setText(selectedCategory.getKindName());
                        for (int i = 0; i < categories.size(); i++) {
                            // Matching is by reference, so the left highlight moves only when the
                            // returned object is one of the entries in categories.
                            if (categories.get(i) == selectedCategory) {
                                categoryAdapter.setSelectedNum(i);
                                break;
                            }
                        }
                    }
                    return;
                }
                if (dy > 0) {
                    // Scrolling down probes one pixel below the header to catch the next section
                    // before it reaches the top; scrolling up probes the top edge.
                    view = rv_goods.findChildViewUnder(ll_goods_title.getX(), ll_goods_title.getMeasuredHeight() + 1);
                } else {
                    view = rv_goods.findChildViewUnder(ll_goods_title.getX(), 0);
                }
                if (view != null && view.getContentDescription() != null) {
                    position = Integer.parseInt(view.getContentDescription().toString());
                    newTopCategory = goodsAdapter.getMenuOfMenuByPosition(position);
                    // Categories are compared by kind name, so two categories with the same name
                    // are treated as one.
                    if (categoryScrollLock || !newTopCategory.getKindName().equals(selectedCategory.getKindName())) {
                        // Pushes the header up while its offset is between 1 and minus four fifths
                        // of its height. For a header 100 px high that range is 1 to -80, and a
                        // row top at 60 gives a translation of 60 - 100 = -40.
                        if (dy > 0 && ll_goods_title.getTranslationY() <= 1
                                && ll_goods_title.getTranslationY() >= ll_goods_title.getMeasuredHeight() * -1 * 4 / 5
                                && !categoryScrollLock) {
                            int dis = view.getTop() - ll_goods_title.getMeasuredHeight();
                            ll_goods_title.setTranslationY(dis);
                        } else if (dy < 0 && ll_goods_title.getTranslationY() <= 0 && !categoryScrollLock) {
                            tv_goods_title.setText(newTopCategory.getKindName());
                            int dis = view.getBottom() - ll_goods_title.getMeasuredHeight();
                            ll_goods_title.setTranslationY(dis);
                        } else {
                            // Any other case snaps the header into place and makes the probed
                            // category the selected one.
                            ll_goods_title.setTranslationY(0);
                            selectedCategory = newTopCategory;
                            tv_goods_title.setText(selectedCategory.getKindName());
                            for (int i = 0; i < categories.size(); i++) {
                                if (categories.get(i) == selectedCategory) {
                                    categoryAdapter.setSelectedNum(i);
                                    break;
                                }
                            }
                            if (categoryScrollLock) {
                                categoryScrollLock = false;
                            }
                        }
                    }
                }
            }
        });
        goodsAdapter.setOnItemClickListener(new SelectGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, GoodsEntity goods) {
                startActivity(AddGoodsActivity.createIntent(context, goods));
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getTitleText() {
        return "选择商品";
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter before destruction stops it reporting back to this destroyed
        // screen.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftItemSelected(int position, GoodsCategoryEntity category) {
        int scroll = 0;
        for (int i = 0; i < position; i++) {
            scroll += categories.get(i).getDishes().size() + 1;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_goods.getLayoutManager();
        // An offset of 0 puts the section's first row at the top edge, where the scroll listener
        // probes.
        layoutManager.scrollToPositionWithOffset(scroll, 0);
        // The lock is set after the scroll request; the scroll event that follows resets the
        // header translation and the highlight.
        categoryScrollLock = true;
    }

    @Override
    public void showCategories(List<GoodsCategoryEntity> categories) {
        if (CollectionUtils.isNotEmpty(categories)) {
            ll_goods.setVisibility(View.VISIBLE);
            tv_goods_empty.setVisibility(View.GONE);
            this.categories.clear();
            this.categories.addAll(categories);
            categoryAdapter.notifyDataSetChanged();
            goodsAdapter.notifyDataSetChanged();
            selectedCategory = goodsAdapter.getMenuOfMenuByPosition(0);
            if (selectedCategory != null) {
                ll_goods_title.setContentDescription("0");//初始化悬停栏位置
                tv_goods_title.setText(selectedCategory.getKindName());
            }
        } else {
            ll_goods.setVisibility(View.GONE);
            tv_goods_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCategoriesError(String message) {
        showMsg(message);
    }

    @Override
    public void showCategoriesEmpty() {
        ll_goods.setVisibility(View.GONE);
        tv_goods_empty.setVisibility(View.VISIBLE);
    }
}
