/*
 * An abstract dialog base class whose onCreateView sets up the dialog and then builds its content
 * in a fixed order: make the dialog untitled and cancelable (also by touching outside), inflate
 * the layout id the subclass returns from setLayout, then call initViews, initData and
 * setListener. The class declares View.OnClickListener but leaves onClick and all four hooks to
 * subclasses.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialogFragment extends DialogFragment implements View
        .OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // Inflating with attachToRoot false hands the unattached view back to DialogFragment,
        // which places it in the dialog. initViews therefore runs on a view that is not yet
        // attached.
        View view = inflater.inflate(setLayout(), container, false);

        initViews(view);

        initData();

        setListener();
        return view;
    }

    /**
     * 设置布局，用于初始化视图
     *
     * @return 布局文件，所有的view应该在这个布局文件里
     */
    protected abstract int setLayout();

    protected abstract void initViews(View view);

    protected abstract void initData();

    protected abstract void setListener();

}
