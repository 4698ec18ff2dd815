/*
 * Applies pushed order notifications to the app-wide current order kept by CmppApp, an AllOrder
 * whose TreeMap of orders is keyed by table id, or by the fixed key "f2f_order_off_line_tablei_id"
 * in noon mode. Most handlers find the cached order with findOrderByNotify (table id first, order
 * id otherwise), edit the map, stamp a notify type code, store the AllOrder back and post it on
 * the event bus, usually followed by EventPlayer. The two settle-success handlers also keep a
 * CheckFinishRecord per order id. Its played, showed and printed flags let a repeated notification
 * replay only the steps that have not yet been done. onNewOrder ignores orders that already have
 * such a record.
 */
package com.soldania.shop.app;

import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.AllOrder;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.models.event.EvenOrderEmpty;
import com.soldania.shop.models.event.EventFinish;
import com.soldania.shop.models.event.EventFinishDialog;
import com.soldania.shop.models.event.EventPlayer;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.event.EventVibrator;
import com.soldania.shop.models.event.EventVibratorAndNotify;
import com.soldania.shop.models.sql_entity.CheckFinishRecord;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderNotifications {

    /**
     * Resolves the id through CmppApp's table items and returns true only when an item exists and
     * its number is not blank.
     */
    public static boolean hasTableNo(String tableNo) {
        TableResultItem tableItem = CmppApp.getInstance().getTableItemById(tableNo);
        String no = tableItem != null ? tableItem.getNo() : null;
        return StringUtils.isNotBlank(no);
    }

    /**
     * Scans values rather than keys because the map is keyed by table id, not order id. orderId
     * must be non-null whenever the map has entries, since equals is called on it.
     */
    public static boolean hasOrderId(String orderId) {
        boolean result = false;
        AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
        if (currentOrder != null) {
            TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
            if (CollectionUtils.isNotEmpty(orderMap)) {
                for (Map.Entry<String, Order> stringOrderEntry : orderMap.entrySet()) {
                    Order order = stringOrderEntry.getValue();
                    if (order != null && orderId.equals(order.getOrderId())) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 有新订单了
     *
     * @param notifyOrder
     */
    public static void onNewOrder(Order notifyOrder) {
        // Every handler starts with this kind of null guard, which logs and returns without
        // touching the current order.
        if (notifyOrder == null) {
            LogUtil.logMessage("handleNewOrderNotification：notifyOrder is null");
            return;
        }
        // 有新订单，需要关注一下是不是台号在当前商户台号缓存中有，有的话才保存；
        final String tableId = notifyOrder.getTableId();
        // The finish-record check runs first, so an order that has already been settled cannot be
        // put back into the map. A blank table id skips the shop check and goes on to the lookup.
        final String orderId = notifyOrder.getOrderId();
        // 已有核销记录的订单不再处理
        if (StringUtils.isNotBlank(orderId) && CmppApp.getInstance().hasCheckFinishRecord(orderId))
            return;
        // 当前推送消息中的订单的餐台不是当前店铺的，不处理
        if (StringUtils.isNotBlank(tableId) && !hasTableNo(tableId))
            return;
        // The first notification creates the AllOrder when none exists yet, and it is stored back
        // further down.
        AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
        if (currentOrder == null)
            currentOrder = new AllOrder();
        // Each handler stamps its own code before posting; this one uses "500002". Settlement uses
        // "500056", order wait "500555", update "500004" and removal "500051".
        currentOrder.setNotifyType("500002");
        TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
        if (orderMap == null)
            orderMap = new TreeMap<>();
        // In noon mode every new order goes under the same fixed key, so it replaces whatever
        // order was held there and the map keeps at most one such entry.
        if (ShopInfoCache.isNoonType()) {
            orderMap.put("f2f_order_off_line_tablei_id", notifyOrder);
        } else {
            // 公用订单缓存中存在当前推送的订单，使用公用缓存中的优惠券信息
            Order existOrder = findInOrderMap(notifyOrder, orderMap);
            // Both branches store the notified order. A match adds its coupons, when that list is
            // not empty, and its table id, when the notification has none.
            if (existOrder != null) {
                // findInOrderMap matched either by table id or, when the notification has no table
                // id, by order id. In the second case the table id is copied from the match, so
                // the put overwrites the existing entry. For example, a notification for order "A"
                // with a blank table id, cached under "T5", replaces the "T5" entry rather than
                // adding a new one.
                List<Coupon> coupons = existOrder.getCoupons();
                if (CollectionUtils.isNotEmpty(coupons))
                    notifyOrder.setCoupons(coupons);
                if (StringUtils.isBlank(tableId))
                    notifyOrder.setTableId(existOrder.getTableId());
                orderMap.put(notifyOrder.getTableId(), notifyOrder);
            } else {
                orderMap.put(tableId, notifyOrder);
            }
        }
        // The map may have been created above, so it is set back before the AllOrder is stored and
        // posted.
        currentOrder.setOrderMap(orderMap);
        CmppApp.getInstance().setCurrentOrder(currentOrder);
        // The updated AllOrder is posted first, then EventPlayer; the new-order, wait, update and
        // removal paths all post in this order.
        EventBusHelper.getInstance().post(currentOrder);
        EventBusHelper.getInstance().post(new EventPlayer());
    }

    /**
     * 等待付款
     *
     * @param notifyOrder
     */
    public static void onOrderWait(Order notifyOrder) {
        // Nothing is stored or posted when the order is not already cached.
        if (notifyOrder == null) {
            LogUtil.logMessage("handleOrderWaitNotification：notifyOrder is null");
            return;
        }
        // 更新缓存订单的在线、离线、状态标记为推送消息中的值
        Order existOrder = findOrderByNotify(notifyOrder);
        if (existOrder != null) {
            AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
            // The key comes from the cached order rather than from the notification, so an order
            // that was found by id is still addressed by its map key.
            String tableId = existOrder.getTableId();
            if (currentOrder != null) {
                currentOrder.setNotifyType("500555");
                TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
                // Only the online flag and the state are copied from the notification; every other
                // field of the cached order stays as cached.
                if (CollectionUtils.isNotEmpty(orderMap) && StringUtils.isNotBlank(tableId) && orderMap.containsKey(tableId)) {
                    Order cachedOrder = orderMap.get(tableId);
                    cachedOrder.setOnline(notifyOrder.isOnline());
                    cachedOrder.setState(notifyOrder.getState());
                }
            }
            CmppApp.getInstance().setCurrentOrder(currentOrder);
            EventBusHelper.getInstance().post(currentOrder);
            EventBusHelper.getInstance().post(new EventPlayer());
        }
    }

    /**
     * Plain alias that forwards to onRemoveOrder with the same argument.
     */
    public static void removeOrder(Order notifyOrder) {
        onRemoveOrder(notifyOrder);
    }

    /**
     * 订单删除
     *
     * @param notifyOrder
     */
    public static void onRemoveOrder(Order notifyOrder) {
        if (notifyOrder == null) {
            LogUtil.logMessage("handleRemoveOrderNotification：notifyOrder is null");
            return;
        }
        // 订单删除
        Order order = findOrderByNotify(notifyOrder);
        if (order != null) {
            String orderId = order.getOrderId();
            String tableId = order.getTableId();
            String tableNo = order.getTableNo();
            // The cancellation is recorded in OrderCache before and independently of the map
            // update, so it happens even when there is no current AllOrder.
            OrderCache.setOrderCancelled(orderId, true);
            AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
            if (currentOrder != null) {
                currentOrder.setNotifyType("500051");
                TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
                // For a noon-mode master, this rewrites the table id on the cached order object
                // itself, which is also the object stored in the map.
                if (ShopInfoCache.isNoonType() && StaffInfoStore.getInstance().isMaster()) {
                    order.setTableId("f2f_order_off_line_tablei_id");
                }
                if (CollectionUtils.isNotEmpty(orderMap)) {
                    // The fixed noon key is removed whenever it is present, and only otherwise is
                    // the order's own table id removed. At most one entry goes per call.
                    if (orderMap.containsKey("f2f_order_off_line_tablei_id")) {
                        orderMap.remove("f2f_order_off_line_tablei_id");
                    } else if (orderMap.containsKey(tableId)) {
                        orderMap.remove(tableId);
                    }
                }
                else {
                    // An already empty map gets no removal. Instead an EvenOrderEmpty carries
                    // whichever of the order id, table number and table id are not blank.
                    EvenOrderEmpty event = new EvenOrderEmpty();
                    if (StringUtils.isNotBlank(orderId))
                        event.setOrderId(orderId);
                    if (StringUtils.isNotBlank(tableNo))
                        event.setTableNo(tableNo);
                    if (StringUtils.isNotBlank(tableId))
                        event.setTableId(tableId);
                    EventBusHelper.getInstance().post(event);
                }
                CmppApp.getInstance().setCurrentOrder(currentOrder);
                EventBusHelper.getInstance().post(currentOrder);
                EventBusHelper.getInstance().post(new EventPlayer());
            }
        }
        else {
            // 有订单，但是订单缓存中不存在，也进行空餐台的刷新
            if (notifyOrder != null) {
                // The same EvenOrderEmpty is built from the notification's fields, because no
                // cached order supplied them. The AllOrder is neither changed nor posted on this
                // path.
                String orderId = notifyOrder.getOrderId();
                String tableId = notifyOrder.getTableId();
                String tableNo = notifyOrder.getTableNo();
                EvenOrderEmpty event = new EvenOrderEmpty();
                if (StringUtils.isNotBlank(orderId))
                    event.setOrderId(orderId);
                if (StringUtils.isNotBlank(tableNo))
                    event.setTableNo(tableNo);
                if (StringUtils.isNotBlank(tableId))
                    event.setTableId(tableId);
                EventBusHelper.getInstance().post(event);
            }
        }
    }

    /**
     * 订单内容有更新
     *
     * @param notifyOrder
     */
    public static void onOrderUpdate(Order notifyOrder) {
        if (notifyOrder == null) {
            LogUtil.logMessage("handleRemoveOrderNotification：notifyOrder is null");
            return;
        }
        // 广播订单内容有更新变化，保留推送消息中的在线、离线、状态标记
        Order existOrder = findOrderByNotify(notifyOrder);
        if (existOrder != null) {
            AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
            if (currentOrder != null) {
                currentOrder.setNotifyType("500004");
                TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
                // The lookup key is the cached order's table id, which also covers a notification
                // that carried only an order id.
                if (CollectionUtils.isNotEmpty(orderMap) && orderMap.containsKey(existOrder.getTableId())) {
                    Order cachedOrder = orderMap.get(existOrder.getTableId());
                    cachedOrder.setOnline(notifyOrder.isOnline());
                    cachedOrder.setState(notifyOrder.getState());
                }
                // Unlike onOrderWait, storing and posting happen only inside the null check on the
                // current order.
                CmppApp.getInstance().setCurrentOrder(currentOrder);
                EventBusHelper.getInstance().post(currentOrder);
                EventBusHelper.getInstance().post(new EventPlayer());
            }
        }
    }

    /**
     * 核销成功
     *
     * @param order 订单内容
     */
    public static void onSettleSuccess(Order order) {
        // No null guard: order must be non-null, since its fields are read straight away.
        final String orderId = order.getOrderId();
        String tableId = order.getTableId();
        String tableNo = order.getTableNo();
        final String paymentMode = order.getPaymentMode();
        String amount = order.getAmount();
        String finalPayAmount = order.getFinalAmount();
        String chargePayAmount = order.getChargeAmount();
        Strategy strategy = order.getStrategy();
        if (StringUtils.isBlank(tableNo) && StringUtils.isNotBlank(tableId)) {
            TableResultItem currentTableItem = CmppApp.getInstance().getTableItemById(tableId);
            if (currentTableItem != null) {
                tableNo = currentTableItem.getNo();
                order.setTableNo(tableNo);
            }
        }
        if (StringUtils.isBlank(tableId) && StringUtils.isNotBlank(tableNo)) {
            TableResultItem currentTableItem = CmppApp.getInstance().getTableItemByNo(tableNo);
            if (currentTableItem != null) {
                tableId = currentTableItem.getId();
                order.setTableId(tableId);
            }
        }
        // The cached order is looked up only after the table id may have been filled in, so the
        // lookup can succeed by table id.
        Order existOrder = findOrderByNotify(order);
        // When the notification has no strategy, the cached order's strategy is used instead.
        if (strategy == null && existOrder != null) {
           Strategy cachedStrategy = existOrder.getStrategy();
            if (cachedStrategy != null)
                strategy = cachedStrategy;
        }
        if (strategy != null) {
            finalPayAmount = strategy.getFinalAmount();
            List<UsedBean> used = strategy.getUsed();
            if (CollectionUtils.isNotEmpty(used)) {
                // The loop does not break, so when several used entries have type "6011", the
                // amount of the last one becomes the charge amount.
                for (UsedBean usedBean : used) {
                    if (usedBean != null && "6011".equals(usedBean.getType())) {
                        chargePayAmount = String.valueOf(usedBean.getAmount());
                    }
                }
            }
        }
        // Example: a strategy final amount of "" and an amount of "30" make "30" the amount shown
        // and announced.
        if (StringUtils.isBlank(finalPayAmount))
            finalPayAmount = amount;
        // 核销
        CheckFinishRecord finishRecord = CmppApp.getInstance().findCheckFinishRecord(orderId);
        // A repeated notification for an order that already has a record: each step whose flag is
        // still false is run and then marked, so the voice, the dialog and the print each happen
        // once.
        if (finishRecord != null) {
            if (!finishRecord.isPlayed()) {
                EventBusHelper.getInstance().post(new EventVibrator());
                EventBusHelper.getInstance().post(new EventVibratorAndNotify(tableId));
                EventPlayerSuccess event = new EventPlayerSuccess();
                event.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
                event.setFinalAmount(finalPayAmount);
                event.setPaymentMode(paymentMode);
                event.setOrderState("finish");
                CmppApp.getInstance().onPlayerSuccess(event);
                CmppApp.getInstance().markPlayed(orderId, true);
            }
            if (!finishRecord.isShowed()) {
                EventBusHelper.getInstance().post(new EventFinishDialog(tableNo, finalPayAmount, chargePayAmount, paymentMode));
                CmppApp.getInstance().markShowed(orderId, true);
            }
            // Printed is marked true even when there is no print data, so a later notification
            // will not retry the print.
            if (!finishRecord.isPrinted()) {
                CheckBenefitResult printData = order.getPrintData();
                if (printData != null ) {
                    PrintController.getInstance().startConsumePrint(printData);
                } else
                    LogUtil.logMessage("handleSettleSuccessNotification---printData == null ");
                CmppApp.getInstance().markPrinted(orderId, true);
            }
        } else {
            // 第一次
            CheckFinishRecord record = new CheckFinishRecord();
            record.setOrderId(orderId);
            record.setAmount(amount);
            record.setPaymentMode(paymentMode);
            record.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_CHECK);
            String finishTime = DateUtils.formatNowSlash();
            record.setCheckTime(finishTime);
            // Played and showed are set true up front because those steps run below. Printed is
            // set only when print data exists, so a later notification can still print.
            record.setPlayed(true);
            record.setShowed(true);
            // The first settlement posts EventFinish, the vibration events and the voice event
            // before the dialog, in this order.
            EventBusHelper.getInstance().post(new EventFinish(16));
            EventBusHelper.getInstance().post(new EventVibrator());
            EventBusHelper.getInstance().post(new EventVibratorAndNotify(tableId));
            // 语音播报成功
            sendPlayerSuccess(order, tableNo, paymentMode, strategy);
            // 广播核销完成
            EventBusHelper.getInstance().post(new EventFinishDialog(tableNo, finalPayAmount, chargePayAmount, paymentMode));
            // The print is started before the record is saved, so the saved record reflects
            // whether printing was attempted.
            CheckBenefitResult printData = order.getPrintData();
            if (printData != null) {
                record.setPrinted(true);
                PrintController.getInstance().startConsumePrint(printData);
            }else
                LogUtil.logMessage("handleSettleSuccessNotification---printData == null ");
            // Once saved, the record makes onNewOrder ignore this order id and sends later settle
            // notifications down the repeat path above.
            CmppApp.getInstance().saveCheckFinishRecord(record);
            // The settled order is removed from the map only when it was found in the cache.
            AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
            if (currentOrder != null) {
                if (existOrder != null) {
                    TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
                    // For a noon-mode master, the cached order's table id is rewritten and the
                    // single fixed-key entry is removed. Otherwise the entry is removed under the
                    // resolved table id.
                    if (ShopInfoCache.isNoonType() && StaffInfoStore.getInstance().isMaster()) {
                        existOrder.setTableId("f2f_order_off_line_tablei_id");
                        if (CollectionUtils.isNotEmpty(orderMap) && orderMap.containsKey("f2f_order_off_line_tablei_id")) {
                            orderMap.remove("f2f_order_off_line_tablei_id");
                        }
                    } else if (CollectionUtils.isNotEmpty(orderMap) && StringUtils.isNotBlank(tableId) && orderMap.containsKey(tableId)) {
                        orderMap.remove(tableId);
                    }
                }

            } else {
                // When there is no current order, an empty AllOrder is created so that the
                // settlement stamp can still be posted.
                currentOrder = new AllOrder();
            }
            // Unlike the other handlers, this path posts no EventPlayer after the AllOrder.
            currentOrder.setNotifyType("500056");
            CmppApp.getInstance().setCurrentOrder(currentOrder);
            EventBusHelper.getInstance().post(currentOrder);
        }
    }

    /**
     * 核销成功
     *
     * @param order 订单内容
     */
    public static void onSettleSuccessByJpush(Order order) {
        // Same flow as onSettleSuccess, but it uses no cached strategy or final amount. The plain
        // amount is announced and shown, and the table entry is removed whether or not the order
        // was cached.
        final String orderId = order.getOrderId();
        String tableId = order.getTableId();
        String tableNo = order.getTableNo();
        String chargePayAmount = order.getChargeAmount();
        final String paymentMode = order.getPaymentMode();
        String paymentModeText = order.getPaymentModeText();
        String amount = order.getAmount();
        Strategy strategy = order.getStrategy();
        if (StringUtils.isBlank(tableNo) && StringUtils.isNotBlank(tableId)) {
            TableResultItem currentTableItem = CmppApp.getInstance().getTableItemById(tableId);
            if (currentTableItem != null) {
                tableNo = currentTableItem.getNo();
                order.setTableNo(tableNo);
            }
        }
        if (StringUtils.isBlank(tableId) && StringUtils.isNotBlank(tableNo)) {
            TableResultItem currentTableItem = CmppApp.getInstance().getTableItemByNo(tableNo);
            if (currentTableItem != null) {
                tableId = currentTableItem.getId();
                order.setTableId(tableId);
            }
        }
        // 核销
        CheckFinishRecord finishRecord = CmppApp.getInstance().findCheckFinishRecord(orderId);
        if (finishRecord != null) {
            if (!finishRecord.isPlayed()) {
                EventBusHelper.getInstance().post(new EventVibrator());
                EventBusHelper.getInstance().post(new EventVibratorAndNotify(tableId));
                EventPlayerSuccess event = new EventPlayerSuccess();
                event.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
                event.setFinalAmount(amount);
                // The charge amount is attached only when it parses to a positive number. For
                // example, "12.5" is attached and "0" is not.
                if (NumberUtils.isPositive(NumberUtils.parseDoubleOrZero(chargePayAmount)))
                    event.setChargePayAmount(chargePayAmount);
                event.setPaymentMode(paymentMode);
                event.setOrderState("finish");
                CmppApp.getInstance().onPlayerSuccess(event);
                CmppApp.getInstance().markPlayed(orderId, true);
            }
            if (!finishRecord.isShowed()) {
                EventBusHelper.getInstance().post(new EventFinishDialog(tableNo, amount, chargePayAmount, paymentMode));
                CmppApp.getInstance().markShowed(orderId, true);
            }
            if (!finishRecord.isPrinted()) {
                CheckBenefitResult printData = order.getPrintData();
                if (printData != null)
                    PrintController.getInstance().startConsumePrint(printData);
                else
                    LogUtil.logMessage("handleSettleSuccessNotificationByJpush---printData == null ");
                // As in onSettleSuccess, printed is marked even without print data, so the print
                // is not retried.
                CmppApp.getInstance().markPrinted(orderId, true);
            }
        } else {
            // 第一次
            CheckFinishRecord record = new CheckFinishRecord();
            // The record fields and the first-settlement event order match onSettleSuccess.
            record.setOrderId(orderId);
            record.setAmount(amount);
            record.setPaymentMode(paymentMode);
            record.setConsumerType(CheckFinishRecord.CONSUMER_TYPE_CHECK);
            String finishTime = DateUtils.formatNowSlash();
            record.setCheckTime(finishTime);
            record.setPlayed(true);
            record.setShowed(true);
            EventBusHelper.getInstance().post(new EventFinish(16));
            EventBusHelper.getInstance().post(new EventVibrator());
            EventBusHelper.getInstance().post(new EventVibratorAndNotify(tableId));
            // 语音播报成功
            sendPlayerSuccess(order, tableNo, paymentMode, strategy);
            // 广播核销完成
            EventBusHelper.getInstance().post(new EventFinishDialog(tableNo, amount, chargePayAmount, paymentMode));
            CheckBenefitResult printData = order.getPrintData();
            if (printData != null) {
                record.setPrinted(true);
                PrintController.getInstance().startConsumePrint(printData);
            }else
                LogUtil.logMessage("handleSettleSuccessNotificationByJpush---printData == null ");
            CmppApp.getInstance().saveCheckFinishRecord(record);
            AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
            if (currentOrder != null) {
                if (order != null) {
                    TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
                    if (ShopInfoCache.isNoonType() && StaffInfoStore.getInstance().isMaster()) {
                        // The table id is rewritten on the notification's order here, not on a
                        // cached one.
                        order.setTableId("f2f_order_off_line_tablei_id");
                        if (CollectionUtils.isNotEmpty(orderMap) && orderMap.containsKey("f2f_order_off_line_tablei_id")) {
                            orderMap.remove("f2f_order_off_line_tablei_id");
                        }
                    } else if (CollectionUtils.isNotEmpty(orderMap) && StringUtils.isNotBlank(tableId) && orderMap.containsKey(tableId)) {
                        orderMap.remove(tableId);
                    }
                }
            } else {
                currentOrder = new AllOrder();
            }
            currentOrder.setNotifyType("500056");
            CmppApp.getInstance().setCurrentOrder(currentOrder);
            EventBusHelper.getInstance().post(currentOrder);
        }

    }

    /**
     * 获取存在的订单
     *
     * @param order
     * @return
     */
    public static Order findExistingOrder(Order order) {
        // A null input returns that same null; there is no separate not-found value.
        if (order == null) {
            LogUtil.logMessage("getOrderInAllOrder：notifyOrder is null");
            return order;
        }
        Order existOrder = null;
        AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
        String tableId = order.getTableId();
        if (currentOrder != null) {
            TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
            // Looks up by table id only, with no fallback to the order id. An order that has only
            // an order id is therefore never found here.
            if (CollectionUtils.isNotEmpty(orderMap) && StringUtils.isNotBlank(tableId) && orderMap.containsKey(tableId)) {
                existOrder = orderMap.get(tableId);
            }
        }
        return existOrder;
    }

    /**
     * 根据消息体内容，获取缓存内的订单:存在或者空
     *
     * @param notifyOrder
     * @return
     */
    private static Order findOrderByNotify(Order notifyOrder) {
        // A non-blank table id decides the lookup on its own: if that key is absent, the order id
        // is not tried and the result is null. Only when the table id is blank are the values
        // scanned for the first matching order id.
        if (notifyOrder == null) {
            LogUtil.logMessage("getOrderbyNotifyOrder：notifyOrder is null");
            return null;
        }
        Order existOrder = null;
        String orderId = notifyOrder.getOrderId();
        String tableId = notifyOrder.getTableId();
        // Reads the map from CmppApp's current order, whereas findInOrderMap works on a map passed
        // in by the caller.
        AllOrder currentOrder = CmppApp.getInstance().getCurrentOrder();
        if (currentOrder != null) {
            TreeMap<String, Order> orderMap = currentOrder.getOrderMap();
            if (CollectionUtils.isNotEmpty(orderMap)) {
                if (StringUtils.isNotBlank(tableId)) {
                    if (orderMap.containsKey(tableId))
                        existOrder = orderMap.get(tableId);
                } else if (StringUtils.isNotBlank(orderId)) {
                    for (Map.Entry<String, Order> stringOrderEntry : orderMap.entrySet()) {
                        Order order = stringOrderEntry.getValue();
                        if (order != null && orderId.equals(order.getOrderId())) {
                            existOrder = order;
                            break;
                        }
                    }
                }
            }
        }
        return existOrder;
    }

    /**
     * Same matching rules as findOrderByNotify, applied to the map onNewOrder is about to fill,
     * which may not have been stored in CmppApp yet.
     */
    private static Order findInOrderMap(Order notifyOrder, TreeMap<String, Order> orderMap) {
        if (notifyOrder == null) {
            LogUtil.logMessage("isExistInOrderMap notifyOrder is null");
            return null;
        }
        Order existOrder = null;
        String orderId = notifyOrder.getOrderId();
        String tableId = notifyOrder.getTableId();
        if (CollectionUtils.isNotEmpty(orderMap)) {
            if (StringUtils.isNotBlank(tableId)) {
                if (orderMap.containsKey(tableId))
                    existOrder = orderMap.get(tableId);
            } else if (StringUtils.isNotBlank(orderId)) {
                for (Map.Entry<String, Order> stringOrderEntry : orderMap.entrySet()) {
                    Order order = stringOrderEntry.getValue();
                    if (order != null && orderId.equals(order.getOrderId())) {
                        existOrder = order;
                        break;
                    }
                }
            }
        }
        return existOrder;
    }

    /**
     * Builds the voice event from the order's final amount when it is not blank. A positive charge
     * amount from the order wins. Otherwise a strategy supplies the last "6011" used amount and
     * its own final amount.
     */
    private static void sendPlayerSuccess(Order order, String tableNo, String paymentMode, Strategy strategy) {
        EventPlayerSuccess event = new EventPlayerSuccess();
        event.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
        event.setOrderState("finish");
        event.setTableNo(tableNo);
        event.setPaymentMode(paymentMode);
        String finalAmount = order.getFinalAmount();
        if (StringUtils.isNotBlank(finalAmount))
            event.setFinalAmount(finalAmount);
        String chargePayAmount = order.getChargeAmount();
        if (NumberUtils.isPositive(NumberUtils.parseDoubleOrZero(chargePayAmount))) {
            event.setChargePayAmount(chargePayAmount);
        } else {
            if (strategy != null) {
                String payAmount = strategy.getFinalAmount();
                LogUtil.logMessage("(allOrder != null)---finalAmount---" + payAmount);
                List<UsedBean> used = strategy.getUsed();
                if (CollectionUtils.isNotEmpty(used)) {
                    for (UsedBean usedBean : used) {
                        if (usedBean != null && "6011".equals(usedBean.getType())) {
                            event.setChargePayAmount(String.valueOf(usedBean.getAmount()));
                        }
                    }
                }
                // This replaces the final amount taken from the order, even with a blank value,
                // but only when the charge amount was not positive. Example: charge "0" with a
                // strategy final amount of "25" announces "25".
                event.setFinalAmount(payAmount);
            }
        }
        // The event goes to CmppApp.onPlayerSuccess directly instead of being posted on the event
        // bus.
        CmppApp.getInstance().onPlayerSuccess(event);
    }

}
