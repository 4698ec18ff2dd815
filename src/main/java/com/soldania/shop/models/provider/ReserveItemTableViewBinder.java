/*
 * Binds reservable tables as square tiles, three across, showing the table number and the
 * reserving user's name and phone when present. Each bind installs a click listener that captures
 * the layout position, the table and the reserve user as they were at bind time. The listener
 * passes these to the OnTableItemClickListener registered through setOnTableItemClickListener.
 */
package com.soldania.shop.models.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.ReserveShopTable;
import com.soldania.shop.models.entity.ReserveUserResult;
import me.drakeet.multitype.ItemViewBinder;

public class ReserveItemTableViewBinder extends ItemViewBinder<ReserveShopTable, ReserveItemTableViewBinder.ViewHolder> {

    /**
     * Replaced on each onCreateViewHolder call.
     */
    private Context mContext;

    private OnTableItemClickListener mOnTableItemClickListener;
    
    public void setOnTableItemClickListener(OnTableItemClickListener mOnTableItemClickListener) {
        this.mOnTableItemClickListener = mOnTableItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        
        private RelativeLayout llContent;
        private TextView tvTableNo;
        private TextView mTvUserPhone;
        private TextView mTvUserName;
        private TextView tvPoint;

        ViewHolder(View view) {
            super(view);
            llContent = view.findViewById(R.id.ll_table_content);
            tvTableNo = view.findViewById(R.id.tv_table_no);
            mTvUserPhone = view.findViewById(R.id.tv_user_phone);
            mTvUserName = view.findViewById(R.id.tv_user_name);
            tvPoint = view.findViewById(R.id.tv_point);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ReserveShopTable tableResult) {
        if(null == tableResult){
            return;
        }
        // Captured at bind time, so a click reports the position the row had when it was last
        // bound.
        final int position = holder.getLayoutPosition();
        //设置item宽高
        int itemWidth = (CmppApp.screenWidth - CmppApp.dpToPx(51.0f)) / 3;
        // Width and height are both (screenWidth − 51dp) / 3. For example, on a 1080 px screen at
        // density 3, 51dp is 153 px, giving 927 / 3 = 309 px per side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // 15dp left and top margins, with no right or bottom margin.
        params.setMargins(CmppApp.dpToPx(15.0f), CmppApp.dpToPx(15.0f), 0, 0);
        holder.llContent.setLayoutParams(params);
        holder.tvTableNo.setText(tableResult.getTableNo());

        final ReserveUserResult reserveUser = tableResult.getReserveUser();
        // Without a reserve user, the name and phone views are cleared. The click then passes null
        // as reserveUser.
        if(reserveUser!=null){
            String name = reserveUser.getName();
            String phone = reserveUser.getPhone();
            holder.mTvUserName.setText(name);
            holder.mTvUserPhone.setText(phone);
        } else {
            holder.mTvUserName.setText(null);
            holder.mTvUserPhone.setText(null);
        }

        // Replaced on each bind so the captured table, user and position match the current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set.
                if (mOnTableItemClickListener != null) {
                    mOnTableItemClickListener.onTableItemClick(position,tableResult.getTableId(),tableResult.getTableNo(),reserveUser);
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_table_layout, viewGroup, false);
        mContext = viewGroup.getContext();
        return new ViewHolder(view);
    }

    /**
     * The reserveUser argument is null for tables without a reservation.
     */
    public interface OnTableItemClickListener {
        void onTableItemClick(int position,String tableId, String tableNo, ReserveUserResult reserveUser);
    }

}
