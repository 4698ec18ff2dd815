/*
 * Connects NewGiftsActivity's annotated fields and click handlers to the views of its inflated
 * layout, and undoes that connection on unbind. The constructor looks up each view by id with
 * required lookups, which throw when a view is missing or has the wrong type. Three of the views
 * also get click listeners that forward to the activity's handlers. unbind nulls every field,
 * removes those listeners and clears target, so a second call fails.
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
import com.soldania.shop.ui.widget.ClearEditText;

public class NewGiftsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it as the already-cleared check.
     */
    private NewGiftsActivity target;

    /**
     * The three clickable views are kept separately so unbind can remove their listeners after the
     * activity's fields have been nulled.
     */
    private View llNewGiftsView;
    private View btnMakePictureView;
    private View btnPrintView;

    @UiThread
    public NewGiftsActivity_ViewBinding(final NewGiftsActivity target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click source: it is looked up once, cast
        // into the field, then given a listener.
        View view;
        target.mSvNewGiftsContent = Utils.findRequiredViewAsType(source, R.id.sv_new_gifts_content, "field 'mSvNewGiftsContent'", ScrollView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.mTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
        // The description string is used only in the exception message when the id cannot be
        // found.
        view = Utils.findRequiredView(source, R.id.ll_new_gifts, "field 'mLlNewGifts' and method 'onHideKeyBoard'");
        target.mLlNewGifts = Utils.castView(view, R.id.ll_new_gifts, "field 'mLlNewGifts'", LinearLayout.class);
        llNewGiftsView = view;
        // DebouncingOnClickListener ignores clicks that come too soon after the previous one, so a
        // double tap cannot start doPrint or doMakePicture twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHideKeyBoard(v);
            }
        });
        target.mLlNewGiftsEmpty = Utils.findRequiredViewAsType(source, R.id.ll_new_gifts_empty, "field 'mLlNewGiftsEmpty'", LinearLayout.class);
        target.mTvNewGiftsContent = Utils.findRequiredViewAsType(source, R.id.tv_new_gifts_content, "field 'mTvNewGiftsContent'", TextView.class);
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
        target.mTvWxScan = Utils.findRequiredViewAsType(source, R.id.tv_wx_scan, "field 'mTvWxScan'", TextView.class);
        target.mTvWxScanEn = Utils.findRequiredViewAsType(source, R.id.tv_wx_scan_en, "field 'mTvWxScanEn'", TextView.class);
        target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
        target.mTvGainTime = Utils.findRequiredViewAsType(source, R.id.tv_gain_time, "field 'mTvGainTime'", TextView.class);
        target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
        target.mTvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_print_time, "field 'mTvPrintTime'", TextView.class);
        target.mTvCompanyContact = Utils.findRequiredViewAsType(source, R.id.tv_company_contact, "field 'mTvCompanyContact'", TextView.class);
        target.mLlMakePicture = Utils.findRequiredViewAsType(source, R.id.ll_make_picture, "field 'mLlMakePicture'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
        target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
        btnMakePictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doMakePicture(v);
            }
        });
        target.mLlPrint = Utils.findRequiredViewAsType(source, R.id.ll_print, "field 'mLlPrint'", LinearLayout.class);
        target.mEtCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'mEtCount'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_print, "field 'mBtnPrint' and method 'doPrint'");
        target.mBtnPrint = Utils.castView(view, R.id.btn_print, "field 'mBtnPrint'", Button.class);
        btnPrintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doPrint(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGiftsActivity target = this.target;
        // Calling unbind twice throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSvNewGiftsContent = null;
        target.tvShopName = null;
        target.mTitleLine = null;
        target.mLlNewGifts = null;
        target.mLlNewGiftsEmpty = null;
        target.mTvNewGiftsContent = null;
        target.mIvQrCode = null;
        target.mTvWxScan = null;
        target.mTvWxScanEn = null;
        target.mTvRemark = null;
        target.mTvGainTime = null;
        target.mBottomLine = null;
        target.mTvPrintTime = null;
        target.mTvCompanyContact = null;
        target.mLlMakePicture = null;
        target.mBtnMakePicture = null;
        target.mLlPrint = null;
        target.mEtCount = null;
        target.mBtnPrint = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so the
        // views no longer hold it after unbinding.
        llNewGiftsView.setOnClickListener(null);
        llNewGiftsView = null;
        btnMakePictureView.setOnClickListener(null);
        btnMakePictureView = null;
        btnPrintView.setOnClickListener(null);
        btnPrintView = null;

        this.target = null;
    }
}
