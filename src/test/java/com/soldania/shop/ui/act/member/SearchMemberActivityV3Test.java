/*
 * Drives the member search screen against a test backend, from a typed phone number to the member
 * info screen or to the dialogs the search raises. The backend is started once per class and reset
 * before each test, so members, SMS codes and states start from its seed. Each test's screens are
 * closed after it. Each test types into the search field and calls settle() before looking for the
 * dialog. It acts as the customer by reading the SMS code the backend stored for a phone.
 */
package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.dialog.PhoneBindDialog;
import com.soldania.shop.ui.widget.dialog.PhoneValidateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member searched by phone from the Deal tab's member icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchMemberActivityV3Test {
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

    @Test
    public void phoneOfAMemberOpensTheMembersInfo() {
        MemberInfoActivityV2 info = Members.openMember("13800000001");
        String screen = screen(info);
        // The first assertion expects name, level, phone and card number as four consecutive lines
        // of one screen dump, so a layout that reorders them fails it.
        assertTrue(screen, screen.contains("张三\n银卡会员\n13800000001\n80000001"));
        assertTrue(screen, screen.contains("储值卡：200.00"));
        assertTrue(screen, screen.contains("积分：150"));
        assertTrue(screen, screen.contains("优惠券：2张"));
    }

    @Test
    public void unknownPhoneOffersToAddTheMember() {
        SearchMemberActivityV3 search = Members.openSearch();
        type(search, R.id.et_phone, "13911112222");
        settle();
        PhoneBindDialog add = Members.shown(PhoneBindDialog.class);
        assertTrue(screen(add.getWindow().getDecorView()).contains("13911112222"));
        // An unknown number must stop at the add dialog; no further screen may be started behind
        // it.
        assertNull(next());
    }

    @Test
    public void newMemberWithAWrongCodeIsRefusedAndJoinsUnverifiedBySkipping() {
        SearchMemberActivityV3 search = Members.openSearch();
        type(search, R.id.et_phone, "13911112222");
        settle();
        View add = Members.shown(PhoneBindDialog.class).getWindow().getDecorView();
        clickText(add, "获取验证码");
        // The code the app asked for is read back from the backend's store, keyed by phone.
        String code = backend().store().smsCodes.get("13911112222");
        // This picks a code that cannot match: if the backend sent 111111 the test types 222222,
        // and otherwise it types 111111.
        typeCode(add, "111111".equals(code) ? "222222" : "111111");
        clickText(add, "确认");
        assertTrue(toast(), toast().contains("验证码错误"));
        // A refused code must not create the member.
        assertNull(backend().store().member("13911112222"));

        clickText(add, "跳过");
        MemberInfoActivityV2 info = Members.opened(MemberInfoActivityV2.class);
        // Skipping still creates the member, with state "308", while the next test expects "306"
        // once a code has been verified.
        assertEquals("308", backend().store().member("13911112222").state);
        assertTrue(screen(info), screen(info).contains("手机号：13911112222"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.cl_bind_phone).getVisibility());
    }

    @Test
    public void unverifiedMemberMaySkipTheCodeAndVerifyLaterOnTheInfoScreen() {
        SearchMemberActivityV3 search = Members.openSearch();
        type(search, R.id.et_phone, "13800000002");
        settle();
        View ask = Members.shown(PhoneValidateDialog.class).getWindow().getDecorView();
        // For this seeded member the dialog has no update-phone option, unlike 13800000003 in
        // UpdatePhoneActivityTest.
        assertFalse(screen(ask).contains("更新手机号"));
        clickText(ask, "跳过");
        MemberInfoActivityV2 info = nextUntil(MemberInfoActivityV2.class);
        assertEquals(View.VISIBLE, info.findViewById(R.id.cl_bind_phone).getVisibility());

        click(info, R.id.tv_bind_phone);
        View verify = Members.shown(PhoneValidateDialog.class).getWindow().getDecorView();
        clickText(verify, "获取验证码");
        typeCode(verify, backend().store().smsCodes.get("13800000002"));
        clickText(verify, "确认");
        assertEquals("306", backend().store().member("13800000002").state);
        // Verifying hides the bind banner on the info screen that is already open, without
        // reopening it.
        assertEquals(View.GONE, info.findViewById(R.id.cl_bind_phone).getVisibility());
    }

    /** Types into the code field of a phone dialog. */
    private static void typeCode(View dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
    }
}
