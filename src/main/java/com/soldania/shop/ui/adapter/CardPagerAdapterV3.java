/*
 * Supplies the pages of a payment-card ViewPager: each CardItem becomes an inflated card view, and
 * cards of type 16 or 17 show a QR code drawn from the item's codeUrl and sized to its container
 * once layout has run. Four lists indexed by page position hold the items and each live page's
 * views; addCardItem and clearCardItem keep them the same length, instantiateItem fills a slot and
 * destroyItem empties it again. Discount and notice values are stored by setUpdateItem and applied
 * to every live page by updateView, which instantiateItem also calls. Print, change-amount and
 * refresh-bill taps are passed to the IClickListener given at construction.
 */
package com.soldania.shop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.listener.CardItemProvider;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the PagerAdapter callbacks, implements CardItemProvider by exposing the base elevation
 * and the CardView of a page position.
 */
public class CardPagerAdapterV3 extends PagerAdapter implements CardItemProvider {

    /**
     * mData is the page list; the three view lists below stay parallel to it, so index i in each
     * belongs to page i.
     */
    private List<CardItem> mData;
    /**
     * Holds null for any page that is not instantiated or has been destroyed.
     */
    private List<CardView> mViews;
    private List<TextView> mUpdateAmountViews;
    /**
     * One holder per live page, read by updateView to redraw notices and QR codes; null for pages
     * not currently instantiated.
     */
    private List<MemberReduceAmount> mMemberReduceAmountViews;
    /**
     * Zero until the first card is instantiated, then fixed to that card's elevation.
     */
    private float mBaseElevation;
    private IClickListener mIClickListener;
    private Context mContext;
    private RequestOptions mRequestOptions;
    /**
     * Besides the refresh-bill label, a non-blank value hides the amount view on each page and
     * routes update taps to onUpdateBill.
     */
    private String mCashierOrderId;//有值时显示刷新账单
    private String mReduce;
    private String mShareActivity;
    private String mMemberReduceAmount;//会员立减
    private String mFirstGifts;//新人礼

    /**
     * Hold only the most recent QR bitmap that updateView generated for type 16 and type 17 pages;
     * bitmaps made in bind are not stored here.
     */
    private Bitmap bitmapWxchat;
    private Bitmap bitmapAlipay;

