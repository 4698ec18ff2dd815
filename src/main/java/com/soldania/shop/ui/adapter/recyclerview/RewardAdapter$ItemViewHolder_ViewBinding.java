/*
 * Connects each view field of a RewardAdapter.ItemViewHolder to its view inside the row layout,
 * and later detaches them. The constructor looks up each view under the given source view by id
 * and stores it directly into the holder's package-private fields, so the row view must already be
 * inflated when it runs. unbind then nulls the same fields and its own holder reference. Both
 * methods walk the same field list, so a field added to one needs adding to the other. ButterKnife
 * reaches this class by name through the holder's ButterKnife.bind call.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CircleImageViewOld;

/**
 * Implements Unbinder so the object ButterKnife.bind returns can later release the holder's views.
 */
public class RewardAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is non-null from construction until unbind, and a null value marks
     * the bindings as already released.
     */
    private RewardAdapter.ItemViewHolder target;

    @UiThread
    public RewardAdapter$ItemViewHolder_ViewBinding(RewardAdapter.ItemViewHolder target, View source) {
        this.target = target;
        // Region name and table views come first. The adapter shows or hides the table line and
        // its divider depending on whether the record has any non-blank tables.
        target.tv_region_name = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tv_region_name'", TextView.class);
        target.ll_region_table = Utils.findRequiredViewAsType(source, R.id.ll_region_table, "field 'll_region_table'", LinearLayout.class);
        target.tv_region_table = Utils.findRequiredViewAsType(source, R.id.tv_region_table, "field 'tv_region_table'", TextView.class);
        // The divider and the four vertical separators are bound as plain View, since the adapter
        // only changes their visibility.
        target.horizontal_line = Utils.findRequiredView(source, R.id.horizontal_line, "field 'horizontal_line'");
        target.ll_period = Utils.findRequiredViewAsType(source, R.id.ll_period, "field 'll_period'", LinearLayout.class);
        target.ll_morning = Utils.findRequiredViewAsType(source, R.id.ll_morning, "field 'll_morning'", LinearLayout.class);
        // Avatar slots are typed as CircleImageViewOld, so the layout must declare that class at
        // these ids or the typed lookup throws.
        target.iv_morning_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_morning_staff_icon, "field 'iv_morning_staff_icon'", CircleImageViewOld.class);
        target.tv_morning_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_morning_staff_name, "field 'tv_morning_staff_name'", TextView.class);
        target.tv_update_morning_staff = Utils.findRequiredViewAsType(source, R.id.tv_update_morning_staff, "field 'tv_update_morning_staff'", TextView.class);
        target.vertical_line_noon = Utils.findRequiredView(source, R.id.vertical_line_noon, "field 'vertical_line_noon'");
        target.ll_noon = Utils.findRequiredViewAsType(source, R.id.ll_noon, "field 'll_noon'", LinearLayout.class);
        target.iv_noon_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_noon_staff_icon, "field 'iv_noon_staff_icon'", CircleImageViewOld.class);
        target.tv_noon_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_noon_staff_name, "field 'tv_noon_staff_name'", TextView.class);
        target.tv_update_noon_staff = Utils.findRequiredViewAsType(source, R.id.tv_update_noon_staff, "field 'tv_update_noon_staff'", TextView.class);
        target.vertical_line_afternoon_tea = Utils.findRequiredView(source, R.id.vertical_line_afternoon_tea, "field 'vertical_line_afternoon_tea'");
        target.ll_afternoon_tea = Utils.findRequiredViewAsType(source, R.id.ll_afternoon_tea, "field 'll_afternoon_tea'", LinearLayout.class);
        target.iv_afternoon_tea_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_afternoon_tea_staff_icon, "field 'iv_afternoon_tea_staff_icon'", CircleImageViewOld.class);
        target.tv_afternoon_tea_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_tea_staff_name, "field 'tv_afternoon_tea_staff_name'", TextView.class);
        target.tv_update_afternoon_tea_staff = Utils.findRequiredViewAsType(source, R.id.tv_update_afternoon_tea_staff, "field 'tv_update_afternoon_tea_staff'", TextView.class);
        target.vertical_line_late = Utils.findRequiredView(source, R.id.vertical_line_late, "field 'vertical_line_late'");
        target.ll_late = Utils.findRequiredViewAsType(source, R.id.ll_late, "field 'll_late'", LinearLayout.class);
        target.iv_late_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_late_staff_icon, "field 'iv_late_staff_icon'", CircleImageViewOld.class);
        target.tv_late_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_late_staff_name, "field 'tv_late_staff_name'", TextView.class);
        target.tv_update_late_staff = Utils.findRequiredViewAsType(source, R.id.tv_update_late_staff, "field 'tv_update_late_staff'", TextView.class);
        target.vertical_line_night = Utils.findRequiredView(source, R.id.vertical_line_night, "field 'vertical_line_night'");
        target.ll_night = Utils.findRequiredViewAsType(source, R.id.ll_night, "field 'll_night'", LinearLayout.class);
        target.iv_night_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_night_staff_icon, "field 'iv_night_staff_icon'", CircleImageViewOld.class);
        target.tv_night_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_night_staff_name, "field 'tv_night_staff_name'", TextView.class);
        target.tv_update_night_staff = Utils.findRequiredViewAsType(source, R.id.tv_update_night_staff, "field 'tv_update_night_staff'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the reference into a local so the field can be nulled before the holder's fields
        // are cleared through the local.
        RewardAdapter.ItemViewHolder target = this.target;
        // A second unbind finds the reference already null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference here is what makes any later unbind hit the check above.
        this.target = null;
        // Each field set in the constructor is nulled here in the same order, so the holder stops
        // keeping the row's views reachable through these fields.
        target.tv_region_name = null;
        target.ll_region_table = null;
        target.tv_region_table = null;
        target.horizontal_line = null;
        target.ll_period = null;
        target.ll_morning = null;
        target.iv_morning_staff_icon = null;
        target.tv_morning_staff_name = null;
        target.tv_update_morning_staff = null;
        target.vertical_line_noon = null;
        target.ll_noon = null;
        target.iv_noon_staff_icon = null;
        target.tv_noon_staff_name = null;
        target.tv_update_noon_staff = null;
        target.vertical_line_afternoon_tea = null;
        target.ll_afternoon_tea = null;
        target.iv_afternoon_tea_staff_icon = null;
        target.tv_afternoon_tea_staff_name = null;
        target.tv_update_afternoon_tea_staff = null;
        target.vertical_line_late = null;
        target.ll_late = null;
        target.iv_late_staff_icon = null;
        target.tv_late_staff_name = null;
        target.tv_update_late_staff = null;
        target.vertical_line_night = null;
        target.ll_night = null;
        target.iv_night_staff_icon = null;
        target.tv_night_staff_name = null;
        target.tv_update_night_staff = null;
    }
}
