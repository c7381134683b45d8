/*
 * One shared MediaPlayer subclass, created eagerly in a static field and returned by getInstance.
 * setUrl sets the data source and prepares synchronously on the calling thread. An IOException is
 * only printed, and the instance is returned either way. The overrides pass straight to
 * MediaPlayer, and setOnPreparedListener also logs.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 用于控制音乐播放的工具自定义播放器
 */
public class MusicUtil extends MediaPlayer {

    private static final String TAG = "MusicUtil";

    private static MusicUtil instace = new MusicUtil();

    public static MusicUtil getInstance() {
        return instace;
    }

    public MusicUtil setUrl(String url) {
        try {
            // Android's MediaPlayer accepts setDataSource only in the idle state, so calling
            // setUrl a second time requires a reset first. prepare() blocks until the source is
            // ready.
            instace.setDataSource(url);
            instace.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return instace;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        Log.i(TAG, "setOnPreparedListener: ");
        super.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
    }

}
