/*
 * Serializable but has no fields, so instances differ only by identity.
 */
package com.soldania.shop.models.event;

import java.io.Serializable;

public class EventPlayerNoOrder implements Serializable {

    public EventPlayerNoOrder() {
    }
}
