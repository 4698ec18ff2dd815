package com.soldania.shop.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Each method forwards to EventBus.getDefault(), so every instance of this class works on the same
 * default bus.
 */
public class DefaultEventBusDelegate implements EventBusDelegate {
    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void unregister(Object event) {
        EventBus.getDefault().unregister(event);
    }

    @Override
    public boolean isRegistered(Object event) {
        return EventBus.getDefault().isRegistered(event);
    }

    @Override
    public void register(Object event) {
        EventBus.getDefault().register(event);
    }
}
