/*
 * Binds tables as square tiles, four across, showing the table number, an optional state label and
 * a name for type "1002" tables. As in the checking binder, the click listener is attached once
 * per holder and reads the table stored by the latest bind. It forwards that table's order id, id
 * and number to the listener set through setOnItemClickListener.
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
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.TableResultItem;
import me.drakeet.multitype.ItemViewBinder;

import java.util.Set;

public class SelectTableItemViewBinder extends ItemViewBinder<TableResultItem, SelectTableItemViewBinder.ViewHolder> {

    /**
     * Holds the caller's set itself rather than a copy, so later changes the caller makes are
     * visible through this field.
     */
    private Set<TableResultItem> selectedSet;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public SelectTableItemViewBinder(Set<TableResultItem> selectedSet) {
        this.selectedSet = selectedSet;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlContent;
        private TextView tvTableNo;
        private TextView tvTableName;
        private TextView tvState;
        private TextView tvPoint;
        /**
         * Written by onBindViewHolder and read when the row is clicked.
         */
        private TableResultItem table;

        ViewHolder(View view) {
            super(view);
            rlContent = view.findViewById(R.id.rl_table_content);
            tvTableNo = view.findViewById(R.id.tv_table_no);
            tvTableName = view.findViewById(R.id.tv_table_name);
            tvState = view.findViewById(R.id.table_check_status);
            tvPoint = view.findViewById(R.id.tv_point);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is fetched at click time; without one the click does nothing.
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(table.getOrderId(),
                                table.getId(), table.getNo());
                    }
                }
            });
        }
    }
    
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TableResultItem tableResult) {
        if (null == tableResult) {
            return;
        }

        //设置item宽高
        int itemWidth = (CmppApp.screenWidth - CmppApp.dpToPx(100.0f)) / 4;
        // Square tile with side (screenWidth − 100dp) / 4. For example, on a 1080 px screen at
        // density 3, 100dp is 300 px, giving 780 / 4 = 195 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        holder.rlContent.setLayoutParams(params);
        holder.table = tableResult;
        String tableNo = tableResult.getNo();
        // String.valueOf turns a null number into the text "null" rather than an empty label.
        holder.tvTableNo.setText(String.valueOf(tableNo));
        String stateText = tableResult.getStateText();
        // When StringUtils.isNotBlank rejects the state text, the label is hidden so a recycled
        // tile does not show an old state.
        if (StringUtils.isNotBlank(stateText)) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(stateText);
        } else {
            holder.tvState.setVisibility(View.GONE);
        }
        String type = tableResult.getType();
        // The constant-first equals is null-safe; a null or any other type hides the name.
        if("1002".equals(type)){
            holder.tvTableName.setVisibility(View.VISIBLE);
            holder.tvTableName.setText(tableResult.getName());
        }else{
            holder.tvTableName.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflated without attaching; RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.item_table_checking, viewGroup, false);
        mContext = viewGroup.getContext();
        return new ViewHolder(view);
    }

    /**
     * Receives the order id, table id and number of the tapped table.
     */
    public interface OnItemClickListener {
        void onItemClick(String tableOrderId, String tableId, String tableNo);
    }

}
