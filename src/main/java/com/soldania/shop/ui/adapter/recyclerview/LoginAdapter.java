/*
 * Renders saved login entries as rows that show the shop and user name, with a divider between
 * rows. CommonRecyclerViewAdapter inflates item_login_user and calls convert for each row with its
 * data and position.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.LoginDataData;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class LoginAdapter extends CommonRecyclerViewAdapter<LoginDataData> {

    public LoginAdapter(Context context, List<LoginDataData> list) {
        super(context, R.layout.item_login_user, list);
    }

    @Override
    protected void convert(ViewHolder holder, LoginDataData data, int position) {
        TextView nameTv = (TextView) holder.getView(R.id.tv_name);
        View divider = holder.getView(R.id.v_divider);
        String shopName = data.getShopname();
        String userName = data.getUsername();
        // Both names give "shop【user】", and either one alone is shown by itself. If both are blank
        // the text is cleared, so the row shows nothing from before.
        if (StringUtils.isNotBlank(shopName) && StringUtils.isNotBlank(userName)) {
            nameTv.setText(String.format("%s【%s】", shopName, userName));
        } else if (StringUtils.isNotBlank(shopName)) {
            // The "%s" format yields shopName unchanged.
            nameTv.setText(String.format("%s", shopName));
        } else if (StringUtils.isNotBlank(userName)) {
            nameTv.setText(String.format("【%s】", userName));
        } else {
            nameTv.setText("");
        }

        // Only the last row, at index size-1, hides its divider. Both branches set visibility
        // because views are reused. For example, with three entries, rows 0 and 1 show a divider
        // and row 2 does not.
        if (position == getDatas().size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
