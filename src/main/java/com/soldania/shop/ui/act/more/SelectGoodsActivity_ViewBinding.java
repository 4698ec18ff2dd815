/*
 * Connects the seven view fields of SelectGoodsActivity to views in its inflated layout, and later
 * disconnects them. The constructor resolves every id under source with a required, typed lookup.
 * A missing view or one of another class fails at once, and the error names the field. unbind
 * nulls the same seven fields; it may run only once, since it first clears target and throws if
 * target is already null.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectGoodsActivity_ViewBinding implements Unbinder {
    private SelectGoodsActivity target;

    @UiThread
    public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target, View source) {
        this.target = target;

        // Each lookup here is required, so a layout lacking any one of these ids fails while
        // binding instead of leaving a null field behind.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.rv_goods_category = Utils.findRequiredViewAsType(source, R.id.rv_goods_category, "field 'rv_goods_category'", RecyclerView.class);
        target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
        target.ll_goods_title = Utils.findRequiredViewAsType(source, R.id.ll_goods_title, "field 'll_goods_title'", LinearLayout.class);
        target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
        target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
        target.tv_goods_empty = Utils.findRequiredViewAsType(source, R.id.tv_goods_empty, "field 'tv_goods_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectGoodsActivity target = this.target;
        // A second call to unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any repeat call reaches the check
        // above.
        this.target = null;

        target.mRefreshLayout = null;
        target.rv_goods_category = null;
        target.rv_goods = null;
        target.ll_goods_title = null;
        target.tv_goods_title = null;
        target.ll_goods = null;
        target.tv_goods_empty = null;
    }
}
