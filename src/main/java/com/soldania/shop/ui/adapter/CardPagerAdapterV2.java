/*
 * Builds the ViewPager pages for a set of payment cards, each with a QR code, a staff row, an
 * optional member discount line and buttons that call back into IClickListener. addCardItem fills
 * mData and reserves a slot in five per-position view lists; instantiateItem inflates a page,
 * binds it through bind and stores its views in those slots, and destroyItem nulls them again.
 * setUpdateItem and setUpdateStaffItem later walk the stored views to restyle only the pages that
 * are currently alive, using the shared mCashierOrderId and mMemberReduceAmount state. QR bitmaps
 * are drawn inside one-shot global layout listeners, and recycleResource frees the two bitmaps
 * kept in fields.
 */
package com.soldania.shop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.listener.CardItemProvider;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.ui.widget.CircleImageView;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CardItemProvider by exposing the live CardView at each position and the base
 * elevation captured in instantiateItem.
 */
public class CardPagerAdapterV2 extends PagerAdapter implements CardItemProvider {

    /**
     * Callbacks fired from the page buttons; one listener serves all pages and is called from view
     * listeners on the UI thread.
     */
    public interface IClickListener {

        void onPay(int payType);

        void onUpdateAmount();

        void onSearch(String key);

        /**
         * Receives the card's type and its code URL as barCode, both captured when the page was
         * bound.
         */
        void onPrint(int type, String barCode);

        /**
         * Called instead of onUpdateAmount whenever mCashierOrderId is non-blank at click time.
         */
        void onUpdateBill();

        /**
         * Fired from the staff row's touch listener, which runs for each touch event the row
         * receives, such as down, move and up.
         */
        void onUpdateStaff();

    }

    /**
     * Used without a null check in every click and touch handler, so the constructor must receive
     * a non-null listener.
     */
    private IClickListener mIClickListener;

    /**
     * mData and the five view lists are parallel: index i in each belongs to page i, and a view
     * entry is null whenever page i is not instantiated.
     */
    private List<CardItem> mData = new ArrayList<>();
    private List<CardView> mViews = new ArrayList<>();
    private List<TextView> mUpdateAmountViews = new ArrayList<>();
    private List<TextView> mUpdateAccountViews = new ArrayList<>();
    private List<MemberReduceAmount> mMemberReduceAmountViews = new ArrayList<>();
    private List<StaffInfoView> mStaffInfoViews = new ArrayList<>();
    /**
     * Elevation read from the first inflated CardView; it stays 0 until instantiateItem has run
     * once.
     */
    private float mBaseElevation;
    /**
     * Holds the last type 16 QR bitmap made by setUpdateItem, so the next regeneration and
     * recycleResource can recycle it; bitmaps made in bind are not kept here.
     */
    private Bitmap bitmapWxchat;
    private Bitmap bitmapAlipay;
    private Context mContext;
    private String mMemberReduceAmount;
    /**
     * A non-blank value hides the amount edit view and turns the account button into a bill
     * refresh instead of an amount change.
     */
    private String mCashierOrderId;
    private RequestOptions mRequestOptions;

    public CardPagerAdapterV2(Context context, IClickListener iClickListener, String memberReduceAmount, String cashierOrderId) {
        mContext = context;
        mIClickListener = iClickListener;
        mMemberReduceAmount = memberReduceAmount;
        mCashierOrderId = cashierOrderId;

        // Shared Glide options for staff avatars: memory cache on, no animation, and the default
        // avatar while loading and on failure.
        mRequestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .error(R.mipmap.ic_staff_avatar_default)
                .placeholder(R.mipmap.ic_staff_avatar_default);
    }

