/*
 * Lists withdrawal records in a RecyclerView. Each row shows the creation time, the amount
 * formatted by NumberUtils, and a status text whose colour depends on the state code. Some states
 * also reveal an underlined action link or a rejection reason. BaseRecyclerViewAdapter holds the
 * record list and the optional click listener. The action link reports its row position through
 * that same listener, together with the link view.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.ExtractRecordResult;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class ExtractAdapter extends BaseRecyclerViewAdapter<ExtractRecordResult> {

    /**
     * Kept only to resolve colour resources while binding.
     */
    private Context mContext;

    public ExtractAdapter(Context context,List<ExtractRecordResult> list) {
        super(list);
        this.mContext = context;
    }

    /**
     * Attaches a whole-row click that reports the row's position; nothing is attached when no
     * listener is set.
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at click time, so the index follows the row's
                    // current position rather than the one it was bound at.
                    mOnItemClickListener.onItemClick(view,holder.getLayoutPosition());
                }
            });
        }
    }

    private void setItemValues(final ItemViewHolder holder, int position) {
        // A null record returns early, leaving the reused row's earlier texts and visibilities in
        // place.
        ExtractRecordResult extractRecordResult = mList.get(position);
        if(extractRecordResult == null){
            return;
        }

        String createTime = extractRecordResult.getCreateTime();
        String amount = extractRecordResult.getAmount();
        String description = extractRecordResult.getDescription();
        String state = extractRecordResult.getState();
        String stateText = extractRecordResult.getStateText();
        // Blank fields are written as empty strings so a reused row does not show an older
        // record's text.
        if(StringUtils.isNotBlank(createTime)){
            holder.tv_create_time.setText(createTime);
        }else {
            holder.tv_create_time.setText("");
        }

        holder.tv_amount.setText(NumberUtils.formatStringAsTwoDecimals(amount));

        if(StringUtils.isNotBlank(stateText)){
            holder.tv_state.setText(stateText);
        }else {
            holder.tv_state.setText("");
        }

        if(StringUtils.isNotBlank(description)){
            holder.tv_reason.setText(description);
        }else {
            holder.tv_reason.setText("");
        }
        // The link and the reason start hidden, so only the state branches below reveal them;
        // otherwise a reused row could keep an earlier state's link or reason.
        holder.tv_click.setVisibility(View.GONE);
        holder.tv_reason.setVisibility(View.GONE);
        // The listener receives the tapped link view and the row's current position.
        if (mOnItemClickListener != null) {
            holder.tv_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        // With a blank state no branch runs, so the state text keeps whatever colour it last had.
        if(StringUtils.isNotBlank(state)){
            switch (state){
                // Applied records get a red underlined cancel link. Verify and canceled records
                // only recolour the state.
                case ExtractRecordResult.STATE_APPLIED:
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ffb903));
                    holder.tv_click.setVisibility(View.VISIBLE);
                    holder.tv_click.setText("取消");
                    // setFlags replaces all paint flags with the underline flag, which is why
                    // anti-aliasing is switched back on in the next step.
                    holder.tv_click.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    holder.tv_click.getPaint().setAntiAlias(true);//抗锯齿
                    holder.tv_click.setTextColor(mContext.getResources().getColor(R.color.color_db3f3f));
                    break;
                case ExtractRecordResult.STATE_VERIFY:
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ffa500));
                    break;
                case ExtractRecordResult.STATE_CANCELED:
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_03ac37));
                    break;
                // Rejected records show the reason text in red.
                case ExtractRecordResult.STATE_REJECTED:
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_fe4d3d));
                    holder.tv_reason.setVisibility(View.VISIBLE);
                    holder.tv_reason.setTextColor(mContext.getResources().getColor(R.color.color_db3f3f));
                    break;
                // Successful records get an underlined voucher link in the main colour.
                case ExtractRecordResult.STATE_SUCCEED:
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_875acf));
                    holder.tv_click.setVisibility(View.VISIBLE);
                    holder.tv_click.setText("凭证");
                    holder.tv_click.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    holder.tv_click.getPaint().setAntiAlias(true);//抗锯齿
                    holder.tv_click.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    break;
                // Unknown state codes get grey state text.
                default:
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_979898));
                    break;
            }
        }
    }


    private void setValues(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        setItemValues((ItemViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent,R.layout.listview_item_extract_record);
        return new ExtractAdapter.ItemViewHolder(view);
    }

    /**
     * Returning the position makes every row its own view type, so a pooled holder is only reused
     * for the same position. onCreateViewHolder ignores the type and always inflates the same
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The fields are filled by ButterKnife.bind through the matching view binding, which finds
     * each id in the row view.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_create_time)
        TextView tv_create_time;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.tv_click)
        TextView tv_click;
        @BindView(R.id.tv_reason)
        TextView tv_reason;

        public ItemViewHolder(View view) {
            super(view);
            // bind must run in the constructor, before setItemValues reads any field.
            ButterKnife.bind(this, view);
        }
    }




}
