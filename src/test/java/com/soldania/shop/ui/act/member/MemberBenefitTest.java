/*
 * Deducts a member's stored value and points and gives the member a coupon. Each action is
 * confirmed first in a message dialog and then in the benefit password dialog. Afterwards the test
 * checks the backend's member and the member's info screen. A wrong password, and amounts above
 * the member's balance or points, are refused with nothing taken.
 */
package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.PopupWindow;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.dialog.DialogMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Balance and points deducted with the benefit password; a coupon given to a member. */
@RunWith(RobolectricTestRunner.class)
public class MemberBenefitTest {
    /**
     * The password the backend accepts for these actions; one test types a different six digits to
     * be refused.
     */
    static final String BENEFIT_PASSWORD = "888888";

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
    }

    static MemberChargeActivity openDeduction(MemberInfoActivityV2 info) {
        click(info, R.id.bt_charge);
        // The charge button's popup offers deduction as well as top-up, and this picks deduction.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        clickText(popup.getContentView(), "扣减");
        return nextUntil(MemberChargeActivity.class);
    }

    @Test
    public void balanceAndPointsDeductedWithThePassword() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        MemberChargeActivity deduct = openDeduction(info);
        type(deduct, R.id.et_use_amount, "50");
        type(deduct, R.id.et_reason, "退菜");
        click(deduct, R.id.btn_confirm_use);
        Members.confirmWithPassword("立即扣减", BENEFIT_PASSWORD);
        // 200.00 less 50 leaves 150.00.
        assertEquals("150.00", Store.text(backend().store().member("13800000001").charge));
        assertTrue(screen(info), screen(info).contains("储值卡：150.00"));

        click(info, R.id.bt_point);
        MemberPointActivity points = nextUntil(MemberPointActivity.class);
        type(points, R.id.et_use_amount, "100");
        click(points, R.id.btn_confirm_use);
        Members.confirmWithPassword("立即扣减", BENEFIT_PASSWORD);
        // 150 points less 100 leaves 50, which the info screen shows with two decimals.
        assertEquals(50, backend().store().member("13800000001").point);
        assertTrue(screen(info), screen(info).contains("积分：50.00"));
    }

    @Test
    public void givenCouponShowsInTheMembersCoupons() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        click(info, R.id.bt_send_coupon);
        MemberSendCouponActivity give = nextUntil(MemberSendCouponActivity.class);
        Members.tapItem(give.findViewById(R.id.rv_member_coupon), "饮品兑换券");
        // Tapping a coupon opens a plain dialog whose send button starts the confirmation.
        Dialog chosen = Members.shown(Dialog.class);
        chosen.findViewById(R.id.tv_send_coupon).performClick();
        Members.confirmWithPassword("立即赠送", BENEFIT_PASSWORD);
        // Giving one coupon raises the count to 3.
        assertTrue(screen(info), screen(info).contains("优惠券：3张"));

        click(info, R.id.bt_coupon);
        MemberCouponActivity coupons = nextUntil(MemberCouponActivity.class);
        assertTrue(screen(coupons), screen(coupons).contains("饮品兑换券"));
    }

    @Test
    public void wrongBenefitPasswordIsRefused() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        MemberChargeActivity deduct = openDeduction(info);
        type(deduct, R.id.et_use_amount, "50");
        type(deduct, R.id.et_reason, "退菜");
        click(deduct, R.id.btn_confirm_use);
        Members.confirmWithPassword("立即扣减", "123456");
        assertTrue(screen(deduct), screen(deduct).contains("密码错误"));
        // A refused password leaves the deduction screen open for another try and leaves the
        // balance untouched.
        assertFalse(deduct.isFinishing());
        assertEquals("200.00", Store.text(backend().store().member("13800000001").charge));
    }

    @Test
    public void deductionsAboveWhatTheMemberHasAreRefused() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        MemberChargeActivity deduct = openDeduction(info);
        // 200.01 is one cent over the 200.00 balance.
        type(deduct, R.id.et_use_amount, "200.01");
        type(deduct, R.id.et_reason, "退菜");
        click(deduct, R.id.btn_confirm_use);
        assertEquals("顾客储值卡额度不足", toast());
        // The deduction screen is closed by hand to get back to the info screen for the points
        // check.
        deduct.finish();
        settle();

        click(info, R.id.bt_point);
        MemberPointActivity points = nextUntil(MemberPointActivity.class);
        // 151 is one over the member's 150 points.
        type(points, R.id.et_use_amount, "151");
        click(points, R.id.btn_confirm_use);
        assertEquals("顾客积分不足", toast());
        // No confirmation dialog may open for an amount that was already refused.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogMsg));
        assertEquals(150, backend().store().member("13800000001").point);
    }
}
