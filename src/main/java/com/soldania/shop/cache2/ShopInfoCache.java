/*
 * Holds the shop profile as a ShopInfo in AppCache under group and key "shop", and as JSON on disk
 * under "shop". The getters ending in 2 share one pattern. Each reads memory first; on a miss it
 * parses the disk JSON, caches that object in memory and returns one field. When both layers are
 * empty, getCashier2 returns null and the other getters return "". clearShopInfo removes both
 * layers, so later reads fall back to those defaults.
 */
package com.soldania.shop.cache2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldania.shop.cache.AppCache;
import com.soldania.shop.cache.DiskCache;
import com.soldania.shop.models.entity.Cashier;
import com.soldania.shop.models.entity.ShopInfo;
import com.soldania.shop.util.StringUtils;

import java.lang.reflect.Type;

public class ShopInfoCache {

	public static void saveShopInfo(String newId, String newAvator, String newNickname, String newShopname,
			Cashier newCashier, String newBrandName, String newCardMode, String newType, String newCheckTableType,
			String newCheckStageType,String shopCode) {
		// First caching
		ShopInfo shopInfo = new ShopInfo();
		// Two separate ShopInfo instances are built from the same arguments: one is kept in
		// memory, the other is only serialized. Changes made later to the cached object do not
		// reach the JSON, though both hold the same Cashier reference.
		shopInfo.setId(newId);
		shopInfo.setAvator(newAvator);
		shopInfo.setNickname(newNickname);
		shopInfo.setShopname(newShopname);
		shopInfo.setCashier(newCashier);
		shopInfo.setBrandName(newBrandName);
		shopInfo.setCardMode(newCardMode);
		shopInfo.setType(newType);
		shopInfo.setCheckTableType(newCheckTableType);
		shopInfo.setCheckStageType(newCheckStageType);
		shopInfo.setShopCode(shopCode);
		AppCache.getInstance().put("shop", "shop", shopInfo);
		// Second caching
		ShopInfo diskShopInfo = new ShopInfo();
		diskShopInfo.setId(newId);
		diskShopInfo.setAvator(newAvator);
		diskShopInfo.setNickname(newNickname);
		diskShopInfo.setShopname(newShopname);
		diskShopInfo.setCashier(newCashier);
		diskShopInfo.setBrandName(newBrandName);
		diskShopInfo.setCardMode(newCardMode);
		diskShopInfo.setType(newType);
		diskShopInfo.setCheckTableType(newCheckTableType);
		diskShopInfo.setCheckStageType(newCheckStageType);
		diskShopInfo.setShopCode(shopCode);
		Gson gson = new Gson();
		String json = gson.toJson(diskShopInfo);
		DiskCache.getDefault().put("shop", json);
	}

	/**
	 * 读会员卡模式：1级联2级(2级读缓存)<br/>
	 * 1级：AppCache.getInstance()；2级：DiskCache.getDefault()
	 */
	public static String getCardMode2() {
		// On a memory hit the stored field is returned as is, even if null; the "" default applies
		// only when the disk copy is missing too.
		Object obj = AppCache.getInstance().get("shop", "shop");
		String cardMode = null;
		if (obj == null) {
			ShopInfo shopInfo = loadShopInfo();
			if (shopInfo != null) {
				cardMode = shopInfo.getCardMode();
				// Fill first caching
				ShopInfo newShopInfo = new ShopInfo();
				newShopInfo.setCardMode(cardMode);
				newShopInfo.setType(shopInfo.getType());
				// The whole loaded object is cached, so later getters for other fields are served
				// from memory without reparsing.
				AppCache.getInstance().put("shop", "shop", shopInfo);
			} else {
				cardMode = "";
			}
		} else {
			// The cast assumes the "shop" entry was written as a ShopInfo by this class.
			cardMode = ((ShopInfo) obj).getCardMode();
		}
		return cardMode;
	}

	/**
	 * 读收银员：1级联2级(2级读缓存)<br/>
	 * 1级：AppCache.getInstance()；2级：DiskCache.getDefault()
	 */
	public static Cashier getCashier2() {
		Object obj = AppCache.getInstance().get("shop", "shop");
		Cashier cashier = null;
		if (obj == null) {
			ShopInfo shopInfo = loadShopInfo();
			if (shopInfo != null) {
				cashier = shopInfo.getCashier();
				// Fill first caching
				ShopInfo newShopInfo = new ShopInfo();
				newShopInfo.setCashier(cashier);
				newShopInfo.setType(shopInfo.getType());
				AppCache.getInstance().put("shop", "shop", shopInfo);
			} else {
				// Unlike the string getters, a total miss here yields null, not an empty value.
				cashier = null;
			}
		} else {
			cashier = ((ShopInfo) obj).getCashier();
		}
		return cashier;
	}

