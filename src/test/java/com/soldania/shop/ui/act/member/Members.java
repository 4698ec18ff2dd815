package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.soldania.shop.R;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.RefundPwdDialog;

import org.robolectric.shadows.ShadowDialog;

/** Ways into the member screens as a user goes, shared by the member tests. */
final class Members {
    private Members() {
    }

    /** From Main's member icon (Deal tab) to the member search screen. */
    static SearchMemberActivityV3 openSearch() {
        return openSearch(MANAGER, MANAGER_PASSWORD);
    }

    static SearchMemberActivityV3 openSearch(String user, String password) {
        MainActivity main = loginToMain(user, password);
        touch(main.findViewById(R.id.ic_deal_member));
        return nextUntil(SearchMemberActivityV3.class);
    }

    /** From Main to the info screen of the member with this phone. */
    static MemberInfoActivityV2 openMember(String phone) {
        return openMember(openSearch(), phone);
    }

    static MemberInfoActivityV2 openMember(SearchMemberActivityV3 search, String phone) {
        type(search, R.id.et_phone, phone);
        return opened(MemberInfoActivityV2.class);
    }

    /** The screen of this type the program opens once its backend calls have answered. */
    static <T extends android.app.Activity> T opened(Class<T> type) {
        waitForStart(5000);
        return nextUntil(type);
    }

    /** Confirms the last DialogMsg with its action button, then types the password it asks for. */
    static void confirmWithPassword(String action, String password) {
        clickText(shown(DialogMsg.class).getWindow().getDecorView(), action);
        RefundPwdDialog pwd = shown(RefundPwdDialog.class);
        pwd.getEtRefundPwd().setText(password);
        pwd.findViewById(R.id.btn_refund_pwd).performClick();
        settle();
    }

    /** Taps the item of a list (RecyclerView, ListView) that shows this text. */
    static void tapItem(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (screen(item).contains(text)) {
                item.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no item \"" + text + "\" in\n" + screen(list));
    }

    /** The last shown dialog of this type. */
    static <T extends Dialog> T shown(Class<T> type) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
