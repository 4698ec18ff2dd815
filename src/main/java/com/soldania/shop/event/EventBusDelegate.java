/*
 * Abstracts event posting and subscriber registration so EventBusHelper does not call a bus
 * directly.
 */
package com.soldania.shop.event;

public interface EventBusDelegate {
    void post(Object event);

    void unregister(Object subscriber);

    boolean isRegistered(Object subscriber);

    void register(Object subscriber);
}
