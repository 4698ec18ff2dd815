/*
 * Serializable type with no fields and an empty constructor body, so it carries nothing.
 */
package com.soldania.shop.models.event;

import java.io.Serializable;

/**
 * 关闭Activity
 */
public class EventFinishClear implements Serializable{

    public EventFinishClear() {

    }
}
