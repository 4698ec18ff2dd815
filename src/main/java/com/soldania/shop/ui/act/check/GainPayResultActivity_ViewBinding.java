/*
 * Connects GainPayResultActivity's four TextView fields to views in a layout by id, and clears
 * them again on unbind.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class GainPayResultActivity_ViewBinding implements Unbinder {
    private GainPayResultActivity target;

    @UiThread
    public GainPayResultActivity_ViewBinding(GainPayResultActivity target, View source) {
        this.target = target;

        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        target.mTvResultCode = Utils.findRequiredViewAsType(source, R.id.tv_result_code, "field 'mTvResultCode'", TextView.class);
        target.mTvResultMsg = Utils.findRequiredViewAsType(source, R.id.tv_result_msg, "field 'mTvResultMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GainPayResultActivity target = this.target;
        // Clearing target first makes a second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNumber = null;
        target.mTvMsg = null;
        target.mTvResultCode = null;
        target.mTvResultMsg = null;
    }
}
