/*
 * Answers yes/no questions about string codes: whether a list holds one given code, and whether
 * the app's current pay modes plus the card mode cached in ShopInfoCache match a given pair. The
 * four list checks scan every entry and compare with the literal first, so null entries never
 * match. The four mode checks read CmppApp's pay modes and ShopInfoCache's card mode fresh on each
 * call, so they follow whatever state those caches hold at that moment. isCode1000Or1001 combines
 * a single key with whether that card mode is blank.
 */
package com.soldania.shop.app;

import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class OrderCodeChecks {

    /**
     * The loop does not stop at the first match, but the result is the same: true as soon as any
     * entry equals "1101", and false when CollectionUtils.isNotEmpty rejects the list (an empty
     * list, for example).
     */
    public static boolean containsCode1101(List<String> codes) {
        boolean result = false;
        if (CollectionUtils.isNotEmpty(codes)) {
            for (String code : codes) {
                // Calling equals on the literal means a null entry is compared without a
                // NullPointerException and simply does not match.
                if ("1101".equals(code))
                    result = true;
            }
        }
        return result;
    }

    public static boolean containsCode1000(List<String> codes) {
        boolean result = false;
        if (CollectionUtils.isNotEmpty(codes)) {
            for (String code : codes) {
                if ("1000".equals(code))
                    result = true;
            }
        }
        return result;
    }

    public static boolean containsCode1001(List<String> codes) {
        boolean result = false;
        if (CollectionUtils.isNotEmpty(codes)) {
            for (String code : codes) {
                if ("1001".equals(code))
                    result = true;
            }
        }
        return result;
    }

    public static boolean containsCode1005(List<String> codes) {
        boolean result = false;
        if (CollectionUtils.isNotEmpty(codes)) {
            for (String code : codes) {
                if ("1005".equals(code))
                    result = true;
            }
        }
        return result;
    }

    /**
     * True only when all four conditions hold: the pay modes are present, the card mode is not
     * blank, the pay modes contain "1000", and the card mode is exactly "1209". For example, pay
     * modes ["1000","1001"] with card mode "1209" gives true, while the same pay modes with card
     * mode "1202" give false. The next three methods repeat this test for their own card mode
     * value.
     */
    public static boolean isMode1209() {
        boolean result = false;
        List<String> codes = CmppApp.getInstance().getPayModes();
        String cardMode2 = ShopInfoCache.getCardMode2();
        if (CollectionUtils.isNotEmpty(codes) && StringUtils.isNotBlank(cardMode2) && containsCode1000(codes) && "1209".equals(cardMode2))
            result = true;
        return result;
    }

    public static boolean isMode1202() {
        boolean result = false;
        List<String> codes = CmppApp.getInstance().getPayModes();
        String cardMode2 = ShopInfoCache.getCardMode2();
        if (CollectionUtils.isNotEmpty(codes) && StringUtils.isNotBlank(cardMode2) && containsCode1000(codes) && "1202".equals(cardMode2))
            result = true;
        return result;
    }

    public static boolean isMode1203() {
        boolean result = false;
        List<String> codes = CmppApp.getInstance().getPayModes();
        String cardMode2 = ShopInfoCache.getCardMode2();
        if (CollectionUtils.isNotEmpty(codes) && StringUtils.isNotBlank(cardMode2) && containsCode1000(codes) && "1203".equals(cardMode2))
            result = true;
        return result;
    }

    public static boolean isMode1201() {
        boolean result = false;
        List<String> codes = CmppApp.getInstance().getPayModes();
        String cardMode2 = ShopInfoCache.getCardMode2();
        if (CollectionUtils.isNotEmpty(codes) && StringUtils.isNotBlank(cardMode2) && containsCode1000(codes) && "1201".equals(cardMode2))
            result = true;
        return result;
    }

    /**
     * "1001" is accepted whatever the card mode is. "1000" is accepted only while the cached card
     * mode is blank. For example, key "1000" with card mode "1209" returns false; that combination
     * is the one isMode1209 reports as true.
     */
    public static boolean isCode1000Or1001(String key) {
        if ("1001".equals(key)) {
            return true;
        }
        if ("1000".equals(key) && StringUtils.isBlank(ShopInfoCache.getCardMode2())) {
            return true;
        }
        return false;
    }

}
