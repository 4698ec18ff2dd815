/*
 * Stand-in for Matisse's com.zhihu.matisse.internal.entity.IncapableCause (not served by any
 * registry): why a Filter turned an image down; the picker shows the message.
 */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
