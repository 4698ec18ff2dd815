/*
 * Shows a list of member charge records in a full-screen popup window. The constructor inflates
 * the layout, styles the window, stretches the panel to the screen width, binds the records to a
 * RecyclerView through UserChargeAdapter, and installs a touch handler. Lifting a finger outside
 * the panel's bounds closes the popup, while touches inside it are kept. Every setup step reads
 * the view held in mView, so the steps must run in the constructor's order.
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
import com.soldania.shop.models.entity.MemberChargeResult;
import com.soldania.shop.ui.adapter.recyclerview.UserChargeAdapter;

import java.util.List;

/**
 * 会员充值记录
 */
public class PpwUserCharge extends PopupWindow {

    private Context mContext;
    private View mView;
    private RelativeLayout rl_content;
    private LinearLayout ll_user_charge;
    private RecyclerView rv_charges;

    private UserChargeAdapter mAdapter;

    private List<MemberChargeResult> mMemberChargeResults;

    public PpwUserCharge(Context context, List<MemberChargeResult> result) {
        super();
        this.mContext = context;
        // This is inflated before setWindow because setContentView and every getView lookup read
        // mView.
        mView = LayoutInflater.from(context).inflate(R.layout.rp_user_charge, null);
        this.mMemberChargeResults = result;
        setWindow();//设置弹窗样式
        initView();
        initData();
        setListener();
    }


    private void initData() {
        rv_charges.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new UserChargeAdapter(mContext, mMemberChargeResults);
        rv_charges.setAdapter(mAdapter);
    }

    private void initView() {
        rl_content = getView(R.id.rl_content);
        ll_user_charge = getView(R.id.ll_user_charge);
        rv_charges = getView(R.id.rv_charges);

        // The cast assumes the panel's parent is a RelativeLayout. The width becomes the screen
        // width from CmppApp, and -1 equals RelativeLayout.TRUE, which pins the panel to the right
        // edge.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_user_charge
                .getLayoutParams();
        layoutParams.width = CmppApp.screenWidth;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        ll_user_charge.setLayoutParams(layoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mView.getTop();
                int bottom = ll_user_charge.getBottom();
                int left = ll_user_charge.getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();

                // Only the lift of a touch is checked. With the panel's bottom at 600 px and its
                // left at 0, lifting at y = 900 dismisses, while lifting at y = 300, x = 100 does
                // not. Returning true consumes every touch on the popup's root.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom || x < left) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    /**
     * 设置窗口的相关属性
     */
    @SuppressWarnings("deprecation")
    private void setWindow() {
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The window background is the text_99 colour, which fills the area around the panel.
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.text_99));
        setBackgroundDrawable(dw);
    }

    /**
     * Generic lookup inside mView, typed by the caller's variable; it inflates rp_pressemptylist
     * only when mView is still null.
     */
    protected <T extends View> T getView(int id) {
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.rp_pressemptylist, null);
        }
        return mView.findViewById(id);
    }

}