    /**
     * Every card gets a null slot in all five view lists next to its data entry. This keeps the
     * lists the same length as mData, so instantiateItem and destroyItem can set by position
     * without growing them. Any new per-page list needs the same placeholder here and a clear in
     * clearCardItem.
     */
    public void addCardItem(CardItem item) {
        mUpdateAmountViews.add(null);
        mUpdateAccountViews.add(null);
        mMemberReduceAmountViews.add(null);
        mStaffInfoViews.add(null);
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Empties data and all view lists together so the parallel-index rule still holds; ViewPager
     * must still be notified separately.
     */
    public void clearCardItem(){
        mUpdateAmountViews.clear();
        mUpdateAccountViews.clear();
        mMemberReduceAmountViews.clear();
        mStaffInfoViews.clear();
        mViews.clear();
        mData.clear();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        if (mViews == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(mViews)) {
            return null;
        }
        // A position past the end returns null instead of throwing, and a destroyed page also
        // yields null because destroyItem clears its slot.
        if( position > mViews.size() - 1 ){
            return null;
        }
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        // The count follows mData, so notifyDataSetChanged is needed after addCardItem or
        // clearCardItem before ViewPager sees the change.
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_card_pager_adapter_v2, container, false);
        // The page is attached by hand because inflate was told not to attach, and the same root
        // view is returned as the page key, which is what isViewFromObject compares.
        container.addView(view);
        bind(mData.get(position), view);

        //修改金额
        TextView updateMoneyView = view.findViewById(R.id.tv_update_money);
        // set, not add, relies on addCardItem having reserved this slot; an unreserved position
        // would throw IndexOutOfBoundsException.
        mUpdateAmountViews.set(position, updateMoneyView);
        updateMoneyView.setVisibility(StringUtils.isNotBlank(mCashierOrderId) ? View.GONE : View.VISIBLE);
        mUpdateAccountViews.set(position, (TextView) view.findViewById(R.id.tv_update_account));

        //支付宝/微信会员立减
        LinearLayout llMemeberReduceAmount = view.findViewById(R.id.ll_update_reduce_amount);
        TextView tvMemberReduceAmount = view.findViewById(R.id.tv_member_reduce_amount);
        LinearLayout llWxchat = view.findViewById(R.id.ll_wxchat);
        ImageView ivQrcode = view.findViewById(R.id.iv_qr_code);
        // Keeps the type and code URL together with the views so setUpdateItem can regenerate this
        // page's QR code without reading mData again.
        mMemberReduceAmountViews.set(position, new MemberReduceAmount(mData.get(position).getType(), llMemeberReduceAmount, tvMemberReduceAmount, llWxchat, ivQrcode, mData.get(position).getCodeUrl()));

        LinearLayout ll_staff = view.findViewById(R.id.ll_staff);
        TextView tv_staff_tag = view.findViewById(R.id.tv_staff_tag);
        CircleImageView iv_staff_icon = view.findViewById(R.id.iv_staff_icon);
        TextView tv_staff_name = view.findViewById(R.id.tv_staff_name);
        // Only the icon and name are kept; the staff row's visibility, set in bind, is never
        // changed later.
        mStaffInfoViews.set(position, new StaffInfoView(iv_staff_icon, tv_staff_name));

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The first card's elevation becomes the base for all pages; later pages don't read it
        // again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Reserves shadow room for eight times the base, e.g. a base of 2 px gives a maximum of 16
        // px.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing every slot keeps later update passes from touching the views of pages ViewPager
        // has dropped.
        container.removeView((View) object);
        mViews.set(position, null);
        mUpdateAmountViews.set(position, null);
        mUpdateAccountViews.set(position, null);
        mMemberReduceAmountViews.set(position, null);
        mStaffInfoViews.set(position, null);
    }

