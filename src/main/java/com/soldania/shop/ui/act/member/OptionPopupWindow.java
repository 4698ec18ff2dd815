/*
 * Builds a popup from R.layout.popup_window_options that spans the screen width and two thirds of
 * its height. It holds a title, a list and four action views. The constructor inflates the layout,
 * sizes the window, looks up the child views, then adjusts the list. Callers attach adapters and
 * listeners through the getters. A touch released above the content's top offset dismisses the
 * popup.
 */
package com.soldania.shop.ui.act.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.ScreenshotUtils;

/**
 * Popup with a title, an item list, a confirm label, a print button and plus and minus icons.
 * Callers attach behaviour through the getters.
 */
public class OptionPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;

    private TextView titleView;
    private ListView itemList;
    private TextView confirmButton;
    private TextView printButton;
    private ImageView plusIcon;
    private ImageView minusIcon;

    /**
     * Order matters: contentView must exist before setupWindow and bindViews use it, and initList
     * needs the itemList that bindViews sets.
     */
    public OptionPopupWindow(Context context) {
        super();
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_options, null);
        setupWindow();
        bindViews();
        initList();
        setupTouchDismiss();
    }

    private void initList() {
        itemList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void bindViews() {
        titleView = this.findView(R.id.tv_title);
        itemList = this.findView(R.id.lv_item_list);
        // The getter names do not follow the ids: plusIcon is iv_close, minusIcon is iv_more and
        // printButton is tv_cancel.
        plusIcon = this.findView(R.id.iv_close);
        minusIcon = this.findView(R.id.iv_more);
        confirmButton = this.findView(R.id.tv_confirm);
        printButton = this.findView(R.id.tv_cancel);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchDismiss() {
        // On ACTION_UP, a y coordinate smaller than contentView's top offset closes the popup;
        // returning false leaves the event unconsumed for other handlers.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    private void setupWindow() {
        setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ScreenshotUtils.getScreenHeight(context) * 2 / 3);

        // Focusable, so the popup takes focus and key input such as back while it is shown.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(this.context.getResources().getColor(R.color.modal_out));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public ImageView getPlusIcon() {
        return plusIcon;
    }

    public ListView getItemList() {
        return itemList;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getPrintButton() {
        return printButton;
    }

    public ImageView getMinusIcon() {
        return minusIcon;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_list, null);
        }
        return (T) contentView.findViewById(viewId);
    }

}