    /**
     * memberReduceAmount and cashierOrderId seed the same fields that setUpdateItem later
     * overwrites; the other notice fields start null.
     */
    public CardPagerAdapterV3(Context context, IClickListener iClickListener, String memberReduceAmount,
            String cashierOrderId) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mUpdateAmountViews = new ArrayList<>();
        mMemberReduceAmountViews = new ArrayList<>();
        this.mContext = context;
        this.mIClickListener = iClickListener;
        this.mMemberReduceAmount = memberReduceAmount;
        this.mCashierOrderId = cashierOrderId;
        // Glide options that keep the memory cache, skip animation and show the default QR icon
        // both while loading and on error.
        mRequestOptions = new RequestOptions().skipMemoryCache(false).dontAnimate().error(R.mipmap.icon_qrcode_default)
                .placeholder(R.mipmap.icon_qrcode_default);
    }

    /**
     * The view lists get a null placeholder for each item so that instantiateItem and destroyItem
     * can use set(position) later; without it set would throw IndexOutOfBoundsException.
     */
    public void addCardItem(CardItem item) {
        mUpdateAmountViews.add(null);
        mMemberReduceAmountViews.add(null);
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Clears all four lists together to keep them the same length; the adapter is not notified
     * here, so the caller has to do that.
     */
    public void clearCardItem() {
        mUpdateAmountViews.clear();
        mMemberReduceAmountViews.clear();
        mViews.clear();
        mData.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object removed is the root view returned by instantiateItem for this position.
        container.removeView((View) object);
        // Emptying the slots makes updateView and getCardViewAt skip this page until it is
        // instantiated again.
        mViews.set(position, null);
        mUpdateAmountViews.set(position, null);
        mMemberReduceAmountViews.set(position, null);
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
        if (position > mViews.size() - 1) {
            return null;
        }
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("TAG", "instantiateItem(). position = " + position);
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.pay_select_card_item_v3, container, false);
        // The PagerAdapter contract requires the page view to be added to the container before it
        // is returned.
        container.addView(view);
        // Sets the print and update rows and, for types 16 and 17, registers a one-shot layout
        // listener that draws the QR code.
        bind(mData.get(position), view);

        TextView tvUpdateAmount = view.findViewById(R.id.tv_update_amount);
        mUpdateAmountViews.set(position, tvUpdateAmount);

        LinearLayout llWxchat = view.findViewById(R.id.llWxchat);
        ImageView ivQrcode = view.findViewById(R.id.ivQrcode);

        LinearLayout llNoCard = view.findViewById(R.id.llNoCard);
        LinearLayout llNotice = view.findViewById(R.id.llNotice);
        MarqueeView tvNotice = view.findViewById(R.id.tvNotice);

        ConstraintLayout clCard = view.findViewById(R.id.clCard);
        TextView tvReduceAmount = view.findViewById(R.id.tvReduceAmount);
        LinearLayout llCardNotice = view.findViewById(R.id.llCardNotice);
        MarqueeView tvCardNotice = view.findViewById(R.id.tvCardNotice);

        // Captures this page's type, codeUrl and notice views so updateView can redraw them later
        // without looking them up again.
        MemberReduceAmount memberReduceAmount = new MemberReduceAmount(
                mData.get(position).getType(),
                llWxchat, ivQrcode, mData.get(position).getCodeUrl(),
                llNoCard, llNotice, tvNotice,
                clCard, tvReduceAmount, llCardNotice, tvCardNotice);
        mMemberReduceAmountViews.set(position, memberReduceAmount);

        // Applies the current discount and notice values to this new page; because updateView
        // loops over every live page, each of them also gets a fresh one-shot layout listener and
        // redraws its QR code on the next layout pass.
        updateView();

        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means no card has been seen yet, so only the first instantiated card sets the base
        // elevation.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Allows elevation to rise up to eight times the base, for example a base of 2 gives a
        // maximum of 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The type and codeUrl are read once here; the click and layout listeners below keep these
     * values for the life of the view.
     */
    private void bind(CardItem item, View view) {
        int type = item.getType();
        String codeUrl = item.getCodeUrl();

        LinearLayout llWxchat = view.findViewById(R.id.llWxchat);
        ImageView ivQrcode = view.findViewById(R.id.ivQrcode);

        LinearLayout llUpdate = view.findViewById(R.id.llUpdate);
        ImageView ivUpdateIcon = view.findViewById(R.id.ivUpdateIcon);
        TextView tvUpdateLabel = view.findViewById(R.id.tvUpdateLabel);

        LinearLayout llPrint = view.findViewById(R.id.llPrint);
        ImageView ivPrintIcon = view.findViewById(R.id.ivPrintIcon);
        TextView tvPrintLabel = view.findViewById(R.id.tvPrintLabel);

        // The print row is visible only when ReceiptBuilder.isAnyKnownPrinter returns true; the
        // click listener is attached in both cases, but a GONE view takes no taps.
        if (ReceiptBuilder.isAnyKnownPrinter()) {
            llPrint.setVisibility(View.VISIBLE);
            ivPrintIcon.setImageResource(R.drawable.icon_print);
            tvPrintLabel.setText("打印账单");
        } else {
            llPrint.setVisibility(View.GONE);
        }
        llPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIClickListener.onPrint(type, codeUrl);
            }
        });

        // The icon and label are chosen once, when the page is bound, while the click handler
        // checks mCashierOrderId again at tap time, so after setUpdateItem changes it the action
        // follows the new value and the label changes only when the page is recreated.
        if (StringUtils.isNotBlank(mCashierOrderId)) {
            ivUpdateIcon.setImageResource(R.drawable.icon_order);
            tvUpdateLabel.setText("刷新账单");
        } else {
            ivUpdateIcon.setImageResource(R.drawable.icon_money);
            tvUpdateLabel.setText("修改金额");
        }
        llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(mCashierOrderId)) {
                    mIClickListener.onUpdateBill();
                } else {
                    mIClickListener.onUpdateAmount();
                }
            }
        });

        // Types other than 16 and 17 leave the QR container as inflated and get no QR code.
        switch (type) {
            //微信支付
            case 16:
                llWxchat.setVisibility(View.VISIBLE);
                // A global layout listener is used because the container's width and height are
                // still zero before the first layout pass.
                llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        llWxchat.getWindowVisibleDisplayFrame(r);
                        // screenWidth holds the container's height and screenHeight its width; the
                        // branch keeps the smaller one, so the code is a square that fits, for
                        // example width 600 and height 400 give a side of 400.
                        int screenWidth = llWxchat.getHeight();
                        int screenHeight = llWxchat.getWidth();
                        ViewGroup.LayoutParams lp = ivQrcode.getLayoutParams();
                        // The cast needs the QR ImageView's parent to be a LinearLayout; any other
                        // parent type would throw ClassCastException here.
                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) lp;
                        if (screenHeight <= screenWidth) {
                            linearLayoutParams.width = screenHeight;
                            linearLayoutParams.height = screenHeight;
                        } else {
                            linearLayoutParams.width = screenWidth;
                            linearLayoutParams.height = screenWidth;
                        }
                        ivQrcode.setLayoutParams(linearLayoutParams);
                        // This bitmap is kept only by the ImageView, not in a field, so
                        // recycleResource does not reach it.
                        Bitmap qrCodeBitmap = EncodingUtils
                                .generateBitmap(codeUrl, linearLayoutParams.width, linearLayoutParams.height,
                                        true, getBitmap(mContext, R.mipmap.wechat_default_icon));
                        // On a null result the ImageView keeps whatever it showed before.
                        if (qrCodeBitmap != null) {
                            ivQrcode.setImageBitmap(qrCodeBitmap);
                        }
                        // Removing the listener makes this run once; left in place it would build
                        // a new bitmap on every layout pass.
                        llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                break;
            //支付宝支付
            case 17:
                // Same sizing and one-shot logic as type 16, differing only in the icon bitmap
                // passed to generateBitmap.
                llWxchat.setVisibility(View.VISIBLE);
                llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        llWxchat.getWindowVisibleDisplayFrame(r);
                        int screenWidth = llWxchat.getHeight();
                        int screenHeight = llWxchat.getWidth();
                        ViewGroup.LayoutParams lp = ivQrcode.getLayoutParams();
                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) lp;
                        if (screenHeight <= screenWidth) {
                            linearLayoutParams.width = screenHeight;
                            linearLayoutParams.height = screenHeight;
                        } else {
                            linearLayoutParams.width = screenWidth;
                            linearLayoutParams.height = screenWidth;
                        }
                        ivQrcode.setLayoutParams(linearLayoutParams);
                        Bitmap qrCodeBitmap = EncodingUtils
                                .generateBitmap(codeUrl, linearLayoutParams.width, linearLayoutParams.height,
                                        true, getBitmap(mContext, R.mipmap.alipay_default_icon));
                        if (qrCodeBitmap != null) {
                            ivQrcode.setImageBitmap(qrCodeBitmap);
                        }
                        llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * getValue fills value with the resource's density. Decoding at that density with
     * inScaled off returns the bitmap at its stored pixel size, without scaling it to the screen
     * density.
     */
    public static Bitmap getBitmap(Context context, int vectorDrawableId) {
        // The library call below already documents the density handling; each call decodes a new
        // bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        context.getResources().getValue(vectorDrawableId, value, true);
        options.inTargetDensity = value.density;
        options.inScaled = false;
        // The callers in this class pass the result straight into generateBitmap as its last
        // argument and keep no reference to it.
        return BitmapFactory.decodeResource(context.getResources(), vectorDrawableId, options);
    }

    /**
     * Uses reference equality, so it is true only when the view's drawable is a BitmapDrawable
     * wrapping this exact Bitmap instance.
     */
    private static boolean isShownBy(ImageView imageView, Bitmap bitmap) {
        return imageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) imageView.getDrawable()).getBitmap() == bitmap;
    }

    /**
     * Frees the two cached bitmaps and nulls the fields, so the next updateView generates new
     * ones; call it only once no page still draws them, since Android throws when it draws a
     * recycled bitmap.
     */
    public void recycleResource() {
        if (bitmapWxchat != null && !bitmapWxchat.isRecycled()) {
            bitmapWxchat.recycle();
            bitmapWxchat = null;
        }
        if (bitmapAlipay != null && !bitmapAlipay.isRecycled()) {
            bitmapAlipay.recycle();
            bitmapAlipay = null;
        }
    }

    /**
     * Only stores the values; no view changes until updateView runs, so callers need to call
     * updateView afterwards.
     */
    public void setUpdateItem(String cashierOrderId, String reduce, String shareActivity,
            String memberReduceAmount, String firstGifts) {
        Log.i("TAG", "setUpdateItem(). reduce = " + reduce + " , shareActivity = " + shareActivity
                + " , memberReduceAmount = " + memberReduceAmount + " , firstGifts = " + firstGifts);
        mCashierOrderId = cashierOrderId;
        mReduce = reduce;
        mShareActivity = shareActivity;
        mMemberReduceAmount = memberReduceAmount;
        mFirstGifts = firstGifts;
    }

    /**
     * Walks every live page and, for types 16 and 17, shows either the discount card or the notice
     * banner, then registers a one-shot layout listener that resizes and regenerates the page's QR
     * code.
     */
    public void updateView() {
        Log.i("TAG",
                "updateView(). mReduce = " + mReduce + " , mShareActivity = " + mShareActivity + " , mMemberReduceAmount = "
                        + mMemberReduceAmount + " , mFirstGifts = " + mFirstGifts);
        // Null entries are pages that are not instantiated and are skipped.
        if (CollectionUtils.isNotEmpty(mUpdateAmountViews)) {
            for (TextView tvUpdateAmount : mUpdateAmountViews) {
                if (tvUpdateAmount == null) {
                    continue;
                }
                // The amount view is hidden whenever an order id is present and shown otherwise,
                // mirroring the refresh-bill or change-amount choice in bind.
                if (StringUtils.isNotBlank(mCashierOrderId)) {
                    tvUpdateAmount.setVisibility(View.GONE);
                } else {
                    tvUpdateAmount.setVisibility(View.VISIBLE);
                }
            }
        }

        Log.i("TAG", "updateView(). mMemberReduceAmountViews = " + mMemberReduceAmountViews.size());
        if (CollectionUtils.isNotEmpty(mMemberReduceAmountViews)) {
            for (MemberReduceAmount memberReduceAmountItem : mMemberReduceAmountViews) {
                Log.i("TAG", "updateView(). memberReduceAmountItem = " + memberReduceAmountItem);
                if (memberReduceAmountItem == null) {
                    continue;
                }
                int type = memberReduceAmountItem.getType();
                LinearLayout llWxchat = memberReduceAmountItem.getLlWxchat();
                ImageView ivQrcode = memberReduceAmountItem.getIvQrcode();
                String codeUrl = memberReduceAmountItem.getCodeUrl();
                LinearLayout llNoCard = memberReduceAmountItem.getLlNoCard();
                LinearLayout llNotice = memberReduceAmountItem.getLlNotice();
                MarqueeView tvNotice = memberReduceAmountItem.getTvNotice();
                ConstraintLayout clCard = memberReduceAmountItem.getClCard();
                TextView tvReduceAmount = memberReduceAmountItem.getTvReduceAmount();
                LinearLayout llCardNotice = memberReduceAmountItem.getLlCardNotice();
                MarqueeView tvCardNotice = memberReduceAmountItem.getTvCardNotice();

                Log.i("TAG", "updateView(). type = " + type);
                //微信支付、支付宝支付
                if (type == 16 || type == 17) {
                    // The discount card wins only when mReduce is not blank and its value, parsed
                    // with a zero fallback, passes NumberUtils.isAboveZero; otherwise the no-card
                    // layout with its notice banner is shown.
                    if (StringUtils.isNotBlank(mReduce) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mReduce))) {
                        Log.i("TAG", "updateView(). mReduce = " + mReduce);
                        clCard.setVisibility(View.VISIBLE);
                        llNoCard.setVisibility(View.GONE);
                        tvReduceAmount.setText(mReduce);
                        // The card notice marquee runs only with a non-blank share text; it is
                        // hidden otherwise.
                        if (StringUtils.isNotBlank(mShareActivity)) {
                            llCardNotice.setVisibility(View.VISIBLE);
                            tvCardNotice.startWithText(mShareActivity);
                        } else {
                            llCardNotice.setVisibility(View.GONE);
                        }
                    } else {
                        llNoCard.setVisibility(View.VISIBLE);
                        clCard.setVisibility(View.GONE);

                        Log.i("TAG", "updateView(). mMemberReduceAmount = " + mMemberReduceAmount + " , mFirstGifts = "
                                + mFirstGifts);
                        // The notice text is the member-discount part, added only when
                        // mMemberReduceAmount passes the same check as mReduce, followed by the
                        // new-customer gift part when mFirstGifts is not blank; for example values
                        // "5" and a gift name give both parts, and a zero amount gives only the
                        // gift part.
                        StringBuilder notice = new StringBuilder();
                        if (StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils
                                .isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))) {
                            notice.append(String.format("会员立减-￥%s；", mMemberReduceAmount));
                            if (StringUtils.isNotBlank(mFirstGifts)) {
                                notice.append(String.format("新人礼：%s", mFirstGifts));
                            }
                        } else {
                            if (StringUtils.isNotBlank(mFirstGifts)) {
                                notice.append(String.format("新人礼：%s", mFirstGifts));
                            }
                        }
                        // With neither part present the builder stays empty and the banner is
                        // hidden.
                        if (StringUtils.isNotBlank(notice.toString())) {
                            llNotice.setVisibility(View.VISIBLE);
                            tvNotice.startWithText(notice.toString());
                        } else {
                            llNotice.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for every live page on each updateView call, so a page gets one new
                // listener per call.
                switch (type) {
                    //微信支付
                    case 16:
                        llWxchat.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        Rect r = new Rect();
                                        llWxchat.getWindowVisibleDisplayFrame(r);
                                        int screenWidth = llWxchat.getHeight();
                                        int screenHeight = llWxchat.getWidth();
                                        ViewGroup.LayoutParams lp = ivQrcode.getLayoutParams();
                                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) lp;
                                        if (screenHeight <= screenWidth) {
                                            linearLayoutParams.width = screenHeight;
                                            linearLayoutParams.height = screenHeight;
                                        } else {
                                            linearLayoutParams.width = screenWidth;
                                            linearLayoutParams.height = screenWidth;
                                        }
                                        ivQrcode.setLayoutParams(linearLayoutParams);

                                        // Each field holds only the latest bitmap for its type.
                                        // The previous bitmap is recycled before a new one is
                                        // generated when this page shows it; a bitmap shown by
                                        // another page is left alone. If several pages share the
                                        // same type, they all write to this one field.
                                        if (bitmapWxchat != null && !bitmapWxchat.isRecycled()
                                                && isShownBy(ivQrcode, bitmapWxchat)) {
                                            bitmapWxchat.recycle();
                                            bitmapWxchat = null;
                                        }
                                        // The new bitmap replaces the field even when the old one
                                        // was left alone because another page shows it, so only
                                        // the newest is ever recycled here.
                                        bitmapWxchat = EncodingUtils
                                                .generateBitmap(codeUrl, linearLayoutParams.width, linearLayoutParams.height,
                                                        true, getBitmap(mContext, R.mipmap.wechat_default_icon));
                                        // On a null result the ImageView keeps its current image.
                                        if (bitmapWxchat != null) {
                                            ivQrcode.setImageBitmap(bitmapWxchat);
                                        }
                                        // One-shot, as in bind: the listener removes itself after
                                        // its first run.
                                        llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                });
                        break;
                    //支付宝支付
                    case 17:
                        llWxchat.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        Rect r = new Rect();
                                        llWxchat.getWindowVisibleDisplayFrame(r);
                                        int screenWidth = llWxchat.getHeight();
                                        int screenHeight = llWxchat.getWidth();
                                        ViewGroup.LayoutParams lp = ivQrcode.getLayoutParams();
                                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) lp;
                                        if (screenHeight <= screenWidth) {
                                            linearLayoutParams.width = screenHeight;
                                            linearLayoutParams.height = screenHeight;
                                        } else {
                                            linearLayoutParams.width = screenWidth;
                                            linearLayoutParams.height = screenWidth;
                                        }
                                        ivQrcode.setLayoutParams(linearLayoutParams);

                                        if (bitmapAlipay != null && !bitmapAlipay.isRecycled()
                                                && isShownBy(ivQrcode, bitmapAlipay)) {
                                            bitmapAlipay.recycle();
                                            bitmapAlipay = null;
                                        }
                                        bitmapAlipay = EncodingUtils
                                                .generateBitmap(codeUrl, linearLayoutParams.width, linearLayoutParams.height,
                                                        true, getBitmap(mContext, R.mipmap.alipay_default_icon));
                                        if (bitmapAlipay != null) {
                                            ivQrcode.setImageBitmap(bitmapAlipay);
                                        }
                                        llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * This adapter itself calls onPrint, onUpdateAmount and onUpdateBill, from the print and
     * update rows set up in bind.
     */
    public interface IClickListener {
        void onPay(int type);

        void onSearch(String text);

        void onUpdateAmount();

        void onUpdateBill();

        void onUpdateStaff();

        void onPrint(int type, String codeUrl);
    }

    /**
     * Inner holder for one live page, created in instantiateItem and read by updateView; type and
     * codeUrl are copied from the CardItem at that time.
     */
    public class MemberReduceAmount {
        private int type;
        private LinearLayout llWxchat;
        private ImageView ivQrcode;
        private String codeUrl;

        private LinearLayout llNoCard;
        private LinearLayout llNotice;
        private MarqueeView tvNotice;

        private ConstraintLayout clCard;
        private TextView tvReduceAmount;
        private LinearLayout llCardNotice;
        private MarqueeView tvCardNotice;

        public MemberReduceAmount(int type,
                LinearLayout llWxchat,
                ImageView ivQrcode,
                String codeUrl,
                LinearLayout llNoCard,
                LinearLayout llNotice,
                MarqueeView tvNotice,
                ConstraintLayout clCard,
                TextView tvReduceAmount,
                LinearLayout llCardNotice,
                MarqueeView tvCardNotice) {
            this.type = type;
            this.llWxchat = llWxchat;
            this.ivQrcode = ivQrcode;
            this.codeUrl = codeUrl;
            this.llNoCard = llNoCard;
            this.llNotice = llNotice;
            this.tvNotice = tvNotice;
            this.clCard = clCard;
            this.tvReduceAmount = tvReduceAmount;
            this.llCardNotice = llCardNotice;
            this.tvCardNotice = tvCardNotice;
        }

        public ConstraintLayout getClCard() {
            return clCard;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public ImageView getIvQrcode() {
            return ivQrcode;
        }

        public LinearLayout getLlCardNotice() {
            return llCardNotice;
        }

        public LinearLayout getLlNoCard() {
            return llNoCard;
        }

        public LinearLayout getLlNotice() {
            return llNotice;
        }

        public LinearLayout getLlWxchat() {
            return llWxchat;
        }

        public MarqueeView getTvCardNotice() {
            return tvCardNotice;
        }

        public MarqueeView getTvNotice() {
            return tvNotice;
        }

        public TextView getTvReduceAmount() {
            return tvReduceAmount;
        }

        public int getType() {
            return type;
        }

        /**
         * Changing type changes which branches updateView takes for this page on its next run.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
