/*
 * Renders text into an audio file with the iflytek cloud synthesizer and reports the result
 * through a SynthesisCallback. speak stores the PlayerModel and has the synthesizer write its
 * content to the model's path, with this object as listener. onCompleted then passes the stored
 * model and the SDK's error to the callback. Only one synthesis should run at a time, because
 * completion reports whatever model the latest speak stored.
 */
package com.soldania.shop.audio;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.soldania.shop.models.entity.PlayerModel;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

/**
 * 讯飞语音合成
 */
public class SpeechSynthesisPlayer implements SynthesizerListener {

    private SpeechSynthesizer synthesizer;
    private PlayerModel model;
    private SynthesisCallback callback;

    /**
     * Only logs the init result: a nonzero code is reported as a failure, but nothing here
     * disables speak.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtil.logMessage("InitListener bindService() code = " + code);
            if (code != 0) {
                LogUtil.logMessage("InitListener 讯飞初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Parameters are set right after creation so they are in place before any speak call.
     */
    public SpeechSynthesisPlayer(Context context, SynthesisCallback callback) {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        this.callback = callback;
        configure();
    }

    /**
     * 语音合成配置
     */
    private void configure() {
        synthesizer.setParameter("params", null);
        synthesizer.setParameter("engine_type", "cloud");

        // 设置合成
        synthesizer.setParameter("voice_name", "vixy");
        synthesizer.setParameter("speed", "45");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "100");
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "true");
        // 合成音频保存格式
        synthesizer.setParameter("audio_format", "wav");
    }

    /**
     * Call this last: the field keeps the destroyed synthesizer, so speak must not follow it.
     */
    public void shutdown() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    /**
     * These listener callbacks do nothing; only onCompleted leads on to the callback.
     */
    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {
        callback.onSuccess(model, speechError);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

    }

    /**
     * The model is stored before the check, so it is replaced even when blank content or a blank
     * path skips synthesis. In that case onCompleted never runs and the callback is not called.
     */
    public void speak(PlayerModel playerModel) {
        model = playerModel;
        String text = model.getContent();
        String path = model.getPath();
        if (synthesizer != null && StringUtils.isNotBlank(text) && StringUtils.isNotBlank(path)) {
            synthesizer.synthesizeToUri(text, path, this);
        }
    }
}
