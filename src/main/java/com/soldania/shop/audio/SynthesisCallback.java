/*
 * Receives the model and the SDK error when a SpeechSynthesisPlayer synthesis ends.
 */
package com.soldania.shop.audio;

import com.iflytek.cloud.SpeechError;
import com.soldania.shop.models.entity.PlayerModel;

/**
 * 合成结束回调
 */
public interface SynthesisCallback {

    void onSuccess(PlayerModel model, SpeechError err);
}
