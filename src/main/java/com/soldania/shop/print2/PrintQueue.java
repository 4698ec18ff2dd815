/*
 * Collects print jobs from the app's screens into one bounded queue and prints them on a single
 * background thread. Each public print method first checks the global print switch. It then turns
 * its input into a PrintRecord with a type constant and the fields that type needs, and appends it
 * to the queue, emptying the whole queue first once it holds maxQueueSize jobs. The worker thread
 * started by the constructor loops in runLoop, takes jobs one at a time and passes each to the
 * printer from the selected provider, together with a listener that can put the job back at the
 * tail. Whether the worker waits for the ready flag, set from outside through setReady, depends on
 * the auto-print setting and the printer model.
 */
package com.soldania.shop.print2;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.models.entity.UesdSalerRecordResult;
import com.soldania.shop.models.entity.UserUesdChargeRecordResult;
import com.soldania.shop.models.print.CheckUrlData;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.models.print.StatistData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class PrintQueue {

    /**
     * Created lazily by getInstance; volatile so a thread that sees a non-null reference also sees
     * the fully constructed queue with its worker already running.
     */
    private static volatile PrintQueue instance;

    /**
     * Gate read by the worker thread on every pass for models that must wait; volatile so a
     * setReady call from another thread is seen by the loop without locking.
     */
    private volatile boolean ready;
    private int copies;
    private String tag;

    /**
     * Soft limit checked before every add: once the queue holds this many jobs it is emptied, so
     * with 50 waiting jobs the 51st call drops all 50 and leaves only the new one. It sits below
     * the queue's fixed capacity of 100, which keeps add from meeting a full queue while producers
     * follow this rule.
     */
    private int maxQueueSize = 50;
    /**
     * Taken once in the constructor from the selected provider and stays null when there is no
     * provider, in which case printOne removes jobs without printing them.
     */
    private RecordPairListener printer;

    /**
     * FIFO buffer shared between callers of the print methods and the worker thread, which is the
     * only consumer in this class.
     */
    private ArrayBlockingQueue<PrintRecord> jobs = new ArrayBlockingQueue<>(100);


    private Runnable worker;
    private Thread thread;

    /**
     * Fixed at construction from ReceiptBuilder.isAnyKnownPrinter; when false, jobs are still
     * dequeued but never handed to the printer.
     */
    private boolean online;
    /**
     * Handed to the printer with each job so the printer can give a job back for another attempt.
     */
    private RecordListener callback;

    /**
     * Takes the head job only after seeing a non-empty queue, so with this class as the sole
     * consumer take does not block and the loop keeps re-checking its conditions. A taken job
     * reaches the printer only if printer is set and online is true; otherwise it is removed and
     * discarded. Any exception, including an interrupt during take or a failure inside handle, is
     * logged by its message and the loop carries on.
     */
    private void printOne(){
        try {
            if (jobs != null && jobs.size() > 0) {
                PrintRecord job = jobs.take();
                if (printer != null && job != null && online) {
                    printer.handle(job, callback);
                }
            }
        } catch (Exception e) {
            LogUtil.logMessage(e.getMessage());
        }
    }

    // Drains the queue forever; on some printers only once the printer reports ready
    private void runLoop(){
        // There is no pause between passes, so the thread polls continuously and handles at most
        // one job per pass.
        while (true) {
            // With auto-print on, or when isMode1209Printer holds, an isSunmiP2 device prints as
            // soon as jobs exist and every other device waits for the ready flag.
            if (CmppApp.getInstance().isAutoPrint() || ReceiptBuilder.isMode1209Printer()) {
                if (ReceiptBuilder.isSunmiP2()) {
                    printOne();
                } else {
                    if (isReady()) {
                        printOne();
                    }
                }
            }else {
                // Without auto-print, only isMode1203Printer and isNewlandPrinter devices wait for
                // ready; any other device prints whenever the queue is non-empty.
                if (ReceiptBuilder.isMode1203Printer()) {
                    if (isReady()) {
                        printOne();
                    }
                } else {
                    if (ReceiptBuilder.isNewlandPrinter()) {
                        if (isReady()) {
                            printOne();
                        }
                    } else {
                        printOne();
                    }
                }
            }
        }
    }

    /**
     * Runs once, from getInstance. The printer and the online flag are captured here and not
     * refreshed later, and the worker thread is started last, so the queue begins draining as soon
     * as the singleton exists.
     */
    private PrintQueue(){
        PrintIntentProvider printIntentProvider = PrintProviderSelector.getInstance().getProvider();
        if (printIntentProvider != null) {
            printer = printIntentProvider.getPrinter();
        }
        online = ReceiptBuilder.isAnyKnownPrinter();
        // Puts a job handed back by the printer at the tail, behind jobs added since, unless an
        // equal job (by PrintRecord.equals) is already waiting; the same 50-job clearing rule runs
        // first. The re-queued job is taken again on a later pass of the worker.
        callback = new RecordListener(){
            @Override
            public void accept(PrintRecord job) {
                LogUtil.logError("PRINT", "SJPrinter", "onFaild", "缓存---" + job.getTypeContent());
                if (!jobs.contains(job)) {
                    if (jobs != null && jobs.size() >= maxQueueSize) {
                        jobs.clear();
                    }
                    jobs.add(job);

                    LogUtil.logError("PRINT", "SJPrinter", "onFaild", "cache---" + jobs.size());
                }
            }
        };
        worker = new Runnable(){
            @Override
            public void run() {
                runLoop();
            }
        };
        thread = new Thread(worker);
        thread.start();
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the instance exists, and the
     * second check under the class lock stops two racing first callers from each building a queue
     * and starting two worker threads.
     */
    public static PrintQueue getInstance(){
        if (instance == null) {
            synchronized (PrintQueue.class){
                if (instance == null) {
                    instance = new PrintQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Opens or closes the gate that runLoop consults for models that must wait; while false, jobs
     * for those models stay queued.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getCopies() {
        return copies;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Copies the order fields of a RecordDetail into a TYPE_RECORDDETAIL job and adds the brand
     * and shop names StaffInfoStore holds at the time of the call. Always returns a new record;
     * recordDetail must not be null.
     */
    private PrintRecord buildRecordJob(RecordDetail recordDetail, boolean isHistory){
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_RECORDDETAIL);

        printRecord.setState(recordDetail.getState());
        printRecord.setCategory(recordDetail.getCategory());
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());
        printRecord.setBrand(recordDetail.isBrand());
        printRecord.setHistory(isHistory);
        printRecord.setNo(recordDetail.getNo());
        printRecord.setMemberCardNo(recordDetail.getMemberNo());
        printRecord.setTableNo(recordDetail.getTableNo());
        printRecord.setStaffName(recordDetail.getStaffName());
        printRecord.setPaymentMode(recordDetail.getPaymentMode());
        printRecord.setPaymentModeText(recordDetail.getPaymentModeText());
        printRecord.setReduceAmount(recordDetail.getReduceAmount());
        printRecord.setCashiers(recordDetail.isCashier());
        printRecord.setCheckTime(recordDetail.getCheckTime());
        printRecord.setStrategy(recordDetail.getStrategy());
        printRecord.setAmount(recordDetail.getAmount());
        printRecord.setAllocates(recordDetail.getAllocates());

        return printRecord;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    /**
     * Queues pre-laid-out cells as a single TYPE_STATISTIC_V2 job.
     */
    public void printLines(List<LineCell> lineCells){

        // When printing is switched off in AppSettings, the user sees a short toast saying the
        // printer switch is off and nothing is queued; every public print method begins with this
        // same check.
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_STATISTIC_V2);
        printRecord.setCells(lineCells);
        // At 50 queued jobs the queue is emptied before adding, the same rule every enqueue path
        // follows.
        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        jobs.add(printRecord);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Queues one TYPE_COUPON job per coupon in list order, with no table number; a null or empty
     * list queues nothing. The size check runs before each add, so a long list can clear jobs it
     * queued itself: starting from 48 queued jobs with 5 coupons, the third coupon finds 50 and
     * clears, and the queue ends with 3 coupon jobs.
     */
    public void printCoupons(List<Coupon> coupons) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        if (CollectionUtils.isNotEmpty(coupons)) {
            PrintRecord printRecord;
            for (Coupon coupon : coupons) {
                printRecord = buildCouponJob(coupon, null);
                if (jobs != null && jobs.size() >= maxQueueSize) {
                    jobs.clear();
                }
                this.jobs.add(printRecord);
            }

        }
    }

    /**
     * Queues the receipt for a settled check, then its benefit coupons, so FIFO order prints the
     * receipt first. The receipt is queued only when a printer exists and the record is present;
     * the coupons are queued either way. checkBenefitResult itself must not be null.
     */
    public void printCheckReceipt(CheckBenefitResult checkBenefitResult) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        RecordDetail recordDetail = checkBenefitResult.getRecord();

        LogUtil.logInfo("TEST", "PrintController", "print(打印小票)", "record---" + recordDetail);
        String tableNo = null;
        PrintRecord printRecord;
        if (printer != null && recordDetail != null) {
            boolean isHistory = false;
            printRecord = buildRecordJob(recordDetail, isHistory);
            if (printRecord != null) {
                // The receipt's table number is carried onto each coupon; it stays null when no
                // receipt was built, and buildCouponJob then leaves the coupon's table number
                // unset.
                tableNo = printRecord.getTableNo();
            }
            if (jobs != null && jobs.size() >= maxQueueSize) {
                jobs.clear();
            }
            this.jobs.add(printRecord);
        }

        List<Coupon> coupons = checkBenefitResult.getBenefit();

        if (CollectionUtils.isNotEmpty(coupons)) {
            PrintRecord couponJob;
            for (Coupon coupon : coupons) {
                couponJob = buildCouponJob(coupon, tableNo);
                if (couponJob != null) {
                    if (jobs != null && jobs.size() >= maxQueueSize) {
                        jobs.clear();
                    }
                    this.jobs.add(couponJob);
                }
            }
        }
    }

    /**
     * Same as printLines but tagged TYPE_TAKEOUT, so the job is handled as that type.
     */
    public void printDetailCells(List<LineCell> lineCells) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_TAKEOUT);
        printRecord.setCells(lineCells);
        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);
    }


    /**
     * Unlike printCheckReceipt, this queues the receipt even when no printer is set; isHistory is
     * passed through to the job's history flag.
     */
    public void printRecord(RecordDetail recordDetail, boolean isHistory) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = buildRecordJob(recordDetail, isHistory);
        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);
    }

    /**
     * Copies a TabulateStatistics summary, including sale and refund breakdowns by channel and
     * category, into one TYPE_TABULATESTATISTICS job.
     */
    public void printStatistics(TabulateStatistics tabulateStatistics) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_TABULATESTATISTICS);
        printRecord.setBrand(tabulateStatistics.isBrand());
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());
        printRecord.setStartTime(tabulateStatistics.getStartTime());
        printRecord.setEndTime(tabulateStatistics.getEndTime());
        printRecord.setAmount(tabulateStatistics.getAmount());
        printRecord.setChannels(tabulateStatistics.getChannels());
        printRecord.setCategories(tabulateStatistics.getCategories());
        printRecord.setRefundChannels(tabulateStatistics.getRefundChannels());
        printRecord.setRefundCategories(tabulateStatistics.getRefundCategories());
        printRecord.setCoupons(tabulateStatistics.getCoupons());
        printRecord.setCards(tabulateStatistics.getCards());
        printRecord.setChargeReduce(tabulateStatistics.getChargeReduce());
        printRecord.setReduce(tabulateStatistics.getReduce());
        printRecord.setDetail(tabulateStatistics.getDetail());
        printRecord.setCashier(tabulateStatistics.getCashier());
        printRecord.setCount(tabulateStatistics.getCount());
        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);

    }

    /**
     * Stores the StatistData object itself on the job rather than copying its fields, adding only
     * the brand flag and names.
     */
    public void printStatistData(StatistData statistData) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_TABULATESTATISTIC_NEW);
        printRecord.setBrand(statistData.isBrand());
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());
        printRecord.setStatistData(statistData);
        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);

    }

    /**
     * The gift content becomes the job's new-gifts name and the QR code string its url.
     */
    public void printNewGifts(NewGiftsResult newGiftsResult) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_NEWGIFTS);
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());
        printRecord.setNewGiftsName(newGiftsResult.getContent());
        printRecord.setUrl(newGiftsResult.getQrCode());
        printRecord.setFollowLimit(newGiftsResult.isFollowLimit());
        printRecord.setAdditional(newGiftsResult.getAdditional());

        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);

    }

    /**
     * Like printNewGifts, printCheckUrl and buildCouponJob, this fills the shared url field of
     * PrintRecord; the job type tells which meaning it carries.
     */
    public void printSaler(SalerResult salerResult) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_SALER);
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());
        printRecord.setAmount(salerResult.getAmount());
        printRecord.setUrl(salerResult.getUrl());
        printRecord.setTimes(salerResult.getTimes());
        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);
    }

    /**
     * Builds the printed name as name(alias) when both are non-blank, e.g. name Latte and alias L1
     * give Latte(L1). A blank name is kept as is and the alias is then ignored, and a blank alias
     * leaves the name alone.
     */
    public void printUsedCoupon(UesdCouponResult uesdCouponResult) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_USED_COUPON);
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());

        String name = uesdCouponResult.getName();
        if (StringUtils.isNotBlank(name)) {
            String alias = uesdCouponResult.getAlias();
            if (StringUtils.isNotBlank(alias)) {
                name = String.format("%s(%s)", name, alias);
            }
        }
        printRecord.setTimes(uesdCouponResult.getTime());
        printRecord.setName(name);
        printRecord.setMemberCardNo(uesdCouponResult.getMemberNo());

        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);
    }

    /**
     * Copies the used card record's fields one to one; the result's time goes into the job's times
     * field.
     */
    public void printUsedSalerRecord(UesdSalerRecordResult uesdSalerRecordResult) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_USED_SALER_CARD);
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());

        String time = uesdSalerRecordResult.getTime();
        String name = uesdSalerRecordResult.getName();
        String reason = uesdSalerRecordResult.getReason();
        String amount = uesdSalerRecordResult.getAmount();
        String code = uesdSalerRecordResult.getCode();
        String memberNo = uesdSalerRecordResult.getMemberNo();
        String staffName = uesdSalerRecordResult.getStaffName();

        printRecord.setTimes(time);
        printRecord.setName(name);
        printRecord.setReason(reason);
        printRecord.setAmount(amount);
        printRecord.setCode(code);
        printRecord.setMemberCardNo(memberNo);
        printRecord.setStaffName(staffName);

        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);
    }

    /**
     * Unlike the other builders, the shop name comes from the charge record, not StaffInfoStore,
     * while the brand name still comes from StaffInfoStore; the order number goes into the job's
     * no field.
     */
    public void printUserChargeRecord(UserUesdChargeRecordResult resultData) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_USER_USED_CHARGE_RECORD);
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());

        String shopName = resultData.getShopName();
        String orderNo = resultData.getOrderNo();
        String times = resultData.getTimes();
        String memberCardNo = resultData.getMemberCardNo();
        String type = resultData.getType();
        String paymentMode = resultData.getPaymentMode();
        String amount = resultData.getAmount();
        String principal = resultData.getPrincipal();
        String giveAmount = resultData.getGiveAmount();
        String cause = resultData.getCause();
        String paymentModeText = resultData.getPaymentModeText();
        String content = resultData.getContent();

        printRecord.setShopName(shopName);
        printRecord.setNo(orderNo);
        printRecord.setTimes(times);
        printRecord.setMemberCardNo(memberCardNo);
        printRecord.setType(type);
        printRecord.setPaymentMode(paymentMode);
        printRecord.setAmount(amount);
        printRecord.setPrincipal(principal);
        printRecord.setGiveAmount(giveAmount);
        printRecord.setCause(cause);
        printRecord.setPaymentModeText(paymentModeText);
        printRecord.setContent(content);

        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);
    }

    /**
     * Queues a TYPE_USER_CHECK_QECODE job with the check's url, totals, table, time and menu list;
     * checkUrl must not be null.
     */
    public void printCheckUrl(CheckUrlData checkUrl) {
        if (AppSettings.isPrintDisabled()) {
            ToastUtils.showShortToast("打印机开关已关闭");
            return;
        }
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_USER_CHECK_QECODE);
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());
        String url = checkUrl.getUrl();
        boolean isAddMember = checkUrl.isAddMember();
        String originalTotal = checkUrl.getOriginalTotal();
        String amount = checkUrl.getAmount();
        String nonpartAmount = checkUrl.getNonpartAmount();
        String memberReduceAmount = checkUrl.getMemberReduceAmount();
        String tableNo = checkUrl.getTableNo();
        String times = checkUrl.getTime();
        List<MenusData> menusDatas = checkUrl.getMenus();

        printRecord.setUrl(url);
        printRecord.setAddMember(isAddMember);
        printRecord.setOriginalTotal(originalTotal);
        printRecord.setAmount(amount);
        printRecord.setNonpartAmount(nonpartAmount);
        printRecord.setMemberReduceAmount(memberReduceAmount);
        printRecord.setTableNo(tableNo);
        printRecord.setTimes(times);
        printRecord.setMenus(menusDatas);


        if (jobs != null && jobs.size() >= maxQueueSize) {
            jobs.clear();
        }
        this.jobs.add(printRecord);
    }

    /**
     * Maps one coupon onto a TYPE_COUPON job. A table number is set only when tableNo is not
     * blank, so printCoupons, which passes null, and a check without a receipt both leave it
     * unset.
     */
    private PrintRecord buildCouponJob(Coupon coupon, String tableNo){
        PrintRecord printRecord = new PrintRecord();
        printRecord.setPrintType(PrintRecord.TYPE_COUPON);
        printRecord.setBrandName(StaffInfoStore.getInstance().getBrand());
        printRecord.setShopName(StaffInfoStore.getInstance().getShopName());
        printRecord.setCategory(coupon.getCategory());
        printRecord.setName(coupon.getName());
        printRecord.setAmount(coupon.getAmount());
        printRecord.setCurrentAmount(coupon.getCurrentAmount());
        printRecord.setValue(coupon.getValue());
        printRecord.setEndTime(coupon.getEndTime());
        printRecord.setTimes(coupon.getTimes());
        printRecord.setAdditional(coupon.getAdditional());
        if (StringUtils.isNotBlank(tableNo)) {
            printRecord.setTableNo(tableNo);

        }
        printRecord.setUrl(coupon.getUrl());
        return printRecord;
    }

}
