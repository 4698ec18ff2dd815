/*
 * Connects TableAddMemberQrcodeActivity's view fields to the views with matching ids under a given
 * source view, and sends clicks on the print button to printCheck. unbind undoes both, so the
 * activity stops holding views and the button stops holding the activity.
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

public class TableAddMemberQrcodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, which is what makes a second unbind throw.
   */
  private TableAddMemberQrcodeActivity target;

  /**
   * The print button is kept here as well, so unbind can still remove its click listener after the
   * target's fields have been cleared.
   */
  private View viewPrintAddMember;

  @UiThread
  public TableAddMemberQrcodeActivity_ViewBinding(final TableAddMemberQrcodeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or if the view has another type; the
    // quoted text names the field in that error.
    target.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", ConstraintLayout.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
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
    // The print button is looked up once, then cast for the field, stored for unbind and given a
    // debouncing listener. That listener drops repeat clicks arriving in quick succession, so a
    // rapid double tap reaches printCheck once.
    view = Utils.findRequiredView(source, R.id.tv_print_add_member, "field 'mTvPrintAddMember' and method 'printCheck'");
    target.mTvPrintAddMember = Utils.castView(view, R.id.tv_print_add_member, "field 'mTvPrintAddMember'", TextView.class);
    viewPrintAddMember = view;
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
    TableAddMemberQrcodeActivity target = this.target;
    // Calling unbind twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mTvPrintAddMember = null;

    // Removing the listener drops the anonymous class that holds the activity, so the view no
    // longer reaches it.
    viewPrintAddMember.setOnClickListener(null);
    viewPrintAddMember = null;
  }
}
