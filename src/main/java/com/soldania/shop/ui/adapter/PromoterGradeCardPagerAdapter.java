/*
 * Promoter level pages: each position gets a fixed look from four parallel resource arrays,
 * indexed by page position. Its content comes from a PromoterGradeResult supplied later through
 * updateItem: strategy text, a three-column grid of shop activities and a list of benefit titles,
 * each hidden when empty. It follows the same lazy pattern as the other card adapters, with
 * isNeedLoad, getCardItem and updateItem working over mData while mViews tracks the live pages.
 * Tapping a shop activity fills in one shared DialogBenefit and shows it.
 */
package com.soldania.shop.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.listener.CardItemProvider;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.PromoterGradeBenefits;
import com.soldania.shop.models.entity.PromoterGradeResult;
import com.soldania.shop.models.entity.PromoterGradeShopActivities;
import com.soldania.shop.ui.adapter.recyclerview.BaseRecyclerViewAdapter;
import com.soldania.shop.ui.adapter.recyclerview.PromoterGradeBenefitAdapter;
import com.soldania.shop.ui.adapter.recyclerview.PromoterGradeGiveTitleAdapter;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;
import com.soldania.shop.ui.widget.dialog.DialogBenefit;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoterGradeCardPagerAdapter extends PagerAdapter implements CardItemProvider {

    /**
     * Page background per level, in the same order as the three arrays below. Position i takes
     * element i from each array, so all four must stay equal in length and order; pages at
     * position 5 or later keep the layout's default look.
     */
    private int[] ruleContentBg = {R.drawable.promoter_rule_bg_woodiness, R.drawable.promoter_rule_bg_dazzling, R.drawable.promoter_rule_bg_gold, R.drawable.promoter_rule_bg_silver, R.drawable.promoter_rule_bg_bronze};
    /**
     * Level icon, drawn on both sides of the level name.
     */
    private int[] ruleLogo = {R.drawable.promoter_level_woodiness, R.drawable.promoter_level_dazzling, R.drawable.promoter_level_gold, R.drawable.promoter_level_silver, R.drawable.promoter_level_bronze};
    /**
     * Color resource for the level name text, resolved with getColor at bind time.
     */
    private int[] ruleTip = {R.color.promoter_level_wooddiness, R.color.promoter_level_dazzling, R.color.promoter_level_gold , R.color.promoter_level_silver, R.color.promoter_level_bronze};
    /**
     * Icon shown before the rule description and the benefit information labels.
     */
    private int[] benefitLogo = {R.drawable.signing_promoter_benefit_woodiness, R.drawable.signing_promoter_benefit_dazzling, R.drawable.signing_promoter_benefit_gold, R.drawable.signing_promoter_benefit_silver, R.drawable.signing_promoter_benefit_bronze};

    private List<CardItem> mData = new ArrayList<>();
    private List<View> mViews = new ArrayList<>();

    private float mBaseElevation;
    private Context mContext;

    /**
     * One dialog shared by every page; each tap overwrites its title and content before it is
     * shown.
     */
    private DialogBenefit mDialogBenefit;

    public PromoterGradeCardPagerAdapter(Context context) {
        mContext = context;
        // The dialog is built from the constructor's context, so it is tied to that context rather
        // than to the pager container.
        mDialogBenefit = new DialogBenefit(mContext);

    }

    /**
     * 绑定数据
     * @param item 卡片内容
     */
    private void bind(int position, CardItem item, View view) {

        //升级策略
        RelativeLayout rl_strategy = view.findViewById(R.id.rl_strategy);
        LinearLayout  ll_rule_content = view.findViewById(R.id.ll_strategy_content);
        TextView tv_rule_name = view.findViewById(R.id.tv_strategy_name);
        TextView rule_description = view.findViewById(R.id.tv_rule_description);
        TextView benefit_information = view.findViewById(R.id.tv_benefit_information);

        // This bound check keeps positions beyond the five styles from indexing past the arrays.
        if(position < ruleContentBg.length) {
            ll_rule_content.setBackgroundResource(ruleContentBg[position]);
            tv_rule_name.setBackgroundResource(ruleContentBg[position]);
            // The same drawable instance is placed at both the start and the end of the level
            // name.
            Drawable drawable = mContext.getResources().getDrawable(ruleLogo[position]);
            tv_rule_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawable, null);
            tv_rule_name.setTextColor(mContext.getResources().getColor(ruleTip[position]));
            // One benefit icon is set on both the description label and the benefit-information
            // label.
            Drawable benefit_drawable = mContext.getResources().getDrawable(benefitLogo[position]);
            rule_description.setCompoundDrawablesWithIntrinsicBounds(benefit_drawable, null, null, null);
            benefit_information.setCompoundDrawablesWithIntrinsicBounds(benefit_drawable, null, null, null);
        }

        //升级策略内容-文字
        TextView tv_content = view.findViewById(R.id.tv_content);
        //升级策划内容-门店权益
        LinearLayout ll_shop = view.findViewById(R.id.ll_shop);
        RecyclerView recyclerShop = view.findViewById(R.id.item_shop_recycler_view);
        //升级策划内容-好友赠送权益
        LinearLayout ll_give = view.findViewById(R.id.ll_give);
        RecyclerView recyclerViewGive = view.findViewById(R.id.item_give_title_recycler_view);

        // A null result means the data has not been loaded yet, and it hides all three content
        // sections.
        PromoterGradeResult promoterGradeResult = item.getPromoterGradeResult();
        if (promoterGradeResult!=null) {

            String strategyContent = promoterGradeResult.getStrategyContent();
            // A blank strategy text hides the whole strategy block rather than leaving an empty
            // text view.
            if (StringUtils.isNotBlank(strategyContent)){
                rl_strategy.setVisibility(View.VISIBLE);
                tv_content.setText(strategyContent);
            }else {
                rl_strategy.setVisibility(View.GONE);
            }

            final List<PromoterGradeShopActivities> shopActivities = promoterGradeResult.getShopActivities();
            if (CollectionUtils.isNotEmpty(shopActivities)){
                ll_shop.setVisibility(View.VISIBLE);
                BaseRecyclerViewAdapter<PromoterGradeShopActivities> shopAdapter = new PromoterGradeBenefitAdapter(mContext, shopActivities);
                // Three columns, matched by the spacing decoration's span count of 3 and a 10dp
                // gap.
                recyclerShop.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerShop.addItemDecoration(new GridSpacingItemDecoration(3, CmppApp.dpToPx(10.0F), false));
                recyclerShop.setAdapter(shopAdapter);
                // The listener captures this bind's list, so pos indexes the same list the grid
                // adapter was built from.
                shopAdapter.setOnItemClickListener(new OnItemClickListener2 (){
                    @Override
                    public void onItemClick(View view, int pos) {
                        PromoterGradeShopActivities data = shopActivities.get(pos);
                        String name = data.getName();
                        String category = data.getCategory();
                        String content = data.getContent();
                        // The dialog title falls back from the name to the category and then to a
                        // fixed placeholder text; the content is passed through unchanged even
                        // when blank.
                        if(StringUtils.isNotBlank(name)){
                            mDialogBenefit.setData(name, content);
                        }else if(StringUtils.isNotBlank(category)){
                            mDialogBenefit.setData(category, content);
                        }else{
                            mDialogBenefit.setData("无", content);
                        }

                        mDialogBenefit.show();
                    }
                });

                recyclerShop.setHasFixedSize(true);
                recyclerShop.setNestedScrollingEnabled(false);
            }else {
                ll_shop.setVisibility(View.GONE);
            }

            List<PromoterGradeBenefits> benefits = promoterGradeResult.getBenefits();
            // Benefit titles use a vertical list with 10dp spacing; an empty or absent list hides
            // the section.
            if (CollectionUtils.isNotEmpty(benefits)){
                ll_give.setVisibility(View.VISIBLE);
                PromoterGradeGiveTitleAdapter giveTitleAdapter = new PromoterGradeGiveTitleAdapter(mContext, benefits);
                recyclerViewGive.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerViewGive.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
                recyclerViewGive.setAdapter(giveTitleAdapter);
                recyclerViewGive.setHasFixedSize(true);
                recyclerViewGive.setNestedScrollingEnabled(false);
            }else {
                ll_give.setVisibility(View.GONE);
            }


        }else {
            rl_strategy.setVisibility(View.GONE);
            ll_shop.setVisibility(View.GONE);
            ll_give.setVisibility(View.GONE);
        }
    }

    public void addCardItem(CardItem item){
        // The null placeholder gives instantiateItem a slot to set at this position.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return null;  //不支持卡片放大
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_promoter_grade_card, container, false);

        container.addView(view);
        // Position is passed as well as data because the level look depends only on where the page
        // sits, not on the CardItem.
        bind(position, mData.get(position), view);

        // Recording the view lets updateItem restyle and refill this page while it stays attached.
        mViews.set(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot makes updateItem only store data for this page until it is created
        // again.
        mViews.set(position, null);
    }

    /**
     * 是否有数据
     * @return true:没有数据 false:有数据
     */
    public boolean isNeedLoad(int position){
        // Loaded state is judged only by a non-null result; throws for a position that was never
        // added.
        return mData.get(position).getPromoterGradeResult()==null;
    }

    /**
     * 获取某个卡片位置的数据
     */
    public CardItem getCardItem(int position){
        // Returns the stored item itself, so changes made through it show up the next time the
        // page is bound.
        return mData.get(position);
    }

    /**
     * 重新绑定视图数据
     * @param promoterGradeResult 卡片数据
     */
    public void updateItem(int position, PromoterGradeResult promoterGradeResult){
        // The result is written into the existing CardItem; a page that is not instantiated picks
        // it up in instantiateItem.
        CardItem cardItem = mData.get(position);
        cardItem.setPromoterGradeResult(promoterGradeResult);

        View view = mViews.get(position);
        if (view != null) {
            bind(position, cardItem, view);
        }
    }
}
