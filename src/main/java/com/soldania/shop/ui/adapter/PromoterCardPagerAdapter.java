/*
 * Shows one payment-code page per CardItem: each page gets an icon, a scan label and a QR image
 * drawn from the item's code URL. addCardItem grows three parallel lists together, so one position
 * indexes the same page in all of them. instantiateItem inflates and binds a page and records its
 * CardView and root view at that position, and destroyItem sets both back to null. updateItem
 * replaces the data (page 0 becomes type 16, all later pages type 17) and rebinds only the pages
 * that are currently instantiated.
 */
package com.soldania.shop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.soldania.shop.R;
import com.soldania.shop.listener.CardItemProvider;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.util.StringUtils;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付码 Pager Adapter
 */
public class PromoterCardPagerAdapter extends PagerAdapter implements CardItemProvider {

    /**
     * One entry per page; mViews and mRootViews are kept the same length, so a position refers to
     * the same page in all three lists.
     */
    private List<CardItem> mData = new ArrayList<>();
    /**
     * CardView of each instantiated page, or null while that page is not attached; getCardViewAt
     * hands this slot out unchanged.
     */
    private List<CardView> mViews = new ArrayList<>();
    /**
     * Root view of each instantiated page, which updateItem uses to rebind live pages; null once
     * the page is destroyed.
     */
    private List<View> mRootViews = new ArrayList<>();

    /**
     * Read from the first inflated card and then reused for every page; stays 0 until
     * instantiateItem has run once.
     */
    private float mBaseElevation;
    private Context mContext;

    public PromoterCardPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * The null placeholders give instantiateItem a slot to set at this position; without them,
     * mViews.set and mRootViews.set would throw IndexOutOfBoundsException.
     */
    public void addCardItem(CardItem item){
        mRootViews.add(null);
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Throws for a position that was never added, and returns null for an added page that is
        // not instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the root view itself as the page key, so an identity check is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_promoter_card, container, false);

        container.addView(view);
        // bind runs after addView, so the layout listener it registers fires once the page has
        // been measured inside the pager.
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Only a zero value triggers the read, so the first card's elevation is kept; if the
        // layout elevation is itself 0, it is simply read again for each page.
        if (mBaseElevation == 0f) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Reserves shadow space for up to eight times the base elevation, e.g. a base of 2 gives a
        // maximum of 16.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);

        mRootViews.set(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing both slots makes updateItem skip this page and makes getCardViewAt return null
        // for it.
        mViews.set(position, null);
        mRootViews.set(position, null);
    }

    /**
     * Only types 16 and 17 are handled; any other type leaves the inflated layout as it is. The QR
     * bitmap needs the container's measured size, so it is built in a one-shot global layout
     * listener rather than drawn immediately.
     */
    private void bind(CardItem item, View view) {
        int type = item.getType();
        final String codeUrl = item.getCodeUrl();
        ImageView iv_type = view.findViewById(R.id.iv_type);
        TextView tv_name = view.findViewById(R.id.tv_name);
        final LinearLayout item_wxchat = view.findViewById(R.id.item_wxchat);
        final ImageView iv_qrcode = view.findViewById(R.id.iv_qrcode);

        // 16: 微信, 17: 支付宝
        if (type == 16){
            iv_type.setImageResource(R.drawable.ic_wxpay);
            tv_name.setText("微信扫码");
            item_wxchat.setVisibility(View.VISIBLE);
            // A blank URL hides the QR image with INVISIBLE, so it still keeps its space in the
            // layout.
            if (StringUtils.isNotBlank(codeUrl)){
                iv_qrcode.setVisibility(View.VISIBLE);
                // The listener removes itself after its first callback, so each bind call produces
                // exactly one bitmap once layout finishes.
                item_wxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        item_wxchat.getWindowVisibleDisplayFrame(r);
                        int h = item_wxchat.getHeight();
                        int w = item_wxchat.getWidth();
                        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) iv_qrcode.getLayoutParams();
                        // The square takes the smaller container side so it fits both ways, e.g. a
                        // 300×200 container gives a 200×200 image.
                        if (w <= h) {
                            llp.width = w;
                            llp.height = w;
                        } else {
                            llp.width = h ;
                            llp.height = h ;
                        }
                        iv_qrcode.setLayoutParams(llp);
                        // The bitmap is generated at the pixel size just assigned; a null result
                        // leaves any earlier image in place.
                        Bitmap bitmap = EncodingUtils.generateBitmap(codeUrl, llp.width, llp.height, true);
                        if (bitmap!=null){
                            iv_qrcode.setImageBitmap(bitmap);
                        }
                        item_wxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }else {
                iv_qrcode.setVisibility(View.INVISIBLE);
            }
        }else if (type == 17){
            // Same flow as type 16, with only the icon and label changed.
            iv_type.setImageResource(R.drawable.ic_alipay);
            tv_name.setText("支付宝扫码");
            item_wxchat.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(codeUrl)){
                iv_qrcode.setVisibility(View.VISIBLE);
                item_wxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        item_wxchat.getWindowVisibleDisplayFrame(r);
                        int h = item_wxchat.getHeight();
                        int w = item_wxchat.getWidth();
                        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) iv_qrcode.getLayoutParams();
                        if (w <= h) {
                            llp.width = w;
                            llp.height = w;
                        } else {
                            llp.width = h ;
                            llp.height = h ;
                        }
                        iv_qrcode.setLayoutParams(llp);
                        Bitmap bitmap = EncodingUtils.generateBitmap(codeUrl, llp.width, llp.height, true);
                        if (bitmap!=null){
                            iv_qrcode.setImageBitmap(bitmap);
                        }
                        item_wxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }else {
                iv_qrcode.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 重新绑定视图数据
     * @param wechatCodeUrl 微信支付码
     * @param alipayCodeUrl 支付宝支付码
     */
    public void updateItem(String wechatCodeUrl, String alipayCodeUrl){
        // Fixed mapping: page 0 gets type 16 with the first URL, and every later page gets type 17
        // with the second URL.
        CardItem wechatPay = new CardItem(16, wechatCodeUrl);
        CardItem alipay = new CardItem(17, alipayCodeUrl);

        for (int i = 0; i < mRootViews.size(); i++) {
            View view = mRootViews.get(i);
            // Data is replaced even for pages that are not instantiated, so instantiateItem binds
            // the new URL when such a page is created later.
            mData.set(i, i == 0 ? wechatPay : alipay);
            // A detached page has no view to refresh.
            if (view == null) {
                continue;
            }
            if (i == 0){
                bind(wechatPay, view);
            }else {
                bind(alipay, view);
            }
        }
    }
}
