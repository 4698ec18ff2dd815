/*
 * Shows recharge choices as fixed-width tiles: preset amounts, and one free-entry tile with an
 * amount field. Each ChargeItemResult carries two flags read here. For a preset tile, isSelect
 * decides whether it gets normal colours or is drawn gray whatever its check flag; isCheck marks
 * the chosen tile. When the free-entry tile is checked, its field is shown, filled and given the
 * keyboard, and typed text passes through the field's watcher into that item's amount and on to
 * OnInputNotify.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.ChargeItemResult;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ChargeAdapterV2 extends CommonRecyclerViewAdapter<ChargeItemResult> {
    /**
     * Width in pixels given to every tile's layout params.
     */
    private int mItemWidth;

    /**
     * Notified on every edit of the free-entry amount.
     */
    private OnInputNotify mOnInputNotify;

    public ChargeAdapterV2(Context context, List<ChargeItemResult> List, int width, OnInputNotify onInputNotify) {
        super(context, R.layout.item_charge_item, List);

        this.mItemWidth = width;

        this.mOnInputNotify = onInputNotify;
    }

    /**
     * Binds one tile in a fixed order: swap the field's watcher, hide and disable the input
     * controls, then style the tile by type and flags.
     */
    @Override
    protected void convert(ViewHolder holder, final ChargeItemResult chargeData, int position) {
        RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_item);
        // Height is fixed at 60dp, converted to pixels by CmppApp.dpToPx; width is the value
        // passed to the constructor.
        rlItem.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, CmppApp.dpToPx(60.0F)));

        LinearLayout normalView = (LinearLayout) holder.getView(R.id.ll_normal);

        TextView amountView = (TextView) holder.getView(R.id.tv_charge_amount);

        LinearLayout otherView = (LinearLayout) holder.getView(R.id.ll_other);

        TextView otherLabelView = (TextView) holder.getView(R.id.tv_other);

        LinearLayout inputView = (LinearLayout) holder.getView(R.id.ll_input);

        EditText editText = (EditText) holder.getView(R.id.et_amount);

        View divideView = holder.getView(R.id.divide_view);

        TextView unitView = (TextView) holder.getView(R.id.tv_unit);

        // Sets AmountInputFilter as the only filter, replacing earlier filters.
        editText.setFilters(new InputFilter[]{new AmountInputFilter()});

        // The previous bind's watcher is found in the tag keyed by R.id.et_amount and removed, so
        // a reused field never holds watchers that still update items it showed before.
        Object oldWatcher = editText.getTag(R.id.et_amount);
        if (oldWatcher instanceof TextWatcher) editText.removeTextChangedListener((TextWatcher) oldWatcher);
        // Only a free-entry item copies the text into its amount and notifies; edits seen while a
        // preset item is bound are ignored. The inherited afterTextChanged is not called.
        TextWatcher watcher = new AmountTextWatcher(editText) {
            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();

                int type = chargeData.getType();
                if (ChargeItemResult.TYPE_CHARGE_INPUT == type) {
                    chargeData.setAmount(value);
                    mOnInputNotify.onInputNotifiy(value);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_amount, watcher);

        // Reset applied on every bind: the label loses its colon, the input controls are hidden,
        // and the field can't be edited or focused until the checked free-entry case enables it.
        otherLabelView.setText("其他");
        inputView.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        divideView.setVisibility(View.GONE);
        unitView.setVisibility(View.GONE);
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        int type = chargeData.getType();

        String amount = chargeData.getAmount();

        // Any type other than the two constants keeps the reset state and leaves amountView and
        // otherView as they were.
        switch (type) {
            case ChargeItemResult.TYPE_CHARGE_SELECT:
                amountView.setVisibility(View.VISIBLE);
                otherView.setVisibility(View.GONE);

                if (StringUtils.isNotBlank(amount))
                    amountView.setText(String.format("%s元", amount));

                // isSelect is checked first. A preset tile that is not selectable is drawn with
                // the gray background and textDesc colour even when isCheck is true.
                if (chargeData.isSelect()) {
                    if (chargeData.isCheck()) {
                        rlItem.setBackgroundResource(R.drawable.btn_charge_item_green);
                        amountView.setTextColor(mContext.getResources().getColor(R.color.actionsheet_green));
                    } else {
                        rlItem.setBackgroundResource(R.drawable.btn_charge_item_normal);
                        amountView.setTextColor(mContext.getResources().getColor(R.color.textTitle));
                    }
                } else {
                    rlItem.setBackgroundResource(R.drawable.btn_charge_item_gray);
                    amountView.setTextColor(mContext.getResources().getColor(R.color.textDesc));
                }
                break;

            case ChargeItemResult.TYPE_CHARGE_INPUT:
                amountView.setVisibility(View.GONE);
                otherView.setVisibility(View.VISIBLE);

                // Checked free-entry tile: the background, label, field, divider and unit all turn
                // green, and the label becomes "其他：".
                if (chargeData.isCheck()) {
                    rlItem.setBackgroundResource(R.drawable.btn_charge_item_green);
                    otherLabelView.setTextColor(mContext.getResources().getColor(R.color.actionsheet_green));
                    editText.setTextColor(mContext.getResources().getColor(R.color.actionsheet_green));
                    divideView.setBackgroundColor(mContext.getResources().getColor(R.color.actionsheet_green));
                    unitView.setTextColor(mContext.getResources().getColor(R.color.actionsheet_green));

                    otherLabelView.setText("其他：");
                    inputView.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.VISIBLE);
                    divideView.setVisibility(View.VISIBLE);
                    unitView.setVisibility(View.VISIBLE);
                    editText.setEnabled(true);
                    editText.setFocusable(true);
                    // Because the watcher is attached before this call, setting the text stores
                    // amount into chargeData again and fires onInputNotifiy while binding.
                    editText.setText(amount);
                    // Moves the cursor to the end of the restored amount, for example to index 3
                    // for "100"; a blank amount skips this.
                    if (StringUtils.isNotBlank(amount)) editText.setSelection(amount.length());
                    editText.setFocusableInTouchMode(true);

                    // Requests the soft keyboard for the field on every bind of the checked
                    // free-entry tile.
                    KeyboardUtils.showKeyboard(mContext, editText);
                } else {
                    rlItem.setBackgroundResource(R.drawable.btn_charge_item_normal);
                    otherLabelView.setTextColor(mContext.getResources().getColor(R.color.textTitle));
                    editText.setTextColor(mContext.getResources().getColor(R.color.textBg));
                    divideView.setBackgroundColor(mContext.getResources().getColor(R.color.textHint));
                    unitView.setTextColor(mContext.getResources().getColor(R.color.textTitle));
                }

                break;
        }
    }

    /**
     * Callback receiving the raw free-entry text on each change; the text may be empty.
     */
    public interface OnInputNotify {
        void onInputNotifiy(String value);
    }
}
