/*
 * Connects a SearchMemberActivityV3 to its layout. The constructor looks up each required view in
 * source and stores it in the target's fields. For the five promoter action views it also keeps a
 * private reference and attaches a click listener that forwards to the matching target method.
 * unbind reverses this by nulling the target's view fields and detaching those five listeners, and
 * it works only once per binding.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CircleImageView;
import com.soldania.shop.ui.widget.ClearEditText;

public class SearchMemberActivityV3_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that as its already-cleared marker.
   */
  private SearchMemberActivityV3 target;

  /**
   * Kept only so unbind can remove the listener attached here; the other four View fields follow
   * the same pattern.
   */
  private View viewSendCard;

  private View viewBuyGrade;

  private View viewCharge;

  private View viewCoupon;

  private View viewShareCard;

  /**
   * Must run on the main thread. Each lookup throws if its id is absent from source or the view
   * has another type, and the quoted description names the field and method in the error. A layout
   * missing a view therefore fails here rather than later with a null field.
   */
  @UiThread
  public SearchMemberActivityV3_ViewBinding(final SearchMemberActivityV3 target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast for the target field, kept
    // in its private field, then given a listener.
    View view;
    target.mLlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'mLlHideKeyboard'", LinearLayout.class);
    target.sv_search_content = Utils.findRequiredViewAsType(source, R.id.sv_search_content, "field 'sv_search_content'", ScrollView.class);
    target.ll_search_content = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'll_search_content'", LinearLayout.class);
    target.ll_promoter_staff = Utils.findRequiredViewAsType(source, R.id.ll_promoter_staff, "field 'll_promoter_staff'", LinearLayout.class);
    target.iv_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_staff_icon, "field 'iv_staff_icon'", CircleImageView.class);
    target.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_send_card, "field 'iv_send_card' and method 'doPromoterCard'");
    target.iv_send_card = Utils.castView(view, R.id.iv_send_card, "field 'iv_send_card'", ImageView.class);
    viewSendCard = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread resets it, so a
    // fast double tap reaches doPromoterCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPromoterCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy_grade, "field 'iv_buy_grade' and method 'doPromoterGrade'");
    target.iv_buy_grade = Utils.castView(view, R.id.iv_buy_grade, "field 'iv_buy_grade'", ImageView.class);
    viewBuyGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPromoterGrade(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_charge, "field 'iv_charge' and method 'doPromoterCharge'");
    target.iv_charge = Utils.castView(view, R.id.iv_charge, "field 'iv_charge'", ImageView.class);
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPromoterCharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coupon, "field 'iv_coupon' and method 'doPromoterCoupon'");
    target.iv_coupon = Utils.castView(view, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPromoterCoupon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_card, "field 'tv_share_card' and method 'doPromoterShareCard'");
    target.tv_share_card = Utils.castView(view, R.id.tv_share_card, "field 'tv_share_card'", TextView.class);
    viewShareCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPromoterShareCard(v);
      }
    });
    // These views get no listener here, so unbind only nulls them.
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first makes a second unbind throw instead of
    // repeating the work.
    SearchMemberActivityV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHideKeyboard = null;
    target.sv_search_content = null;
    target.ll_search_content = null;
    target.ll_promoter_staff = null;
    target.iv_staff_icon = null;
    target.tv_staff_name = null;
    target.iv_send_card = null;
    target.iv_buy_grade = null;
    target.iv_charge = null;
    target.iv_coupon = null;
    target.tv_share_card = null;
    target.iv_empty = null;
    target.mEtPhone = null;
    target.mBtnConfirm = null;

    // Listeners are removed through the stored views because the target's fields were nulled
    // above; this releases the anonymous listeners' hold on the target.
    viewSendCard.setOnClickListener(null);
    viewSendCard = null;
    viewBuyGrade.setOnClickListener(null);
    viewBuyGrade = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewShareCard.setOnClickListener(null);
    viewShareCard = null;
  }
}
