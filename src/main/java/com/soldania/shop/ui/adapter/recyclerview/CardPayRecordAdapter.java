/*
 * Binds each stored card-payment record to one item_cardpay_record row, writing its fields as
 * labelled text and wiring the row's submit button. The adapter holds only the list passed to its
 * base class and one callback. convert reads a PayCardRecord, formats each field into its view,
 * and sends submit clicks back to that callback with the row position. The owner of the callback
 * decides what submitting means.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.SpanUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CardPayRecordAdapter extends CommonRecyclerViewAdapter<PayCardRecord> {

    /**
     * Receives submit-button clicks from every row. It is set once in the constructor and invoked
     * with no null check, so callers must pass a listener.
     */
    private SubmitCardPayClick mSubmitCardPayClick;

    public CardPayRecordAdapter(Context context, List<PayCardRecord> List, SubmitCardPayClick listener) {
        super(context, R.layout.item_cardpay_record, List);

        this.mSubmitCardPayClick = listener;
    }

    /**
     * Fills every view of one row from cardRecord. A view that can be hidden is set both visible
     * and gone on different paths, so a reused row never keeps the previous record's state.
     */
    @Override
    protected void convert(ViewHolder holder, PayCardRecord cardRecord, final int position) {
        TextView createTimeView = (TextView) holder.getView(R.id.tv_createtime);
        TextView tableNoView = (TextView) holder.getView(R.id.tv_tableno);
        TextView tradeNoView = (TextView) holder.getView(R.id.tv_tradeno);
        TextView orderIdView = (TextView) holder.getView(R.id.tv_orderid);
        TextView merchantIdView = (TextView) holder.getView(R.id.tv_merchantid);
        TextView terminalIdView = (TextView) holder.getView(R.id.tv_terminalid);
        TextView cardNoView = (TextView) holder.getView(R.id.tv_cardno);
        TextView traceNoView = (TextView) holder.getView(R.id.tv_traceno);
        TextView referenceNoView = (TextView) holder.getView(R.id.tv_referenceno);
        TextView tradeTimeView = (TextView) holder.getView(R.id.tv_tradetime);
        TextView serverNameView = (TextView) holder.getView(R.id.tv_servername);
        TextView typeView = (TextView) holder.getView(R.id.tv_type);
        TextView amountView = (TextView) holder.getView(R.id.tv_amount);
        TextView payStateView = (TextView) holder.getView(R.id.tv_paystate);
        Button submitView = (Button) holder.getView(R.id.btn_submit);

        String createTime = DateUtils.formatTimestamp(cardRecord.getCreateTime());
        createTimeView.setText(createTime);

        // Only consumer type 1 shows a table number, and only when it is not blank. For example,
        // type 1 with table "8" shows "8号桌", while any other type or a blank table hides the view.
        if (cardRecord.getConsumerType() == 1) {
            String tableNo = cardRecord.getTableNo();
            if (StringUtils.isNotBlank(tableNo)) {
                tableNoView.setVisibility(View.VISIBLE);
                tableNoView.setText(String.format("%s号桌", tableNo));
            } else {
                tableNoView.setVisibility(View.GONE);
            }
        } else {
            tableNoView.setVisibility(View.GONE);
        }

        // Each line is a fixed label plus the raw getter value, so String.format prints a null
        // value as the text "null".
        tradeNoView.setText(String.format("交易单号：%s", cardRecord.getTradeNo()));
        orderIdView.setText(String.format("订单ID：%s", cardRecord.getOrderId()));
        merchantIdView.setText(String.format("商户号：%s", cardRecord.getMerchantId()));
        terminalIdView.setText(String.format("终端号：%s", cardRecord.getTerminalId()));
        cardNoView.setText(String.format("卡号：%s", cardRecord.getCardNo()));
        traceNoView.setText(String.format("凭证号：%s", cardRecord.getTraceNo()));
        referenceNoView.setText(String.format("参考号：%s", cardRecord.getReferenceNo()));
        tradeTimeView.setText(String.format("刷卡时间：%s", cardRecord.getTradeTime()));
        serverNameView.setText(String.format("服务员：%s", cardRecord.getStaffName()));

        // Maps the numeric consumer type to its label. A type outside 1 to 4 keeps the empty
        // string, so the row shows only the "类型：" label.
        int type = cardRecord.getConsumerType();
        String consumerType = "";
        switch (type) {
            case 1:
                consumerType = "买单";
                break;
            case 2:
                consumerType = "充值";
                break;
            case 3:
                consumerType = "购买";
                break;
            case 4:
                consumerType = "收款";
                break;
        }

        typeView.setText(String.format("类型：%s", consumerType));

        String amount = cardRecord.getAmount();

        // The whole line is set as the text, and SpanUtils.highlightText colours only the
        // "¥amount" part in textRed. For amount "12.50" the text is "实际收银：¥12.50", with "¥12.50"
        // highlighted.
        String payAmount = String.format("实际收银：¥%s", amount);
        amountView.setText(SpanUtils.highlightText(
                payAmount,
                String.format("¥%s", amount),
                mContext.getResources().getColor(R.color.textRed)));

        payStateView.setText(cardRecord.getPayState());

        // A new listener is set on each bind and replaces the one from the row's previous record.
        // It reports the position passed to this bind rather than looking the position up at click
        // time.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSubmitCardPayClick.onSubmitCardPay(view, position);
            }
        });
    }

    /**
     * Callback for the submit button. position is the value the row received when it was last
     * bound.
     */
    public interface SubmitCardPayClick {
        void onSubmitCardPay(View view, int position);
    }
}
