/*
 * Connects StatistAllPictureActivityV2's bound fields and its button click to the views of an
 * inflated layout, then undoes that on unbind. The constructor looks up each id under source,
 * casting to the field type, and routes btn_make_picture clicks to doMakePicture through a
 * debouncing listener. unbind nulls every field and detaches the listener, and can run only once
 * per instance.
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
 * @see StatistAllPictureActivityV2
 */
public class StatistAllPictureActivityV2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private StatistAllPictureActivityV2 target;

    /**
     * Kept so unbind can remove the click listener after the target's field has been cleared.
     */
    private View btnMakePicture;

    @UiThread
    public StatistAllPictureActivityV2_ViewBinding(final StatistAllPictureActivityV2 target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field if the id is absent or the
        // view has another type, so the layout must contain every bound id.
        target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
        target.mLlBrandRoot = Utils.findRequiredViewAsType(source, R.id.ll_brand_root, "field 'mLlBrandRoot'", LinearLayout.class);
        target.mLlBrandEmpty = Utils.findRequiredViewAsType(source, R.id.ll_brand_empty, "field 'mLlBrandEmpty'", LinearLayout.class);
        target.mLlShopRoot = Utils.findRequiredViewAsType(source, R.id.ll_shop_root, "field 'mLlShopRoot'", LinearLayout.class);
        target.mLlShopEmpty = Utils.findRequiredViewAsType(source, R.id.ll_shop_empty, "field 'mLlShopEmpty'", LinearLayout.class);
        target.mTvShopEmptyName = Utils.findRequiredViewAsType(source, R.id.tv_shop_empty_name, "field 'mTvShopEmptyName'", TextView.class);
        // A single lookup serves both the mBtnMakePicture field and the click handler.
        view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
        target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
        btnMakePicture = view;
        // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do
        // not start two prints or saves.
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
        StatistAllPictureActivityV2 target = this.target;
        // A second unbind throws here rather than running again on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSvCheckContent = null;
        target.mLlBrandRoot = null;
        target.mLlBrandEmpty = null;
        target.mLlShopRoot = null;
        target.mLlShopEmpty = null;
        target.mTvShopEmptyName = null;
        target.mBtnMakePicture = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        btnMakePicture.setOnClickListener(null);
        btnMakePicture = null;
    }
}
