/*
 * Lists take-out order records, with each row showing the time, delivery type, amount, customer
 * details, delivery or pickup time, address, order number and a refund marker. Rows come from the
 * base class's mList. onBindViewHolder goes through setValues to setItemValues, which fills the
 * views, and then to setItemOnClickEvent for whole-row clicks. A print button appears only if
 * ReceiptBuilder reported a known printer when the adapter was built. Tapping it looks up the
 * order's id and hands it to the IPrint callback supplied by the caller.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;

import java.util.List;

public class TakeOutRecordAdapter extends BaseRecyclerViewAdapter<TakeOutResult> {

    private Context mContext;
    private IPrint mIPrint;
    /**
     * Read once in the constructor. A printer that becomes available later does not make the
     * button appear until a new adapter is created.
     */
    private boolean mIsCanPrint;

    public TakeOutRecordAdapter(Context context, List<TakeOutResult> list, IPrint iPrint){

        super(list);

        this.mContext = context;
        this.mIPrint = iPrint;

        mIsCanPrint = ReceiptBuilder.isAnyKnownPrinter();
    }



    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }

        @BindView(R.id.tv_date_time)
        TextView tv_date_time;          //时间

        @BindView(R.id.tv_type)
        TextView tv_type;               //外卖与配送方式

        @BindView(R.id.tv_consumer_amount)
        TextView tv_consumer_amount;    //消费金额

        @BindView(R.id.tv_orderno)
        TextView tv_orderno;           //订单编号

        @BindView(R.id.tv_customer_name)
        TextView tv_customer_name;     //顾客昵称

        @BindView(R.id.tv_customer_phone)
        TextView tv_customer_phone;    //顾客手机号

        @BindView(R.id.btn_print)
        Button btn_print;              //打印小票

        @BindView(R.id.tv_deliver_time)
        TextView tv_deliver_time;       //配送或自提时间

        @BindView(R.id.tv_address)
        TextView tv_address;            //收货地址

        @BindView(R.id.iv_refund_state)
        ImageView iv_refund_state;      //是否已退款
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means holders are reused only for rows of the same
        // type, never across different positions.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getView(parent, R.layout.item_taketakeoutrecord);

        ItemViewHolder item = new ItemViewHolder(view);

        // This attachment is replaced by the one made on every bind.
        setItemOnClickEvent(item);

        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        setValues(holder,position);
    }

    private void setItemValues(final ItemViewHolder holder, final int position) {


        TakeOutResult takeOutResult = mList.get(position);

        // For a null entry the method returns without changing the holder, so its views keep their
        // earlier contents and the print button keeps its earlier listener.
        if (takeOutResult == null){
            return;
        }

        //外卖时间
        String createTime = takeOutResult.getCreateTime();
        //配送或自提
        String deliverType = takeOutResult.getDeliverType();
        String deliverTypeStr = takeOutResult.getDeliverTypeStr();
        //退款状态
        String state = takeOutResult.getState();
        //消费金额
        String amount = takeOutResult.getAmount();
        //顾客昵称
        String deliverNickName = takeOutResult.getDeliverNickName();
        //顾客手机号
        String deliverPhone = takeOutResult.getDeliverPhone();
        //配送或自提时间
        String deliverTime = takeOutResult.getDeliverTime();
        //收货地址
        String deliverAddress = takeOutResult.getDeliverAddress();
        //订单编号
        String no = takeOutResult.getNo();

        //外卖与配送方式
        holder.tv_type.setText(deliverTypeStr);
        //外卖时间
        holder.tv_date_time.setText(createTime);
        //退款状态
        if ("1000".equals(state)) {
            // Only a state exactly equal to "1000" shows the refund image. Any other value,
            // including null, hides it.
            holder.iv_refund_state.setVisibility(View.VISIBLE);
        }else{
            holder.iv_refund_state.setVisibility(View.GONE);
        }
        //消费金额
        if (StringUtils.isNotBlank(amount)){
            // An amount of "25.5" shows as "￥25.5". The else branch concatenates the raw value, so
            // a null amount shows as the text "null" after the sign.
            holder.tv_consumer_amount.setText(String.format("￥%s",amount));
        }else{
            holder.tv_consumer_amount.setText("￥"+amount);
        }
        //顾客昵称
        if (StringUtils.isNotBlank(deliverNickName)){
            holder.tv_customer_name.setText(String.format("顾客昵称：%s",deliverNickName));
        }else{
            holder.tv_customer_name.setText("顾客昵称："+deliverNickName);
        }
        //顾客手机号
        if (StringUtils.isNotBlank(deliverPhone)){
            holder.tv_customer_phone.setText(String.format("顾客手机号：%s",deliverPhone));
        }else{
            holder.tv_customer_phone.setText("顾客手机号："+deliverPhone);
        }

        if (StringUtils.isNotBlank(deliverType)){
            // The isNotBlank check comes first because a switch on a String needs a non-null
            // value.
            switch(deliverType){
                case "1000":
                    holder.tv_deliver_time.setText(String.format("自提时间：%s",deliverTime));
                    // "1000" uses the pickup-time label and hides the address line.
                    holder.tv_address.setVisibility(View.GONE);
                    break;
                case "1001":
                    holder.tv_deliver_time.setText(String.format("配送时间：%s",deliverTime));
                    // "1001" uses the delivery-time label and shows the address line, filling it
                    // from deliverAddress.
                    holder.tv_address.setVisibility(View.VISIBLE);
                    //收货地址
                    if (StringUtils.isNotBlank(deliverAddress)) {
                        holder.tv_address.setText(String.format("收货地址：%s", deliverAddress));
                    }else{
                        holder.tv_address.setText("收货地址："+deliverAddress);
                    }
                    break;
                default:
                    // Any other non-blank type is used as the label itself. For example, a type of
                    // "X" with a time of "12:00" gives "X时间：12:00".
                    holder.tv_deliver_time.setText(String.format("%s时间：%s", deliverType,deliverTime));
                    holder.tv_address.setVisibility(View.GONE);
                    break;
            }
        }else{
            // A blank type gets a generic time label and leaves the address line's visibility as
            // an earlier bind left it.
            holder.tv_deliver_time.setText("时间："+deliverTime);
        }

        //订单编号
        if (StringUtils.isNotBlank(no)) {
            holder.tv_orderno.setText(String.format("订单编号：%s", no));
        }else{
            holder.tv_orderno.setText("订单编号："+no);
        }


        if (mIsCanPrint) {
            //小票打印按钮
            holder.btn_print.setVisibility(View.VISIBLE);
            // The bound position is stored on the button, so the click handler reads it back when
            // tapped instead of holding the position from this call.
            holder.btn_print.setTag(position);
            holder.btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Integer tag = (Integer) holder.btn_print.getTag();
                    // The order is fetched from mList when the click happens, so the id sent is
                    // that of the entry at that index at click time.
                    TakeOutResult clickedOrder = mList.get(tag);

                    // A null entry at that index shows a toast and skips the print callback.
                    if (clickedOrder == null){
                        ToastUtils.showShortToast("takeOutResult is null");
                        return;
                    }
                    String id = clickedOrder.getId();
                    mIPrint.onPrint(id);
                }
            });
        }else{
            // When printing is unavailable the button is hidden, and any listener it already had
            // is left in place.
            holder.btn_print.setVisibility(View.GONE);
        }

    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {

        // Safe only because onCreateViewHolder creates nothing but ItemViewHolder.
        setItemValues((ItemViewHolder) holder, position);

        setItemOnClickEvent(holder);
    }

    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        // Only attached if a listener exists at call time. The position is read when clicked, so
        // it follows later moves of the row.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Callback the host supplies to print a receipt. It receives the id of the order whose print
     * button was tapped.
     */
    public interface IPrint{
        void onPrint(String ordderId);
    }

}
