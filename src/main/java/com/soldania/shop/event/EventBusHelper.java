package com.soldania.shop.event;

/**
 * Lazy singleton. Every public call forwards to the one DefaultEventBusDelegate created in the
 * constructor, so all callers share it.
 */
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

    public void registerIfNotRegistered(Object event) {

        if (!delegate.isRegistered(event)) {
            delegate.register(event);
        }
    }

    public void unregister(Object event) {
        delegate.unregister(event);
    }

    /**
     * Callers hand an event here to have it delivered; it goes out like post. Subscribers sign
     * up through registerIfNotRegistered.
     */
    public void register(Object event) {
        delegate.post(event);
    }

    public void post(Object event) {
        delegate.post(event);
    }
}
