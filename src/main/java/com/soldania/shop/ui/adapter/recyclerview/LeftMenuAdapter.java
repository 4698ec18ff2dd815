/*
 * Builds each row as a plain TextView in code and colours it by whether its position equals
 * mSelectedNum. On a tap it moves the selection and passes the group's position and SpecialDish to
 * the listeners. mSelectedNum is the only shared state: setSelectedNum changes it and redraws the
 * rows, and onBindViewHolder reads it. It starts at 0, so the first group is highlighted before
 * any tap.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.SpecialDish;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the special-dish picker: one row per dish group, the selected row highlighted.
 * A tap selects the row and tells every added listener which group was picked.
 */
public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.MenuViewHolder> {

    private final Context mContext;
    private final List<SpecialDish> mDishes;
    /**
     * addItemSelectedListener keeps this free of nulls and duplicates; each listener is called
     * once per tap, in the order it was added.
     */
    private final List<onItemSelectedListener> mSelectedListeners = new ArrayList<>();
    private int mSelectedNum;

    public LeftMenuAdapter(Context context, List<SpecialDish> dishes) {
        this.mContext = context;
        this.mDishes = dishes;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // 14dp converted to pixels: at density 2.0 this is 28px, giving 28px top and bottom
        // padding and 14px left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
        textView.setPadding(padding / 2, padding, padding / 2, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MenuViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        SpecialDish dish = mDishes.get(position);
        holder.textView.setText(dish.getItenName());
        boolean selected = position == mSelectedNum;
        holder.textView.setBackgroundColor(selected ? Color.WHITE : 0xFFF5F5F5);
        holder.textView.setTextColor(mContext.getResources().getColor(selected ? R.color.main_color : R.color.color_999999));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound position, which may be
                // stale after items move; NO_POSITION means the row is being removed, so the tap
                // is ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // The highlight moves before the listeners run, so a listener that reads the
                // adapter sees the new selection.
                setSelectedNum(clicked);
                for (onItemSelectedListener listener : mSelectedListeners) {
                    listener.onLeftItemSelected(clicked, mDishes.get(clicked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDishes == null ? 0 : mDishes.size();
    }

    public void setSelectedNum(int selectedNum) {
        if (selectedNum != mSelectedNum) {
            mSelectedNum = selectedNum;
            // Both the old and the new row change colour, so every row is rebound; tapping the row
            // that is already selected skips this.
            notifyDataSetChanged();
        }
    }

    public void addItemSelectedListener(onItemSelectedListener listener) {
        if (listener != null && !mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeItemSelectedListener(onItemSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    public interface onItemSelectedListener {
        void onLeftItemSelected(int position, SpecialDish menuOfShop);
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        MenuViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
