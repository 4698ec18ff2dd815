/*
 * Binds TableResultItem rows into square cells of a four-column table grid, showing the table
 * number, an optional name and, for tables being checked out, a state label with a coloured
 * background and animation. The constructor fixes one shared cell size. convert runs per row and
 * first restores the row's original background and hides the state text, so a recycled row carries
 * no leftover state from an earlier table.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.enumeration.TableState;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

/**
 * T must in practice be TableResultItem, because convert casts each data item to it.
 */
public class CheckingTableAdapter<T> extends CommonListViewAdapter<T> {


    /**
     * One instance is shared by every row, since all cells have the same size.
     */
    private AbsListView.LayoutParams layoutParams;

    public CheckingTableAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.item_check_table_layout);
        // A quarter of the screen width minus 6 dp of spacing. On a 1080 px screen where dpToPx(6)
        // gives 18, each cell is 252x252.
        int width = CmppApp.screenWidth / 4 - CmppApp.dpToPx(6);// 平均分成四份
        layoutParams = new AbsListView.LayoutParams(width, width);
    }

    @Override
    public void convert(final BaseViewHolder holder, int position) {
        // Applied on every bind so reused layouts also get the square size.
        holder.getLayoutView().setLayoutParams(layoutParams);

        LinearLayout llTableContent = holder.getView(R.id.ll_pop_content);
        TextView tvTableNo = holder.getView(R.id.tv_pop_table_no);
        TextView tvTableType = holder.getView(R.id.tv_pop_table_name);
        TextView tvTableState = holder.getView(R.id.tv_pop_table_state);

        // When the item is null, only the size is applied and the recycled row's previous texts
        // stay in place.
        TableResultItem result = (TableResultItem) mDatas.get(position);
        if (result != null) {
            String no = result.getNo();
            String name = result.getName();
            tvTableNo.setText(no);
            
            // Only items whose type equals the literal "1002" show their name; any other type,
            // including null, hides it.
            if ("1002".equals(result.getType())) {
                tvTableType.setVisibility(View.VISIBLE);
                tvTableType.setText(name);
            }else{
                tvTableType.setVisibility(View.GONE);
            }

            TableState state = result.getState();
            // The row's own background is kept on first bind so a recycled row can get it back.
            Object defaultBg = llTableContent.getTag(R.id.ll_pop_content);
            if (defaultBg == null) {
                // Wrapping the background in an array makes the tag non-null even when the
                // background itself is null, so the original is captured only once and a null
                // background is restored as null.
                defaultBg = new Drawable[]{llTableContent.getBackground()};
                llTableContent.setTag(R.id.ll_pop_content, defaultBg);
            }
            // Stops any animation left from a previous binding before the background is reset.
            llTableContent.clearAnimation();
            llTableContent.setBackgroundDrawable(((Drawable[]) defaultBg)[0]);
            // Hidden by default so that non-checking tables and unlisted states show no state
            // text.
            tvTableState.setVisibility(View.GONE);
            // Only checking tables get a state background, state text or animation here. The state must
            // be non-null at this point, because a switch on a null enum throws
            // NullPointerException.
            if (result.isChecking()) {
                // CHECK_REQUESTED and SETTLE_REQUESTED each get their own background, label and
                // animation.
                switch (state) {
                    case CHECK_REQUESTED:
                        llTableContent.setBackgroundResource(R.drawable.checking_table_once_bg);
                        tvTableState.setVisibility(View.VISIBLE);
                        tvTableState.setText("请求买单");
                        startAnim(llTableContent);
                        break;
                    case SETTLE_REQUESTED:
                        llTableContent.setBackgroundResource(R.drawable.checking_table_twice_bg);
                        tvTableState.setVisibility(View.VISIBLE);
                        tvTableState.setText("确认收银");
                        startAnim(llTableContent);
                        break;
                    // Any other state keeps the restored default background, with the label
                    // hidden.
                    default:
                        tvTableState.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
}
