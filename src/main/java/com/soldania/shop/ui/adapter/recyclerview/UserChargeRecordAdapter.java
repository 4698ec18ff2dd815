/*
 * Shows a member's stored-value records as RecyclerView rows, one row per UserChargeRecordResult
 * in the inherited mList. onCreateViewHolder inflates the row layout into an ItemViewHolder.
 * onBindViewHolder routes through setValues into setItemValues, which picks the recharge panel,
 * the usage panel or neither from the record type, and shows or hides each text depending on
 * whether its value is blank. A row can offer a refund button, whose click goes back to the owner
 * through OnRefundChargeClick with the row position. It can also offer a print button, whose click
 * copies the record into a UserUesdChargeRecordResult and passes it to PrintController. Whether
 * print buttons appear is decided once, when the adapter is built.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.UserChargeRecordResult;
import com.soldania.shop.models.entity.UserUesdChargeRecordResult;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class UserChargeRecordAdapter extends BaseRecyclerViewAdapter<UserChargeRecordResult> {

    private Context mContext;

    /**
     * Receives refund clicks. It is called without a null check, so it must be non-null whenever
     * any record is refundable.
     */
    private OnRefundChargeClick mOnRefundChargeClick;

    /**
     * Snapshot of ReceiptBuilder.isAnyKnownPrinter() taken in the constructor and never refreshed.
     * A change in printer availability only shows up in a newly created adapter.
     */
    private boolean mIsCanPrint;

    /**
     * Card number copied into every print payload built by getUesdChargeRecordResult.
     */
    private String mMemberCardNo;

    public UserChargeRecordAdapter(Context context, List<UserChargeRecordResult> list, OnRefundChargeClick onRefundChargeClick, String memberCardNo) {
        super(list);
        this.mContext = context;
        this.mOnRefundChargeClick = onRefundChargeClick;
        mIsCanPrint = ReceiptBuilder.isAnyKnownPrinter();
        this.mMemberCardNo = memberCardNo;
    }

    /**
     * Copies the displayed record, field by field, into the object handed to the printer. Source
     * and target names differ: getTime feeds setTimes, getNo feeds setOrderNo, getGiven feeds
     * setGiveAmount, and getContent, not getReason, feeds setContent. A new object is built on
     * every call, so each print click gets its own payload.
     */
    private UserUesdChargeRecordResult getUesdChargeRecordResult(UserChargeRecordResult userChargeRecordResult) {
        String time = userChargeRecordResult.getTime();
        String cause = userChargeRecordResult.getCause();
        String type = userChargeRecordResult.getType();
        String paymentMode = userChargeRecordResult.getPaymentMode();
        String paymentModeText = userChargeRecordResult.getPaymentModeText();
        String amount = userChargeRecordResult.getAmount();
        String principal = userChargeRecordResult.getPrincipal();
        String endorse = userChargeRecordResult.getGiven();
        String no = userChargeRecordResult.getNo();
        String orderId = userChargeRecordResult.getOrderId();
        String shopName = userChargeRecordResult.getShopName();
        String reason = userChargeRecordResult.getContent();
        UserUesdChargeRecordResult data = new UserUesdChargeRecordResult();
        data.setShopName(shopName);
        data.setOrderId(orderId);
        data.setOrderNo(no);
        data.setTimes(time);
        data.setType(type);
        data.setPaymentMode(paymentMode);
        data.setAmount(amount);
        data.setPrincipal(principal);
        data.setGiveAmount(endorse);
        data.setCause(cause);
        data.setPaymentModeText(paymentModeText);
        data.setContent(reason);
        data.setMemberCardNo(mMemberCardNo);
        return data;
    }

    /**
     * Fills one row from mList.get(position). Each view is explicitly set to VISIBLE or GONE on
     * every call, because a holder can be bound again, and a view left untouched would keep the
     * state of its previous binding.
     */
    private void setItemValues(final ItemViewHolder holder, final int position) {
        final UserChargeRecordResult userChargeRecordResult = mList.get(position);
        // A null entry returns before any view is touched, so the row keeps whatever it displayed
        // before.
        if (userChargeRecordResult == null) {
            return;
        }
        // 充值记录
        String time = userChargeRecordResult.getTime();
        String cause = userChargeRecordResult.getCause();
        String type = userChargeRecordResult.getType();
        String paymentModeText = userChargeRecordResult.getPaymentModeText();
        String amount = userChargeRecordResult.getAmount();
        String principal = userChargeRecordResult.getPrincipal();
        String endorse = userChargeRecordResult.getGiven();
        String reason = userChargeRecordResult.getReason();
        String no = userChargeRecordResult.getNo();
        String shopName = userChargeRecordResult.getShopName();
        boolean isRefundable = userChargeRecordResult.isRefundable();
        if (StringUtils.isNotBlank(time)) {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(time);
        } else {
            holder.tv_time.setVisibility(View.GONE);
        }
        // The RECHARGE and CHARGE_USED constants are placed first in the comparison, so a null
        // type does not throw. It falls through to the last branch, which hides both panels.
        if (UserChargeRecordResult.RECHARGE.equals(type)) {
            // 充值
            holder.cl_use_charge.setVisibility(View.GONE);
            holder.cl_charge.setVisibility(View.VISIBLE);
            // The principal lines appear only when principal is non-blank and NumberUtils judges
            // its parsed value above zero. Otherwise both principal views are hidden while the
            // recharge panel stays visible, so a recharge with only a gift amount still shows its
            // gift line.
            if (StringUtils.isNotBlank(principal) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(principal))) {
                // The title joins the payment mode text directly to the cause, with no separator:
                // mode text "Cash" and cause "recharge" give "Cashrecharge". A mode text without a
                // cause is never shown on its own; the title is hidden instead.
                if (StringUtils.isNotBlank(paymentModeText) && StringUtils.isNotBlank(cause)) {
                    holder.tv_charge_principal_title.setVisibility(View.VISIBLE);
                    holder.tv_charge_principal_title.setText(paymentModeText + cause);
                } else if (StringUtils.isNotBlank(cause)) {
                    holder.tv_charge_principal_title.setVisibility(View.VISIBLE);
                    holder.tv_charge_principal_title.setText(cause);
                } else {
                    holder.tv_charge_principal_title.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(principal)) {
                    holder.tv_charge_principal_amount.setVisibility(View.VISIBLE);
                    holder.tv_charge_principal_amount.setText(String.format("+￥%s", NumberUtils.formatStringAsTwoDecimals(principal)));
                } else {
                    holder.tv_charge_principal_amount.setVisibility(View.GONE);
                }
            } else {
                holder.tv_charge_principal_title.setVisibility(View.GONE);
                holder.tv_charge_principal_amount.setVisibility(View.GONE);
            }
            // The gift title and gift amount are shown or hidden together, based only on the gift
            // string being non-blank. A gift of "0" therefore still produces a line.
            if (StringUtils.isNotBlank(endorse)) {
                holder.tv_charge_give_title.setVisibility(View.VISIBLE);
                holder.tv_charge_given_amount.setVisibility(View.VISIBLE);
                holder.tv_charge_given_amount.setText(String.format("+￥%s", NumberUtils.formatStringAsTwoDecimals(endorse)));
            } else {
                holder.tv_charge_give_title.setVisibility(View.GONE);
                holder.tv_charge_given_amount.setVisibility(View.GONE);
            }
        } else if (UserChargeRecordResult.CHARGE_USED.equals(type)) {
            // 消费
            holder.cl_charge.setVisibility(View.GONE);
            holder.cl_use_charge.setVisibility(View.VISIBLE);
            // In the usage panel, the total, principal and gift lines are independent of each
            // other. A blank value hides only its own line, and every amount shown gets a -￥
            // prefix.
            if (StringUtils.isNotBlank(cause)) {
                holder.tv_use_charge_title.setVisibility(View.VISIBLE);
                holder.tv_use_charge_title.setText(cause);
            } else {
                holder.tv_use_charge_title.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(amount)) {
                holder.tv_use_charge_amount.setVisibility(View.VISIBLE);
                holder.tv_use_charge_amount.setText(String.format("-￥%s", NumberUtils.formatStringAsTwoDecimals(amount)));
            } else {
                holder.tv_use_charge_amount.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(principal)) {
                holder.tv_use_charge_principal_title.setVisibility(View.VISIBLE);
                holder.tv_use_charge_principal_amount.setVisibility(View.VISIBLE);
                holder.tv_use_charge_principal_amount.setText(String.format("-￥%s）", NumberUtils.formatStringAsTwoDecimals(principal)));
            } else {
                holder.tv_use_charge_principal_title.setVisibility(View.GONE);
                holder.tv_use_charge_principal_amount.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(endorse)) {
                holder.tv_use_charge_give_title.setVisibility(View.VISIBLE);
                holder.tv_use_charge_give_amount.setVisibility(View.VISIBLE);
                holder.tv_use_charge_give_amount.setText(String.format("-￥%s）", NumberUtils.formatStringAsTwoDecimals(endorse)));
            } else {
                holder.tv_use_charge_give_title.setVisibility(View.GONE);
                holder.tv_use_charge_give_amount.setVisibility(View.GONE);
            }
        } else {
            // 其它
            holder.cl_charge.setVisibility(View.GONE);
            // Any other type, including null, shows neither panel. The reason, order number, shop
            // name and buttons below are still filled for such rows.
            holder.cl_use_charge.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(reason)) {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(String.format("原因：%s", reason));
        } else {
            holder.tv_reason.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(no)) {
            holder.tv_order_no.setVisibility(View.VISIBLE);
            holder.tv_order_no.setText(String.format("订单号：%s", no));
        } else {
            holder.tv_order_no.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(shopName)) {
            holder.tv_shoop_name.setVisibility(View.VISIBLE);
            holder.tv_shoop_name.setText(String.format("门店名：%s", shopName));
        } else {
            holder.tv_shoop_name.setVisibility(View.GONE);
        }
        // 退款
        if (isRefundable) {
            holder.btn_refund.setVisibility(View.VISIBLE);
            // The listener captures the position passed to this bind, so the owner receives the
            // row index as of binding. After changing mList, the owner should rebind the affected
            // rows so the index still matches the record.
            holder.btn_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRefundChargeClick.onChargeRefund(v, position);
                }
            });
        } else {
            // The earlier listener stays attached, but a GONE button cannot be clicked.
            holder.btn_refund.setVisibility(View.GONE);
        }
        // 打印小票
        if (mIsCanPrint) {
            // Uses the flag captured at construction, not the current printer state.
            holder.btn_print.setVisibility(View.VISIBLE);
            holder.btn_print.setText("打印小票");
            holder.btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payload is built at click time from the record captured at bind time,
                    // together with mMemberCardNo.
                    PrintController.getInstance().startUsedChargeRecordPrint(getUesdChargeRecordResult(userChargeRecordResult));
                }
            });
        } else {
            holder.btn_print.setVisibility(View.GONE);
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
     */
    private void setValues(final RecyclerView.ViewHolder holder, final int position) {
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getView is the base-class helper that inflates the row. viewType is not consulted, so
        // every row uses this one layout.
        View view = getView(parent, R.layout.layout_user_charge_record_adapter);
        ItemViewHolder vh = new ItemViewHolder(view);
        setItemOnClickEvent(vh);
        return vh;
    }

    private void setItemOnClickEvent(RecyclerView.ViewHolder holder) {
    }

    /**
     * Implemented by the list's owner to start a refund. view is the clicked button, and position
     * is the row index at the time the row was bound.
     */
    public interface OnRefundChargeClick {
        void onChargeRefund(View view, int position);
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView therefore reuses a
     * holder only for the same position and keeps a separate pool per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. The fields are
     * package-visible so the binding class can assign them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.cl_charge)
        ConstraintLayout cl_charge; // 充值

        @BindView(R.id.tv_charge_principal_title)
        TextView tv_charge_principal_title;

        @BindView(R.id.tv_charge_principal_amount)
        TextView tv_charge_principal_amount;

        @BindView(R.id.tv_charge_give_title)
        TextView tv_charge_give_title;

        @BindView(R.id.tv_charge_given_amount)
        TextView tv_charge_given_amount;

        @BindView(R.id.cl_use_charge)
        ConstraintLayout cl_use_charge; // 使用

        @BindView(R.id.tv_use_charge_title)
        TextView tv_use_charge_title;

        @BindView(R.id.tv_use_charge_amount)
        TextView tv_use_charge_amount;

        @BindView(R.id.tv_use_charge_principal_title)
        TextView tv_use_charge_principal_title;

        @BindView(R.id.tv_use_charge_principal_amount)
        TextView tv_use_charge_principal_amount;

        @BindView(R.id.tv_use_charge_give_title)
        TextView tv_use_charge_give_title;

        @BindView(R.id.tv_use_charge_give_amount)
        TextView tv_use_charge_give_amount;

        @BindView(R.id.tv_reason)
        TextView tv_reason;

        @BindView(R.id.tv_order_no)
        TextView tv_order_no;

        @BindView(R.id.tv_shoop_name)
        TextView tv_shoop_name;

        @BindView(R.id.btn_refund)
        Button btn_refund;

        @BindView(R.id.btn_print)
        Button btn_print;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
