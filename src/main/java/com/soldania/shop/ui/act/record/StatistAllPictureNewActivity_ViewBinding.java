/*
 * Gives StatistAllPictureNewActivity the same seven view fields and button wiring that the V2
 * binding gives its activity, so that activity must declare these fields with the same names and
 * types and a doMakePicture(View) method. The constructor fills the fields from source and
 * installs a debouncing click listener on btn_make_picture; unbind reverses both and throws if
 * called twice.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

/**
 * @see StatistAllPictureNewActivity
 */
public class StatistAllPictureNewActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value means the bindings are already gone.
     */
    private StatistAllPictureNewActivity target;

    /**
     * Retained only so unbind can detach the click listener.
     */
    private View btnMakePicture;

    @UiThread
    public StatistAllPictureNewActivity_ViewBinding(final StatistAllPictureNewActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type makes this lookup throw IllegalStateException
        // naming the field.
        target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
        target.mLlBrandRoot = Utils.findRequiredViewAsType(source, R.id.ll_brand_root, "field 'mLlBrandRoot'", LinearLayout.class);
        target.mLlBrandEmpty = Utils.findRequiredViewAsType(source, R.id.ll_brand_empty, "field 'mLlBrandEmpty'", LinearLayout.class);
        target.mLlShopRoot = Utils.findRequiredViewAsType(source, R.id.ll_shop_root, "field 'mLlShopRoot'", LinearLayout.class);
        target.mLlShopEmpty = Utils.findRequiredViewAsType(source, R.id.ll_shop_empty, "field 'mLlShopEmpty'", LinearLayout.class);
        target.mTvShopEmptyName = Utils.findRequiredViewAsType(source, R.id.tv_shop_empty_name, "field 'mTvShopEmptyName'", TextView.class);
        // This one view is both assigned to mBtnMakePicture and given the click handler.
        view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
        target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
        btnMakePicture = view;
        // Quick repeated taps are dropped by the debouncing listener before they reach
        // doMakePicture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doMakePicture(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        StatistAllPictureNewActivity target = this.target;
        // Guards against a second unbind on an already cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSvCheckContent = null;
        target.mLlBrandRoot = null;
        target.mLlBrandEmpty = null;
        target.mLlShopRoot = null;
        target.mLlShopEmpty = null;
        target.mTvShopEmptyName = null;
        target.mBtnMakePicture = null;

        // Detaching the listener releases the anonymous class's hold on the activity.
        btnMakePicture.setOnClickListener(null);
        btnMakePicture = null;
    }
}
