/*
 * Binds the six views of a TimesManagerActivity layout to the activity's fields by looking each id
 * up in the given source view, and clears those fields again in unbind. The constructor does all
 * lookups at once. unbind works only once: it empties its own target reference first, so a second
 * call finds nothing and throws.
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

public class TimesManagerActivity_ViewBinding implements Unbinder {
  private TimesManagerActivity target;

  @UiThread
  public TimesManagerActivity_ViewBinding(TimesManagerActivity target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout lacking any of these ids, or holding one of
    // another type, fails here instead of leaving a null field; the quoted field name labels that
    // failure.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rv_times = Utils.findRequiredViewAsType(source, R.id.rv_times, "field 'rv_times'", RecyclerView.class);
    target.ll_times = Utils.findRequiredViewAsType(source, R.id.ll_times, "field 'll_times'", LinearLayout.class);
    target.tv_times_empty = Utils.findRequiredViewAsType(source, R.id.tv_times_empty, "field 'tv_times_empty'", TextView.class);
    target.tv_clean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    target.tv_add_times = Utils.findRequiredViewAsType(source, R.id.tv_add_times, "field 'tv_add_times'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimesManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeated unbind reach the check
    // above.
    this.target = null;

    target.mRefreshLayout = null;
    target.rv_times = null;
    target.ll_times = null;
    target.tv_times_empty = null;
    target.tv_clean = null;
    target.tv_add_times = null;
  }
}
