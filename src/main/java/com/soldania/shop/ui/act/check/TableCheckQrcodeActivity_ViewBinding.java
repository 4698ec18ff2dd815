/*
 * Connects TableCheckQrcodeActivity's annotated fields to the views in its layout and routes the
 * print button's clicks to printCheck. The constructor looks up each view by id, assigns it to the
 * activity, and attaches a debouncing click listener to the print view. unbind undoes all of it:
 * it clears every field, removes the listener, and refuses to run a second time.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class TableCheckQrcodeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings are already
   * released.
   */
  private TableCheckQrcodeActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after it has dropped its
   * reference to the target.
   */
  private View printCheckView;

  @UiThread
  public TableCheckQrcodeActivity_ViewBinding(final TableCheckQrcodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing from the
    // layout or the view is not of the stated class.
    target.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", ConstraintLayout.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvMemberReduceAmountTip = Utils.findRequiredViewAsType(source, R.id.tv_member_reduce_amount_tip, "field 'mTvMemberReduceAmountTip'", TextView.class);
    target.mTvMemberReduceAmount = Utils.findRequiredViewAsType(source, R.id.tv_member_reduce_amount, "field 'mTvMemberReduceAmount'", TextView.class);
    target.mTvPayAmountTip = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount_tip, "field 'mTvPayAmountTip'", TextView.class);
    target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvPayAmount'", TextView.class);
    target.mTvNonpartAmountTip = Utils.findRequiredViewAsType(source, R.id.tv_nonpart_amount_tip, "field 'mTvNonpartAmountTip'", TextView.class);
    target.mTvNonpartAmount = Utils.findRequiredViewAsType(source, R.id.tv_nonpart_amount, "field 'mTvNonpartAmount'", TextView.class);
    target.mTvTablenoTip = Utils.findRequiredViewAsType(source, R.id.tv_tableno_tip, "field 'mTvTablenoTip'", TextView.class);
    target.mTvTableno = Utils.findRequiredViewAsType(source, R.id.tv_tableno, "field 'mTvTableno'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // This view is looked up once as a plain View because it serves both a field and a click
    // handler, and only then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_print_check, "field 'mTvPrintCheck' and method 'printCheck'");
    target.mTvPrintCheck = Utils.castView(view, R.id.tv_print_check, "field 'mTvPrintCheck'", TextView.class);
    printCheckView = view;
    // The debouncing listener filters rapid repeat clicks before calling printCheck.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.printCheck(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TableCheckQrcodeActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so any later unbind call sees null and throws.
    this.target = null;

    target.cl_root = null;
    target.mIvQrCode = null;
    target.mTvAmount = null;
    target.mTvMemberReduceAmountTip = null;
    target.mTvMemberReduceAmount = null;
    target.mTvPayAmountTip = null;
    target.mTvPayAmount = null;
    target.mTvNonpartAmountTip = null;
    target.mTvNonpartAmount = null;
    target.mTvTablenoTip = null;
    target.mTvTableno = null;
    target.mTvTime = null;
    target.mTvPrintCheck = null;

    // Removing the anonymous listener drops its hidden reference to the activity, so the view no
    // longer keeps the activity alive.
    printCheckView.setOnClickListener(null);
    printCheckView = null;
  }
}
