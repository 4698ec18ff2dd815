/*
 * Binds table entries into tiles for a multi-type RecyclerView list. Each tile's height is a
 * quarter of the screen width, and it shows the table number, an optional name and a state label,
 * blinking while a check or settle request is pending. onCreateViewHolder inflates the row and
 * builds a ViewHolder whose click listener is attached once. onBindViewHolder stores the current
 * item in that holder, so a click reports the item most recently bound to the row. The listener
 * field is read at click time, so calling setOnItemClickListener after rows are bound still takes
 * effect.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.enumeration.TableState;
import me.drakeet.multitype.ItemViewBinder;

public class CheckingItemViewBinder extends ItemViewBinder<TableResultItem, CheckingItemViewBinder.ViewHolder> {

    /**
     * Overwritten on each onCreateViewHolder call, so it refers only to the most recently created
     * row.
     */
    private Context mContext;
    private View mRootView;

    /**
     * While null, clicks on tiles are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llPopContent;
        private TextView tvPopTableNo;
        private TextView tvPopTableName;
        private TextView tvPopTableState;
        /**
         * Set by onBindViewHolder and read by the click handler; it stays null until the holder's
         * first bind.
         */
        private TableResultItem table;

        ViewHolder(View view) {
            super(view);
            llPopContent = view.findViewById(R.id.ll_pop_content);
            tvPopTableNo = view.findViewById(R.id.tv_pop_table_no);
            tvPopTableName = view.findViewById(R.id.tv_table_name);
            tvPopTableState = view.findViewById(R.id.tv_pop_state);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, not captured when the holder is
                    // built.
                    if (null != mOnItemClickListener) {
                            mOnItemClickListener.onItemClick(table.getOrderId(),
                                    table.getId(), table.getNo());
                    }
                }
            });
        }
    }

    /**
     * Fades from fully opaque to transparent over 300 ms. Reverse mode with infinite repeats makes
     * the view keep fading out and in until stopAnim clears it. A null view is ignored.
     */
    public void startAnim(View view){
        if(view == null){
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    public void stopAnim(View view){
        if(view == null){
            return;
        }
        // Cancels the endless blink, which would otherwise stay on a recycled view bound to a
        // table that is no longer pending.
        view.clearAnimation();
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TableResultItem tableResult) {
        if (null == tableResult) {
            return;
        }
        //设置item宽高
        int itemWidth = (CmppApp.screenWidth - CmppApp.dpToPx(22.0f)) / 4;
        // The row fills the parent's width, and its height is (screenWidth − 22dp) / 4 using
        // integer division. For example, on a 1080 px screen at density 3, 22dp is 66 px, so the
        // height is (1080 − 66) / 4 = 253 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth);
        params.setMargins(0, CmppApp.dpToPx(2.0f), 0, CmppApp.dpToPx(2.0f));
        holder.llPopContent.setLayoutParams(params);
        // Kept so the click listener built in the constructor reports this item.
        holder.table = tableResult;
        String tableNo = tableResult.getNo();
        String tableName = tableResult.getName();
        holder.tvPopTableNo.setText(tableNo);
        // Only type "1002" tables show a name. Every other type sets the view to GONE so a
        // recycled row does not keep an earlier name.
        if("1002".equals(tableResult.getType())){
            holder.tvPopTableName.setVisibility(View.VISIBLE);
            holder.tvPopTableName.setText(tableName);
        }else{
            holder.tvPopTableName.setVisibility(View.GONE);
        }
        TableState tableState = tableResult.getState();
        // Checking rows blink on pending requests; all other rows get the vacant background and
        // never blink.
        if(tableResult.isChecking()){
            //圆点闪烁颜色&文字变换
            switch (tableState) {
                // Each pending state sets its own background, shows its label and starts blinking.
                case CHECK_REQUESTED:
                    holder.llPopContent.setBackgroundResource(R.drawable.bg_dot_built);
                    holder.tvPopTableState.setVisibility(View.VISIBLE);
                    holder.tvPopTableState.setText("请求买单");
                    startAnim(holder.llPopContent);
                    break;
                case SETTLE_REQUESTED:
                    holder.llPopContent.setBackgroundResource(R.drawable.bg_dot_settle);
                    holder.tvPopTableState.setVisibility(View.VISIBLE);
                    holder.tvPopTableState.setText("确认收银");
                    startAnim(holder.llPopContent);
                    break;
                // Any other checking state hides the label and stops blinking, but sets no
                // background, so the row keeps whatever background it last had.
                default:
                    holder.tvPopTableState.setVisibility(View.GONE);
                    stopAnim(holder.llPopContent);
                    break;
            }
        }else{
            //圆点颜色&文字变换
            holder.llPopContent.setBackgroundResource(R.drawable.bg_dot_vacant);
            // The holder may still be blinking from an earlier bind of a checking row.
            stopAnim(holder.llPopContent);
            switch (tableState) {
                // WAITING and BINDING share the same waiting label; other states hide it.
                case WAITING:
                case BINDING:
                    holder.tvPopTableState.setVisibility(View.VISIBLE);
                    holder.tvPopTableState.setText("等待中");
                    break;
                default:
                    holder.tvPopTableState.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing false lets RecyclerView attach the row itself.
        mRootView = layoutInflater.inflate(R.layout.item_table_checking_pop_table, viewGroup, false);
        mContext = viewGroup.getContext();
        return new ViewHolder(mRootView);
    }

    /**
     * Receives the order id, table id and number of the tapped table.
     */
    public interface OnItemClickListener {
        void onItemClick(String tableOrderId, String tableId, String tableNo);
    }

}
