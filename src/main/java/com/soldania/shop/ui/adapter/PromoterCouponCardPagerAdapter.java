/*
 * Coupon pages whose content arrives after the pages are created. Cards start without a
 * PromoterCouponResult, and isNeedLoad reports which positions still lack one. updateItem stores a
 * result in the existing CardItem and rebinds the page if it is currently instantiated. Each page
 * lists the result's goods in a vertical list and shows its purchase text, hiding either section
 * when its data is empty. getCardViewAt always returns null, and the elevation field is never
 * assigned here, so getBaseElevation reports 0.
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
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.PromoterCouponResult;
import com.soldania.shop.models.entity.PromoterCoupons;
import com.soldania.shop.ui.adapter.recyclerview.PromoterCouponAdapter;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 Pager Adapter
 * 用于代言优惠券
 */
public class PromoterCouponCardPagerAdapter extends PagerAdapter implements CardItemProvider {

    private float mBaseElevation;
    private Context mContext;
    private List<CardItem> mData = new ArrayList<>();
    /**
     * Root view per position, or null when the page is not instantiated; addCardItem keeps this
     * list the same length as mData.
     */
    private List<View> mViews = new ArrayList<>();

    public PromoterCouponCardPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 绑定数据
     * @param item 卡片内容
     */
    private void bind(int position, CardItem item, View view) {

        //优惠券区域
        LinearLayout ll_goods = view.findViewById(R.id.ll_goods);
        RecyclerView recyclerView = view.findViewById(R.id.item_coupon_recycler_view);
        //购满区域
        LinearLayout ll_purchase = view.findViewById(R.id.ll_purchase);
        TextView tv_purchase = view.findViewById(R.id.tv_purchase);

        // A null result is the state before updateItem supplies data, and it hides both sections.
        PromoterCouponResult pomoterCouponResult = item.getPomoterCouponResult();
        if (pomoterCouponResult!=null){
            List<PromoterCoupons> list = pomoterCouponResult.getGoods();
            // Each bind with goods builds a new list adapter from the current result, so rebinding
            // after updateItem shows the new list.
            if (CollectionUtils.isNotEmpty(list)){
                ll_goods.setVisibility(View.VISIBLE);
                PromoterCouponAdapter adapter = new PromoterCouponAdapter(mContext, list);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
                recyclerView.setAdapter(adapter);
                // With nested scrolling off, the list does not take part in nested scrolling with
                // the card's scrolling parent.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
            }else {
                ll_goods.setVisibility(View.GONE);
            }

            String purchase = pomoterCouponResult.getPurchase();
            // A blank purchase text hides the whole purchase row instead of showing an empty
            // label.
            if (StringUtils.isNotBlank(purchase)){
                ll_purchase.setVisibility(View.VISIBLE);
                tv_purchase.setText(purchase);
            }else {
                ll_purchase.setVisibility(View.GONE);
            }
        }else {
            ll_goods.setVisibility(View.GONE);
            ll_purchase.setVisibility(View.GONE);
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
                .inflate(R.layout.adapter_promoter_coupon_card, container, false);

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
        return mData.get(position).getPomoterCouponResult()==null;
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
     * @param pomoterCouponResult 卡片数据
     */
    public void updateItem(int position, PromoterCouponResult pomoterCouponResult){
        // The result is written into the existing CardItem; a page that is not instantiated picks
        // it up in instantiateItem.
        CardItem cardItem = mData.get(position);
        cardItem.setPomoterCouponResult(pomoterCouponResult);

        View view = mViews.get(position);
        if (view != null) {
            bind(position, cardItem, view);
        }
    }
}
