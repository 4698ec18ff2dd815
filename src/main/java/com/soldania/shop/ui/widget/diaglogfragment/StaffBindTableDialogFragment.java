/*
 * Shows a bottom-anchored dialog, 70% of the screen high, with staff in a three-column grid, and
 * passes the tapped staff entry to a StaffItemClickListener. The adapter is built on mStaffDatas,
 * the same list that setData fills. setData changes that list but does not notify the adapter.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.ui.adapter.recyclerview.StaffBindTableAdapter;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StaffBindTableDialogFragment extends DialogFragment implements View.OnClickListener{

    private StaffBindTableAdapter mAdapter;
    private ImageView mIvCloseDialog;
    private RecyclerView mRvStaff;
    /**
     * Created once and never replaced, so the adapter and setData always share this list.
     */
    private List<StaffData> mStaffDatas = new ArrayList<>();

    public void initViews(Dialog view) {
        mIvCloseDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        mRvStaff = (RecyclerView) view.findViewById(R.id.rv_staff);
        mAdapter = new StaffBindTableAdapter(getActivity(), mStaffDatas);
        mRvStaff.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Gap of 10 dp between cells, converted to pixels, with the span matching the grid's three
        // columns.
        mRvStaff.addItemDecoration(new GridSpacingItemDecoration(3, CmppApp.dpToPx(10.0f), false));
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and is looked up in the shared list.
                if (CollectionUtils.isNotEmpty(mStaffDatas)) {
                    StaffData staffData = mStaffDatas.get(position);
                    // A listener must be set before any tap, since it is called without a null
                    // check.
                    mOnItemClickListener.onItemClick(staffData);
                }
            }
        });
        mRvStaff.setAdapter(mAdapter);

        mIvCloseDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MaterialStyleDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_staff_bind_mpos);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = outMetrics.heightPixels;
        // 70% of the display height from DisplayMetrics; e.g. 1344 of 1920 pixels.
        wl.height = (int) (height * 0.7);
        window.setAttributes(wl);

        initViews(dialog);
        return dialog;
    }


    /**
     * Replaces the contents, not the list object; an argument that fails isNotEmpty leaves the
     * list empty.
     */
    public void setData(List<StaffData> datas) {
        if(CollectionUtils.isNotEmpty(mStaffDatas)) {
            mStaffDatas.clear();
        }
        if(CollectionUtils.isNotEmpty(datas)) {
            mStaffDatas.addAll(datas);
        }
    }

    private StaffItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(StaffItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface StaffItemClickListener{
        public void onItemClick(StaffData staffData);
    }
}
