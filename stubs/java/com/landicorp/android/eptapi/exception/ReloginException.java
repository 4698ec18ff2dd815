/*
 * Stand-in for a Landi device service error (com.landicorp.android.eptapi.exception), a device
 * SDK that no registry serves.
 */
package com.landicorp.android.eptapi.exception;

public class ReloginException extends Exception {

    public ReloginException(String message) {
        super(message);
    }
}
