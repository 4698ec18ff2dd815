/*
 * Stand-in for the iFlytek synthesizer's init callback (com.iflytek.cloud), a vendor TTS SDK
 * that no registry serves.
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
