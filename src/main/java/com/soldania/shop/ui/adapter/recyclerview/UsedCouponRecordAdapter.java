/*
 * Shows a list of used-coupon records, one row per UesdCouponResult. onCreateViewHolder inflates
 * the row layout and ButterKnife binds its views. onBindViewHolder then goes through setValues to
 * setItemValues, which fills each text view and hides the ones whose value is blank. It also sets
 * what the print button does, based on whether any known printer was found when the adapter was
 * built and on whether the current staff member is a master.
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
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.act.record.UsedCouponPictureActivity;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class UsedCouponRecordAdapter extends BaseRecyclerViewAdapter<UesdCouponResult> {

    private Context mContext;
    /**
     * Computed once in the constructor, so a printer that appears or disappears later is not seen
     * by an adapter that already exists.
     */
    private boolean mIsCanPrint;

    public UsedCouponRecordAdapter(Context context,final List<UesdCouponResult>datas){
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
        setValues(holder, position);
    }

    private void setValues(RecyclerView.ViewHolder holder , int position){
        // The cast holds because onCreateViewHolder is the only place holders are made, and it
        // always returns an ItemViewHolder.
        setItemValues((ItemViewHolder)holder,position);
        setItemOnClickEvent(holder);
    }

    private void setItemValues(ItemViewHolder holder,int position){
        final UesdCouponResult uesdCouponResult = mList.get(position);


        // A null row returns before any view is touched, so the holder keeps whatever an earlier
        // bind left in it, button listener included.
        if (null == uesdCouponResult){
            return;
        }

        String time = uesdCouponResult.getTime();
        String code = uesdCouponResult.getCode();
        String name = uesdCouponResult.getName();
        String alias = uesdCouponResult.getAlias();
        String count = uesdCouponResult.getCount();
        String staffName = uesdCouponResult.getStaffName();
        String memberNo = uesdCouponResult.getMemberNo();

        // Every field sets its visibility in both branches, so a holder that is bound again never
        // keeps a view shown or hidden by a previous row.
        if (StringUtils.isNotBlank(time)){
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(time);
        }else {
            holder.tv_time.setVisibility(View.GONE);
        }

        // The coupon number is filled in but stays hidden
        if (StringUtils.isNotBlank(code)){
            holder.tv_coupon_no.setVisibility(View.GONE);
            holder.tv_coupon_no.setText(String.format("券号：%s",code));
        }else {
            holder.tv_coupon_no.setVisibility(View.GONE);
        }


        // The count and its suffix label only appear inside a non-blank name; a blank name hides
        // all three views even when a count is present.
        if (StringUtils.isNotBlank(name)){
            holder.tv_coupon_name.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(alias)){
                // With name "A" and alias "B" the text becomes "A(B)"; when there is no alias it
                // is just "A".
                holder.tv_coupon_name.setText(String.format("%s(%s)",name, alias));
            }else{
                holder.tv_coupon_name.setText(String.format("%s", name));
            }
            if (StringUtils.isNotBlank(count)){
                holder.tv_coupon_count.setVisibility(View.VISIBLE);
                holder.tv_count_char.setVisibility(View.VISIBLE);
                holder.tv_coupon_count.setText(count);
            }else {
                holder.tv_coupon_count.setVisibility(View.GONE);
                holder.tv_count_char.setVisibility(View.GONE);
            }
        }else {
            holder.tv_coupon_name.setVisibility(View.GONE);
            holder.tv_coupon_count.setVisibility(View.GONE);
            holder.tv_count_char.setVisibility(View.GONE);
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

        // The button is always shown; only its label and action change, and each bind replaces any
        // earlier click listener.
        holder.btn_print.setVisibility(View.VISIBLE);
        // There are three cases. With a printer and a master account, a click sends the captured
        // record to PrintController. With a printer but no master account, a click opens
        // UsedCouponPictureActivity for the record. With no printer, it does the same as the
        // non-master case.
        if (mIsCanPrint){
            if (StaffInfoStore.getInstance().isMaster()){
                holder.btn_print.setText("打印核销小票");
                // The listener captures the final local record, so it acts on the row as it was at
                // bind time, not on the current position.
                holder.btn_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrintController.getInstance().startUsedCouponPrint(uesdCouponResult);
                    }
                });
            }else {
                holder.btn_print.setText("保存核销小票到相册");
                holder.btn_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(UsedCouponPictureActivity.createIntent(mContext,uesdCouponResult));
                    }
                });
            }
        }else {
            holder.btn_print.setText("保存核销小票到相册");
            holder.btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(UsedCouponPictureActivity.createIntent(mContext,uesdCouponResult));
                }
            });
        }

    }

    private void setItemOnClickEvent(RecyclerView.ViewHolder holder){

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getView comes from BaseRecyclerViewAdapter and is used here to inflate the coupon-record
        // row layout into the parent.
        View view = getView(parent, R.layout.item_used_coupon_record);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        setItemOnClickEvent(viewHolder);
        return viewHolder;
    }

    /**
     * The fields are package-private, not private, so that the generated binding class in the same
     * package can assign them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_coupon_no)
        TextView tv_coupon_no;
        @BindView(R.id.tv_coupon_name)
        TextView tv_coupon_name;
        @BindView(R.id.tv_coupon_count)
        TextView tv_coupon_count;
        @BindView(R.id.tv_count_char)
        TextView tv_count_char;
        @BindView(R.id.tv_staff_name)
        TextView tv_staff_name;
        @BindView(R.id.tv_user_name)
        TextView tv_user_name;
        @BindView(R.id.btn_print)
        Button btn_print;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Runs the matching ItemViewHolder_ViewBinding constructor, which fills every field
            // annotated with @BindView.
            ButterKnife.bind(this,itemView);
        }
    }
}
