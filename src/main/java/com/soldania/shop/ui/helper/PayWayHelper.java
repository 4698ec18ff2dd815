/*
 * Styles the pay buttons and tells which payment methods the shop offers. getPaymentModes converts
 * the code list held by CmppApp into PaymentMode values. The four is* checks scan such a list for
 * one mode's code. The isOpen* checks combine isCard on a freshly read list with the card channel
 * string from ShopInfoCache. No state is kept here, so every isOpen* call reads both sources
 * again.
 */
package com.soldania.shop.ui.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.enumeration.PaymentMode;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.SelectorDrawables;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.cache2.ShopInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式帮助类
 *
 */
public class PayWayHelper {

    /**
     * 设置支付按钮背景色
     *
     * @param cardLayout
     * @param wechatLayout
     * @param aliLayout
     * @param cashButton
     * @param otherButton
     * @param context
     */
    @SuppressLint("NewApi")
    public static void setPayWayBackground(LinearLayout cardLayout, LinearLayout wechatLayout, LinearLayout aliLayout, Button cashButton, Button otherButton, Context context) {


        // Null views are skipped, but context must be non-null. setBackground exists from API 16,
        // hence the NewApi suppression. Each selector takes a normal and a pressed colour; the card
        // uses one colour for both, and cash and other share the same grey and black pair.
        if (cardLayout != null) {
            cardLayout.setBackground(SelectorDrawables.createSelector(context.getResources().getColor(R.color.color_005ea7), context.getResources().getColor(R.color.color_005ea7), context));
        }
        if (wechatLayout != null) {
            wechatLayout.setBackground(SelectorDrawables.createSelector(context.getResources().getColor(R.color.color_00c800), context.getResources().getColor(R.color.color_0a900a), context));
        }
        if (aliLayout != null) {
            aliLayout.setBackground(SelectorDrawables.createSelector(context.getResources().getColor(R.color.color_6caff5), context.getResources().getColor(R.color.color_145cb5), context));
        }
        if (cashButton != null) {
            cashButton.setBackground(SelectorDrawables.createSelector(context.getResources().getColor(R.color.color_7d7d7d), context.getResources().getColor(R.color.color_000000), context));
        }
        if (otherButton != null) {
            otherButton.setBackground(SelectorDrawables.createSelector(context.getResources().getColor(R.color.color_7d7d7d), context.getResources().getColor(R.color.color_000000), context));
        }
    }

    /**
     * The pay modes of the shop (CmppApp.getPayModes codes) as PaymentMode values, in the same
     * order; codes no PaymentMode has are left out. Empty when none are loaded.
     */
    public static List<PaymentMode> getPaymentModes() {
        List<PaymentMode> modes = new ArrayList<>();
        List<String> codes = CmppApp.getInstance().getPayModes();
        if (CollectionUtils.isNotEmpty(codes)) {
            for (String code : codes) {
                // Every enum value is compared, so a code shared by two PaymentMode values yields
                // both, and a code repeated in the list yields repeats.
                for (PaymentMode mode : PaymentMode.values()) {
                    if (mode.getCode().equals(code)) {
                        modes.add(mode);
                    }
                }
            }
        }
        return modes;
    }

    // 是否微信
    public static boolean isWeiXin(List<PaymentMode> list) {
        boolean isWeiXin = false;

        if (!CollectionUtils.isEmpty(list)) {
            for (PaymentMode paymentMode : list) {
                // Matching is by code string, not enum identity, so any entry whose getCode equals
                // the WECHAT code counts. The loop stops at the first hit, and an empty list gives
                // false.
                if (PaymentMode.WECHAT.getCode().equals(paymentMode.getCode())) {
                    isWeiXin = true;
                    break;
                }
            }
        }

        return isWeiXin;
    }

    // 是否支付宝
    public static boolean isZfb(List<PaymentMode> list) {
        boolean isZfb = false;
        if (!CollectionUtils.isEmpty(list)) {
            for (PaymentMode paymentMode : list) {
                // Same scan as isWeiXin, for the ALI code.
                if (PaymentMode.ALI.getCode().equals(paymentMode.getCode())) {
                    isZfb = true;
                    break;
                }
            }
        }

        return isZfb;
    }

    // 是否现金
    public static boolean isCash(List<PaymentMode> list) {
        boolean isCash = false;
        if (!CollectionUtils.isEmpty(list)) {
            for (PaymentMode paymentMode : list) {
                // Same scan, for the CASH code.
                if (PaymentMode.CASH.getCode().equals(paymentMode.getCode())) {
                    isCash = true;
                    break;
                }
            }
        }

        return isCash;
    }

    // 是否刷银行卡
    public static boolean isCard(List<PaymentMode> list) {
        boolean isCard = false;
        if (!CollectionUtils.isEmpty(list)) {
            for (PaymentMode paymentMode : list) {
                // Same scan, for the CARD code; every isOpen* check below depends on it.
                if (PaymentMode.CARD.getCode().equals(paymentMode.getCode())) {
                    isCard = true;
                    break;
                }
            }
        }

        return isCard;
    }

    /**
     * 是否开通盛付通支付
     *
     * @return true为开通
     */
    public static boolean isOpenShengPay() {
        // The pay modes are rebuilt from CmppApp on each call, not cached.
        List<PaymentMode> list = PayWayHelper.getPaymentModes();
        boolean isCard = PayWayHelper.isCard(list);
        boolean isOpen = false;
        String payChannelCode = ShopInfoCache.getCardMode2();

        // Both conditions must hold: CARD among the shop's modes and a channel equal to this
        // method's constant. The matching channel with CARD missing from the pay modes still gives
        // false.
        if (isCard && StringUtils.isNotEmpty(payChannelCode)) {
            if (PaymentMode.CARD_TYPE_SHENGPAY.equals(payChannelCode)) {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * 是否开通拉卡拉支付
     *
     * @return true为开通
     */
    public static boolean isOpenLakalaPay() {
        // Same rule as isOpenShengPay; only the channel constant compared differs.
        List<PaymentMode> list = PayWayHelper.getPaymentModes();
        boolean isCard = PayWayHelper.isCard(list);
        boolean isOpen = false;
        String payChannelCode = ShopInfoCache.getCardMode2();

        if (isCard && StringUtils.isNotEmpty(payChannelCode)) {
            if (PaymentMode.CARD_TYPE_LAKALAPAY.equals(payChannelCode)) {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * 是否开通富友支付
     *
     * @return true为开通
     */
    public static boolean isOpenFuiouPay() {
        // Same rule again, with this method's own channel constant.
        List<PaymentMode> list = PayWayHelper.getPaymentModes();
        boolean isCard = PayWayHelper.isCard(list);
        boolean isOpen = false;
        String payChannelCode = ShopInfoCache.getCardMode2();

        if (isCard && StringUtils.isNotEmpty(payChannelCode)) {
            if (PaymentMode.CARD_TYPE_FUIOUPAY.equals(payChannelCode)) {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * 是否开通惠付支付
     *
     * @return true为开通
     */
    public static boolean isOpenHuiFuPay() {
        // Same rule again, with this method's own channel constant.
        List<PaymentMode> list = PayWayHelper.getPaymentModes();
        boolean isCard = PayWayHelper.isCard(list);
        boolean isOpen = false;
        String payChannelCode = ShopInfoCache.getCardMode2();

        if (isCard && StringUtils.isNotEmpty(payChannelCode)) {
            if (PaymentMode.CARD_TYPE_HUIFUPAY.equals(payChannelCode)) {
                isOpen = true;
            }
        }
        return isOpen;
    }

}
