/*
 * Lets staff look up a coupon by a typed or scanned code and open its details. The code comes from
 * the edit text on confirm or on the Enter key, or from the extras of an activity result. In both
 * cases only a non-blank value is passed to the presenter's checkCoupon. The presenter answers
 * through showCoupon, which opens CouponInfoActivity and closes this screen, or through
 * showCouponError, which shows a tip dialog. The presenter is created in initListeners and
 * detached in onDestroy.
 */
package com.soldania.shop.ui.act.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class CheckCouponActivity extends BaseOrderTipScanActivity implements View.OnClickListener, CouponView2 {

    @BindView(R.id.ll_hide_keyboard)
    LinearLayout mLlHideKeyboard;
    @BindView(R.id.et_coupon_code)
    ClearEditText mEtCouponCode;
    @BindView(R.id.iv_scan_coupon)
    ImageView mIvScanCoupon;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * Created in initListeners and registered with this activity as its view; it stays null until
     * then, hence the check in onDestroy.
     */
    private CheckCouponPresenterImpl presenter;
    /**
     * Last trimmed code submitted from the edit text; only submitCouponCode writes it.
     */
    private String couponCode;

    @Override
    public int getLayoutResId() {
        return R.layout.ui_check_coupon;
    }

    @Override
    public String getTitleText() {
        return "验券";
    }

    @Override
    protected void initViews() {
        // Opens the soft keyboard on the code field so the code can be typed straight away.
        KeyboardUtils.showKeyboard(context, mEtCouponCode);
    }

    @Override
    public void showCouponError(String msg) {
        showTipDialog(msg);
    }

    @Override
    protected void initListeners() {
        presenter = new CheckCouponPresenterImpl(context);
        presenter.setView(this);
    }

    @Override
    protected void onAfterCreate() {
        mLlHideKeyboard.setOnClickListener(this);
        mIvScanCoupon.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEtCouponCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP submits once per Enter press, instead of once for the
                // down event and again for the up event. Returning false leaves the key event
                // unconsumed, so the field's own handling still runs.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    submitCouponCode();
                }
                return false;
            }
        });
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 are handled here; other results reach only the
        // superclass call above.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read without a null check, so a RESULT_OK reply must carry an Intent.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    showMsg("bundle == null");
                    return;
                }
                String encodeString;
                // Different devices return the scanned text under different extra keys:
                // "return_txt" when isMode1209Printer(), otherwise "result".
                if (ReceiptBuilder.isSunmi()) {
                    encodeString = bundle.getString("result");
                }
                else if (ReceiptBuilder.isMode1209Printer()) {
                    encodeString = bundle.getString("return_txt");
                } else {
                    encodeString = bundle.getString("result");
                }
                // A blank or missing scan value gets the same empty-code message as manual entry
                // and never reaches the presenter.
                if (StringUtils.isNotBlank(encodeString)) {
                    presenter.checkCoupon(encodeString);
                } else {
                    showMsg("券号不能为空");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while ReceiptBuilder.isRapidRepeat() reports true, so a repeat it
        // flags does not run the action twice.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_hide_keyboard:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.iv_scan_coupon:
                KeyboardUtils.hideKeyboard(this);
                requestCameraPermission(18);
                break;
            case R.id.btn_confirm:
                submitCouponCode();
                break;
        }
    }

    private void submitCouponCode() {
        // The keyboard is hidden before validating, so it closes even when the code turns out to
        // be blank.
        KeyboardUtils.hideKeyboard(this);
        couponCode = getTrimmedText(mEtCouponCode);
        // Whitespace-only input counts as empty. For example, "   " trims to "" and shows the
        // empty-code message without a presenter call.
        if (!StringUtils.isNotBlank(couponCode)) {
            showMsg("券号不能为空");
            return;
        }
        presenter.checkCoupon(couponCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CheckCouponActivity.class);
    }

    @Override
    public void showCoupon(Coupon entity) {
        // A null entity from the presenter is reported instead of opening a details screen with no
        // coupon.
        if (entity == null) {
            showMsg("券信息获取失败(coupon==null)");
            return;
        }
        startActivity(CouponInfoActivity.createIntent(context, entity));
        // Finishing removes this screen from the back stack, so backing out of the details screen
        // does not return here.
        finish();
    }
}
