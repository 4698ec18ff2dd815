/*
 * Builds one payment-method card per CardItem for a ViewPager, where the item's numeric type picks
 * which panel, tip text and button colours the card shows, and every button tap is forwarded to
 * the IClickListener given by the host. addCardItem grows four lists together, so index i of
 * mData, mViews, mUpdateAmountViews and mMemberReduceAmountViews refers to the same page.
 * instantiateItem inflates a page, runs bind to wire listeners and set visibility, then records
 * that page's views in the lists, and destroyItem sets those slots back to null. setUpdateItem and
 * setUpdateItemByNewGifts change the shared cashier-order, discount and gift fields and repaint
 * only pages whose slots are not null. Pages created afterwards read the same fields in bind.
 */
package com.soldania.shop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.listener.CardItemProvider;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves pages to the pager and, through CardItemProvider, exposes each page's CardView and the
 * base elevation read from the first inflated card.
 */
public class CardPagerAdapter extends PagerAdapter implements CardItemProvider {

    /**
     * When non-blank, the update-amount button is hidden on every page. bind reads it for new
     * pages and setUpdateItem reapplies it to live ones.
     */
    private String mCashierOrderId;
    /**
     * Discount text, shown as-is in the discount row. The row appears only when the string is
     * non-blank and NumberUtils reports its parsed value as above zero, so "0" keeps the row
     * hidden.
     */
    private String mMemberReduceAmount;
    /**
     * Stays null until setUpdateItemByNewGifts is called, because the constructor does not set it.
     * While blank, the gift row is hidden on every page.
     */
    private String mGifts;
    private String mTableNo;

    private Context mContext;
    /**
     * Receives every button and search event. It is called without a null check, so it must be
     * non-null before any tap.
     */
    private IClickListener mIClickListener;
    /**
     * Items in pager order. Its size is the page count returned by getCount.
     */
    private List<CardItem> mData = new ArrayList<CardItem>();
    /**
     * Holds null for pages that are not currently instantiated, so getCardViewAt can return null
     * for a valid position.
     */
    private List<CardView> mViews = new ArrayList<CardView>();
    /**
     * Update-amount button of each live page, kept so setUpdateItem can toggle it without
     * rebinding.
     */
    private List<TextView> mUpdateAmountViews = new ArrayList<TextView>();
    /**
     * View holder of each live page. Both update methods iterate over it and skip null slots.
     */
    private List<MemberReduceAmount> mMemberReduceAmountViews = new ArrayList<>();

    /**
     * Stays 0 until the first page is inflated, and getBaseElevation returns 0 until then.
     */
    private float mBaseElevation;

    /**
     * Adds a null placeholder to each view list alongside the item. Without the placeholders, the
     * set(position, …) calls in instantiateItem and destroyItem would throw
     * IndexOutOfBoundsException.
     */
    public void addCardItem(CardItem item) {
        mUpdateAmountViews.add(null);
        mMemberReduceAmountViews.add(null);
        mViews.add(null);
        mData.add(item);
    }

