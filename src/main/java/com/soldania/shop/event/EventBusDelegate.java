package com.soldania.shop.event;

/**
 * EventBusHelper reaches the event bus only through this interface.
 */
public interface EventBusDelegate {
    void post(Object event);

    void unregister(Object event);

    boolean isRegistered(Object event);

    void register(Object event);
}
