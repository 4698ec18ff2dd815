/*
 * Shows each table as a square card in a multitype list and reports taps to an optional listener.
 * Binding sets the card size from the screen width and fills in the table number, an optional
 * state label and, for type "1002" only, the table name. It also picks the card color from the
 * table state. Each holder keeps the item it last bound, so a tap reports that item's order id, id
 * and number. startAnim and stopAnim make any given view blink or stop, giving each view its own
 * copy of the template animation built in the constructor.
 */
package com.soldania.shop.models.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.enumeration.TableState;
import me.drakeet.multitype.ItemViewBinder;

import java.util.Set;

public class TableResultItemViewBinder extends ItemViewBinder<TableResultItem, TableResultItemViewBinder.ViewHolder> {

    private Context mContext;
    private Set<TableResultItem> selectedSet;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Template only: startAnim copies its duration, interpolator and repeat settings into a new
     * animation on each call.
     */
    private AlphaAnimation alphaAnimation;

    public TableResultItemViewBinder(Set<TableResultItem> selectedSet) {
        this.selectedSet = selectedSet;

        // Fades from opaque to clear over 300 ms, then reverses, repeating until cleared, so one
        // full blink takes 600 ms. Each view passed to startAnim gets its own copy of these
        // settings.
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_table_no;
        private CardView cv_content;
        private TextView tvTableNo;
        private TextView tvTableName;
        private TextView tvState;
        private TextView tvPoint;

        /**
         * Replaced on every bind because holders are recycled, so a tap always reports the item
         * the holder shows now.
         */
        private TableResultItem table;

        ViewHolder(View itemView) {
            super(itemView);
            rl_table_no = itemView.findViewById(R.id.rl_table_no);
            cv_content = itemView.findViewById(R.id.cv_content);
            tvTableNo = itemView.findViewById(R.id.tv_tableNo);
            tvTableName = itemView.findViewById(R.id.tv_tableName);
            tvState = itemView.findViewById(R.id.tv_state);
            tvPoint = itemView.findViewById(R.id.tv_point);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after holders were
                    // created still gets the taps.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(table.getOrderId(), table.getId(), table.getNo());
                    }
                }
            });
        }
    }

    public void startAnim(View view) {
        if (view == null)
            return;
        // A new instance per call gives each view its own animation timing rather than one shared
        // object restarted by every view.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(alphaAnimation.getDuration());
        anim.setInterpolator(alphaAnimation.getInterpolator());
        anim.setRepeatCount(alphaAnimation.getRepeatCount());
        anim.setRepeatMode(alphaAnimation.getRepeatMode());
        view.startAnimation(anim);
    }

    public void stopAnim(View view) {
        if (view == null)
            return;
        // Clearing ends the endless repeat and draws the view again without the alpha change.
        view.clearAnimation();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_table, parent, false);
        // Kept for the color lookups in onBindViewHolder, which the list runs only on holders this
        // method has made.
        mContext = parent.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TableResultItem item) {
        if (item == null) {
            return;
        }
        // four square cells per row
        int size = (CmppApp.screenWidth - CmppApp.dpToPx(16.0F))/4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        holder.rl_table_no.setLayoutParams(params);

        holder.table = item;
        String no = item.getNo();
        holder.tvTableNo.setText(no);

        String stateText = item.getStateText();
        // Visibility is set in both branches because a recycled holder keeps the last item's
        // setting, and GONE frees the label's space.
        if (StringUtils.isNotBlank(stateText)) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(stateText);
        } else {
            holder.tvState.setVisibility(View.GONE);
        }

        // tables of type "1002" also show their name
        if ("1002".equals(item.getType())) {
            holder.tvTableName.setVisibility(View.VISIBLE);
            holder.tvTableName.setText(item.getName());
        } else {
            holder.tvTableName.setVisibility(View.GONE);
        }

        TableState state = item.getState();
        // Only TABLE_NO_SETTLE gets its own color; every other state uses the normal button
        // background.
        switch (state) {
            case TABLE_NO_SETTLE:
                holder.cv_content.setCardBackgroundColor(mContext.getResources().getColor(R.color.bg_nosettle_table));
                break;
            default:
                holder.cv_content.setCardBackgroundColor(mContext.getResources().getColor(R.color.button_normal_background));
                break;
        }
    }

    /**
     * Arguments come from the bound item in the order order id, id, table number.
     */
    public interface OnItemClickListener {
        void onItemClick(String orderId, String id, String no);
    }
}
