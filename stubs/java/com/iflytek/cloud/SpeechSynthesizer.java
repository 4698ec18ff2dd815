/*
 * Stand-in for the iFlytek cloud speech synthesizer (com.iflytek.cloud), a vendor TTS service
 * that no registry serves. Called members only. It speaks no words: synthesizeToUri writes a
 * short WAV tone to the named file, 120 ms per character of the text, and then tells the
 * listener, later on the main thread as the SDK's callbacks come: onCompleted(null) on success,
 * onCompleted(error) when the file cannot be written.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import terminal.standin.Paper;

public class SpeechSynthesizer {

    /** Error code given when the file cannot be written. */
    public static final int ERROR_FILE_ACCESS = 1;
    private static final int SAMPLE_RATE = 16000;
    private static final int MILLIS_PER_CHAR = 120;

    private volatile int session;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            Paper.later(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public void synthesizeToUri(String text, String path, final SynthesizerListener listener) {
        final int mySession = ++session;
        SpeechError error = null;
        try {
            writeTone(new File(path), text.length() * MILLIS_PER_CHAR);
        } catch (IOException e) {
            error = new SpeechError(ERROR_FILE_ACCESS, e.getMessage());
        }
        final SpeechError result = error;
        Paper.later(new Runnable() {
            @Override
            public void run() {
                if (mySession != session) {
                    return;
                }
                listener.onSpeakBegin();
                if (result == null) {
                    listener.onBufferProgress(100, 0, 0, null);
                }
                listener.onCompleted(result);
            }
        });
    }

    /** Drops the answer of a synthesis still under way. */
    public void stopSpeaking() {
        session++;
    }

    public boolean destroy() {
        session++;
        return true;
    }

    /** 16-bit mono PCM at 16 kHz: a 440 Hz tone of the given length. */
    private static void writeTone(File file, int millis) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        int samples = SAMPLE_RATE * millis / 1000;
        int dataBytes = samples * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataBytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataBytes));
            for (int i = 0; i < samples; i++) {
                short value = (short) (Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE) * 8000);
                out.writeShort(Short.reverseBytes(value));
            }
        }
    }
}
