/*
 * Lazily created singleton that keeps the bound shop in memory and persists it with Hawk under
 * bind_shop. getBindShop reads from Hawk only while no copy is held, and clear drops both copies.
 */
package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;
import com.soldania.shop.models.entity.BindShopResult;

public class BindShopStore {

    private static BindShopStore instance;

    public static BindShopStore getInstance() {

        if (instance == null) {
            instance = new BindShopStore();
        }

        return instance;
    }

    private BindShopResult bindShopCache;

    private String keyName() {
        return "bind_shop";
    }

    private BindShopResult loadBindShop() {

        if (Hawk.contains(keyName())) {
            return Hawk.get(keyName());
        }
        return null;
    }

    public void saveBindShop(BindShopResult bindShop) {

        if (bindShopCache == null) {
            bindShopCache = new BindShopResult();
        }

        // Only id, name and brand name are copied into the cached object, so any other field of
        // the argument is neither kept nor persisted.
        String bindShopId = bindShop.getId();
        String bindShopName = bindShop.getName();
        String bindShopBrandName = bindShop.getBrandName();

        bindShopCache.setId(bindShopId);
        bindShopCache.setName(bindShopName);
        bindShopCache.setBrandName(bindShopBrandName);

        Hawk.put(keyName(), bindShopCache);
    }

    public BindShopResult getBindShop() {

        if (bindShopCache == null) {
            // A missing value leaves the field null, so Hawk is checked again on the next call.
            bindShopCache = loadBindShop();
        }
        return bindShopCache;
    }

    public boolean clear() {
        bindShopCache = null;
        return Hawk.delete(keyName());
    }
}
