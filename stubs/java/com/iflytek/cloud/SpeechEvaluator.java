// Stand-in for the iFlytek MSC speech SDK (not served by any registry): spoken-English evaluation
// (ISE). No recording or scoring engine runs. startEvaluating "records" until stopEvaluating or,
// at the latest, STANDIN_SPEECH_MS later; it then leaves a real WAV file (16 kHz, 16-bit mono
// silence as long as the recording) at the "ise_audio_path" parameter and answers the caller's
// EvaluatorListener on the main thread with onEndOfSpeech and a last onResult in the plain result
// form (<FinalResult><ret value="0"/><total_score value="4.000000"/></FinalResult>, scores 0-5).
// One evaluator serves the whole process, and createEvaluator answers null until
// SpeechUtility.createUtility has been called.
// Test hooks (only a test's own call uses them): setTestScore(float) sets the total_score;
// setTestErrorCode(int) makes later evaluations answer onError with that code (0 = no error).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {
    private static final String TAG = "SpeechEvaluator";
    /** Longest stand-in recording when the caller does not stop it. */
    private static final long STANDIN_SPEECH_MS = 2000;
    private static final int SAMPLE_RATE = 16000;
    /** Stand-in error codes: engine busy, audio file not written. */
    private static final int ERROR_BUSY = 1;
    private static final int ERROR_AUDIO_FILE = 2;

    private static SpeechEvaluator sInstance;
    private static volatile float sTestScore = 4.0f;
    private static volatile int sTestErrorCode = 0;

    private final Map<String, String> mParams = new HashMap<String, String>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoEnd = new Runnable() {
        @Override
        public void run() {
            endRecording();
        }
    };

    private EvaluatorListener mListener;
    private volatile boolean mEvaluating;
    private boolean mRecording;
    private long mRecordStart;

    private SpeechEvaluator() {
    }

    public static synchronized SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (sInstance == null) {
            sInstance = new SpeechEvaluator();
        }
        if (listener != null) {
            sInstance.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return sInstance;
    }

    /** Test hook: the total_score (0-5) later evaluations answer with. */
    public static void setTestScore(float score) {
        sTestScore = score;
    }

    /** Test hook: later evaluations answer onError with this code; 0 restores results. */
    public static void setTestErrorCode(int errorCode) {
        sTestErrorCode = errorCode;
    }

    public synchronized boolean setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    /**
     * The text is only logged and nothing is scored against it, unlike the SDK, which scores the
     * recorded speech against this text.
     */
    public synchronized int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (mEvaluating) {
            return ERROR_BUSY;
        }
        Log.i(TAG, "startEvaluating: " + text);
        mListener = listener;
        mEvaluating = true;
        mRecording = true;
        mRecordStart = SystemClock.uptimeMillis();
        final EvaluatorListener l = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onBeginOfSpeech();
                }
            }
        });
        mHandler.postDelayed(mAutoEnd, STANDIN_SPEECH_MS);
        return 0;
    }

    public void stopEvaluating() {
        endRecording();
    }

    public boolean isEvaluating() {
        return mEvaluating;
    }

    private synchronized void endRecording() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mAutoEnd);
        long ms = Math.max(100, Math.min(STANDIN_SPEECH_MS, SystemClock.uptimeMillis() - mRecordStart));
        int errorCode = sTestErrorCode;
        String path = mParams.get("ise_audio_path");
        if (errorCode == 0 && path != null && !writeWav(new File(path), ms)) {
            errorCode = ERROR_AUDIO_FILE;
        }
        final EvaluatorListener l = mListener;
        mListener = null;
        final int code = errorCode;
        final float score = Math.max(0f, Math.min(5f, sTestScore));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvaluating = false;
                if (l == null) {
                    return;
                }
                l.onEndOfSpeech();
                if (code != 0) {
                    l.onError(new SpeechError(code));
                } else {
                    l.onResult(new EvaluatorResult("<?xml version=\"1.0\" ?><FinalResult><ret value=\"0\"/>"
                            + "<total_score value=\"" + String.format(Locale.US, "%.6f", score)
                            + "\"/></FinalResult>"), true);
                }
            }
        });
    }

    /** Writes ms milliseconds of silence as a PCM WAV file. */
    private static boolean writeWav(File file, long ms) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "writeWav: cannot make " + dir);
            return false;
        }
        int dataLen = (int) (SAMPLE_RATE * ms / 1000) * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + dataLen);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        putShort(header, 32, 2);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, dataLen);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(header);
            out.write(new byte[dataLen]);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeWav: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
