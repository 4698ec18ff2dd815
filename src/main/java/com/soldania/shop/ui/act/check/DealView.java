/*
 * Callbacks for a deal screen: loading, hiding detail, several kinds of message including settle,
 * first and second errors, a pre-code, a benefit result and an empty state.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.PreCode;

public interface DealView extends BaseView {
	void showLoading();
	void hideDetail();
	void showSuccess(String msg);
	void showFailure(String msg);
	void showNotice(String msg);
	void showPrompt(String msg);
	void showSettleError(String msg);
	void showFirstError(String msg);
	void showSecondError(String msg);
	void showPreCode(PreCode preCode);
	void showBenefit(CheckBenefitResult checkBenefitResult);
	void showEmpty();
}
