package com.soldania.shop.print3;

import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.models.print.Item;
import com.soldania.shop.models.print.StatistData;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints the statistics summary slip on the Lakala printer. Every row is first collected as a
 * PrintItemObj, and the whole slip goes to the printer in a single printText call.
 */
public class LakalaPrinter implements RecordPairListener {

	/**
	 * Passed unchanged to printText as the receiver of print progress.
	 */
	private PrintListener listener;

	/**
	 * Receives the record in both catch branches of printStatistics2.
	 */
	private RecordListener callback;

	/**
	 * Builds and prints the summary from the record's StatistData. Block titles use font width 3
	 * and all other rows use width 2. Null entries in any list are skipped, and a null or empty
	 * list leaves out its rows. If StatistData is missing, the method logs and returns without
	 * touching the printer, the queue or callback.
	 */
	private void printStatistics2(AidlPrinter printer, PrintRecord record) {
		AppLogger.logInfo("PRINT", "LakalaPrinter", "printTabulateStatisticsNew", "start lakala print statistTotal");
		StatistData data = record.getStatistData();
		if (data == null) {
			AppLogger.logError("PRINT", "LakalaPrinter", "printTabulateStatisticsNew", "statistData is null");
			return;
		}
		List<PrintItemObj> list = new ArrayList<PrintItemObj>();
		list.add(new PrintItemObj(data.getPrintName(), TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
		//统计开始时间 行
		list.add(new PrintItemObj(data.getStartTime(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
		//统计结束时间 行
		list.add(new PrintItemObj(data.getEndTime(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
		// Brand data skips the whole business block (checks, reduces, receipts, cashier and cash
		// items). Only the non-business sections and the totals follow.
		if (!data.isBrand()) {
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			List<Item> checks = data.getChecks();

			// The income title and its closing dashed line appear only when there is at least one
			// check item. The discount title after it always prints for non-brand data.
			if (CollectionUtils.isNotEmpty(checks)) {
				list.add(new PrintItemObj("上宾营业收入", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
				for (Item obj : checks) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
				//--------
				list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));

			}

			/**
			 * reduces ,cashierReduces
			 */
			list.add(new PrintItemObj("上宾营业优惠", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			List<Item> reduces = data.getReduces();
			if (CollectionUtils.isNotEmpty(reduces)) {
				for (Item obj : reduces) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			// The discount subtotal always prints for non-brand data, even when there are no
			// reduce items.
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextLayout.formatRow("小计", data.getCheckReduceAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));

			List<Item> cashierReduces = data.getCashierReduces();
			if (CollectionUtils.isNotEmpty(cashierReduces)) {
				for (Item obj : cashierReduces) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			/**
			 * receipts ,cashierReceipts,cashs
			 */
			//----------------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("上宾营业实收", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			List<Item> receipts = data.getReceipts();
			if (CollectionUtils.isNotEmpty(receipts)) {
				for (Item obj : receipts) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			// The receipts subtotal always prints for non-brand data, even when there are no
			// receipt items.
			list.add(new PrintItemObj(TextLayout.formatRow("小计", ErrorMessages.formatAmount(data.getCheckReceiptsAmount())), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));

			List<Item> cashierReceipts = data.getCashierReceipts();
			if (CollectionUtils.isNotEmpty(cashierReceipts)) {
				for (Item obj : cashierReceipts) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			List<Item> cashs = data.getCashs();
			if (CollectionUtils.isNotEmpty(cashs)) {
				for (Item obj : cashs) {
					if (obj == null) {
						continue;
					}
					// Cash rows carry the 代记 prefix ahead of the item's own name.
					list.add(new PrintItemObj(TextLayout.formatRow("代记" + obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
		}

		List<Item> notChecks = data.getNotChecks();
		if (CollectionUtils.isNotEmpty(notChecks)) {

			// The same notChecks list is titled 品牌收入 for brand data and 上宾非营业实收 otherwise. The
			// non-brand case gets an extra blank line before the rule.
			if (data.isBrand()) {
				list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
				list.add(new PrintItemObj("品牌收入", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
			} else {
				list.addAll(this.createBlankLines(1));
				list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
				list.add(new PrintItemObj("上宾非营业实收", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
			}

			for (Item obj : notChecks) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 充值
		 */
		List<Item> charges = data.getCharges();
		List<Item> chargePayways = data.getChargePayways();

		// Each paid section (charge, upgrade, groupon, lottery, coupon sale) is keyed on its
		// payway list. Items without payways print nothing. Payways without items still print the
		// rule, the title, a blank line and the payways.
		if (CollectionUtils.isNotEmpty(chargePayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("充值", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(charges)) {
				for (Item obj : charges) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : chargePayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 会员升级
		 */
		List<Item> upgrades = data.getUpgrades();
		List<Item> upgradePayways = data.getUpgradePayways();

		if (CollectionUtils.isNotEmpty(upgradePayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("会员升级", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(upgrades)) {
				for (Item obj : upgrades) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : upgradePayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 砍价购买
		 */
		List<Item> groupons = data.getGroupons();
		List<Item> grouponPayways = data.getGrouponPayways();

		if (CollectionUtils.isNotEmpty(grouponPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("砍价购买", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(groupons)) {
				for (Item obj : groupons) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : grouponPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 抽奖
		 *
		 */
		List<Item> lotterys = data.getLotterys();
		List<Item> lotteryPayways = data.getLotteryPayways();

		if (CollectionUtils.isNotEmpty(lotteryPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("抽奖购买", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(lotterys)) {
				for (Item obj : lotterys) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			list.addAll(this.createBlankLines(1));
			for (Item obj : lotteryPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 售券
		 */
		List<Item> shopBuys = data.getShopBuys();
		List<Item> shopBuyPayways = data.getShopBuyPayways();

		if (CollectionUtils.isNotEmpty(shopBuyPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("售券", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(shopBuys)) {
				for (Item obj : shopBuys) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : shopBuyPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 广告
		 */
		List<Item> advs = data.getAdvs();

		// The referral block ends with its own subtotal taken from getAdvsAmount. The subtotal
		// does not add up the rows printed here.
		if (CollectionUtils.isNotEmpty(advs)) {
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("上宾转介绍支出", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));

			for (Item obj : advs) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}

			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextLayout.formatRow("小计", ErrorMessages.formatAmount(data.getAdvsAmount())), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		}

		list.addAll(this.createBlankLines(1));
		list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
		//实收汇总 行
		list.add(new PrintItemObj("实收汇总", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
		//实收汇总金额  括号显示，括号内是自助收款金额
		String totalReceiptsAmount = data.getTotalReceiptsAmount();
		// The total line always prints, whatever the content of the blocks above.
		list.add(new PrintItemObj(TextLayout.formatRow("上宾总实收", ErrorMessages.formatAmount(totalReceiptsAmount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));

		String cashierReceiptAmount = data.getCashierReceiptAmount();
		// The self-service row is added only when the amount parses to a value above zero. For
		// example, "0" or "0.00" adds nothing, while "35.5" adds a row.
		if (NumberUtils.isPositive(NumberUtils.parseDoubleOrZero(cashierReceiptAmount))) {
			// The closing parenthesis is appended to the amount text, so it pairs with the one
			// opening the label.
			list.add(new PrintItemObj(TextLayout.formatRow("(其中自助收款", ErrorMessages.formatAmount(cashierReceiptAmount) + ")"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		}

		List<Item> statists = data.getStatists();
		if (CollectionUtils.isNotEmpty(statists)) {
			for (Item obj : statists) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		List<Item> rewardPayways = data.getRewardPayways();
		List<Item> refundPayways = data.getRefundPayways();
		List<Item> coupons = data.getCoupons();
		// The remarks title depends only on reward payways, refund payways and coupons. Refund
		// items without refund payways still print, but with no remarks title above them.
		if (CollectionUtils.isNotEmpty(rewardPayways) || CollectionUtils.isNotEmpty(refundPayways) || CollectionUtils.isNotEmpty(coupons)) {
			// Five single blank lines set the remarks block apart from the totals above. The cards
			// block uses the same spacing.
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("备注说明", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
		}

		/**
		 * rewards
		 */
		List<Item> rewards = data.getRewards();
		// Rewards follow the same rule as the paid sections: reward items alone print nothing.
		if (CollectionUtils.isNotEmpty(rewardPayways)) {
			list.add(new PrintItemObj("打赏", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(rewards)) {
				for (Item obj : rewards) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			list.addAll(this.createBlankLines(1));
			for (Item obj : rewardPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * refunds
		 */
		List<Item> refunds = data.getRefunds();
		// The refund title prints when either list has entries. The blank line before the payways
		// is added only when payways exist.
		if (CollectionUtils.isNotEmpty(refunds) || CollectionUtils.isNotEmpty(refundPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("退款", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));
		}

		if (CollectionUtils.isNotEmpty(refunds)) {
			for (Item obj : refunds) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		if (CollectionUtils.isNotEmpty(refundPayways)) {
			list.addAll(this.createBlankLines(1));
			for (Item obj : refundPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * coupons
		 */
		if (CollectionUtils.isNotEmpty(coupons)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("核销券", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			for (Item obj : coupons) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * cards
		 */
		List<Item> cards = data.getCards();
		// The cards block comes after remarks and coupons and uses the same five-line gap and
		// double rule as remarks.
		if (CollectionUtils.isNotEmpty(cards)) {
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("探长探店广告社交收支", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));

			list.add(new PrintItemObj("推广价值", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));
			for (Item obj : cards) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		list.addAll(this.createBlankLines(1));
		list.add(new PrintItemObj(String.format("操作员：%s", data.getStaffName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		list.add(new PrintItemObj(String.format("打印于：%s", data.getPrintDateTime()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		// Five blank lines close the slip after the operator and print time rows.
		list.addAll(this.createBlankLines(5));

		// Only the printer calls are inside this try. An exception thrown while building the rows
		// above is not caught here.
		try {

			int status = printer.getPrinterState();
			// State 0 is the only state that prints. Any other state is passed to describeStatus
			// and handlePrintState, and the built rows are dropped.
			if (status == 0) {

				// The queue is marked ready with copies reset to 0 before printing starts.
				// Completion is reported through listener, not here.
				PrintQueue.getInstance().setReady(true);
				PrintQueue.getInstance().setCopies(0);

				// The gray level is set on every print, just before printText.
				printer.setPrinterGray(1);
				AppLogger.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", "开始打印今日汇总");
				printer.printText(list, listener);

			} else {
				String errMsg = describeStatus(status);
				AppLogger.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", String.format("今日汇总打印失败status(%d)," + "errMsg(%s)", status, errMsg));
				this.handlePrintState(status, record, errMsg);
			}

		} catch (RemoteException e) {
			e.printStackTrace();

			// Both catch branches treat the failure as a lost printer connection. The queue is set
			// not ready with copies 2 and the connection tag, the record goes back through
			// callback, the app's printer reference is cleared and the configured service is
			// restarted.
			PrintQueue.getInstance().setReady(false);
			PrintQueue.getInstance().setCopies(2);
			PrintQueue.getInstance().setTag("打印机连接异常");
			// The record is handed back before the printer reference is cleared and the service
			// restarted.
			callback.accept(record);

			CmppApp.getInstance().setChinapnrPrinter(null);
			CmppApp.getInstance().startConfiguredService();

			// A RemoteException shows a waiting message rather than the exception text, since the
			// service is being restarted.
			AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
			this.postErrorMessage("正在连接打印机请稍等...");
		} catch (Exception e) {
			e.printStackTrace();

			PrintQueue.getInstance().setReady(false);
			PrintQueue.getInstance().setCopies(2);
			PrintQueue.getInstance().setTag("打印机连接异常");
			callback.accept(record);

			CmppApp.getInstance().setChinapnrPrinter(null);
			CmppApp.getInstance().startConfiguredService();

			AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
			this.postErrorMessage(String.format("打印今日汇总,异常(Exception)：(%s)", e.getMessage()));
		}
	}

}
