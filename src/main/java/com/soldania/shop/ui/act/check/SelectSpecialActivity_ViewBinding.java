/*
 * Connects SelectSpecialActivity's annotated fields and click handlers to views from its layout,
 * and disconnects them again. The constructor looks up each required view by id and assigns it
 * into the activity's fields. It then wires the two buttons to selectedSpecial and
 * selectedSpecialFinish through debounced listeners. unbind clears every field and listener and
 * may run only once.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

/**
 * ViewBinding for {@link SelectSpecialActivity}
 */
public class SelectSpecialActivity_ViewBinding implements Unbinder {
    private SelectSpecialActivity target;

    /**
     * The button views are kept so that unbind can detach their listeners.
     */
    private View selectedSpecialButton;
    private View selectedSpecialFinishButton;

    @UiThread
    public SelectSpecialActivity_ViewBinding(SelectSpecialActivity target, View view) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type.
        target.mRlSelectSpecialLayout = Utils.findRequiredViewAsType(view, R.id.rl_select_special_layout, "field 'mRlSelectSpecialLayout'", RelativeLayout.class);
        target.mRvLeftSpecialType = Utils.findRequiredViewAsType(view, R.id.rv_left_special_type, "field 'mRvLeftSpecialType'", RecyclerView.class);
        target.mRvRightSpecialData = Utils.findRequiredViewAsType(view, R.id.rv_right_special_data, "field 'mRvRightSpecialData'", RecyclerView.class);
        target.headerLayout = Utils.findRequiredViewAsType(view, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
        target.headerView = Utils.findRequiredViewAsType(view, R.id.header_view, "field 'headerView'", TextView.class);
        target.mTvSelectNum = Utils.findRequiredViewAsType(view, R.id.tv_select_num, "field 'mTvSelectNum'", TextView.class);

        selectedSpecialButton = Utils.findRequiredView(view, R.id.tv_select_special, "method 'selectedSpecial'");
        // The debounced listener drops a repeat click that arrives right after the previous one,
        // so the dialog or the result is not triggered twice in a row.
        selectedSpecialButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectedSpecial(v);
            }
        });

        selectedSpecialFinishButton = Utils.findRequiredView(view, R.id.tv_finish, "method 'selectedSpecialFinish'");
        selectedSpecialFinishButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectedSpecialFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSpecialActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRlSelectSpecialLayout = null;
        target.mRvLeftSpecialType = null;
        target.mRvRightSpecialData = null;
        target.headerLayout = null;
        target.headerView = null;
        target.mTvSelectNum = null;
        selectedSpecialButton.setOnClickListener(null);
        selectedSpecialButton = null;

        selectedSpecialFinishButton.setOnClickListener(null);
        selectedSpecialFinishButton = null;

    }
}
