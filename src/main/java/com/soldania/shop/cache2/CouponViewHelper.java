/*
 * Fills a coupon row's views from a Coupon: name, price, code line and content list.
 * setCouponPrice chooses one of the two private price renderers. It picks by category, or by
 * whether value is all digits when category is blank. setDiscountPrice shows the value in bold and
 * clears the original price; setPriceWithStrike shows the current amount plus a struck-through
 * original amount. Each public method returns early, leaving the views untouched, when a view or
 * the coupon is null, and no state is shared between calls.
 */
package com.soldania.shop.cache2;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.adapter.listview.CouponInfoAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class CouponViewHelper {

	/**
	 * 以券的value显示价格，不显示原价
	 */
	private static void setDiscountPrice(TextView currentPriceTextView, TextView originalPriceTextView, Object coupon) {
		// The parameter is typed Object, so anything that is not a Coupon leaves discountValue
		// null and ends with both views cleared.
		String discountValue = null;
		if (coupon instanceof Coupon) {
			discountValue = ((Coupon) coupon).getValue();
		}
		if (StringUtils.isNotBlank(discountValue)) {
			// Double.parseDouble changes how the number is written, e.g. value "20" becomes
			// "<strong>￥20.0</strong>", which Html.fromHtml renders in bold.
			currentPriceTextView.setText(Html.fromHtml("<strong>￥" + Double.parseDouble(discountValue)
					+ "</strong>"));
		} else {
			currentPriceTextView.setText("");
		}
		// Cleared on every path, so no earlier original price stays beside a value-style price.
		originalPriceTextView.setText("");
	}

	/**
	 * 显示当前金额和带删除线的原价
	 */
	private static void setPriceWithStrike(TextView currentPriceTextView, TextView originalPriceTextView, Object coupon) {
		double currentPrice = 0;
		double originPrice = 0;
		if (coupon instanceof Coupon) {
			Coupon vo = (Coupon) coupon;
			currentPrice = NumberUtils.parseDoubleOrZero(vo.getCurrentAmount());
			originPrice = NumberUtils.parseDoubleOrZero(vo.getAmount());
		}
		// A price of 0 passes this check and is displayed; only a negative amount blanks the view.
		if (currentPrice >= 0) {
			currentPriceTextView.setText(Html.fromHtml("<strong>￥" + NumberUtils.formatTwoDecimals(currentPrice)
					+ "</strong>"));
		} else {
			currentPriceTextView.setText("");
		}
		if (originPrice >= 0) {
			originalPriceTextView.setText(("￥" + NumberUtils.formatTwoDecimals(originPrice)).trim());
			// setFlags replaces all of the view's paint flags, and the strike-through stays on
			// this TextView's Paint after later setText calls, including setDiscountPrice's.
			originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			originalPriceTextView.setText("");
		}
	}

	/**
	 * 设置券名称
	 */
	public static void setCouponName(TextView nameTextView, Coupon coupon) {
		if (nameTextView == null) {
			return;
		}
		if (coupon == null) {
			return;
		}
		// Blank names are shown as empty text rather than as whitespace.
		if (StringUtils.isBlank(coupon.getName())) {
			nameTextView.setText("");
		} else {
			nameTextView.setText(coupon.getName());
		}
	}

	/**
	 * 设置券价格：<br/>
	 * category为902或9021时显示当前金额/原价，为901时显示value；<br/>
	 * category为空时，value为空或非纯数字显示当前金额/原价，纯数字显示value
	 */
	public static void setCouponPrice(TextView currentPriceTextView, TextView originalPriceTextView, Coupon coupon) {
		if (currentPriceTextView == null) {
			return;
		}
		if (originalPriceTextView == null) {
			return;
		}
		if (coupon == null) {
			return;
		}

		String category = coupon.getCategory();
		// Categories "902" and "9021" take the struck-price path and "901" the value path; any
		// other non-blank category matches neither, so both views keep whatever text they had.
		if (StringUtils.isNotBlank(category)) {
			boolean is902 = "902".equals(category);
			boolean is9021 = "9021".equals(category);
			if (is902 || is9021) {
				// 当前金额/原价
				setPriceWithStrike(currentPriceTextView, originalPriceTextView, coupon);
			} else {
				boolean is901 = "901".equals(category);
				if (is901) {
					// 显示value
					setDiscountPrice(currentPriceTextView, originalPriceTextView, coupon);
				}
			}
		} else {
			String value = coupon.getValue();
			if (StringUtils.isBlank(value)) { // 空值
				// 当前金额/原价
				setPriceWithStrike(currentPriceTextView, originalPriceTextView, coupon);
			} else { // 非空
				// isDigitsOnly is false for "12.5" because of the dot, so a decimal value goes to
				// the struck-price path, while "20" shows as the value.
				boolean isDigits = TextUtils.isDigitsOnly(value); // 是否数字
				if (isDigits) {
					// 显示value
					setDiscountPrice(currentPriceTextView, originalPriceTextView, coupon);
				} else {
					// 当前金额/原价
					setPriceWithStrike(currentPriceTextView, originalPriceTextView, coupon);
				}
			}
		}
	}

	/**
	 * 设置券码，券码为空时隐藏
	 */
	public static void setCouponCode(TextView codeTextView, Coupon coupon, Context context) {
		if (codeTextView == null) {
			return;
		}
		if (coupon == null) {
			return;
		}
		String code = coupon.getCode();
		String layoutText = context.getResources().getString(R.string.layout_coupon_code);
		// A blank code still sets formatted text with an empty argument, then the view is set to
		// GONE so it takes no layout space.
		if (StringUtils.isBlank(coupon.getCode())) {
			codeTextView.setText(String.format(layoutText, ""));
			codeTextView.setVisibility(View.GONE);
		} else {
			codeTextView.setText(String.format(layoutText, code));
			codeTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置券内容列表，内容为空时隐藏
	 */
	public static CouponInfoAdapter<String> setCouponContent(ListView contentTextView, Coupon coupon, Context context) {
		if (contentTextView == null) {
			return null;
		}
		if (coupon == null) {
			return null;
		}

		List<String> content = coupon.getContent();
		CouponInfoAdapter<String> adapter = null;
		// A null or empty content list hides the ListView and returns null, so callers must handle
		// a null adapter.
		if (CollectionUtils.isEmpty(content)) {
			contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setVisibility(View.VISIBLE);
			// A new adapter is built and attached on each call and handed back to the caller.
			adapter = new CouponInfoAdapter<String>(context, content);
			contentTextView.setAdapter(adapter);
		}
		return adapter;
	}

}
