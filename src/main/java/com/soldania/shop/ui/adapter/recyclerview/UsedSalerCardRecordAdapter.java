/*
 * Shows a list of card-usage records, one UesdSalerRecordResult per row. Holders are created and
 * bound the same way as in the coupon adapter. setItemValues shows time, name, amount, card code,
 * member number and staff name, each hidden when blank. It then picks the print button's label and
 * click action from the printer flag, which is read once at construction, and from the staff role.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.UesdSalerRecordResult;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.act.record.UsedSalerCardPictureActivity;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class UsedSalerCardRecordAdapter extends BaseRecyclerViewAdapter<UesdSalerRecordResult>{

    private Context mContext;
    /**
     * Fixed for the adapter's lifetime; a new adapter must be built before a change in printer
     * availability shows in the rows.
     */
    private boolean mIsCanPrint;

    public UsedSalerCardRecordAdapter(Context context,final List<UesdSalerRecordResult>datas){
        super(datas);
        mContext = context;
        mIsCanPrint = ReceiptBuilder.isAnyKnownPrinter();
    }
    // A distinct view type for every position
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder,position);
    }

    private void setValues(RecyclerView.ViewHolder holder , int position){
        // Safe to cast only because onCreateViewHolder below never returns any other holder type.
        setItemValues((ItemViewHolder)holder,position);
        setItemOnClickEvent(holder);
    }

    private void setItemValues(ItemViewHolder holder , int position){
        final UesdSalerRecordResult uesdSalerRecordResult = mList.get(position);

        // If the row is null, the method leaves the holder's views untouched, including visibility
        // and button listener, from any earlier bind.
        if (uesdSalerRecordResult == null){
            return;
        }

        String time = uesdSalerRecordResult.getTime();
        String name = uesdSalerRecordResult.getName();
        String amount = uesdSalerRecordResult.getAmount();
        String code = uesdSalerRecordResult.getCode();
        String staffName = uesdSalerRecordResult.getStaffName();
        String memberNo = uesdSalerRecordResult.getMemberNo();

        if (StringUtils.isNotBlank(time)){
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(time);
        }else {
            holder.tv_time.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(name)){
            holder.tv_coupon_name.setVisibility(View.VISIBLE);
            holder.tv_coupon_name.setText(name);
        }else {
            holder.tv_coupon_name.setVisibility(View.GONE);
        }

        // The amount string is shown as given, with a fixed unit suffix added, so an amount of
        // "12.5" shows as 12.5 followed by that suffix; blank hides the view.
        if (StringUtils.isNotBlank(amount)){
            holder.tv_amount.setVisibility(View.VISIBLE);
            holder.tv_amount.setText(String.format("%s元",amount));
        }else {
            holder.tv_amount.setVisibility(View.GONE);
        }


        // The record's code is shown in tv_user_card_no with a fixed prefix, while memberNo goes
        // to tv_user_name below.
        if (StringUtils.isNotBlank(code)){
            holder.tv_user_card_no.setVisibility(View.VISIBLE);
            holder.tv_user_card_no.setText(String.format("探长探店卡号：%s",code));
        }else {
            holder.tv_user_card_no.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(memberNo)){
            holder.tv_user_name.setVisibility(View.VISIBLE);
            holder.tv_user_name.setText(String.format("会员卡号：%s",memberNo));
        }else {
            holder.tv_user_name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(staffName)){
            holder.tv_staff_name.setVisibility(View.VISIBLE);
            holder.tv_staff_name.setText(String.format("服务员：%s",staffName));
        }else {
            holder.tv_staff_name.setVisibility(View.GONE);
        }

        holder.btn_print.setVisibility(View.VISIBLE);
        // The printer flag and isMaster() together pick the action. Only when both are true does a
        // click print through PrintController.startUsedSalerRecordPrint. Every other combination
        // opens UsedSalerCardPictureActivity with the record.
        if (mIsCanPrint){
            if (StaffInfoStore.getInstance().isMaster()){
                holder.btn_print.setText("打印小票");
                // Setting a new listener on each bind replaces the listener from the previous row
                // that used this holder.
                holder.btn_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrintController.getInstance().startUsedSalerRecordPrint(uesdSalerRecordResult);
                    }
                });
            }else {
                holder.btn_print.setText("保存小票到相册");
                holder.btn_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(UsedSalerCardPictureActivity.getStartIntent(mContext,uesdSalerRecordResult));
                    }
                });
            }
        }else {
            holder.btn_print.setText("保存小票到相册");
            holder.btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(UsedSalerCardPictureActivity.getStartIntent(mContext,uesdSalerRecordResult));
                }
            });
        }
    }

    private void setItemOnClickEvent(RecyclerView.ViewHolder holder){

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the card-record row through the base class helper; the viewType argument is not
        // used to pick a layout.
        View view = getView(parent, R.layout.item_used_saler_card_record);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        setItemOnClickEvent(itemViewHolder);
        return itemViewHolder;
    }

    /**
     * Non-private fields let the generated ItemViewHolder_ViewBinding write the views straight
     * into them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_coupon_name)
        TextView tv_coupon_name;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_user_card_no)
        TextView tv_user_card_no;
        @BindView(R.id.tv_staff_name)
        TextView tv_staff_name;
        @BindView(R.id.tv_user_name)
        TextView tv_user_name;
        @BindView(R.id.btn_print)
        Button btn_print;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
