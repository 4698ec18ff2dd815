/*
 * Lazily created singleton that forwards posts and unregistration to a DefaultEventBusDelegate. It
 * registers a subscriber only when the delegate reports it as not yet registered, so repeated
 * register calls are harmless.
 */
package com.soldania.shop.event;

public class EventBusHelper {

    private EventBusDelegate delegate;

    private EventBusHelper() {
        delegate = new DefaultEventBusDelegate();
    }

    private static EventBusHelper instance;

    public static EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    public void registerIfNotRegistered(Object subscriber) {

        // Skipping an already registered subscriber avoids the exception EventBus raises on double
        // registration.
        if (!delegate.isRegistered(subscriber)) {
            delegate.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // Passed straight through with no registration check.
        delegate.unregister(subscriber);
    }

    public void post(Object event) {
        delegate.post(event);
    }
}
