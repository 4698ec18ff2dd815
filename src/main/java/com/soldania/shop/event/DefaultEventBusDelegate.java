/*
 * Forwards every EventBusDelegate call to the default greenrobot EventBus, so all posts and
 * subscriptions through it share one process-wide bus.
 */
package com.soldania.shop.event;

import org.greenrobot.eventbus.EventBus;

public class DefaultEventBusDelegate implements EventBusDelegate {
    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    @Override
    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    @Override
    public void register(Object subscriber) {
        // EventBus throws when an object is registered twice, which is why EventBusHelper checks
        // isRegistered first.
        EventBus.getDefault().register(subscriber);
    }
}
