/*
 * Binds the six annotated views of PromoterGradeActivity from a root view by id and clears those
 * fields again on unbind.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PromoterGradeActivity_ViewBinding implements Unbinder {
	private PromoterGradeActivity activity;

	@UiThread
	public PromoterGradeActivity_ViewBinding(PromoterGradeActivity activity, View source) {
		this.activity = activity;
		activity.tv_use_wxchat = Utils.findRequiredViewAsType(source, R.id.tv_use_wxchat, "field 'tv_use_wxchat'", TextView.class);
		activity.mVpPay = Utils.findRequiredViewAsType(source, R.id.vp_pay, "field 'mVpPay'", ViewPager.class);
		activity.tv_use_alipay = Utils.findRequiredViewAsType(source, R.id.tv_use_alipay, "field 'tv_use_alipay'", TextView.class);
		activity.magic_rule = Utils.findRequiredViewAsType(source, R.id.magic_rule, "field 'magic_rule'", MagicIndicator.class);
		activity.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
		activity.vp_rule = Utils.findRequiredViewAsType(source, R.id.vp_rule, "field 'vp_rule'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PromoterGradeActivity target = activity;
		// Clearing activity first makes a second unbind fail here rather than run twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		activity = null;

		// Nulls every bound field so the activity no longer holds its views after unbinding.
		target.tv_use_wxchat = null;
		target.mVpPay = null;
		target.tv_use_alipay = null;
		target.magic_rule = null;
		target.magic_indicator = null;
		target.vp_rule = null;
	}
}
