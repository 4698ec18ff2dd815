/*
 * Opens each promoter page from the member search screen and reads back the QR codes it shows. It
 * checks the link each code carries: the page kind and the staff id, and on the share-card, coupon
 * and grade pages the id of the rule or grade on the ViewPager page in view. qrCodes walks the
 * screen's view tree and decodes every visible QR image with ZXing in tree order, so the tests use
 * the first one found. Some tests add share cards or grades to the backend's store before the
 * screen opens, so that a sixth page exists.
 */
package com.soldania.shop.ui.act.member;

import static com.soldania.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soldania.shop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Each promoter page of the member search screen shows its QR code. */
@RunWith(RobolectricTestRunner.class)
public class PromoterPagesTest {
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

    /** The links the QR codes shown by the screen carry, read back from their bitmaps. */
    static List<String> qrCodes(Activity screen) {
        List<String> codes = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), codes);
        return codes;
    }

    private static void collect(View view, List<String> codes) {
        // Hidden QR views are skipped, so a code that is not on screen is not read.
        if (view.getId() == R.id.iv_qrcode && view.getVisibility() == View.VISIBLE) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                // getPixels fills the array row by row with width ARGB values per row, which is
                // the layout RGBLuminanceSource takes.
                int[] pixels = new int[b.getWidth() * b.getHeight()];
                b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                try {
                    // PURE_BARCODE tells the reader that the image holds the code alone with
                    // nothing around it, as a generated bitmap does.
                    codes.add(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))),
                            Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
                } catch (Exception e) {
                    // A QR view that cannot be decoded fails the test rather than being left out.
                    throw new AssertionError("unreadable QR code", e);
                }
            }
        }
        // Children are visited in order after the view itself, so codes come out in depth-first
        // tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), codes);
            }
        }
    }

    @Test
    public void eachPromoterPageShowsItsQrCode() {
        SearchMemberActivityV3 search = Members.openSearch();
        int[] entries = {R.id.iv_send_card, R.id.iv_charge, R.id.iv_coupon, R.id.iv_buy_grade, R.id.tv_share_card};
        // kinds runs alongside entries: the i-th entry button must open a page whose link names
        // the i-th kind, for example the charge button and recharge.
        String[] kinds = {"free", "recharge", "goods", "upgrade", "share"};
        for (int i = 0; i < entries.length; i++) {
            click(search, entries[i]);
            Activity page = next();
            List<String> codes = qrCodes(page);
            assertFalse(page.getClass().getSimpleName(), codes.isEmpty());
            // st1 is the staff id expected in the links, since openSearch() logs in as the
            // manager.
            assertTrue(codes.toString(), codes.get(0).contains("qr/" + kinds[i] + "?staff=st1"));
            // Finishing the page returns to the search screen for the next entry.
            page.finish();
        }
    }

    @Test
    public void shareCardPageReturnedToKeepsItsQrCode() {
        SearchMemberActivityV3 search = Members.openSearch();
        click(search, R.id.tv_share_card);
        PromoterShareCardActivity page = nextUntil(PromoterShareCardActivity.class);
        ViewPager rules = page.findViewById(R.id.vp_rule);
        // Moving to the second rule and back checks that the QR code follows the page in view in
        // both directions.
        rules.setCurrentItem(1);
        settle();
        assertTrue(qrCodes(page).toString(), qrCodes(page).get(0).contains("id=sh2"));
        rules.setCurrentItem(0);
        settle();
        assertTrue(qrCodes(page).toString(), qrCodes(page).get(0).contains("id=sh1"));
    }

    @Test
    public void aRuleAnsweredAfterLeavingItsPageStaysWithIt() {
        SearchMemberActivityV3 search = Members.openSearch();
        int[] entries = {R.id.tv_share_card, R.id.iv_coupon};
        String[] ids = {"sh", "k"};
        for (int i = 0; i < entries.length; i++) {
            click(search, entries[i]);
            Activity page = next();
            ViewPager rules = page.findViewById(R.id.vp_rule);
            // the second card's rule is asked for; the user is back on the first before its answer is run
            rules.setCurrentItem(1);
            rules.setCurrentItem(0);
            settle();
            // After the late answer, the first page must still show its own rule, sh1 or k1, and
            // the second page its own.
            assertTrue(qrCodes(page).toString(), qrCodes(page).get(0).contains("id=" + ids[i] + "1"));
            rules.setCurrentItem(1);
            settle();
            assertTrue(qrCodes(page).toString(), qrCodes(page).get(0).contains("id=" + ids[i] + "2"));
            page.finish();
        }
    }

    @Test
    public void sixthShareCardShowsItsQrCode() {
        // Four cards, sh3 to sh6, join the store's cards; with sh1 and sh2 that gives six, and
        // index 5 is the sixth, sh6.
        for (int i = 3; i <= 6; i++) {
            Store.ShareCard card = new Store.ShareCard();
            card.activityId = "sh" + i;
            card.name = "共享卡" + i;
            card.gradeId = "g2";
            card.price = card.orgPrice = new BigDecimal("68.00");
            backend().store().shareCards.add(card);
        }
        SearchMemberActivityV3 search = Members.openSearch();
        click(search, R.id.tv_share_card);
        PromoterShareCardActivity page = nextUntil(PromoterShareCardActivity.class);
        ((ViewPager) page.findViewById(R.id.vp_rule)).setCurrentItem(5);
        settle();
        assertTrue(qrCodes(page).toString(), qrCodes(page).get(0).contains("id=sh6"));
    }

    @Test
    public void sixthGradeShowsItsQrCode() {
        // Grades g4 to g7 are added, each with an upgrade rule under one activity id, so the grade
        // page gets more pages.
        for (int i = 4; i <= 7; i++) {
            Store.Grade grade = new Store.Grade();
            grade.id = "g" + i;
            grade.name = "等级" + i;
            grade.level = i;
            backend().store().grades.add(grade);
            Store.UpgradeRule rule = new Store.UpgradeRule();
            rule.activityId = "a-up";
            rule.ruleTupleId = "up" + i;
            rule.gradeId = grade.id;
            backend().store().upgradeRules.add(rule);
        }
        SearchMemberActivityV3 search = Members.openSearch();
        click(search, R.id.iv_buy_grade);
        PromoterGradeActivity page = nextUntil(PromoterGradeActivity.class);
        ((ViewPager) page.findViewById(R.id.vp_rule)).setCurrentItem(5);
        settle();
        // Index 5 is expected to hold g7, so the pages run from g2 to g7 in order.
        assertTrue(qrCodes(page).toString(), qrCodes(page).get(0).contains("id=g7"));
    }
}
