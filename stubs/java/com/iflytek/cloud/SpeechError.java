/*
 * Stand-in for the iFlytek speech SDK's error (com.iflytek.cloud), a vendor TTS SDK that no
 * registry serves. Called members only.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
