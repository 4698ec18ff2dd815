/*
 * Runs the member top-up and grade-purchase screens against the test backend. From a member's info
 * screen it opens the charge popup or the grade button and pays in cash, by card or by scan. It
 * then checks both the backend's stored member and the refreshed info screen. Members supplies the
 * way in and the dialog lookups. Further tests cover the amount limits, the cash button shown only
 * to the manager, the card app left without an answer and the failed-upgrade dialog.
 */
package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.ui.widget.dialog.DialogChargeFinish;
import com.soldania.shop.ui.widget.dialog.DialogMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

/** A member's stored value topped up by cash, and a grade bought. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityV2Test {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    @After
    public void closeScreens() {
        closeAll();
        // The print provider is kept in a static field; clearing it after each test keeps one
        // test's provider, such as the one chosen after sunmiP2, from reaching the next test.
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
    }

    /** From a member's info screen to the top-up screen, through the charge popup. */
    static ChargeActivityV2 openTopUp(MemberInfoActivityV2 info) {
        click(info, R.id.bt_charge);
        // The charge button opens a popup rather than a screen, so its choice is clicked in the
        // latest popup window.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        clickText(popup.getContentView(), "储值");
        return nextUntil(ChargeActivityV2.class);
    }

    @Test
    public void cashTopUpRaisesTheBalance() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        ChargeActivityV2 charge = openTopUp(info);
        type(charge, R.id.et_charge_principal, "100");
        click(charge, R.id.btn_cash_pay);
        clickText(charge.getWindow().getDecorView(), "立即充值");

        String done = screen(Members.shown(DialogChargeFinish.class).getWindow().getDecorView());
        assertTrue(done, done.contains("充值成功\n现金收款：¥100"));
        // The member starts at 200.00, so a cash top-up of 100 leaves 300.00.
        assertEquals("300.00", Store.text(backend().store().member("13800000001").charge));
        assertTrue(screen(info), screen(info).contains("储值卡：300.00"));
    }

    @Test
    public void buyingAGradeChangesIt() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        click(info, R.id.bt_grade);
        BuyUpgradeActivityV2 buy = nextUntil(BuyUpgradeActivityV2.class);
        Members.tapItem(buy.findViewById(R.id.rv_upgrade), "金卡会员");
        click(buy, R.id.btn_cash_pay);
        clickText(buy.getWindow().getDecorView(), "立即升级");

        String done = screen(Members.shown(DialogChargeFinish.class).getWindow().getDecorView());
        assertTrue(done, done.contains("升级成功\n现金收款：¥299.00"));
        assertEquals("g3", backend().store().member("13800000001").gradeId);
        assertTrue(screen(info), screen(info).contains("等级：金卡会员"));
    }

    @Test
    public void presetTopUpBringsItsGifts() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        ChargeActivityV2 charge = openTopUp(info);
        Members.tapItem(charge.findViewById(R.id.rv_charge), "200.00元");
        click(charge, R.id.btn_cash_pay);
        clickText(charge.getWindow().getDecorView(), "立即充值");

        // 200.00 before plus the 200.00 preset gives 400.00, and the extra 30.00 is the preset's
        // gift; the coupon count on the info screen also reaches 3.
        assertEquals("430.00", Store.text(backend().store().member("13800000001").charge));
        assertTrue(screen(info), screen(info).contains("优惠券：3张"));
    }

    @Test
    public void topUpAmountMustBeGivenAndWithinTheLimit() {
        ChargeActivityV2 charge = openTopUp(Members.openMember("13800000001"));
        click(charge, R.id.btn_cash_pay);
        // With nothing typed, the cash button is refused with a toast before any dialog appears.
        assertEquals("请输入充值金额", toast());
        type(charge, R.id.et_charge_principal, "0.00");
        click(charge, R.id.btn_cash_pay);
        assertEquals("请选择0.01~50,000之间的数字金额", toast());
        type(charge, R.id.et_charge_principal, "50001");
        // 50001 is over the 50,000 limit, so the field refuses it and stays empty, and no
        // confirmation dialog appears.
        assertEquals("", ((TextView) charge.findViewById(R.id.et_charge_principal)).getText().toString());
        assertFalse(screen(charge).contains("是否确认充值？"));
    }

    @Test
    public void aDigitTypedOverTheSelectedAmountReplacesIt() {
        ChargeActivityV2 charge = openTopUp(Members.openMember("13800000001"));
        type(charge, R.id.et_charge_principal, "5000");
        EditText principal = charge.findViewById(R.id.et_charge_principal);
        // With the whole text selected, committing one digit through the input connection replaces
        // it, so 5000 becomes 8 and not 50008.
        principal.selectAll();
        principal.onCreateInputConnection(new EditorInfo()).commitText("8", 1);
        assertEquals("8", principal.getText().toString());
    }

    @Test
    public void onlyTheManagerTakesCashForATopUp() {
        SearchMemberActivityV3 search = Members.openSearch(WAITER, WAITER_PASSWORD);
        ChargeActivityV2 charge = openTopUp(Members.openMember(search, "13800000001"));
        // For the waiter the cash button is gone, and a note to ask the manager is shown instead.
        assertEquals(View.GONE, charge.findViewById(R.id.btn_cash_pay).getVisibility());
        assertTrue(screen(charge), screen(charge).contains("现金收款请联系店长"));
    }

    @Test
    public void cardAppLeftWithoutAnswerIsQueriedOnlyOnce() {
        sunmiP2();
        ChargeActivityV2 charge = openTopUp(Members.openMember("13800000001"));
        // The provider is cleared here as well as after the test, once the screens are open and
        // before the card payment starts.
        ReflectionHelpers.setStaticField(PrintProviderSelector.class, "instance", null);
        type(charge, R.id.et_charge_principal, "100");
        click(charge, R.id.btn_card_pay);
        clickText(charge.getWindow().getDecorView(), "立即充值");
        // Each pass answers the screen's latest outside-app request with RESULT_CANCELED. After
        // the second answer the screen must be finishing.
        for (int i = 0; i < 2; i++) {
            shadowOf(charge).receiveResult(nextForResult(charge), Activity.RESULT_CANCELED, null);
            settle();
        }
        assertTrue(charge.isFinishing());
    }

    @Test
    @Config(qualifiers = "h2000dp") // the stand-in layout gives the list only the height left below its many rows
    public void cancelClosesTheFailedUpgradeDialog() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        // Opens the older search screen directly, with the intent type that leads to the older
        // grade purchase.
        Activity search = start(new Intent(app(), SearchMemberActivity.class).putExtra("intentType", 17));
        type(search, R.id.et_phone, "13800000001");
        click(search, R.id.btn_confirm);
        BuyUpgradeActivity buy = Members.opened(BuyUpgradeActivity.class);
        Members.tapItem(buy.findViewById(R.id.rv_upgrade), "金卡会员");
        // Dropping this payment mode from the shop before paying is what leads to the failure
        // dialog with the amount still due.
        backend().store().shop.paymentModes.remove("1101");
        click(buy, R.id.btn_scan_pay);
        clickText(buy.getWindow().getDecorView(), "立即升级");
        // Hands back a scanned payment code as the scanner screen's result.
        shadowOf(buy).receiveResult(nextForResult(buy), Activity.RESULT_OK, new Intent().putExtra("result", "280000000000000000"));
        // The failure dialog appears only after the backend answers, so the test waits for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogMsg, 3000);
        DialogMsg failed = Members.shown(DialogMsg.class);
        assertTrue(screen(failed.getWindow().getDecorView()), screen(failed.getWindow().getDecorView()).contains("待收款金额"));
        clickText(failed.getWindow().getDecorView(), "取消");
        assertFalse(failed.isShowing());
    }
}
