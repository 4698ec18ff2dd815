/*
 * Reads the token through three layers: the static token field, AppCache group "token_data", and
 * the stored "token" string read through SpUtils. getToken fills the field lazily through
 * loadToken, and clearToken empties all three.
 */
package com.soldania.shop.cache2;

import com.soldania.shop.cache.AppCache;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.SpUtils;
import com.soldania.shop.util.StringUtils;

public class TokenCache {

	public static String token;

	public static String loadToken() {
		Object obj = AppCache.getInstance().get("token_data", "token");
		String token = null;
		if (obj == null) {
			// Reached only on a memory miss; the result is put into memory even when blank.
			token = SpUtils.getString("token");
			// The token value itself is not written to the log
			LogUtil.logMessage("TokenHelper---get()---token---" + (StringUtils.isBlank(token) ? "empty" : "loaded"));
			AppCache.getInstance().put("token_data", "token", token);
		} else {
			token = obj.toString();
		}
		return token;
	}

	public static String getToken() {
		// A blank field triggers loadToken again on each call, so an empty token is looked up
		// repeatedly.
		if (StringUtils.isBlank(TokenCache.token)) {
			TokenCache.token = loadToken();
		}
		return TokenCache.token;
	}

	public static void clearToken() {
		TokenCache.token = null;
		AppCache.getInstance().remove("token_data", "token");
		SpUtils.remove("token");
	}

}
