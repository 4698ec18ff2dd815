/*
 * Turns the completion of an order into at most one announcement, one finish dialog and one
 * receipt print per order id, however often the same completion arrives. Each entry point looks up
 * a CheckFinishRecord by order id through CmppApp. When a record exists, only the steps whose
 * played, showed or printed flags are still false are run, and each is then flagged. When no
 * record exists, the method posts events, fires the player success, prints on some paths, and
 * saves a new record with the flags set. The returned boolean is true when the finish dialog
 * should be shown now, and the show* methods post EvenShowFinishDialogData only in that case.
 */
package com.soldania.shop.app;

import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.event.EvenGainPayResultData;
import com.soldania.shop.models.event.EvenShowFinishDialogData;
import com.soldania.shop.models.event.EventFinish;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.sql_entity.CheckFinishRecord;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;

public class CheckFinishHandler {

	/**
	 * Posts the finish dialog event only when processCashierRecord returns true, so a second call
	 * for the same order id posts nothing.
	 */
	public static void showCashierFinishDialog(RecordDetail recordDetail, String memberNum, String remark) {
		if (processCashierRecord(recordDetail)) {
			EventBusHelper.getInstance().post(new EvenShowFinishDialogData(memberNum, remark));
		}
	}

	/**
	 * Runs the same processing without posting the dialog; the caller decides from the returned
	 * flag.
	 */
	public static boolean handleCashierRecord(RecordDetail recordDetail) {
		return processCashierRecord(recordDetail);
	}

