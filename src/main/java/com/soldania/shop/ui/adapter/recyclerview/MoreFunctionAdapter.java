/*
 * Shows the grid of extra function tiles, each a square of the given width with its icon and name.
 * One BadgeView is shared by all tiles. Binding the tile whose function index is 17 attaches the
 * badge there and sets it to the record count from PayCardFailRecordsDao. Binding any other tile
 * takes the badge off if that recycled view still holds it.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.models.entity.MoreFunction;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.ui.widget.BadgeView;

import java.util.List;

public class MoreFunctionAdapter extends CommonRecyclerViewAdapter<MoreFunction> {

    /**
     * A single badge is reused across binds, so it sits on at most one tile at a time.
     */
    private BadgeView mBadgeView;

    private int mItemWidth;

    public MoreFunctionAdapter(Context context, int layoutId, List<MoreFunction> datas, int itemWidth) {
        super(context, layoutId, datas);
        this.mItemWidth=itemWidth;
        mBadgeView = new BadgeView( mContext);
    }

    @Override
    protected void convert(ViewHolder holder, MoreFunction moreFunction, int position) {
        RelativeLayout rlContain = holder.getView(R.id.rl_function_contain);
        LinearLayout llContain = holder.getView(R.id.ll_function_contain);
        ImageView ivIcon=holder.getView(R.id.iv_function_icon);
        TextView tvName=holder.getView(R.id.tv_function_name);
        // Width and height both come from mItemWidth, so every tile is square.
        RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(mItemWidth,mItemWidth);
        rlContain.setLayoutParams(layoutParams);

        ivIcon.setImageResource(moreFunction.getFunctionIcon());
        tvName.setText(moreFunction.getFunctionName());
        // Only this tile moves the badge onto itself; any other tile removes it only when it is
        // found under that tile's root.
        if (moreFunction.getFunctionIndex()==17) {
            mBadgeView.setTargetView(llContain);
            mBadgeView.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
            mBadgeView.setBadgeMargin(CmppApp.dpToPx(5.0F));
            updateItemView();
        } else if (isInside(mBadgeView, rlContain)) {
            ((ViewGroup) mBadgeView.getParent()).removeView(mBadgeView);
        }
    }

    /**
     * Walks up the parents of view until it meets root or runs out of View parents, so a badge
     * nested at any depth under the tile counts as inside.
     */
    private boolean isInside(View view, View root) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent == root) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }


    /**
     * Reads the current count of unposted card payments and can be called to refresh the badge without
     * rebinding. Counts above 99 show as "99+", so 150 gives "99+". A count of 0 turns
     * hide-on-null on; any other count turns it off.
     */
    public void updateItemView(){
        // The long count is cast to int before the 99+ check.
        int count=(int) new PayCardFailRecordsDao(mContext).countRecords();
        String countStr="";
        if (count>99){
            countStr="99+";
        }else {
            countStr=String.valueOf(count);
        }
        if (count==0){
            mBadgeView.setHideOnNull(true);
        }else {
            mBadgeView.setHideOnNull(false);
        }
        mBadgeView.setText(countStr);
    }
}