    /**
     * The context is kept for hiding the keyboard and looking up colours. The gift text is not a
     * parameter and starts out null.
     */
    public CardPagerAdapter(Context context, IClickListener clickListener, String tableNo,
                            String memberReduceAmount, String cashierOrderId){
        this.mContext = context;
        mIClickListener = clickListener;
        mTableNo = tableNo;
        mMemberReduceAmount = memberReduceAmount;
        mCashierOrderId = cashierOrderId;
    }


    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Wires every listener on one freshly inflated page and applies the type-specific layout. The
     * two switches below must stay in step with the repaint logic in setUpdateItem and
     * setUpdateItemByNewGifts, which repeat the tip, discount and gift rules for live pages.
     */
    private void bind(CardItem item, View root) {
        final int type = item.getType();
        final String codeUrl = item.getCodeUrl();
        TextView tvTableNo = root.findViewById(R.id.tv_table_no);
        final TextView tvTip = root.findViewById(R.id.tv_tip);
        final LinearLayout llMemberReduceAmount = root.findViewById(R.id.ll_member_reduce_amount);
        TextView tvMemberReduceAmount = root.findViewById(R.id.tv_member_reduce_amount);

        final LinearLayout llNewGifts = root.findViewById(R.id.ll_new_gifts);
        TextView tvNewGiftsContent = root.findViewById(R.id.tv_new_gifts_content);

        final LinearLayout item_wxchat = root.findViewById(R.id.item_wxchat);
        final ImageView iv_qrcode = root.findViewById(R.id.iv_qrcode);
        LinearLayout item_phone_input = root.findViewById(R.id.item_phone_input);
        final ClearEditText et_phone = root.findViewById(R.id.et_phone);
        TextView tv_search = root.findViewById(R.id.tv_search);
        LinearLayout item_scan_qrcode = root.findViewById(R.id.item_scan_qrcode);

        final TextView tv_pay = root.findViewById(R.id.tv_pay);
        TextView btnPrint = root.findViewById(R.id.btnPrint);
        TextView btnUpdateBill = root.findViewById(R.id.btnUpdateBill);
        TextView btnUpdateAmount = root.findViewById(R.id.btn_update_amount);

        // The print button is visible only when ReceiptBuilder reports a known printer. Its
        // listener is attached either way.
        if(ReceiptBuilder.isAnyKnownPrinter()){
            btnPrint.setVisibility(View.VISIBLE);
        }else{
            btnPrint.setVisibility(View.GONE);
        }
        // type and codeUrl are captured from this item, so the print callback identifies the card
        // that was tapped.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIClickListener.onPrint(type, codeUrl);
            }
        });
        // Searches automatically as the number is typed, in addition to the explicit search paths
        // below.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text returns at once, so clearing the field never triggers a search.
                String phoneNo = s.toString();
                if(!StringUtils.isNotBlank(phoneNo)){
                    return;
                }
                // A search fires only at exactly 11 characters that pass isPhoneNumber. For
                // example, typing the eleventh digit of a valid number calls onSearch, while ten
                // or twelve characters do nothing.
                if(phoneNo.length() == 11){
                    // A call that ReceiptBuilder flags as a rapid repeat is dropped before the
                    // phone check runs.
                    if(ReceiptBuilder.isRapidRepeat()){
                        return;
                    }
                    if(StringUtils.isPhoneNumber(phoneNo)){
                        KeyboardUtils.hideKeyboard(mContext, et_phone);
                        // Re-reads and trims the field instead of using s, so the value passed on
                        // matches what the Enter and tap paths send.
                        String phone = et_phone.getText().toString().trim();
                        mIClickListener.onSearch(phone);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Enter triggers the search on key release only, and it passes whatever trimmed text is
        // present, blank or any length. Returning false lets the key event continue to normal
        // handling.
        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideKeyboard(mContext, et_phone);
                    String phone = et_phone.getText().toString().trim();
                    mIClickListener.onSearch(phone);
                }
                return false;
            }
        });
        // Tapping search hides the keyboard and sends the trimmed field text, the same as Enter
        // does.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(mContext, et_phone);
                String phone = et_phone.getText().toString().trim();
                mIClickListener.onSearch(phone);
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button is disabled for 1000 ms via the main handler to absorb repeated
                // taps, while onPay is still called right away on the first tap.
                tv_pay.setEnabled(false);
                CmppApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_pay.setEnabled(true);
                    }
                }, 1000L);
                mIClickListener.onPay(type);
            }
        });
        btnUpdateBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIClickListener.onUpdateBill();
            }
        });
        // The update-amount button is shown only when there is no cashier order id. setUpdateItem
        // applies the same rule to pages that already exist.
        if(StringUtils.isNotBlank(mCashierOrderId)){
            btnUpdateAmount.setVisibility(View.GONE);
        }else{
            btnUpdateAmount.setVisibility(View.VISIBLE);
        }
        btnUpdateAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIClickListener.onUpdateAmount();
            }
        });
        // Formats the table label. For example, table "8" gives "8号桌".
        tvTableNo.setText(String.format("%s号桌", mTableNo));

        // Pay types: 16 WeChat QR, 17 Alipay QR, 18 member phone, 19 scan code, 20 card, 21 cash
        //更新提示信息
        switch (type){
            // On the QR types, the tip is hidden whenever a gift or a positive discount is shown.
            // For example, a discount of "5" with no gift hides the tip and shows "会员立减-￥5". Types
            // outside 16 to 21 match no case here and keep the layout's default visibility.
            case 16:
            case 17:
                if(StringUtils.isNotBlank(mGifts) || (StringUtils.isNotBlank(mMemberReduceAmount)
                        && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount)))){
                    tvTip.setVisibility(View.GONE);
                }else{
                    tvTip.setVisibility(View.VISIBLE);
                }

                //会员立减金额
                if(StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))){
                    llMemberReduceAmount.setVisibility(View.VISIBLE);
                    tvMemberReduceAmount.setText(String.format("会员立减-￥%s", mMemberReduceAmount));
                }else{
                    llMemberReduceAmount.setVisibility(View.GONE);
                }

                if(StringUtils.isNotBlank(mGifts)){
                    llNewGifts.setVisibility(View.VISIBLE);
                    tvNewGiftsContent.setText(String.format("新人礼：%s", mGifts));
                }else{
                    llNewGifts.setVisibility(View.GONE);
                }
                break;
            // The member type always shows the tip, and applies the same discount and gift rules
            // as the QR types.
            case 18:
                tvTip.setVisibility(View.VISIBLE);
                if(StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))){
                    llMemberReduceAmount.setVisibility(View.VISIBLE);
                    tvMemberReduceAmount.setText(String.format("会员立减-￥%s", mMemberReduceAmount));
                }else{
                    llMemberReduceAmount.setVisibility(View.GONE);
                }
                if(StringUtils.isNotBlank(mGifts)){
                    llNewGifts.setVisibility(View.VISIBLE);
                    tvNewGiftsContent.setText(String.format("新人礼：%s", mGifts));
                }else{
                    llNewGifts.setVisibility(View.GONE);
                }
                break;
            // bind hides both the discount row and the gift row for these three types.
            case 19:
            case 20:
            case 21:
                tvTip.setVisibility(View.VISIBLE);
                llMemberReduceAmount.setVisibility(View.GONE);
                llNewGifts.setVisibility(View.GONE);
                break;
        }

        // Chooses which input panel is visible, and sets the tip text and button styling. A type
        // outside 16 to 21 leaves every panel as inflated.
        switch (type){
            case 16:
                item_wxchat.setVisibility(View.VISIBLE);
                item_phone_input.setVisibility(View.GONE);
                item_scan_qrcode.setVisibility(View.GONE);
                tvTip.setText("微信扫码优惠买单");
                // The image size is only known after layout, so this listener waits for the first
                // global layout pass and then sizes the QR image to a square of the container's
                // smaller side. For example, a 600×400 container gives a 400×400 image. It then
                // encodes codeUrl at that size and removes itself, so it runs once per
                // registration.
                item_wxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        item_wxchat.getWindowVisibleDisplayFrame(r);
                        int screenHeight = item_wxchat.getHeight();
                        int width = item_wxchat.getWidth();
                        // The cast requires iv_qrcode's layout params to be LinearLayout params.
                        // Any other type throws ClassCastException here.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_qrcode.getLayoutParams();
                        if(width <= screenHeight){
                            layoutParams.width = width;
                            layoutParams.height = width;
                        }else{
                            layoutParams.width = screenHeight;
                            layoutParams.height = screenHeight;
                        }
                        iv_qrcode.setLayoutParams(layoutParams);
                        Bitmap qrBitmap = EncodingUtils.generateBitmap(codeUrl, layoutParams.width, layoutParams.height, true);
                        // When the encoder returns null, the image view keeps whatever it showed
                        // before.
                        if(qrBitmap != null){
                            iv_qrcode.setImageBitmap(qrBitmap);
                        }
                        item_wxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                // QR type 16 uses white print text and the green update-button styling.
                btnPrint.setBackgroundResource(R.drawable.bg_print_button_selector);
                btnPrint.setTextColor(mContext.getResources().getColor(R.color.white));
                btnUpdateBill.setBackgroundResource(R.drawable.bg_update_bill_button_selector);
                btnUpdateBill.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_green_selector));
                btnUpdateAmount.setBackgroundResource(R.drawable.bg_update_bill_button_selector);
                btnUpdateAmount.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_green_selector));
                break;
            // Type 17 sizes and encodes the QR code exactly as type 16 does. Only the tip text and
            // button colours differ.
            case 17:
                item_wxchat.setVisibility(View.VISIBLE);
                item_phone_input.setVisibility(View.GONE);
                item_scan_qrcode.setVisibility(View.GONE);
                tvTip.setText("支付宝扫码优惠买单");
                item_wxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        item_wxchat.getWindowVisibleDisplayFrame(r);
                        int screenHeight = item_wxchat.getHeight();
                        int width = item_wxchat.getWidth();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_qrcode.getLayoutParams();
                        if(width <= screenHeight){
                            layoutParams.width = width;
                            layoutParams.height = width;
                        }else{
                            layoutParams.width = screenHeight;
                            layoutParams.height = screenHeight;
                        }
                        iv_qrcode.setLayoutParams(layoutParams);
                        Bitmap qrBitmap = EncodingUtils.generateBitmap(codeUrl, layoutParams.width, layoutParams.height, true);
                        if(qrBitmap != null){
                            iv_qrcode.setImageBitmap(qrBitmap);
                        }
                        item_wxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                btnPrint.setBackgroundResource(R.drawable.bg_alipay_print_button_selector);
                btnPrint.setTextColor(mContext.getResources().getColor(R.color.white));
                btnUpdateBill.setBackgroundResource(R.drawable.bg_alipay_update_bill_button_selector);
                btnUpdateBill.setTextColor(mContext.getResources().getColor(R.color.alipay));
                btnUpdateAmount.setBackgroundResource(R.drawable.bg_alipay_update_bill_button_selector);
                btnUpdateAmount.setTextColor(mContext.getResources().getColor(R.color.alipay));
                break;
            case 18:
                item_wxchat.setVisibility(View.GONE);
                item_phone_input.setVisibility(View.VISIBLE);
                item_scan_qrcode.setVisibility(View.GONE);
                tvTip.setText("验证会员买单");
                // Pre-fills the phone field from codeUrl and moves the cursor to the end. The
                // TextWatcher is already attached at this point, so an 11-character valid number
                // here triggers onSearch while the page is still being bound.
                if(StringUtils.isNotBlank(codeUrl)){
                    et_phone.setText(codeUrl);
                    et_phone.setSelection(codeUrl.length());
                }
                btnPrint.setBackgroundResource(R.drawable.bg_member_print_button_selector);
                btnPrint.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_cash_selector));
                btnUpdateBill.setBackgroundResource(R.drawable.bg_member_update_bill_button_selector);
                btnUpdateBill.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_violet_selector));
                btnUpdateAmount.setBackgroundResource(R.drawable.bg_member_update_bill_button_selector);
                btnUpdateAmount.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_violet_selector));
                break;
            // Types 19, 20 and 21 share the scan panel and also relabel and restyle the pay
            // button. Only the text and colours change between them.
            case 19:
                item_wxchat.setVisibility(View.GONE);
                item_phone_input.setVisibility(View.GONE);
                item_scan_qrcode.setVisibility(View.VISIBLE);
                tvTip.setText("扫描付款码");
                btnPrint.setBackgroundResource(R.drawable.bg_barcode_print_button_selector);
                btnPrint.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_pay.setText("打开扫描枪");
                tv_pay.setBackgroundResource(R.drawable.bg_barcode_print_button_selector);
                tv_pay.setTextColor(mContext.getResources().getColor(R.color.white));
                btnUpdateBill.setBackgroundResource(R.drawable.bg_barcode_update_bill_button_selector);
                btnUpdateBill.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_pink_selector));
                btnUpdateAmount.setBackgroundResource(R.drawable.bg_barcode_update_bill_button_selector);
                btnUpdateAmount.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_pink_selector));
                break;
            case 20:
                item_wxchat.setVisibility(View.GONE);
                item_phone_input.setVisibility(View.GONE);
                item_scan_qrcode.setVisibility(View.VISIBLE);
                tvTip.setText("刷卡收款");
                btnPrint.setBackgroundResource(R.drawable.bg_ticket_print_button_selector);
                btnPrint.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_pay.setText("刷卡");
                tv_pay.setBackgroundResource(R.drawable.bg_ticket_print_button_selector);
                tv_pay.setTextColor(mContext.getResources().getColor(R.color.white));
                btnUpdateBill.setBackgroundResource(R.drawable.bg_ticket_update_bill_button_selector);
                btnUpdateBill.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_orange_selector));
                btnUpdateAmount.setBackgroundResource(R.drawable.bg_ticket_update_bill_button_selector);
                btnUpdateAmount.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_orange_selector));
                break;
            case 21:
                item_wxchat.setVisibility(View.GONE);
                item_phone_input.setVisibility(View.GONE);
                item_scan_qrcode.setVisibility(View.VISIBLE);
                tvTip.setText("现金收款");
                btnPrint.setBackgroundResource(R.drawable.bg_cash_print_button_selector);
                btnPrint.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_pay.setText("现金");
                tv_pay.setBackgroundResource(R.drawable.bg_cash_print_button_selector);
                tv_pay.setTextColor(mContext.getResources().getColor(R.color.white));
                btnUpdateBill.setBackgroundResource(R.drawable.bg_cash_update_bill_button_selector);
                btnUpdateBill.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_yellow_selector));
                btnUpdateAmount.setBackgroundResource(R.drawable.bg_cash_update_bill_button_selector);
                btnUpdateAmount.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_update_bill_yellow_selector));
                break;
        }

    }
    /**
     * Order matters here: the page is added and bound before its views are recorded, and the
     * returned root view becomes the key that isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_payment_method_view, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        TextView tvUpdateAmount = view.findViewById(R.id.btn_update_amount);
        // Overwrites the null placeholder from addCardItem, so position must already exist in
        // every list.
        mUpdateAmountViews.set(position, tvUpdateAmount);


        TextView tvTip = view.findViewById(R.id.tv_tip);
        final LinearLayout llMemberReduceAmount = view.findViewById(R.id.ll_member_reduce_amount);
        TextView tvMemberReduceAmount = view.findViewById(R.id.tv_member_reduce_amount);
        final LinearLayout llNewGifts = view.findViewById(R.id.ll_new_gifts);
        TextView tvNewGiftsContent = view.findViewById(R.id.tv_new_gifts_content);
        final LinearLayout item_wxchat = view.findViewById(R.id.item_wxchat);
        final ImageView iv_qrcode = view.findViewById(R.id.iv_qrcode);
        // The holder captures the item's type and codeUrl at creation. Later repaints use these
        // captured values rather than re-reading mData.
        mMemberReduceAmountViews.set(position, new MemberReduceAmount(mData.get(position).getType(),
                tvTip, llMemberReduceAmount, tvMemberReduceAmount, llNewGifts,
                tvNewGiftsContent, item_wxchat, iv_qrcode, mData.get(position).getCodeUrl()));

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The first card with a non-zero elevation sets the base. While cards report 0, the check
        // repeats on every instantiation.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum elevation is eight times the base, so a base of 2 gives 16.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        // Records the card so getCardViewAt can return it until destroyItem clears the slot.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
        mUpdateAmountViews.set(position, null);
        mMemberReduceAmountViews.set(position, null);
    }


    /**
     * Stores the new values first, so pages instantiated later pick them up in bind. Live pages
     * are then repainted in two passes: the update-amount buttons, then the tip and discount rows.
     */
    public void setUpdateItem(String cashierOrderId, String memberReduceAmount){
        mCashierOrderId = cashierOrderId;
        mMemberReduceAmount = memberReduceAmount;
        // Applies the rule from bind to each live update-amount button: a non-blank cashier order
        // id hides it.
        if(CollectionUtils.isNotEmpty(mUpdateAmountViews)){
            for (TextView tvUpdateAmount : mUpdateAmountViews){
                if(tvUpdateAmount == null){
                    continue;
                }
                if(StringUtils.isNotBlank(mCashierOrderId)){
                    tvUpdateAmount.setVisibility(View.GONE);
                }else{
                    tvUpdateAmount.setVisibility(View.VISIBLE);
                }
            }
        }

        // Updates only the tip and the discount row. Gift rows are left alone, but the tip rule
        // for the QR types still checks mGifts.
        if(CollectionUtils.isNotEmpty(mMemberReduceAmountViews)){
            for (MemberReduceAmount pageViews : mMemberReduceAmountViews){
                if(pageViews == null){
                    continue;
                }
                int type =pageViews.getType();
                TextView tvTip = pageViews.getTvTip();
                LinearLayout llMemeberReduceAmount = pageViews.getLlMemeberReduceAmount();
                TextView tvMemberReduceAmount = pageViews.getTvMemberReduceAmount();
                final LinearLayout llWxchat = pageViews.getLlWxchat();
                final ImageView ivQrcode = pageViews.getIvQrcode();
                final String codeUrl = pageViews.getCodeUrl();

                //更新提示信息
                switch (type){
                    case 16:
                    case 17:
                        // Uses the same tip rule as bind, now with the new discount. For example,
                        // a discount changing from "5" to "0" with no gift brings the tip back and
                        // hides the discount row.
                        if(StringUtils.isNotBlank(mGifts) || (StringUtils.isNotBlank(mMemberReduceAmount)
                                && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount)))){
                            tvTip.setVisibility(View.GONE);
                        }else{
                            tvTip.setVisibility(View.VISIBLE);
                        }

                        //会员立减金额
                        if(StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))){
                            llMemeberReduceAmount.setVisibility(View.VISIBLE);
                            tvMemberReduceAmount.setText(String.format("会员立减-￥%s", mMemberReduceAmount));
                        }else{
                            llMemeberReduceAmount.setVisibility(View.GONE);
                        }
                        // Registers a fresh sizing listener, so the QR bitmap is regenerated on
                        // the next layout pass using the codeUrl captured in the holder. The
                        // listener removes itself after one run.
                        llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                llWxchat.getWindowVisibleDisplayFrame(r);
                                int screenHeight = llWxchat.getHeight();
                                int width = llWxchat.getWidth();
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
                                if(width <= screenHeight){
                                    layoutParams.width = width;
                                    layoutParams.height = width;
                                }else{
                                    layoutParams.width = screenHeight;
                                    layoutParams.height = screenHeight;
                                }
                                ivQrcode.setLayoutParams(layoutParams);
                                Bitmap qrBitmap = EncodingUtils.generateBitmap(codeUrl, layoutParams.width, layoutParams.height, true);
                                if(qrBitmap != null){
                                    ivQrcode.setImageBitmap(qrBitmap);
                                }
                                llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
                        break;
                    // The member type always shows the tip. Only its discount row depends on the
                    // new amount.
                    case 18:
                        tvTip.setVisibility(View.VISIBLE);
                        if(StringUtils.isNotBlank(mMemberReduceAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))){
                            llMemeberReduceAmount.setVisibility(View.VISIBLE);
                            tvMemberReduceAmount.setText(String.format("会员立减-￥%s", mMemberReduceAmount));
                        }else{
                            llMemeberReduceAmount.setVisibility(View.GONE);
                        }
                        break;
                    // For these types, the discount row stays hidden whatever amount is set.
                    case 19:
                    case 20:
                    case 21:
                        tvTip.setVisibility(View.VISIBLE);
                        llMemeberReduceAmount.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }

    /**
     * Counterpart of setUpdateItem for the gift text. It stores mGifts for later pages, then
     * repaints the tip and gift rows of live pages, leaving the discount rows and update-amount
     * buttons as they are.
     */
    public void setUpdateItemByNewGifts(String gifts){
        mGifts = gifts;
        if(CollectionUtils.isNotEmpty(mMemberReduceAmountViews)){
            for (MemberReduceAmount pageViews : mMemberReduceAmountViews){
                if(pageViews == null){
                    continue;
                }
                int type =pageViews.getType();
                TextView tvTip = pageViews.getTvTip();
                LinearLayout llNewGifts = pageViews.getLlNewGifts();
                TextView tvNewGiftsContent = pageViews.getTvNewGiftsContent();
                final LinearLayout llWxchat = pageViews.getLlWxchat();
                final ImageView ivQrcode = pageViews.getIvQrcode();
                final String codeUrl = pageViews.getCodeUrl();
                //更新提示信息
                switch (type){
                    case 16:
                    case 17:
                        // A non-blank gift alone is enough to hide the tip on the QR types,
                        // whatever the discount is.
                        if(StringUtils.isNotBlank(mGifts) || (StringUtils.isNotBlank(mMemberReduceAmount)
                                && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount)))){
                            tvTip.setVisibility(View.GONE);
                        }else{
                            tvTip.setVisibility(View.VISIBLE);
                        }

                        if(StringUtils.isNotBlank(mGifts)){
                            llNewGifts.setVisibility(View.VISIBLE);
                            tvNewGiftsContent.setText(String.format("新人礼：%s", mGifts));
                        }else{
                            llNewGifts.setVisibility(View.GONE);
                        }
                        // As in setUpdateItem, the QR image is re-sized and re-encoded at the next
                        // global layout pass.
                        llWxchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                llWxchat.getWindowVisibleDisplayFrame(r);
                                int screenHeight = llWxchat.getHeight();
                                int width = llWxchat.getWidth();
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
                                if(width <= screenHeight){
                                    layoutParams.width = width;
                                    layoutParams.height = width;
                                }else{
                                    layoutParams.width = screenHeight;
                                    layoutParams.height = screenHeight;
                                }
                                ivQrcode.setLayoutParams(layoutParams);
                                Bitmap qrBitmap = EncodingUtils.generateBitmap(codeUrl, layoutParams.width, layoutParams.height, true);
                                if(qrBitmap != null){
                                    ivQrcode.setImageBitmap(qrBitmap);
                                }
                                llWxchat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });

                        break;
                    // The member type keeps its tip visible and shows or hides only the gift row.
                    case 18:
                        tvTip.setVisibility(View.VISIBLE);

                        if(StringUtils.isNotBlank(mGifts)){
                            llNewGifts.setVisibility(View.VISIBLE);
                            tvNewGiftsContent.setText(String.format("新人礼：%s", mGifts));
                        }else{
                            llNewGifts.setVisibility(View.GONE);
                        }
                        break;
                    // These types hide the gift row regardless of the gift text.
                    case 19:
                    case 20:
                    case 21:
                        tvTip.setVisibility(View.VISIBLE);
                        llNewGifts.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Callbacks for one page's buttons. onPay and onPrint receive the page's type, onPrint also
     * receives the page's codeUrl, and onSearch receives the trimmed phone field text.
     */
    public interface IClickListener{
        void onSearch(String phone);
        void onPay(int payType);
        void onUpdateBill();
        void onUpdateAmount();
        void onPrint(int type, String codeUrl);
    }


    /**
     * Holds the views of one live page that the update methods repaint, together with the type and
     * codeUrl captured when the page was created. As an inner class, each instance also keeps a
     * reference to the adapter.
     */
    public class MemberReduceAmount {
        private int type;
        private TextView tvTip;
        private LinearLayout llMemeberReduceAmount;
        private TextView tvMemberReduceAmount;
        private LinearLayout llNewGifts;
        private TextView tvNewGiftsContent;
        private LinearLayout llWxchat;
        private ImageView ivQrcode;
        private String codeUrl;


        /**
         * Stores the given references directly. The holder shares these views with the page that
         * is on screen.
         */
        public MemberReduceAmount(int type, TextView tvTip, LinearLayout llMemeberReduceAmount, TextView tvMemberReduceAmount, LinearLayout llNewGifts, TextView tvNewGiftsContent, LinearLayout llWxchat, ImageView ivQrcode, String codeUrl) {
            this.type = type;
            this.tvTip = tvTip;
            this.llMemeberReduceAmount = llMemeberReduceAmount;
            this.tvMemberReduceAmount = tvMemberReduceAmount;
            this.llNewGifts = llNewGifts;
            this.tvNewGiftsContent = tvNewGiftsContent;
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

        public LinearLayout getLlNewGifts() {
            return llNewGifts;
        }

        public LinearLayout getLlWxchat() {
            return llWxchat;
        }

        public TextView getTvMemberReduceAmount() {
            return tvMemberReduceAmount;
        }

        public TextView getTvNewGiftsContent() {
            return tvNewGiftsContent;
        }

        public TextView getTvTip() {
            return tvTip;
        }

        public int getType() {
            return type;
        }

        /**
         * Changing the type switches which branch the update methods apply. bind is not re-run, so
         * the panels it chose stay as they are.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
