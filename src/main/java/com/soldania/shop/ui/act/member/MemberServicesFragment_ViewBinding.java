/*
 * Binds MemberServicesFragment's grid field to rv_member_services in the given view, failing if it
 * is absent or not a RecyclerView. unbind clears the field, and calling it twice throws.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class MemberServicesFragment_ViewBinding implements Unbinder {
    private MemberServicesFragment target;

    @UiThread
    public MemberServicesFragment_ViewBinding(MemberServicesFragment target, View source) {
        this.target = target;

        target.mRvMemberServices = Utils.findRequiredViewAsType(source, R.id.rv_member_services, "field 'mRvMemberServices'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberServicesFragment target = this.target;
        // Stops a second unbind, because the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvMemberServices = null;
    }
}
