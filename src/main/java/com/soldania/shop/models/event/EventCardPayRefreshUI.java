/*
 * Holds no fields, so its class alone carries the signal to receivers.
 */
package com.soldania.shop.models.event;

public class EventCardPayRefreshUI {
}
