/*
 * An empty marker type with no state, so any two instances are interchangeable.
 */
package com.soldania.shop.models.event;

public class EventRefreshUnfinishOrder
{
}
