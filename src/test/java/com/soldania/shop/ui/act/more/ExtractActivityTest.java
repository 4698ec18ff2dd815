/*
 * Walks the More tab as the manager through binding and unbinding WeChat and through withdrawing
 * the bonus. The withdrawal needs a bank card to be added first, with photos fed in as picker
 * results, and the tests check that a withdrawal application can be revoked. Both tests begin at
 * more(), which logs in and switches to the More tab. Confirmations go through confirmDialog(),
 * which presses the right-hand button of the latest dialog and lets the app settle. The scan and
 * the photo pick happen outside the app, so the test imitates them with a direct HTTP request and
 * with result Intents.
 */
package com.soldania.shop.ui.act.more;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.ui.act.main.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/** WeChat binding, bonus and withdrawal: More → 微信, 我的赏金 → 提现. */
@RunWith(RobolectricTestRunner.class)
public class ExtractActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    @Before
    public void resetBackend() {
        backend().reset();
    }

    /**
     * Every test starts here, so each one begins freshly logged in as the manager on the More tab.
     */
    private static MainActivity more() {
        MainActivity main = loginToMain(MANAGER, MANAGER_PASSWORD);
        click(main, R.id.ll_tab_more);
        return main;
    }

    /**
     * This acts on the most recently shown dialog, so it must be called right after the action
     * that opened the dialog.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        settle();
    }

    @Test
    public void wechatIsBoundByScanningTheCodeAndUnboundFromMore() throws Exception {
        MainActivity main = more();
        TextView name = main.findViewById(R.id.tv_wechat_name);
        assertEquals("还未绑定微信", name.getText().toString());
        click(main, R.id.rl_bind_wechat);
        BindWechatActivityV2 bind = nextUntil(BindWechatActivityV2.class);
        assertTrue(screen(bind), screen(bind).contains("有效时间"));

        // what WeChat does when the staff member scans the code
        String staffId = StaffInfoStore.getInstance().getStaffId();
        // The scan is imitated by calling the backend's scan endpoint with this staff id and the
        // nickname WX. The bind screen then learns of the binding when it finishes.
        HttpURLConnection scan = (HttpURLConnection) new URL(backend().baseUrl() + "sns/scan/" + staffId + "?nickname=WX").openConnection();
        // The backend must accept the scan before the finish button is pressed, or the name would
        // stay unbound.
        assertEquals(200, scan.getResponseCode());
        click(bind, R.id.btn_bind_finish);
        assertEquals("WX", name.getText().toString());

        click(main, R.id.tv_unbind_wechat);
        confirmDialog();
        assertEquals("还未绑定微信", name.getText().toString());
        assertFalse(backend().store().staffById(staffId).partnerBound);
    }

    private static Intent picked() throws Exception {
        // Writes a real 8x8 PNG under a name unique by nanoTime into the cache directory. The
        // result Intent carries its path in Matisse's selection extra, as a one-item list.
        File photo = new File(app().getCacheDir(), "card" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath())));
    }

    @Test
    public void theBonusIsWithdrawnToAnAddedCardAndTheApplicationCanBeRevoked() throws Exception {
        MainActivity main = more();
        click(main, R.id.rl_my_bonus);
        ProfitActivity profit = nextUntil(ProfitActivity.class);
        assertTrue(screen(profit), screen(profit).contains("80.00"));
        click(profit, R.id.tv_profit);
        ExtractActivity extract = nextUntil(ExtractActivity.class);

        type(extract, R.id.et_extract_amount, "10");
        click(extract, R.id.btn_confirm_extract);
        // A withdrawal is refused before any card exists.
        assertEquals("请先添加银行卡", toast());

        click(extract, R.id.rl_add_card);
        AddCardActivity card = nextUntil(AddCardActivity.class);
        type(card, R.id.et_name, "王店长");
        type(card, R.id.et_phone, "13800000009");
        type(card, R.id.et_id_card_no, "110101199001011234");
        type(card, R.id.et_bank_card_no, "6222020200112233");
        type(card, R.id.et_bank_name, "工商银行");
        for (int photo : new int[]{R.id.iv_id_card, R.id.iv_bank_card}) {
            click(card, photo);
            // nextForResult returns the picker request the click started. Answering that request
            // with RESULT_OK delivers the photo back to AddCardActivity.
            shadowOf(card).receiveResult(nextForResult(card), Activity.RESULT_OK, picked());
            settle();
        }
        click(card, R.id.btn_confirm);
        confirmDialog();
        assertTrue(waitUntil(card::isFinishing, 5000));
        // The card shown on the withdrawal screen is labelled with the last four digits of
        // 6222020200112233, which are 2233.
        assertTrue(screen(extract), screen(extract).contains("提现至银行卡(尾号 2233)"));

        type(extract, R.id.et_extract_amount, "100");
        click(extract, R.id.btn_confirm_extract);
        // 100 exceeds the 80.00 bonus shown on the profit screen, so the toast names the limit.
        assertEquals("可提现额度为：80.00", toast());

        type(extract, R.id.et_extract_amount, "10");
        click(extract, R.id.btn_confirm_extract);
        confirmDialog();
        assertTrue(next() instanceof ExtractSuccessActivity);

        // The withdrawal screen is reopened from the main screen so that the record list loads
        // again with the new application.
        click(main, R.id.rl_my_bonus);
        click(nextUntil(ProfitActivity.class), R.id.tv_profit);
        extract = nextUntil(ExtractActivity.class);
        assertTrue(list(extract, R.id.rv_extractRecord).contains("10.00"));
        TextView revoke = row(extract, R.id.rv_extractRecord, "10.00").findViewById(R.id.tv_click);
        assertEquals("取消", revoke.getText().toString());
        revoke.performClick();
        settle();
        confirmDialog();
        // Revoking leaves the first extract in the backend with state "1003".
        assertEquals("1003", backend().store().shop.extracts.get(0).state);
    }
}
