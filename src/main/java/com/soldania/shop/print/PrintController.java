/*
 * Routes each kind of receipt print request to the shared PrintQueue singleton after permission
 * and printer checks. Every public start method except startOnlineOrderPrint first requires that
 * StaffInfoStore reports a master or that ActivateHelper reports printing enabled. Every start
 * method also requires that ReceiptBuilder recognises some printer, then logs and, for some
 * receipt types, checks the auto-print setting before calling a private print method. Each private
 * method branches on printer model: the isSunmiP2 branch and any unmatched model queue the job
 * directly, while the isMode1209Printer, isMode1203Printer and isNewlandPrinter branch checks
 * PrintQueue readiness and copy count first. The only state held is the lazily created single
 * instance.
 */
package com.soldania.shop.print;

import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.models.entity.UesdSalerRecordResult;
import com.soldania.shop.models.entity.UserUesdChargeRecordResult;
import com.soldania.shop.models.event.EventPrintRecordError;
import com.soldania.shop.models.print.CheckUrlData;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.models.print.StatistData;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ToastUtils;

import java.util.List;

public class PrintController {
    /**
     * Declared volatile so that a thread which sees a non-null value in getInstance's unlocked
     * first check also sees a fully constructed object; without it, double-checked locking may
     * publish a half-built instance.
     */
    private static volatile PrintController instance;

    /**
     * Private so that getInstance is the only way to obtain the controller.
     */
    private PrintController() {
    }

