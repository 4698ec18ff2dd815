/*
 * Connects the table picker's annotated view fields to the views in its layout and clears them
 * again on unbind. The constructor looks up each of the five views by id, and unbind sets the same
 * five fields to null.
 */
package com.soldania.shop.ui.widget.dialog;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SelectTableDialog_ViewBinding implements Unbinder {
  private SelectTableDialog target;

  @UiThread
  public SelectTableDialog_ViewBinding(SelectTableDialog target) {
    // Without an explicit root, views are searched for under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTableDialog_ViewBinding(SelectTableDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the binding fail
    // instead of leaving a null field.
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.mTableTypeMenu = Utils.findRequiredViewAsType(source, R.id.table_type_menu, "field 'mTableTypeMenu'", HorizontalScrollView.class);
    target.mTopTableLayout = Utils.findRequiredViewAsType(source, R.id.top_table_layout, "field 'mTopTableLayout'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRvTable = Utils.findRequiredViewAsType(source, R.id.rv_table, "field 'mRvTable'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTableDialog target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCloseDialog = null;
    target.mTableTypeMenu = null;
    target.mTopTableLayout = null;
    target.mRefreshLayout = null;
    target.mRvTable = null;
  }
}
