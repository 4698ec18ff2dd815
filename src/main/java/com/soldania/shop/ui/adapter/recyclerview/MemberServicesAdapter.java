/*
 * Lays out MoreFunction entries as item_member_services cells, each showing the entry's icon
 * resource and name. Every cell gets the width passed to the constructor and a height of 100 dp,
 * so the caller decides how many cells fit across.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.MoreFunction;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MemberServicesAdapter extends CommonRecyclerViewAdapter<MoreFunction> {

    /**
     * Cell width in pixels, applied unchanged to every cell's layout params.
     */
    private int mItemWidth;

    public MemberServicesAdapter(Context context, List<MoreFunction> lists, int itemWidth) {
        super(context, R.layout.item_member_services, lists);
        mItemWidth = itemWidth;
    }

    @Override
    protected void convert(ViewHolder holder, MoreFunction data, int position) {
        RelativeLayout rl_parent = holder.getView(R.id.rl_functions);
        LinearLayout ll_frist = holder.getView(R.id.ll_functions);
        ImageView iv_icon = holder.getView(R.id.iv_functions_icon);
        TextView tv_content = holder.getView(R.id.tv_functions);
        // The layout params are replaced on every bind so recycled cells keep a fixed size; an
        // itemWidth of 270 gives cells 270 px wide and the pixel value of 100 dp high.
        rl_parent.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, CmppApp.dpToPx(100.0F)));
        iv_icon.setImageResource(data.getFunctionIcon());
        tv_content.setText(data.getFunctionName());
    }
}
