/*
 * Follows one path: searching a seeded phone, choosing to update it in the validate dialog, typing
 * a new number, and confirming with the SMS code the backend stored for that new number. The
 * backend is reset before each test and screens are closed after it.
 */
package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.dialog.PhoneUpdateDialog;
import com.soldania.shop.ui.widget.dialog.PhoneValidateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An imported customer's phone changed, verified by the code sent to the new phone. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {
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
    public void newPhoneVerifiedByCodeReplacesTheOld() {
        SearchMemberActivityV3 search = Members.openSearch();
        type(search, R.id.et_phone, "13800000003");
        settle();
        PhoneValidateDialog validate = Members.shown(PhoneValidateDialog.class);
        clickText(validate.getWindow().getDecorView(), "更新手机号");
        UpdatePhoneActivity update = nextUntil(UpdatePhoneActivity.class);
        type(update, R.id.et_new_phone, "13955556666");
        settle();
        PhoneUpdateDialog code = Members.shown(PhoneUpdateDialog.class);
        clickText(code.getWindow().getDecorView(), "获取验证码");
        // The code is looked up under the new phone, not the old one, because the new number is
        // the one being verified.
        code.getEtCode().setText(backend().store().smsCodes.get("13955556666"));
        clickText(code.getWindow().getDecorView(), "确认");
        MemberInfoActivityV2 info = Members.opened(MemberInfoActivityV2.class);
        // The member is found by its id "mr1003", since its phone has just changed and a phone
        // lookup would no longer find it.
        assertEquals("13955556666", backend().store().member("mr1003").phone);
        assertTrue(screen(info), screen(info).contains("王五\n普通会员\n13955556666"));
    }
}