	/**
	 * 读结账方式：1级联2级(2级读缓存)<br/>
	 * 1级：AppCache.getInstance()；2级：DiskCache.getDefault()
	 */
	public static String getCheckStageType2() {
		Object obj = AppCache.getInstance().get("shop", "shop");
		String checkStageType = null;
		if (obj == null) {
			ShopInfo shopInfo = loadShopInfo();
			if (shopInfo != null) {
				checkStageType = shopInfo.getCheckStageType();
				// Fill first caching
				ShopInfo newShopInfo = new ShopInfo();
				newShopInfo.setCheckStageType(checkStageType);
				newShopInfo.setType(shopInfo.getType());
				AppCache.getInstance().put("shop", "shop", shopInfo);
			} else {
				checkStageType = "";
			}
		} else {
			checkStageType = ((ShopInfo) obj).getCheckStageType();
		}
		return checkStageType;
	}

	/**
	 * 读桌台管理：1级联2级(2级读缓存)<br/>
	 * 1级：AppCache.getInstance()；2级：DiskCache.getDefault()
	 */
	public static String getCheckTableType2() {
		Object obj = AppCache.getInstance().get("shop", "shop");
		String checkTableType = null;
		if (obj == null) {
			ShopInfo shopInfo = loadShopInfo();
			if (shopInfo != null) {
				checkTableType = shopInfo.getCheckTableType();
				// Fill first caching
				ShopInfo newShopInfo = new ShopInfo();
				newShopInfo.setCheckTableType(checkTableType);
				newShopInfo.setType(shopInfo.getType());
				AppCache.getInstance().put("shop", "shop", shopInfo);
			} else {
				checkTableType = "";
			}
		} else {
			checkTableType = ((ShopInfo) obj).getCheckTableType();
		}
		return checkTableType;
	}

	/**
	 * 读商家码：1级联2级(2级读缓存)<br/>
	 * 1级：AppCache.getInstance()；2级：DiskCache.getDefault()
	 */
	public static String getShopCode2() {
		Object obj = AppCache.getInstance().get("shop", "shop");
		String code = null;
		if (obj == null) {
			ShopInfo shopInfo = loadShopInfo();
			if (shopInfo != null) {
				code = shopInfo.getShopCode();
				// Fill first caching
				ShopInfo newShopInfo = new ShopInfo();
				newShopInfo.setShopCode(code);
				newShopInfo.setType(shopInfo.getType());
				AppCache.getInstance().put("shop", "shop", shopInfo);
			} else {
				code = "";
			}
		} else {
			code = ((ShopInfo) obj).getShopCode();
		}
		return code;
	}

	/**
	 * 读商家类型：1级联2级(2级读缓存)<br/>
	 * 1级：AppCache.getInstance()；2级：DiskCache.getDefault()
	 */
	public static String getType2() {
		Object obj = AppCache.getInstance().get("shop", "shop");
		String type = null;
		if (obj == null) {
			ShopInfo shopInfo = loadShopInfo();
			if (shopInfo != null) {
				type = shopInfo.getType();
				ShopInfo newShopInfo = new ShopInfo();
				newShopInfo.setType(type);
				AppCache.getInstance().put("shop", "shop", shopInfo);
			} else {
				// A blank type makes isNoonType false.
				type = "";
			}
		} else {
			type = ((ShopInfo) obj).getType();
		}
		return type;
	}

	/**
	 * 判断商家类型是否为1002
	 */
	public static boolean isNoonType() {
		// Compares against the literal "1002"; "" or null from getType2 gives false.
		return "1002".equals(getType2());
	}

	public static void clearShopInfo() {
		// Both layers must go; clearing only memory would let the next getter reload the old disk
		// copy.
		AppCache.getInstance().remove("shop", "shop");
		DiskCache.getDefault().remove("shop");
	}

	/**
	 * 加载本地固化缓存的商家信息
	 */
	private static ShopInfo loadShopInfo() {
		Gson gson = new Gson();
		// Returns null when no JSON is stored; the TypeToken tells Gson to build a ShopInfo.
		String json = DiskCache.getDefault().get("shop");
		ShopInfo shopInfo = null;
		if (StringUtils.isNotBlank(json)) {
			Type type = new TypeToken<ShopInfo>() {
			}.getType();
			shopInfo = gson.fromJson(json, type);
		}
		return shopInfo;
	}

}
