/*
 * Wires the views of a CheckActivity layout to that activity's fields and click handlers, and
 * later undoes that wiring. The constructor looks up each id under the given root view and assigns
 * the result to a field on the target. For clickable views it also keeps its own reference and
 * installs a debouncing click listener that calls a target method. unbind then clears the target
 * fields, removes every installed listener and drops the target, so a second call throws.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CustomGridView;
import com.soldania.shop.ui.widget.FastScrollView;

/**
 * Implements ButterKnife's Unbinder so the activity can release all of these bindings through one
 * unbind call.
 */
public class CheckActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks bindings that have already
     * been cleared.
     */
    private CheckActivity target;

    /**
     * Each view-typed field below keeps a view that received a click listener, so unbind can
     * remove that listener even for views that have no matching target field.
     */
    private View viewBtnTitleRight;

    private View viewLlScanUserCode;

    private View viewLlInputUserPhone;

    private View viewLlSpecialTitleSelect;

    private View viewBtnAddSpecial;

    private View viewLlUseCoupon;

    private View viewTvCouponNum;

    private View viewLlPostAmount;

    private View viewLlCleanAmount;

    private View viewBtnGiveUp;

    private View viewBtnFinish;

    /**
     * ll_first, ll_second and tv_selected_specials are held only here, because the target has no
     * field for them.
     */
    private View viewLlFirst;

    private View viewLlSecond;

    private View viewTvSelectedSpecials;

    /**
     * Must run on the UI thread, as the annotation states, because it touches views and installs
     * listeners; source is the root that contains every id looked up.
     */
    @UiThread
    public CheckActivity_ViewBinding(final CheckActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the uncast lookup result, which then goes to
        // the target field, the private field and the listener in turn.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and names the field from the description string in its message.
        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        // The description names both the field and the handler method, so a missing id reports
        // which binding failed.
        view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
        target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
        viewBtnTitleRight = view;
        // The debouncing listener ignores a further click that arrives before the previous click's
        // reset has run on the main thread, which keeps a quick double tap from calling the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectTimePeriod(v);
            }
        });
        target.mLlUserEmpty = Utils.findRequiredViewAsType(source, R.id.ll_user_empty, "field 'mLlUserEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_scan_user_code, "field 'mLlScanUserCode' and method 'scanUserOrCouponCode'");
        target.mLlScanUserCode = Utils.castView(view, R.id.ll_scan_user_code, "field 'mLlScanUserCode'", LinearLayout.class);
        viewLlScanUserCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scanUserOrCouponCode(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_input_user_phone, "field 'mLlInputUserPhone' and method 'inputUserPhone'");
        target.mLlInputUserPhone = Utils.castView(view, R.id.ll_input_user_phone, "field 'mLlInputUserPhone'", LinearLayout.class);
        viewLlInputUserPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputUserPhone(v);
            }
        });
        // The user detail views below are bound as plain fields; only the scan and phone-entry
        // layouts above carry click handlers.
        target.mLlUserData = Utils.findRequiredViewAsType(source, R.id.ll_user_data, "field 'mLlUserData'", LinearLayout.class);
        target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
        target.mTvUserGrade = Utils.findRequiredViewAsType(source, R.id.tv_user_grade, "field 'mTvUserGrade'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mTvUserPhone'", TextView.class);
        target.mSvCheckData = Utils.findRequiredViewAsType(source, R.id.sv_check_data, "field 'mSvCheckData'", FastScrollView.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
        target.mEtNonpartAmount = Utils.findRequiredViewAsType(source, R.id.et_nonpart_amount, "field 'mEtNonpartAmount'", EditText.class);
        target.mLlSpecialTitleNomal = Utils.findRequiredViewAsType(source, R.id.ll_special_title_nomal, "field 'mLlSpecialTitleNomal'", LinearLayout.class);
        // Both this layout and tv_selected_specials call showSelectedSpecials, which takes no view
        // argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.ll_special_title_select, "field 'mLlSpecialTitleSelect' and method 'showSelectedSpecials'");
        target.mLlSpecialTitleSelect = Utils.castView(view, R.id.ll_special_title_select, "field 'mLlSpecialTitleSelect'", LinearLayout.class);
        viewLlSpecialTitleSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSelectedSpecials();
            }
        });
        target.mTvSpecialSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_special_select_num, "field 'mTvSpecialSelectNum'", TextView.class);
        target.mLlSpecialContent = Utils.findRequiredViewAsType(source, R.id.ll_special_content, "field 'mLlSpecialContent'", LinearLayout.class);
        target.mLlSpecial = Utils.findRequiredViewAsType(source, R.id.ll_special, "field 'mLlSpecial'", LinearLayout.class);
        target.mGvSpecial = Utils.findRequiredViewAsType(source, R.id.gv_special, "field 'mGvSpecial'", CustomGridView.class);
        // Looked up without a type argument, so the field receives a plain View with no cast
        // check.
        target.mVBorderStroke = Utils.findRequiredView(source, R.id.v_border_stroke, "field 'mVBorderStroke'");
        target.mGvSetmeal = Utils.findRequiredViewAsType(source, R.id.gv_setmeal, "field 'mGvSetmeal'", CustomGridView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_special, "field 'mBtnAddSpecial' and method 'addSpecial'");
        target.mBtnAddSpecial = Utils.castView(view, R.id.btn_add_special, "field 'mBtnAddSpecial'", Button.class);
        viewBtnAddSpecial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addSpecial(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_use_coupon, "field 'mLlUseCoupon' and method 'useCoupon'");
        target.mLlUseCoupon = Utils.castView(view, R.id.ll_use_coupon, "field 'mLlUseCoupon'", LinearLayout.class);
        viewLlUseCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.useCoupon(v);
            }
        });
        // This TextView is made clickable; its handler usedCoupons is separate from the useCoupon
        // handler bound to ll_use_coupon.
        view = Utils.findRequiredView(source, R.id.tv_coupon_num, "field 'mTvCouponNum' and method 'usedCoupons'");
        target.mTvCouponNum = Utils.castView(view, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);
        viewTvCouponNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.usedCoupons(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_post_amount, "field 'mLlPostAmount' and method 'doPostPreAmount'");
        target.mLlPostAmount = Utils.castView(view, R.id.ll_post_amount, "field 'mLlPostAmount'", LinearLayout.class);
        viewLlPostAmount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doPostPreAmount(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clean_amount, "field 'mLlCleanAmount' and method 'doCleanPreAmount'");
        target.mLlCleanAmount = Utils.castView(view, R.id.ll_clean_amount, "field 'mLlCleanAmount'", LinearLayout.class);
        viewLlCleanAmount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doCleanPreAmount(v);
            }
        });
        // The bottom bar itself gets no listener; only the two buttons inside it are bound to
        // handlers below.
        target.mLlBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'mLlBottomButton'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_give_up, "field 'mBtnGiveUp' and method 'giveupOrder'");
        target.mBtnGiveUp = Utils.castView(view, R.id.btn_give_up, "field 'mBtnGiveUp'", Button.class);
        viewBtnGiveUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.giveupOrder(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'submitOrder'");
        target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
        viewBtnFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitOrder(v);
            }
        });
        // Both ll_first and ll_second route to hideKeyBoard with the clicked view, and the target
        // has no fields for these layouts.
        view = Utils.findRequiredView(source, R.id.ll_first, "method 'hideKeyBoard'");
        viewLlFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideKeyBoard(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_second, "method 'hideKeyBoard'");
        viewLlSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideKeyBoard(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_selected_specials, "method 'showSelectedSpecials'");
        viewTvSelectedSpecials = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSelectedSpecials();
            }
        });
    }

    /**
     * CallSuper requires any overriding subclass to call this method, so these bindings are still
     * released.
     */
    @Override
    @CallSuper
    public void unbind() {
        CheckActivity target = this.target;
        // Makes a second unbind fail with a clear message instead of reaching the already-nulled
        // private view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so this binding stops referring to the activity even if
        // a later step throws.
        this.target = null;

        // Nulls every field the constructor assigned, releasing the activity's references to the
        // bound views.
        target.mRlRoot = null;
        target.mBtnTitleRight = null;
        target.mLlUserEmpty = null;
        target.mLlScanUserCode = null;
        target.mLlInputUserPhone = null;
        target.mLlUserData = null;
        target.mIvUserIcon = null;
        target.mTvUserGrade = null;
        target.mTvUserName = null;
        target.mTvUserPhone = null;
        target.mSvCheckData = null;
        target.mEtAmount = null;
        target.mEtNonpartAmount = null;
        target.mLlSpecialTitleNomal = null;
        target.mLlSpecialTitleSelect = null;
        target.mTvSpecialSelectNum = null;
        target.mLlSpecialContent = null;
        target.mLlSpecial = null;
        target.mGvSpecial = null;
        target.mVBorderStroke = null;
        target.mGvSetmeal = null;
        target.mBtnAddSpecial = null;
        target.mLlUseCoupon = null;
        target.mTvCouponNum = null;
        target.mLlPostAmount = null;
        target.mLlCleanAmount = null;
        target.mLlBottomButton = null;
        target.mBtnGiveUp = null;
        target.mBtnFinish = null;

        // Listeners are removed through the private copies because three of the clickable views
        // have no target field, and each listener captures the target.
        viewBtnTitleRight.setOnClickListener(null);
        viewBtnTitleRight = null;
        viewLlScanUserCode.setOnClickListener(null);
        viewLlScanUserCode = null;
        viewLlInputUserPhone.setOnClickListener(null);
        viewLlInputUserPhone = null;
        viewLlSpecialTitleSelect.setOnClickListener(null);
        viewLlSpecialTitleSelect = null;
        viewBtnAddSpecial.setOnClickListener(null);
        viewBtnAddSpecial = null;
        viewLlUseCoupon.setOnClickListener(null);
        viewLlUseCoupon = null;
        viewTvCouponNum.setOnClickListener(null);
        viewTvCouponNum = null;
        viewLlPostAmount.setOnClickListener(null);
        viewLlPostAmount = null;
        viewLlCleanAmount.setOnClickListener(null);
        viewLlCleanAmount = null;
        viewBtnGiveUp.setOnClickListener(null);
        viewBtnGiveUp = null;
        viewBtnFinish.setOnClickListener(null);
        viewBtnFinish = null;
        viewLlFirst.setOnClickListener(null);
        viewLlFirst = null;
        viewLlSecond.setOnClickListener(null);
        viewLlSecond = null;
        // Last of the listener-only views; nulling it leaves this binding holding no views at all.
        viewTvSelectedSpecials.setOnClickListener(null);
        viewTvSelectedSpecials = null;
    }
}
