/*
 * Stand-in for a Landi device service error (com.landicorp.android.eptapi.exception), a device
 * SDK that no registry serves.
 */
package com.landicorp.android.eptapi.exception;

public class UnsupportMultiProcess extends Exception {

    public UnsupportMultiProcess(String message) {
        super(message);
    }
}
