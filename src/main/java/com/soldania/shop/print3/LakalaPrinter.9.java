package com.soldania.shop.print3;

import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.util.LogUtil;
import com.lkl.cloudpos.aidl.printer.AidlPrinterListener;

public class LakalaPrinter implements RecordPairListener {

    private RecordListener callback;
    private PrintListener listener;
    private PrintStateListener couponListener;

    /**
     * Modes 1 to 3 step by 8 (1→8, 2→16, 3→24), and 4 and 5 both give 32. Any other value,
     * including 0 or a negative, gives 4.
     */
    public static int getBitsForMode(int printMode) {
        switch (printMode) {
            case 1:
                return 8;
            case 2:
                return 16;
            case 3:
                return 24;
            case 4:
            case 5:
                return 32;
            default:
                return 4;
        }
    }

    /**
     * Binder callback for a print job. Until setPrintCell is called, both outcomes are only
     * logged, with no record to act on.
     */
    private class PrintListener extends AidlPrinterListener.Stub {

        public PrintRecord printCell;

        public PrintListener() {}

        public void setPrintCell(PrintRecord cell) {
            printCell = cell;
        }

        @Override
        public void onError(int error) {

            String errMsg;
            errMsg = describeStatus(error);
            // With no record set the error is only logged, and handlePrintState is skipped.
            if (printCell == null) {
                LogUtil.logError("PRINT", "LakalaPrinter", "onError", String.format("回调打印失败code(%d),errMsg(%s)，printCell == null", error, errMsg));
                return;
            }
            // Every error with a record reaches handlePrintState here, repeats included. The type
            // switch below only chooses the log text.
            handlePrintState(error, printCell, errMsg);
            switch (printCell.getPrintType()) {
                case 16:
                    LogUtil.logError("PRINT", "LakalaPrinter", "onError", String.format("回调券打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case 17:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调买单打印code(%d),errMsg(%s)", error, errMsg));
                    break;
                case 18:
                case 19:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调今日汇总打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case 20:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调新人礼打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case 22:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调券核销打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case 23:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调探长探店卡核销打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                default:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调打印失败code(%d),errMsg(%s)", error, errMsg));
            }

        }

        @Override
        public void onPrintFinish() {
            if (printCell == null) {
                LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调打印完成，printCell == null");
                return;
            }
            switch (printCell.getPrintType()) {
                case 16:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + printCell.getName());
                    break;
                case 17:
                    // Order prints log the record number instead of its name.
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调买单打印成功,订单号:" + printCell.getNo());
                    break;
                // Types 18 and 19 share one message, so the log does not tell them apart.
                case 18:
                case 19:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调今日汇总打印成功:" + printCell.getName());
                    break;
                case 20:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调新人礼打印成功:" + printCell.getName());
                    break;
                case 22:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券核销打印成功:" + printCell.getName());
                    break;
                case 23:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调探长探店卡核销打印成功:" + printCell.getName());
                    break;
                default:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + printCell.getName());
            }
        }
    }

    /**
     * Logs the same messages as PrintListener. Errors reach handlePrintState only while active,
     * and only once per activation.
     */
    private class PrintStateListener extends AidlPrinterListener.Stub {

        private PrintRecord printCell;
        private boolean active;

        public PrintStateListener() {}

        public void setPrintCell(PrintRecord cell) {
            printCell = cell;
        }

        @Override
        public void onError(int error) {
            String errMsg;
            errMsg = describeStatus(error);
            // This null check comes before the active check. An error with no record set is
            // therefore logged even while inactive, and it leaves the flag unchanged.
            if (printCell == null) {
                LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调打印失败code(%d),errMsg(%s)，printCell == null", error, errMsg));
                return;
            }

            // only the first error after activation is handled
            if (active) {
                // Cleared before handlePrintState runs, so a repeated error from the same print is
                // dropped, even if the handling throws. setActive(true) has to be called again
                // before the next error can be handled.
                active = false;
                handlePrintState(error, printCell, errMsg);

                switch (printCell.getPrintType()) {
                    case 16:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调券打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case 17:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调买单打印code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case 18:
                    case 19:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调今日汇总打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case 20:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调新人礼打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case 22:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调券核销打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case 23:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调探长探店卡核销打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    default:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调打印失败code(%d),errMsg(%s)", error, errMsg));
                }
            }

        }

        @Override
        public void onPrintFinish() {

            // A finish neither reads nor clears active. If the flag is still set, a later error
            // will still be handled.
            if (printCell == null) {
                LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调打印完成，printCell == null");
                return;
            }
            switch (printCell.getPrintType()) {
                case 16:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + printCell.getName());
                    break;
                case 17:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调买单打印成功,订单号:" + printCell.getNo());
                    break;
                case 18:
                case 19:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调今日汇总打印成功:" + printCell.getName());
                    break;
                case 20:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调新人礼打印成功:" + printCell.getName());
                    break;
                case 22:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券核销打印成功:" + printCell.getName());
                    break;
                case 23:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调探长探店卡核销打印成功:" + printCell.getName());
                    break;
                default:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + printCell.getName());
            }
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