	/**
	 * Handles a fast-pay completion known only by order id, amount and payment mode. For example,
	 * the first call with an unseen code saves a record and returns true. A repeat call finds
	 * played and showed already true, runs nothing and returns false.
	 */
	public static boolean handleCashierPayment(String checkCode, String amount, String paymentMode) {
		boolean showed = false;
		// A null lookup means no CheckFinishRecord has been saved for this code, which selects the
		// first-completion branch below.
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			// The played flag keeps the success announcement to one per order, even when the
			// completion arrives again.
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				// The flag is stored only after onPlayerSuccess returns, so an exception there
				// leaves it false and the next call announces again.
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			// Returns true only for the call that flips showed from false to true.
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				showed = true;
			}
		} else {
			// An unseen order also posts EvenGainPayResultData with its code, then a finish event,
			// before the announcement.
			EventBusHelper.getInstance().post(new EvenGainPayResultData(checkCode));
			EventBusHelper.getInstance().post(new EventFinish(17));
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			// The new record starts with played and showed true because this branch has just done
			// both. Printed is false because this path prints nothing, and the check time is the
			// current time.
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_FAST_PAY);
			finishRecord.setCheckTime(DateUtils.formatNowSlash());
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			finishRecord.setPrinted(false);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			// Returning true tells the caller this is the first showing for the order.
			showed = true;
		}
		return showed;
	}

	/**
	 * Same flow as handleCashierPayment; only the finish event code and the saved consumer type,
	 * CONSUMER_TYPE_UPGRADE, differ.
	 */
	public static boolean handlePosPayment(String checkCode, String amount, String paymentMode) {
		boolean showed = false;
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				showed = true;
			}
		} else {
			EventBusHelper.getInstance().post(new EvenGainPayResultData(checkCode));
			EventBusHelper.getInstance().post(new EventFinish(19));
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_UPGRADE);
			finishRecord.setCheckTime(DateUtils.formatNowSlash());
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			// Printed is false: this path never prints, and no handle* method reads the printed
			// flag, so none of them prints it later.
			finishRecord.setPrinted(false);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			showed = true;
		}
		return showed;
	}

	/**
	 * Nothing is processed or posted when the result carries no record. The result itself is
	 * dereferenced, so it must not be null.
	 */
	public static void showCashierBenefitDialog(CheckBenefitResult result, String memberNum, String remark) {
		RecordDetail detail = result.getRecord();
		if (detail != null) {
			if (processCashierBenefitDetail(result, detail)) {
				EventBusHelper.getInstance().post(new EvenShowFinishDialogData(memberNum, remark));
			}
		}
	}

	/**
	 * Shared by showCashierFinishDialog and handleCashierRecord. Unlike the handle* methods, it
	 * also prints the quick record receipt and takes the check time from the detail rather than
	 * from the clock.
	 */
	private static boolean processCashierRecord(RecordDetail recordDetail) {
		boolean showed = false;
		final String checkCode = recordDetail.getOrderId();
		final String amount = recordDetail.getAmount();
		final String tableNumber = recordDetail.getTableNo();
		final String paymentMode = recordDetail.getPaymentMode();
		final String checkTime = recordDetail.getCheckTime();
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setOrderState("finish");
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				showed = true;
			}
			// A missed print is retried only while fast-pay printing is enabled. With it disabled
			// the printed flag stays false, so a later call made with printing enabled prints
			// then.
			if (!record.isPrinted() && CmppApp.getInstance().isFastPayPrintEnabled()) {
				PrintController.getInstance().startQuickRecordPrint(recordDetail, false);
				CmppApp.getInstance().markPrinted(checkCode, true);
			}
		} else {
			// An unseen order posts the finish event first, logs the detail, and prints only if
			// fast-pay printing is enabled.
			EventBusHelper.getInstance().post(new EventFinish(17));
			LogUtil.logMessage("printData---"+recordDetail);
			if (CmppApp.getInstance().isFastPayPrintEnabled()) {
				PrintController.getInstance().startQuickRecordPrint(recordDetail, false);
			}
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setOrderState("finish");
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_FAST_PAY);
			// The check time comes from the record detail, unlike the handle* methods, which stamp
			// the current time.
			finishRecord.setCheckTime(checkTime);
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			// Printed is saved as true even when printing was disabled above, so later calls for
			// this order through this method never print it.
			finishRecord.setPrinted(true);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			showed = true;
		}
		return showed;
	}

	/**
	 * Same flow as handleCashierPayment, differing in the finish event code and in saving
	 * CONSUMER_TYPE_CHARGE.
	 */
	public static boolean handleScanPayment(String checkCode, String amount, String paymentMode) {
		boolean showed = false;
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				showed = true;
			}
		} else {
			EventBusHelper.getInstance().post(new EvenGainPayResultData(checkCode));
			EventBusHelper.getInstance().post(new EventFinish(18));
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_CHARGE);
			// The stored check time is the moment of this call, formatted by
			// DateUtils.formatNowSlash.
			finishRecord.setCheckTime(DateUtils.formatNowSlash());
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			finishRecord.setPrinted(false);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			showed = true;
		}
		return showed;
	}

	/**
	 * Returns false without side effects when the result has no record. Unlike
	 * showCashierBenefitDialog, it never posts the dialog event.
	 */
	public static boolean processCashierBenefit(CheckBenefitResult result) {
		RecordDetail detail = result.getRecord();
		if (detail != null) {
			return processCashierBenefitDetail(result, detail);
		}
		return false;
	}

	/**
	 * Benefit variant: prints the whole result through startRechargePrint rather than the quick
	 * record, with no setting check, and takes the check time from the detail.
	 */
	private static boolean processCashierBenefitDetail(CheckBenefitResult result, RecordDetail detail) {
		boolean showed = false;
		final String checkCode = detail.getOrderId();
		final String amount = detail.getAmount();
		final String paymentMode = detail.getPaymentMode();
		final String checkTime = detail.getCheckTime();
		// The lookup is keyed by the detail's order id, so benefits share the played, showed and
		// printed flags with any other path that saved the same id.
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				showed = true;
			}
			// Unlike processCashierRecord, a missed print is retried regardless of any print
			// setting.
			if (!record.isPrinted()) {
				PrintController.getInstance().startRechargePrint(result);
				CmppApp.getInstance().markPrinted(checkCode, true);
			}
		} else {
			// For an unseen order the finish event is posted before the receipt prints and before
			// the announcement; no EvenGainPayResultData is posted here.
			EventBusHelper.getInstance().post(new EventFinish(19));
			PrintController.getInstance().startRechargePrint(result);
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_UPGRADE);
			finishRecord.setCheckTime(checkTime);
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			// Saved as printed because the receipt was just started above.
			finishRecord.setPrinted(true);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			showed = true;
		}
		return showed;
	}

	/**
	 * Returns false when the result has no record, otherwise defers to processScanBenefitDetail;
	 * no dialog is posted.
	 */
	public static boolean processScanBenefit(CheckBenefitResult result) {
		RecordDetail detail = result.getRecord();
		if (detail != null) {
			return processScanBenefitDetail(result, detail);
		}
		return false;
	}

	/**
	 * Same steps as processCashierBenefitDetail; only the finish event code and
	 * CONSUMER_TYPE_CHARGE differ.
	 */
	private static boolean processScanBenefitDetail(CheckBenefitResult result, RecordDetail detail) {
		boolean showed = false;
		final String checkCode = detail.getOrderId();
		final String amount = detail.getAmount();
		final String paymentMode = detail.getPaymentMode();
		final String checkTime = detail.getCheckTime();
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				showed = true;
			}
			if (!record.isPrinted()) {
				PrintController.getInstance().startRechargePrint(result);
				// A retried print uses the whole benefit result, not just the detail.
				CmppApp.getInstance().markPrinted(checkCode, true);
			}
		} else {
			EventBusHelper.getInstance().post(new EventFinish(18));
			PrintController.getInstance().startRechargePrint(result);
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_CHARGE);
			finishRecord.setCheckTime(checkTime);
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			finishRecord.setPrinted(true);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			showed = true;
		}
		return showed;
	}

	/**
	 * Like the other handle* methods, but an unseen order posts only EvenGainPayResultData, with
	 * no finish event, and is saved as CONSUMER_TYPE_BUY_COUPON.
	 */
	public static boolean handleOnlinePayment(String checkCode, String amount, String paymentMode) {
		boolean showed = false;
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				showed = true;
			}
		} else {
			EventBusHelper.getInstance().post(new EvenGainPayResultData(checkCode));
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_BUY_COUPON);
			finishRecord.setCheckTime(DateUtils.formatNowSlash());
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			finishRecord.setPrinted(false);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			showed = true;
		}
		return showed;

	}

	/**
	 * Posts the finish dialog only when processScanBenefitDetail reports that this is the first
	 * showing; a result without a record does nothing.
	 */
	public static void showScanBenefitDialog(CheckBenefitResult result, String memberNum, String remark) {
		RecordDetail detail = result.getRecord();
		if (detail != null) {
			if (processScanBenefitDetail(result, detail)) {
				EventBusHelper.getInstance().post(new EvenShowFinishDialogData(memberNum, remark));
			}
		}
	}

	/**
	 * Returns false when the result has no record; otherwise it processes the result without
	 * posting any dialog.
	 */
	public static boolean processOnlineBenefit(CheckBenefitResult result) {
		RecordDetail detail = result.getRecord();
		if (detail != null) {
			return processOnlineBenefitDetail(result, detail);
		}
		return false;
	}

	/**
	 * bPlay carries the same meaning as showed elsewhere. An unseen order posts no event at all:
	 * it only prints, announces and saves a CONSUMER_TYPE_BUY_COUPON record with the detail's
	 * check time.
	 */
	private static boolean processOnlineBenefitDetail(CheckBenefitResult result, RecordDetail detail) {
		boolean bPlay = false;
		final String checkCode = detail.getOrderId();
		final String amount = detail.getAmount();
		final String paymentMode = detail.getPaymentMode();
		final String checkTime = detail.getCheckTime();
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				bPlay = true;
			}
			if (!record.isPrinted()) {
				PrintController.getInstance().startRechargePrint(result);
				CmppApp.getInstance().markPrinted(checkCode, true);
			}
		} else {
			// For a new online benefit, the receipt is started before the announcement and before
			// the record is saved.
			PrintController.getInstance().startRechargePrint(result);
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_BUY_COUPON);
			finishRecord.setCheckTime(checkTime);
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			finishRecord.setPrinted(true);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			bPlay = true;
		}
		return bPlay;

	}

	/**
	 * Takeout completion: announcements use PLAYER_TYPE_TAKEOUT and carry chainDeliverType.
	 * Nothing is printed, and a new record is saved with printed false and the current time.
	 */
	public static boolean handleTakeoutPayment(String checkCode, String amount, String paymentMode, String chainDeliverType) {
		boolean bPlay = false;
		CheckFinishRecord record = CmppApp.getInstance().findCheckFinishRecord(checkCode);
		if (record != null) {
			if (!record.isPlayed()) {
				EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
				playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_TAKEOUT);
				playerSuccess.setFinalAmount(amount);
				playerSuccess.setPaymentMode(paymentMode);
				// The deliver type is passed only on the announcement; the saved record gets no
				// deliver type here.
				playerSuccess.setDeliverType(chainDeliverType);
				playerSuccess.setOrderState("finish");
				CmppApp.getInstance().onPlayerSuccess(playerSuccess);
				CmppApp.getInstance().markPlayed(checkCode, true);
			}
			if (!record.isShowed()) {
				CmppApp.getInstance().markShowed(checkCode, true);
				bPlay = true;
			}
		} else {
			// Only an unseen order posts the finish event; repeats just fill in the missing played
			// and showed steps.
			EventBusHelper.getInstance().post(new EventFinish(21));
			EventPlayerSuccess playerSuccess = new EventPlayerSuccess();
			playerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_TAKEOUT);
			playerSuccess.setFinalAmount(amount);
			playerSuccess.setPaymentMode(paymentMode);
			playerSuccess.setDeliverType(chainDeliverType);
			playerSuccess.setOrderState("finish");
			CmppApp.getInstance().onPlayerSuccess(playerSuccess);

			// save checkFinish record
			CheckFinishRecord finishRecord = new CheckFinishRecord();
			finishRecord.setOrderId(checkCode);
			finishRecord.setAmount(amount);
			finishRecord.setPaymentMode(paymentMode);
			finishRecord.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_TAKEOUT);
			finishRecord.setCheckTime(DateUtils.formatNowSlash());
			finishRecord.setPlayed(true);
			finishRecord.setShowed(true);
			finishRecord.setPrinted(false);
			CmppApp.getInstance().saveCheckFinishRecord(finishRecord);
			bPlay = true;
		}
		return bPlay;
	}

}
