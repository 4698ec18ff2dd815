/*
 * Shows the saved login accounts as a vertical list in a full-screen transparent popup and hands
 * item clicks to the caller's MultiItemTypeAdapter listener. The window is set up first, then the
 * views are found and sized, the adapter is attached, and a touch handler closes the popup when a
 * touch is released outside the list panel.
 */
package com.soldania.shop.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.LoginDataData;
import com.soldania.shop.ui.adapter.recyclerview.LoginAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 切换账号
 */
public class PpwLogin extends PopupWindow{

    private Context mContext;
    private View mView;
    private RecyclerView rv_login;
    private RelativeLayout rl_content;
    private LinearLayout ll_login;
    private List<LoginDataData> mLoginDataDatas;
    private LoginAdapter mAdapter;
    private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * No context is passed to the superclass; setWindow gives the window its content and size. The
     * account list is handed to the adapter as is.
     */
    public PpwLogin(Context context,List<LoginDataData> loginDataDatas,MultiItemTypeAdapter.OnItemClickListener onItemClickListener){
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.login_ppw,null);
        mLoginDataDatas = loginDataDatas;
        mOnItemClickListener = onItemClickListener;
        setWindow();
        initView();
        initData();
        setListener();
    }

    private void initData() {
        rv_login.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new LoginAdapter(mContext,mLoginDataDatas);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

        rv_login.setAdapter(mAdapter);
    }

    private void initView() {
        rl_content = (RelativeLayout) getView(R.id.rl_content);
        ll_login = (LinearLayout) getView(R.id.ll_login);
        rv_login = (RecyclerView) getView(R.id.rv_login);

        // Requires ll_login to sit in a RelativeLayout. The panel is made full screen width, with
        // its height wrapping the list.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_login.getLayoutParams();
        params.width = CmppApp.screenWidth; // 设置宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        ll_login.setLayoutParams(params);
    }



    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        mView.setOnTouchListener(new TouchOut());
    }

    /**
     * 设置屏幕
     */
    private void setWindow() {
        // 设置视图
        this.setContentView(mView);

        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen, so taps on the transparent area below the panel still reach TouchOut.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置背景 透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources()
                .getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);
    }


    /**
     * Inflates a layout only when mView is null, which cannot happen after the constructor has
     * run. T comes from the caller's assignment.
     */
    protected <T extends View> T getView(int id) {
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_choose_time, null);
        }
        return (T) mView.findViewById(id);
    }

    // 点击内容区域外时关闭弹出窗体
    private class TouchOut implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dismisses on ACTION_UP above the root's top, below the list panel's bottom, or left
            // of the panel. Because the panel is full width, only the first two checks apply in
            // practice. Every touch is consumed.
            int top = mView.getTop();
            int bottom = ll_login.getBottom();
            int left = ll_login.getLeft();
            int y = (int) event.getY();
            int x = (int) event.getX();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top || y > bottom || x < left) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