    /**
     * Fills a freshly inflated page from item: staff row, print and account buttons, the discount
     * line for types 16 and 17, and the QR code plus colours for those two types. Any other type
     * gets no QR code and keeps the layout's default styling.
     */
    private void bind(final CardItem item, View view) {
        final int type = item.getType();
        final String codeUrl = item.getCodeUrl();
        String staffIconUrl = item.getStaffIconUrl();
        String staffName = item.getStaffName();

        LinearLayout ll_staff = view.findViewById(R.id.ll_staff);
        TextView tv_staff_tag = view.findViewById(R.id.tv_staff_tag);
        CircleImageView iv_staff_icon = view.findViewById(R.id.iv_staff_icon);
        TextView tv_staff_name = view.findViewById(R.id.tv_staff_name);
        ll_staff.setVisibility(View.VISIBLE);
        tv_staff_tag.setVisibility(View.VISIBLE);
        // Glide loads the avatar asynchronously and shows the default avatar until it arrives or
        // if loading fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(staffIconUrl);
        requestBuilder.apply(mRequestOptions);
        requestBuilder.into(iv_staff_icon);
        tv_staff_name.setText(staffName);
        // Returning false lets the touch continue to other handlers, and the callback runs on each
        // touch event, not once per tap.
        ll_staff.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mIClickListener.onUpdateStaff();
                return false;
            }
        });

        LinearLayout llUpdateReduceAmount = view.findViewById(R.id.ll_update_reduce_amount);
        TextView tvMemberReduceAmount = view.findViewById(R.id.tv_member_reduce_amount);
        LinearLayout llWxchat = view.findViewById(R.id.ll_wxchat);
        final ImageView ivQrcode = view.findViewById(R.id.iv_qr_code);
        TextView printView = view.findViewById(R.id.tv_print);
        TextView updateAccount = view.findViewById(R.id.tv_update_account);

        // The print button shows only when ReceiptBuilder reports a known printer, but its click
        // listener is set either way.
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            printView.setVisibility(View.VISIBLE);
        } else {
            printView.setVisibility(View.GONE);
        }
        printView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type and codeUrl are captured per page, so each print request carries that
                // card's own values.
                mIClickListener.onPrint(type, codeUrl);
            }
        });

        // The label is fixed at bind time; setUpdateItem relabels live pages when the order id
        // changes.
        if (StringUtils.isNotBlank(mCashierOrderId)) {
            updateAccount.setText("刷新账单");
        } else {
            updateAccount.setText("修改金额");
        }
        updateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads mCashierOrderId at click time, so it follows later
                // setUpdateItem calls rather than the state at bind time.
                if (StringUtils.isNotBlank(mCashierOrderId)) {
                    mIClickListener.onUpdateBill();
                } else {
                    mIClickListener.onUpdateAmount();
                }
            }
        });

        if (type == 16 || type == 17) {

            // The discount line shows only for a non-blank value that the helpers report as above
            // zero, e.g. "5.00" shows "会员立减-￥5.00" while "0" hides the row.
            if (StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))) {
                llUpdateReduceAmount.setVisibility(View.VISIBLE);
                tvMemberReduceAmount.setText(String.format("会员立减-￥%s", mMemberReduceAmount));
            } else {
                llUpdateReduceAmount.setVisibility(View.GONE);
            }

        }

        switch (type) {
            case 16:
                //微信
                llWxchat.setVisibility(View.VISIBLE);

                // Sizes are read in a global layout callback because the container has no width or
                // height until it is laid out; the listener removes itself after one pass, so the
                // QR code is drawn once.
                llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        llWxchat.getWindowVisibleDisplayFrame(r);
                        int height = llWxchat.getHeight();
                        int width = llWxchat.getWidth();

                        LinearLayout.LayoutParams llps = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
                        // The QR view becomes a square of the container's shorter side, e.g.
                        // 600x400 gives 400x400, so the code fits without cropping.
                        if (width <= height) {
                            llps.width = width;
                            llps.height = width;
                        } else {
                            llps.width = height;
                            llps.height = height;
                        }
                        ivQrcode.setLayoutParams(llps);
                        // Drawn at the squared size with the logo decoded by getBitmap; a null
                        // result leaves the image view as it was.
                        Bitmap bitmap = EncodingUtils.generateBitmap(codeUrl, llps.width, llps.height, true, getBitmap(mContext, R.mipmap.ic_qrcode_logo_wechat));
                        if (bitmap != null) {
                            ivQrcode.setImageBitmap(bitmap);
                        }
                        llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

                // Print, account and staff tag colours for type 16 all come from this type's
                // drawable and colour resources.
                printView.setBackgroundResource(R.drawable.bg_wechat_self_pay);
                printView.setTextColor(mContext.getResources().getColor(R.color.color_01f1));

                updateAccount.setBackgroundResource(R.drawable.bg_wechat_card_tag);
                updateAccount.setTextColor(mContext.getResources().getColor(R.color.wechat_self_pay));

                tv_staff_tag.setBackgroundResource(R.drawable.bg_wechat_card_tag);
                tv_staff_tag.setTextColor(mContext.getResources().getColor(R.color.wechat_self_pay));
                break;
            // Same flow as type 16, differing only in the logo resource and the colour resources.
            case 17:
                //支付宝
                llWxchat.setVisibility(View.VISIBLE);

                llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        llWxchat.getWindowVisibleDisplayFrame(r);
                        int height = llWxchat.getHeight();
                        int width = llWxchat.getWidth();

                        LinearLayout.LayoutParams llps = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
                        if (width <= height) {
                            llps.width = width;
                            llps.height = width;
                        } else {
                            llps.width = height;
                            llps.height = height;
                        }
                        ivQrcode.setLayoutParams(llps);
                        Bitmap bitmap = EncodingUtils.generateBitmap(codeUrl, llps.width, llps.height, true, getBitmap(mContext, R.mipmap.ic_qrcode_logo_alipay));
                        if (bitmap != null) {
                            ivQrcode.setImageBitmap(bitmap);
                        }
                        llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

                printView.setBackgroundResource(R.drawable.bg_alipay_self_pay);
                printView.setTextColor(mContext.getResources().getColor(R.color.color_01f1));

                updateAccount.setBackgroundResource(R.drawable.bg_alipay_card_tag);
                updateAccount.setTextColor(mContext.getResources().getColor(R.color.alipay_self_pay));

                tv_staff_tag.setBackgroundResource(R.drawable.bg_alipay_card_tag);
                tv_staff_tag.setTextColor(mContext.getResources().getColor(R.color.alipay_self_pay));
                break;
        }

    }

    /**
     * Decodes a bitmap resource at its own density: inTargetDensity takes the density recorded for
     * the resource and inScaled is off, so no density scaling is applied and the bitmap keeps the
     * file's pixel size.
     */
    public static Bitmap getBitmap(Context context, int vectorDrawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue outValue = new TypedValue();
        context.getResources().getValue(vectorDrawableId, outValue, true);
        options.inTargetDensity = outValue.density;
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), vectorDrawableId, options);
    }

    /**
     * Stores the new order id and discount, then updates each live page in place: amount view
     * visibility, account label, discount line, and a fresh QR code made on the next layout pass.
     * Pages created later pick up the new values in instantiateItem and bind.
     */
    public void setUpdateItem(String cashierOrderId, String memberReduceAmount) {
        mCashierOrderId = cashierOrderId;
        mMemberReduceAmount = memberReduceAmount;

        if (CollectionUtils.isNotEmpty(mUpdateAmountViews)) {
            for (TextView view : mUpdateAmountViews) {
                if (view == null) {
                    continue;
                }

                if (StringUtils.isNotBlank(mCashierOrderId)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        for (TextView updateAccount : mUpdateAccountViews) {
            if (updateAccount != null) {
                updateAccount.setText(StringUtils.isNotBlank(mCashierOrderId) ? "刷新账单" : "修改金额");
            }
        }

        if (CollectionUtils.isNotEmpty(mMemberReduceAmountViews)) {
            for (MemberReduceAmount memberReduceAmount2 : mMemberReduceAmountViews) {
                if (memberReduceAmount2 == null) {
                    continue;
                }
                int type = memberReduceAmount2.getType();
                final LinearLayout llMemeberReduceAmount = memberReduceAmount2.getLlMemeberReduceAmount();
                final TextView tvMemberReduceAmount = memberReduceAmount2.getTvMemberReduceAmount();
                final LinearLayout llWxchat = memberReduceAmount2.getLlWxchat();
                final ImageView ivQrcode = memberReduceAmount2.getIvQrcode();
                final String codeUrl = memberReduceAmount2.getCodeUrl();

                // Types other than 16 and 17 get no discount or QR refresh here.
                switch (type) {
                    case 16:
                        if (StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))) {
                            llMemeberReduceAmount.setVisibility(View.VISIBLE);
                            tvMemberReduceAmount.setText(String.format("会员立减-￥%s", mMemberReduceAmount));

                        } else {
                            llMemeberReduceAmount.setVisibility(View.GONE);
                        }

                        // Registered again because the listener added in bind has already removed
                        // itself; this one fires on the next global layout of the tree.
                        llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                llWxchat.getWindowVisibleDisplayFrame(r);
                                int height = llWxchat.getHeight();
                                int width = llWxchat.getWidth();

                                LinearLayout.LayoutParams llps = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
                                if (width <= height) {
                                    llps.width = width;
                                    llps.height = width;
                                } else {
                                    llps.width = height;
                                    llps.height = height;
                                }
                                ivQrcode.setLayoutParams(llps);

                                // The bitmap made by the previous update for this type is recycled
                                // before being replaced, so repeated updates don't keep old QR
                                // bitmaps alive.
                                if (bitmapWxchat != null) {
                                    if (!bitmapWxchat.isRecycled()) {
                                        bitmapWxchat.recycle();
                                        bitmapWxchat = null;
                                    }
                                }

                                bitmapWxchat = EncodingUtils.generateBitmap(codeUrl, llps.width, llps.height, true, getBitmap(mContext, R.mipmap.ic_qrcode_logo_wechat));
                                if (bitmapWxchat != null) {
                                    ivQrcode.setImageBitmap(bitmapWxchat);
                                }
                                llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
                        break;
                    // Mirrors case 16 but uses bitmapAlipay and the ic_qrcode_logo_alipay
                    // resource.
                    case 17:
                        if (StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))) {
                            llMemeberReduceAmount.setVisibility(View.VISIBLE);
                            tvMemberReduceAmount.setText(String.format("会员立减-￥%s", mMemberReduceAmount));
                        } else {
                            llMemeberReduceAmount.setVisibility(View.GONE);
                        }

                        llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                llWxchat.getWindowVisibleDisplayFrame(r);
                                int height = llWxchat.getHeight();
                                int width = llWxchat.getWidth();

                                LinearLayout.LayoutParams llps = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
                                if (width <= height) {
                                    llps.width = width;
                                    llps.height = width;
                                } else {
                                    llps.width = height;
                                    llps.height = height;
                                }
                                ivQrcode.setLayoutParams(llps);

                                if (bitmapAlipay != null) {
                                    if (!bitmapAlipay.isRecycled()) {
                                        bitmapAlipay.recycle();
                                        bitmapAlipay = null;
                                    }
                                }

                                bitmapAlipay = EncodingUtils.generateBitmap(codeUrl, llps.width, llps.height, true, getBitmap(mContext, R.mipmap.ic_qrcode_logo_alipay));
                                if (bitmapAlipay != null) {
                                    ivQrcode.setImageBitmap(bitmapAlipay);
                                }
                                llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Applies the given avatar URL and name to live pages only; pages instantiated afterwards
     * still bind from their own CardItem staff fields.
     */
    public void setUpdateStaffItem(String staffIconUrl, String staffName) {
        if (CollectionUtils.isNotEmpty(mStaffInfoViews)) {
            for (StaffInfoView staffInfoView : mStaffInfoViews) {
                if (staffInfoView == null) {
                    continue;
                }
                CircleImageView iv_staff_icon = staffInfoView.getIv_staff_icon();
                TextView tv_staff_name = staffInfoView.getTv_staff_name();

                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(staffIconUrl);
                requestBuilder.apply(mRequestOptions);
                requestBuilder.into(iv_staff_icon);
                tv_staff_name.setText(staffName);
            }
        }
    }

    /**
     * Frees the two QR bitmaps kept by setUpdateItem; call it only once no page shows them, since
     * a recycled bitmap can't be drawn.
     */
    public void recycleResource() {
        if (bitmapWxchat != null) {
            if (!bitmapWxchat.isRecycled()) {
                bitmapWxchat.recycle();
                bitmapWxchat = null;
            }
        }
        if (bitmapAlipay != null) {
            if (!bitmapAlipay.isRecycled()) {
                bitmapAlipay.recycle();
                bitmapAlipay = null;
            }
        }
    }

    /**
     * Per-page holder of the discount row, QR container and image, plus the card's type and code
     * URL, captured in instantiateItem for later refreshes.
     */
    public class MemberReduceAmount {

        private int type;
        private LinearLayout llMemeberReduceAmount;
        private TextView tvMemberReduceAmount;
        private LinearLayout llWxchat;
        private ImageView ivQrcode;
        private String codeUrl;

        public MemberReduceAmount(int type, LinearLayout llMemeberReduceAmount, TextView tvMemberReduceAmount,
                                  LinearLayout llWxchat, ImageView ivQrcode, String codeUrl) {
            this.type = type;
            this.llMemeberReduceAmount = llMemeberReduceAmount;
            this.tvMemberReduceAmount = tvMemberReduceAmount;
            this.llWxchat = llWxchat;
            this.ivQrcode = ivQrcode;
            this.codeUrl = codeUrl;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public ImageView getIvQrcode() {
            return ivQrcode;
        }

        public LinearLayout getLlMemeberReduceAmount() {
            return llMemeberReduceAmount;
        }

        public LinearLayout getLlWxchat() {
            return llWxchat;
        }

        public TextView getTvMemberReduceAmount() {
            return tvMemberReduceAmount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Per-page holder of the avatar and name views that setUpdateStaffItem rewrites.
     */
    public class StaffInfoView {
        private CircleImageView iv_staff_icon;
        private TextView tv_staff_name;

        public StaffInfoView(CircleImageView iv_staff_icon, TextView tv_staff_name) {
            this.iv_staff_icon = iv_staff_icon;
            this.tv_staff_name = tv_staff_name;
        }

        public CircleImageView getIv_staff_icon() {
            return iv_staff_icon;
        }

        public TextView getTv_staff_name() {
            return tv_staff_name;
        }
    }
}
