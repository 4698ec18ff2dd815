/*
 * Share pages: each page shows a card's name and discount, a list of shop benefits and a list of
 * friend participants. All of it is read from a PromoterShareCardResult supplied later through
 * updateItem. Each section hides when its data is absent, and a null result hides all three. Pages
 * are created lazily: instantiateItem records the live view in mViews, and updateItem stores new
 * data in the existing CardItem, rebinding the page only if it is currently attached.
 */
package com.soldania.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.listener.CardItemProvider;
import com.soldania.shop.models.entity.Card;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.PromoterCoupons;
import com.soldania.shop.models.entity.PromoterShareCardResult;
import com.soldania.shop.ui.adapter.recyclerview.PromoterCouponAdapter;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoterShareCardPagerAdapter extends PagerAdapter implements CardItemProvider {

    private List<CardItem> mData = new ArrayList<>();
    /**
     * Root view per position, or null when the page is not instantiated; addCardItem keeps this
     * list the same length as mData.
     */
    private List<View> mViews = new ArrayList<>();

    private float mBaseElevation;
    private Context mContext;

    public PromoterShareCardPagerAdapter(Context context) {
        mContext = context;
    }

    private void bind(int position, CardItem item, View view) {

        //卡券区域
        LinearLayout ll_card = view.findViewById(R.id.ll_card);
        TextView tv_card_name = view.findViewById(R.id.tv_card_name);
        TextView tv_card_discount = view.findViewById(R.id.tv_card_discount);
        //门店权益区域
        final LinearLayout ll_shop_benefit = view.findViewById(R.id.ll_shop_benefit);
        RecyclerView recyclerBenefit = view.findViewById(R.id.item_shop_benefit_recycler_view);
        //好友赠送区域
        LinearLayout ll_friend = view.findViewById(R.id.ll_friend);
        RecyclerView recyclerViewParticipants = view.findViewById(R.id.item_friend_recycler_view);

        PromoterShareCardResult promoterShareCardResult = item.getPromoterShareCardResult();
        if (promoterShareCardResult!=null){

            // A null card hides the card row; a card that is present but has blank fields shows
            // empty text instead.
            Card card = promoterShareCardResult.getCard();
            if (card!=null){
                ll_card.setVisibility(View.VISIBLE);
                String cardName = card.getName();
                String cardDiscount = card.getAmount();
                if (StringUtils.isNotBlank(cardName)){
                    tv_card_name.setText(cardName);
                }else {
                    // Setting empty text clears a name left over from an earlier bind of the same
                    // view.
                    tv_card_name.setText("");
                }
                if (StringUtils.isNotBlank(cardDiscount)){
                    // The discount unit is appended to the raw amount string, e.g. an amount of
                    // "8.5" is shown as "8.5折".
                    tv_card_discount.setText(String.format("%s折", cardDiscount));
                }else {
                    tv_card_discount.setText("");
                }
            }else {
                ll_card.setVisibility(View.GONE);
            }

            // Benefits and participants both use PromoterCouponAdapter with the same vertical
            // layout and 10dp spacing.
            List<PromoterCoupons> benefits = promoterShareCardResult.getBenefits();
            if (CollectionUtils.isNotEmpty(benefits)){
                ll_shop_benefit.setVisibility(View.VISIBLE);
                PromoterCouponAdapter benefitAdapter = new PromoterCouponAdapter(mContext, benefits);
                recyclerBenefit.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerBenefit.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
                recyclerBenefit.setAdapter(benefitAdapter);
                recyclerBenefit.setHasFixedSize(true);
                // With nested scrolling off, the list does not take part in nested scrolling with
                // the card's scrolling parent.
                recyclerBenefit.setNestedScrollingEnabled(false);
            }else {
                ll_shop_benefit.setVisibility(View.GONE);
            }

            List<PromoterCoupons> participants = promoterShareCardResult.getParticipants();
            if (CollectionUtils.isNotEmpty(participants)){
                ll_friend.setVisibility(View.VISIBLE);
                PromoterCouponAdapter participantAdapter = new PromoterCouponAdapter(mContext, participants);
                recyclerViewParticipants.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerViewParticipants.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
                recyclerViewParticipants.setAdapter(participantAdapter);
                recyclerViewParticipants.setHasFixedSize(true);
                recyclerViewParticipants.setNestedScrollingEnabled(false);
            }else {
                ll_friend.setVisibility(View.GONE);
            }
        }else {
            // The state before updateItem supplies data: all three sections are hidden.
            ll_card.setVisibility(View.GONE);
            ll_shop_benefit.setVisibility(View.GONE);
            ll_friend.setVisibility(View.GONE);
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
        return null; //不支持卡片放大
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
                .inflate(R.layout.adapter_promoter_share_card, container, false);

        container.addView(view);
        bind(position, mData.get(position), view);

        // Recording the view lets updateItem rebind this page while it stays attached.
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
        // Loaded state is judged only by a non-null result, so calling updateItem with null makes
        // this position report true again.
        return mData.get(position).getPromoterShareCardResult()==null;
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
     * @param promoterShareCardResult 卡片数据
     */
    public void updateItem(int position, PromoterShareCardResult promoterShareCardResult){
        // The result is written into the existing CardItem; a page that is not instantiated picks
        // it up in instantiateItem.
        CardItem cardItem = mData.get(position);
        cardItem.setPromoterShareCardResult(promoterShareCardResult);

        View view = mViews.get(position);
        if (view != null) {
            bind(position, cardItem, view);
        }
    }
}
