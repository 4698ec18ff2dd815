/*
 * Shows a new-order tip in the title bar. Show and hide events switch a blinking tip and the main
 * title on or off. A two-tap click on the title first silences the alert, then returns to
 * MainActivity. All state sits in the CmppApp singleton, with its print-copies field used as a 0/1
 * tap counter, so every screen built on this class shares it. Subclasses override setupWindow to
 * allow or block the jump back.
 */
package com.soldania.shop.base;

import android.widget.ImageView;
import android.widget.Toast;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventHideOrderTip;
import com.soldania.shop.models.event.EventShowOrderTip;
import com.soldania.shop.models.event.EventStopNewOrderVoice;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.widget.TitleLayout;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseOrderTipActivity extends BaseActivity {
    @Override
    protected void initData() {
        super.initData();
        if (titleLayout != null) {
            ImageView ivOrderTip = (ImageView) findViewById(R.id.iv_order_tip);
            titleLayout.setOnMainClickListener(new TitleLayout.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    // Returns without touching the tap counter when ReceiptBuilder.isRapidRepeat()
                    // is true.
                    if (ReceiptBuilder.isRapidRepeat()) {
                        return;
                    }
                    // First tap (counter 0): the counter becomes 1, the order is marked open, and
                    // the blinking and voice stop. The hint toast shows only when setupWindow
                    // allows the second step. Counter values other than 0 and 1 make a tap do
                    // nothing.
                    if (CmppApp.getInstance().getPrintCopies() == 0) {
                        CmppApp.getInstance().setPrintCopies(1);
                        CmppApp.getInstance().setOrderOpen(true);
                        titleLayout.stopAnimation();
                        EventBusHelper.getInstance().post(new EventStopNewOrderVoice());
                        if (setupWindow()) {
                            Toast.makeText(context, "再点一次，前往处理新买单", Toast.LENGTH_LONG).show();
                        }
                    } else if (CmppApp.getInstance().getPrintCopies() == 1) {
                        // Second tap (counter 1): the counter resets to 0. The stack is then
                        // cleared down to MainActivity, or, if setupWindow returns false, the user
                        // is asked to finish the current order first.
                        CmppApp.getInstance().setPrintCopies(0);
                        if (setupWindow()) {
                            KeyboardUtils.hideSoftInput(activity);
                            ActivityStack.getInstance().finishAllExceptClass(MainActivity.class);
                        } else {
                            Toast.makeText(context, "请处理完当前买单后，再处理新订单", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Sets the initial look from the shared flags before any event arrives.
            if (CmppApp.getInstance().isOrderOpen()) {
                titleLayout.stopAnimation();
            } else {
                titleLayout.startAnimation();
            }
            if (CmppApp.getInstance().isPlayerReady()) {
                titleLayout.showTitleMain();
            } else {
                titleLayout.hideTitleMain();
            }
        }
    }

    protected boolean setupWindow() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHideNewOrder(EventHideOrderTip event) {
        CmppApp.getInstance().setOrderOpen(true);
        CmppApp.getInstance().setPrintCopies(0);
        CmppApp.getInstance().setPlayerReady(false);

        if (titleLayout != null) {
            titleLayout.stopAnimation();
            titleLayout.hideTitleMain();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowNewOrder(EventShowOrderTip event) {
        // Clearing the counter here makes the next title tap count as the first.
        CmppApp.getInstance().setOrderOpen(false);
        CmppApp.getInstance().setPrintCopies(0);
        CmppApp.getInstance().setPlayerReady(true);
        if (titleLayout != null) {
            titleLayout.startAnimation();
            titleLayout.showTitleMain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the flag because another screen built on this class may have changed the shared
        // value while this one was paused.
        boolean isOrderOpen = CmppApp.getInstance().isOrderOpen();
        if (titleLayout != null) {
            if (isOrderOpen) {
                titleLayout.stopAnimation();
            } else {
                titleLayout.startAnimation();
            }
        }
    }
}
