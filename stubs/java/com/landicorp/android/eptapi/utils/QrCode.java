/*
 * Stand-in for the Landi printer's QR code value (com.landicorp.android.eptapi.utils), a device
 * SDK that no registry serves. Called members only.
 */
package com.landicorp.android.eptapi.utils;

public class QrCode {

    private final String content;

    public QrCode(String content, int errorLevel) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