    /**
     * Returns the single controller, creating it on first call; once it exists, later calls take
     * no lock.
     */
    public static PrintController getInstance() {
        // The unlocked check is the fast path for every call after the first.
        if (instance == null) {
            synchronized (PrintController.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited on the monitor; skipping this check could create
                // two controllers.
                if (instance == null) {
                    instance = new PrintController();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a recharge or consume receipt to the printer, and is the only private print method
     * that also posts an EventPrintRecordError when the printer is not ready.
     */
    private void printBenefitResult(CheckBenefitResult result) {
        // The model checks run in order, so a device for which isSunmiP2 returns true never
        // reaches the readiness checks below, even if another model check would also match.
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printCheckReceipt(result);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            // Readiness, copy count and tag are read once, before branching, so the toast, the
            // event and the printed copy all use the same snapshot of PrintQueue state.
            boolean printerConnectionSuccess = PrintQueue.getInstance().isReady();
            int copies = PrintQueue.getInstance().getCopies();
            String errorMessage = PrintQueue.getInstance().getTag();
            if (printerConnectionSuccess) {
                PrintQueue.getInstance().printCheckReceipt(result);
            } else {
                // A copy count of exactly 1 still queues the job and then shows the fixed toast
                // text. Any other count, including 0 or 3, only shows the queue's tag text and
                // queues nothing.
                if (1 == copies) {
                    PrintQueue.getInstance().printCheckReceipt(result);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(errorMessage);
                }
                // Requires result.getRecord() to be non-null on this not-ready path, otherwise a
                // NullPointerException is thrown before the event is posted.
                String billNo = result.getRecord().getNo();
                // The copy count is passed as decimal text, so a count of 2 becomes "2". The tag
                // read above is reused as the error message.
                EventPrintRecordError event = new EventPrintRecordError(billNo,String.valueOf(copies),errorMessage);
                // Posted in both not-ready cases, after the job has been queued (copy count 1) or
                // skipped (other counts).
                EventBusHelper.getInstance().post(event);
            }
        } else {
            // Any model not matched above is queued with no readiness check.
            PrintQueue.getInstance().printCheckReceipt(result);
        }
    }

    /**
     * Prints plain line cells. It follows the same three branches as printBenefitResult but posts
     * no error event.
     */
    private void printLines(List<LineCell> cells) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printLines(cells);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printLines(cells);
            } else {
                // The copy count is read fresh from PrintQueue here, not captured beforehand. For
                // example, with isReady false and a count of 1, the job is queued and the toast is
                // shown. With a count of 2, only the tag toast appears.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printLines(cells);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printLines(cells);
        }
    }

    /**
     * Same readiness and copy-count handling as printLines, but the cells go to
     * PrintQueue.printDetailCells. startOnlineOrderPrint is the only shown caller.
     */
    private void printDetailCells(List<LineCell> cells) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printDetailCells(cells);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printDetailCells(cells);
            } else {
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printDetailCells(cells);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printDetailCells(cells);
        }
    }

    /**
     * Entry point for recharge receipts. Nothing happens unless both the permission check and the
     * known-printer check pass.
     */
    public void startRechargePrint(CheckBenefitResult result) {
        // Either condition is enough: a master staff member can print even when ActivateHelper
        // reports printing disabled.
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(充值和升级)---通知打印服务(执行打印任务)");
                boolean autoCheckPrint = AppSettings.isAutoPrintCheckEnabled();
                // When AppSettings.isAutoPrintCheckEnabled returns true, the method shows a toast
                // and returns, and no receipt is queued. There is no manual override on this path.
                if (autoCheckPrint) {
                    ToastUtils.showShortToast("自动打印已关闭");
                    return;
                }
                // Model selection, readiness handling and error-event posting all happen inside
                // printBenefitResult.
                printBenefitResult(result);
            }
        }
    }

    /**
     * Sends a quick-payment or bill record to the printer. printManual is passed through to
     * PrintQueue.printRecord unchanged on every branch.
     */
    private void printRecordDetail(RecordDetail recordDetail, boolean printManual) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printRecord(recordDetail, printManual);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            boolean printerConnectionSuccess = PrintQueue.getInstance().isReady();
            // Logs the readiness value before branching, unlike the other print methods, so the
            // log shows which sub-path was taken.
            AppLogger.logMessage("PrintController---printerConnectionSuccess：" + printerConnectionSuccess);
            if (printerConnectionSuccess) {
                PrintQueue.getInstance().printRecord(recordDetail, printManual);
            } else {
                // With a copy count of 1 the record is still queued and the fixed toast shown.
                // Other counts show only the tag and drop the record.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printRecord(recordDetail, printManual);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printRecord(recordDetail, printManual);
        }
    }

    /**
     * Same gates and auto-print setting check as startRechargePrint; only the log text differs,
     * and both use printBenefitResult.
     */
    public void startConsumePrint(CheckBenefitResult result) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(消费)---通知打印服务(执行打印任务)");
                boolean autoCheckPrint = AppSettings.isAutoPrintCheckEnabled();
                if (autoCheckPrint) {
                    ToastUtils.showShortToast("自动打印已关闭");
                    return;
                }
                printBenefitResult(result);
            }
        }
    }

    /**
     * Entry point for quick-payment and bill records, with printManual deciding whether the
     * auto-print setting applies.
     */
    public void startQuickRecordPrint(RecordDetail recordDetail, boolean printManual) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(快速收款和买单记录)---通知打印服务(执行打印任务)");
                // A manual print (printManual true) skips the setting check, so it prints even
                // when the setting would stop an automatic print.
                if (!printManual) {
                    boolean autoCheckPrint = AppSettings.isAutoPrintCheckEnabled();
                    if (autoCheckPrint) {
                        ToastUtils.showShortToast("自动打印已关闭");
                        return;
                    }
                }
                // printManual is forwarded, so PrintQueue receives the same flag that decided
                // whether the setting was consulted.
                printRecordDetail(recordDetail, printManual);
            }
        }
    }

    /**
     * Prints a list of coupons, using the same per-model branching as the other print methods
     * without posting an event.
     */
    private void printCoupons(List<Coupon> coupons) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printCoupons(coupons);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printCoupons(coupons);
            } else {
                // The not-ready case with a copy count of 1 queues the coupons; any other count
                // leaves them unprinted and shows the tag text.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printCoupons(coupons);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printCoupons(coupons);
        }
    }

    /**
     * Coupon printing is gated only by permission and printer detection. The auto-print setting is
     * never consulted here.
     */
    public void startCouponPrint(List<Coupon> coupons) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(券)---通知打印服务(执行打印任务)");
                printCoupons(coupons);
            }
        }
    }

    /**
     * Prints a TabulateStatistics summary, with the same readiness and copy-count rules as
     * printLines.
     */
    private void printStatistics(TabulateStatistics statistics) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printStatistics(statistics);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printStatistics(statistics);
            } else {
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printStatistics(statistics);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printStatistics(statistics);
        }
    }


    /**
     * Statistics printing checks permission and printer detection but not the auto-print setting.
     */
    public void startStatisticsPrint(TabulateStatistics statistics) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(汇总)---通知打印服务(执行打印任务)");
                printStatistics(statistics);
            }
        }
    }

    /**
     * Uses the same log text as startStatisticsPrint and startLineCellsPrint, so the log line
     * alone does not show which of the three ran.
     */
    public void startStatistDataPrint(StatistData orderCashChargeStatistData) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(汇总)---通知打印服务(执行打印任务)");
                printStatistData(orderCashChargeStatistData);
            }
        }
    }
    /**
     * The only start method with no master or ActivateHelper check. Only printer detection and,
     * for non-manual prints, the auto-print setting can stop it.
     */
    public void startOnlineOrderPrint(List<LineCell> cells, boolean printManual) {
        boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
        if (printerKnown) {
            AppLogger.logMessage("PrintController---startPrintService(在线接单)---通知打印服务(执行打印任务)");
            // As in startQuickRecordPrint, a manual print bypasses the auto-print setting. An
            // automatic one returns early, after a toast, when the setting reports true.
            if (!printManual) {
                boolean autoCheckPrint = AppSettings.isAutoPrintCheckEnabled();
                if (autoCheckPrint) {
                    ToastUtils.showShortToast("自动打印已关闭");
                    return;
                }
            }
            // Goes through PrintQueue.printDetailCells; startLineCellsPrint goes through
            // PrintQueue.printLines instead.
            printDetailCells(cells);
        }
    }

    /**
     * Prints a StatistData summary, with the same three branches and not-ready handling as
     * printStatistics.
     */
    private void printStatistData(StatistData orderCashChargeStatistData) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printStatistData(orderCashChargeStatistData);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printStatistData(orderCashChargeStatistData);
            } else {
                // With isReady false, a count of 1 queues the summary and shows the fixed toast,
                // while a count of 0 or above 1 shows only the tag.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printStatistData(orderCashChargeStatistData);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printStatistData(orderCashChargeStatistData);
        }
    }

    /**
     * New-gift receipts pass through the permission and printer checks only, with no auto-print
     * setting check.
     */
    public void startNewGiftPrint(NewGiftsResult newGiftsResult) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(新人礼)---通知打印服务(执行打印任务)");
                printNewGifts(newGiftsResult);
            }
        }
    }

    /**
     * Referral results follow the same two gates, then go to printSalerResult, which calls
     * PrintQueue.printSaler.
     */
    public void startSalerIntroPrint(SalerResult salerResult) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(转介绍)---通知打印服务(执行打印任务)");
                printSalerResult(salerResult);
            }
        }
    }

    /**
     * Redeemed-coupon results follow the same two gates, then go to printUsedCoupon.
     */
    public void startUsedCouponPrint(UesdCouponResult uesdCouponResult) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(核销券)---通知打印服务(执行打印任务)");
                printUsedCoupon(uesdCouponResult);
            }
        }
    }

    /**
     * Shares its log text with startUsedChargeRecordPrint and startCheckUrlPrint, so log lines
     * alone do not distinguish these three paths.
     */
    public void startUsedSalerRecordPrint(UesdSalerRecordResult uesdSalerRecordResult) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(核销探长探店卡)---通知打印服务(执行打印任务)");
                printUsedSalerRecord(uesdSalerRecordResult);
            }
        }
    }

    /**
     * Goes through PrintQueue.printLines, not the detail-cell call used for online orders.
     */
    public void startLineCellsPrint(List<LineCell> lineCells) {
        // Same permission rule as the other start methods: master status or ActivateHelper
        // enablement is enough.
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(汇总)---通知打印服务(执行打印任务)");
                // Unlike startOnlineOrderPrint, this path is gated by permission and never
                // consults the auto-print setting.
                printLines(lineCells);
            }
        }
    }

    /**
     * Prints a NewGiftsResult, with the same model branching and not-ready rules as the other
     * print methods.
     */
    private void printNewGifts(NewGiftsResult newGiftsResult) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printNewGifts(newGiftsResult);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printNewGifts(newGiftsResult);
            } else {
                // A copy count of exactly 1 still queues the gift receipt; other counts show the
                // tag and skip it.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printNewGifts(newGiftsResult);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printNewGifts(newGiftsResult);
        }
    }

    /**
     * Redeemed charge records follow the same two gates, then go to printUsedChargeRecord.
     */
    public void startUsedChargeRecordPrint(UserUesdChargeRecordResult userUesdChargeRecordResult) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(核销探长探店卡)---通知打印服务(执行打印任务)");
                printUsedChargeRecord(userUesdChargeRecordResult);
            }
        }
    }

    /**
     * CheckUrlData follows the same two gates, then goes to printCheckUrl.
     */
    public void startCheckUrlPrint(CheckUrlData checkUrlData) {
        boolean canPrint = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        if (canPrint) {
            boolean printerKnown = ReceiptBuilder.isAnyKnownPrinter();
            if (printerKnown) {
                AppLogger.logMessage("PrintController---startPrintService(核销探长探店卡)---通知打印服务(执行打印任务)");
                printCheckUrl(checkUrlData);
            }
        }
    }

    /**
     * Prints a SalerResult through PrintQueue.printSaler on all three branches.
     */
    private void printSalerResult(SalerResult salerResult) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printSaler(salerResult);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printSaler(salerResult);
            } else {
                // With isReady false, a count of 1 queues the result and shows the fixed toast;
                // any other count shows only the tag.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printSaler(salerResult);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printSaler(salerResult);
        }
    }

    /**
     * Prints a redeemed-coupon result, with the same branching and not-ready rules as
     * printCoupons.
     */
    private void printUsedCoupon(UesdCouponResult uesdCouponResult) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printUsedCoupon(uesdCouponResult);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printUsedCoupon(uesdCouponResult);
            } else {
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printUsedCoupon(uesdCouponResult);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printUsedCoupon(uesdCouponResult);
        }
    }

    /**
     * Prints a redeemed saler record through PrintQueue.printUsedSalerRecord.
     */
    private void printUsedSalerRecord(UesdSalerRecordResult uesdSalerRecordResult) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printUsedSalerRecord(uesdSalerRecordResult);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printUsedSalerRecord(uesdSalerRecordResult);
            } else {
                // Not-ready handling matches the other methods: a count of 1 queues the record,
                // any other count drops it and shows the tag.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printUsedSalerRecord(uesdSalerRecordResult);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printUsedSalerRecord(uesdSalerRecordResult);
        }
    }

    /**
     * Prints a redeemed charge record. Every branch delegates to PrintQueue.printUserChargeRecord,
     * whose name differs from this method's.
     */
    private void printUsedChargeRecord(UserUesdChargeRecordResult userUesdChargeRecordResult) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printUserChargeRecord(userUesdChargeRecordResult);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printUserChargeRecord(userUesdChargeRecordResult);
            } else {
                // The copy count and tag are fetched separately on each call, so they reflect
                // PrintQueue state at that moment rather than a shared snapshot.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printUserChargeRecord(userUesdChargeRecordResult);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            PrintQueue.getInstance().printUserChargeRecord(userUesdChargeRecordResult);
        }
    }

    /**
     * Prints CheckUrlData, with the same model branching as every other private print method in
     * this class.
     */
    private void printCheckUrl(CheckUrlData checkUrlData) {
        if (ReceiptBuilder.isSunmiP2()) {
            PrintQueue.getInstance().printCheckUrl(checkUrlData);
        } else if (ReceiptBuilder.isMode1209Printer() ||
                ReceiptBuilder.isMode1203Printer() ||
                ReceiptBuilder.isNewlandPrinter()
                ) {
            if (PrintQueue.getInstance().isReady()) {
                PrintQueue.getInstance().printCheckUrl(checkUrlData);
            } else {
                // With isReady false and a count of 1, the data is queued and the fixed toast
                // shown; other counts show the tag and queue nothing.
                if (1 == PrintQueue.getInstance().getCopies()) {
                    PrintQueue.getInstance().printCheckUrl(checkUrlData);
                    ToastUtils.showShortToast("打印机:缺纸");
                } else {
                    ToastUtils.showShortToast(PrintQueue.getInstance().getTag());
                }
            }
        } else {
            // Models not matched by any check fall through to a direct, unchecked queue call, as
            // in every other print method.
            PrintQueue.getInstance().printCheckUrl(checkUrlData);
        }
    }
}
