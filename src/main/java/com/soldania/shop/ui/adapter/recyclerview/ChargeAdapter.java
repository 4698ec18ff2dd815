/*
 * Shows recharge choices as fixed-width tiles: preset amounts the user taps, and one free-entry
 * tile with its own amount field. Selection lives in each ChargeItemResult's check flag, which
 * convert reads to colour the tile. When the free-entry tile is checked, its field is shown,
 * enabled, filled and given the keyboard. Typed text flows through a per-field text watcher into
 * that item's amount and out to the OnInputNotify callback, so the owner can track the entered
 * amount.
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

public class ChargeAdapter extends CommonRecyclerViewAdapter<ChargeItemResult> {
    /**
     * Tile width in pixels, applied to every row's layout params; the height is fixed.
     */
    private int mItemWidth;

    /**
     * Receives every change to the free-entry amount text.
     */
    private OnInputNotify mOnInputNotify;

    public ChargeAdapter(Context context, List<ChargeItemResult> List, int width, OnInputNotify onInputNotify) {
        super(context, R.layout.item_charge_item, List);

        this.mItemWidth = width;

        this.mOnInputNotify = onInputNotify;
    }

    /**
     * Binds one tile in a fixed order: replace the field's watcher, reset the input controls to a
     * hidden and disabled state, then adjust them for the item's type and check flag.
     */
    @Override
    protected void convert(ViewHolder holder, final ChargeItemResult chargeData, int position) {
        RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_item);
        // Width comes from the constructor; height is 60dp converted to pixels by CmppApp.dpToPx.
        rlItem.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, CmppApp.dpToPx(60.0F)));

        LinearLayout normalView = (LinearLayout) holder.getView(R.id.ll_normal);

        TextView amountView = (TextView) holder.getView(R.id.tv_charge_amount);

        LinearLayout otherView = (LinearLayout) holder.getView(R.id.ll_other);

        TextView otherLabelView = (TextView) holder.getView(R.id.tv_other);

        LinearLayout inputView = (LinearLayout) holder.getView(R.id.ll_input);

        EditText editText = (EditText) holder.getView(R.id.et_amount);

        View divideView = holder.getView(R.id.divide_view);

        TextView unitView = (TextView) holder.getView(R.id.tv_unit);

        // AmountInputFilter becomes the field's only filter and replaces any filters set earlier.
        editText.setFilters(new InputFilter[]{new AmountInputFilter()});

        // The watcher added on the last bind is stored in the field's tag under R.id.et_amount.
        // Removing it first keeps one watcher per field; otherwise a reused field would also write
        // its text into items it was bound to earlier.
        Object oldWatcher = editText.getTag(R.id.et_amount);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Only free-entry items store typed text and notify the callback; for a preset item the
        // watcher ignores edits. This override does not call the inherited afterTextChanged.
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

        // Default state for a reused tile: plain label, input controls hidden, and the field
        // neither enabled nor focusable. Only the checked free-entry case turns them back on.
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

        // A type matching neither constant keeps the reset state and leaves amountView and
        // otherView as the last bind set them.
        switch (type) {
            case ChargeItemResult.TYPE_CHARGE_SELECT:
                amountView.setVisibility(View.VISIBLE);
                otherView.setVisibility(View.GONE);

                if (StringUtils.isNotBlank(amount))
                    amountView.setText(String.format("%s元", amount));

                // A checked preset tile gets the green background and green text; an unchecked one
                // gets the normal background and the title colour.
                if (chargeData.isCheck()) {
                    rlItem.setBackgroundResource(R.drawable.btn_charge_item_green);
                    amountView.setTextColor(mContext.getResources().getColor(R.color.actionsheet_green));
                } else {
                    rlItem.setBackgroundResource(R.drawable.btn_charge_item_normal);
                    amountView.setTextColor(mContext.getResources().getColor(R.color.textTitle));
                }
                break;

            case ChargeItemResult.TYPE_CHARGE_INPUT:
                amountView.setVisibility(View.GONE);
                otherView.setVisibility(View.VISIBLE);

                // A checked free-entry tile turns every part green, and the label gains a colon:
                // "其他" becomes "其他：".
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
                    // The watcher is already attached, so this setText writes amount back into
                    // chargeData and calls onInputNotifiy with it during binding.
                    editText.setText(amount);
                    // Puts the cursor after the existing text; this is skipped when amount is
                    // blank.
                    if (StringUtils.isNotBlank(amount)) editText.setSelection(amount.length());
                    editText.setFocusableInTouchMode(true);

                    // Opens the soft keyboard for the field each time the checked free-entry tile
                    // is bound.
                    KeyboardUtils.showKeyboard(mContext, editText);
                } else {
                    // An unchecked free-entry tile keeps the controls hidden by the reset above,
                    // and this branch only recolours them.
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
     * Callback carrying the free-entry text exactly as typed, which can be empty.
     */
    public interface OnInputNotify {
        void onInputNotifiy(String value);
    }
}
