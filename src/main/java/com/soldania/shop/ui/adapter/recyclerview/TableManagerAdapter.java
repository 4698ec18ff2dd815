/*
 * Lists tables by number and marks the checked ones. The base CommonRecyclerViewAdapter builds
 * rows from layout_table_manager_adapter and calls convert for each row. convert sets the number
 * text, and sets the selected state of imgv_select from isCheck.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 桌台管理
 *
 */
public class TableManagerAdapter extends CommonRecyclerViewAdapter<TableResultItem> {

    public TableManagerAdapter(Context context, List<TableResultItem> data) {
        super(context, R.layout.layout_table_manager_adapter, data);
    }

    @Override
    protected void convert(ViewHolder holder, TableResultItem tableResultItem, int position) {
        ImageView imgv_select = holder.getView(R.id.imgv_select);
        TextView tv_table_code = holder.getView(R.id.tv_table_code);
        String no = tableResultItem.getNo();
        tv_table_code.setText(no);
        // Both cases are set so that a reused row does not keep the selected state of an earlier
        // table.
        if (tableResultItem.isCheck()) {
            imgv_select.setSelected(true);
        } else {
            imgv_select.setSelected(false);
        }
    }
}
