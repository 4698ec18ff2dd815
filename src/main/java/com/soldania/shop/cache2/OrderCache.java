/*
 * Keeps the order list in two forms: the whole list as JSON in the disk cache under "order", and
 * in-memory AppCache index groups keyed by order id, table id or table code. saveOrders clears the
 * three index groups and rebuilds them. clearOrders empties both memory and disk. The cancel flags
 * live in their own group, which neither saveOrders nor clearOrders touches.
 */
package com.soldania.shop.cache2;

import com.google.gson.Gson;
import com.soldania.shop.cache.AppCache;
import com.soldania.shop.cache.DiskCache;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class OrderCache {

	public static final String GROUP_ORDER = "order";
	public static final String GROUP_ORDER_TABLE = "order_table";
	public static final String GROUP_ORDER_COUPON = "order_coupon";
	public static final String GROUP_ORDER_CANCEL = "order_cancel";

	/**
	 * 保存订单已经退单
	 */
	public static void setOrderCancelled(String orderId, boolean isOrderCanceled) {
		AppCache.getInstance().put(GROUP_ORDER_CANCEL, orderId, isOrderCanceled);
	}

	/**
	 * 是否订单已经退单
	 */
	public static boolean isOrderCancelled(String orderId) {
		Object obj = AppCache.getInstance().get(GROUP_ORDER_CANCEL, orderId);
		if (obj != null) {
			// Boolean.parseBoolean returns true only for the text "true", ignoring case; a missing
			// entry gives false.
			return Boolean.parseBoolean(obj.toString());
		} else {
			return false;
		}
	}

	/**
	 * 保存所有的订单和索引信息<br/>
	 * 更新order, order_table, order_coupon 3个缓存分组<br/>
	 */
	public static void saveOrders(List<Order> orderList) {
		// Groups are cleared first so entries for orders absent from the new list do not survive.
		AppCache.getInstance().clear(GROUP_ORDER);
		AppCache.getInstance().clear(GROUP_ORDER_TABLE);
		AppCache.getInstance().clear(GROUP_ORDER_COUPON);
		Gson gson = new Gson();
		String json = gson.toJson(orderList);
		DiskCache.getDefault().put(GROUP_ORDER, json);
		for (Order order : orderList) {
			String orderNo = order.getOrderId();
			String tableNo = order.getTableId();
			String tableCode = order.getTableNo();
			// Example: an order with id "A1" and table id "T3" goes into "order" under A1 and
			// "order_table" under T3. An order with no id but table code "08" goes only into
			// "order_coupon" under 08. An order with neither is kept only in the disk JSON.
			if (StringUtils.isNotBlank(orderNo)) { // 以订单Id为索引
				AppCache.getInstance().put(GROUP_ORDER, orderNo, order);
				if (StringUtils.isNotBlank(tableNo)) { // 有桌台Id时，维护order_table缓存
					AppCache.getInstance().put(GROUP_ORDER_TABLE, tableNo, order);
				}
			} else { // 以桌台号为索引
				if (StringUtils.isNotBlank(tableCode)) { // 有桌台号时，维护order_coupon缓存
					AppCache.getInstance().put(GROUP_ORDER_COUPON, tableCode, order);
				}
			}
		}
	}

	/**
	 * 清空所有的订单和索引信息<br/>
	 * 清空order, order_table, order_coupon 3个缓存分组<br/>
	 */
	public static void clearOrders() {
		AppCache.getInstance().clear(GROUP_ORDER);
		AppCache.getInstance().clear(GROUP_ORDER_TABLE);
		AppCache.getInstance().clear(GROUP_ORDER_COUPON);
		DiskCache.getDefault().remove(GROUP_ORDER);
	}

}
