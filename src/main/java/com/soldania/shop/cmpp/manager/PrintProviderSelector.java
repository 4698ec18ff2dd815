/*
 * Picks one PrintIntentProvider for the device when the singleton is first created, then returns
 * that same provider to every caller.
 */
package com.soldania.shop.cmpp.manager;

import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.util.ReceiptBuilder;

/**
 * 打印提供者选择器 单例。
 */
public class PrintProviderSelector {

    private static volatile PrintProviderSelector instance;
    private PrintIntentProvider provider;

    private PrintProviderSelector() {
        selectProvider();
    }

    public static PrintProviderSelector getInstance() {
        if (instance == null) {
            synchronized (PrintProviderSelector.class) {
                if (instance == null) {
                    instance = new PrintProviderSelector();
                }
            }
        }
        return instance;
    }

    /**
     * 根据当前APP的code和当前机器的类型选择对应的打印请求工厂
     */
    private void selectProvider() {
        // 拉卡拉
        if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
            // The checks run top to bottom and the first hardware match wins. Centerm and
            // isMode1203Printer devices get LakalaRequestFactory whatever the app mode.
            provider = new LakalaRequestFactory();
        }
        // 联迪
        else if (ReceiptBuilder.isLandi()) {
            // Only the Landi and Sunmi P2 branches also check OrderCodeChecks. isMode1209 is
            // tested before isMode1201, so it wins if both are true.
            if (OrderCodeChecks.isMode1209()) {
                provider = new FuiouPrintProvider();
            } else if (OrderCodeChecks.isMode1201()) {
                provider = new ShengPayRequestFactory();
            } else {
                provider = new LandiRequestFactory();
            }
        }
        // 商米
        else if (ReceiptBuilder.isSunmiP2()) {
            if (OrderCodeChecks.isMode1209()) {
                provider = new SunmiPrintProvider();
            } else {
                provider = new SunmiRequestFactory();
            }
        }
        //商米
        else if (ReceiptBuilder.isSunmiV1Series()) {
            provider = new SunmiRequestFactory();
        }
        // 新大陆
        else if (ReceiptBuilder.isNewland()) {
            provider = new HuiFuPrintProvider();
        } else {
            // 不支持不打印
            provider = new NullRequestFactory();
        }
    }

    /**
     * The constructor runs selectProvider, and every branch there assigns a provider, so the
     * choice is fixed for the singleton's lifetime; a later change of app mode is not picked up.
     */
    public PrintIntentProvider getProvider() {
        if (provider == null) {
            selectProvider();
        }
        return provider;
    }

}
