/*
 * Audio player for one track that separates loading from starting and adds a progress ticker that
 * fires once per second. init or play loads a URL asynchronously, and onPrepared only reports the
 * duration through ready. Playback begins when start runs a worker thread that toggles the
 * MediaPlayer between playing and paused, and start also schedules the ticker. Each tick advances
 * inTime and reports inTime divided by the duration in whole seconds, capped at 1. pause,
 * completion and stop cancel the ticker, and stop also releases the MediaPlayer and leaves the
 * field null.
 */
package com.dralatec.makelearn.view.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

/**
 * 一个音频播放器的实体类
 * - 可以关闭一个音频
 * - 可以停止一个音频
 * - 可以重新开启一个音频
 *
 */
public class TaskPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public OnPlayerLisener mPlayerLisener;
    static final private String TAG = "Player";
    public MediaPlayer mMediaPlayer;
    private String mVoiceUrl = "";
    /**
     * new Handler() needs a Looper, so this player must be built on a thread that has one; the
     * handler runs the progress ticker.
     */
    private Handler mHandler = new Handler();
    /**
     * Thread created by each start call to run mRunnable; stop only drops the reference to it.
     */
    private Thread mThread;
    private int timeTotal;//音频时长
    /**
     * Seconds counted by the ticker since loading or the last seek; play and completion reset it
     * to 0.
     */
    private int inTime = 0;

    /**
     * 初始化 player
     */
    public TaskPlayer() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            mMediaPlayer.stop();
            Log.e(TAG, "Player 初始化MediaPlayer: ", e.fillInStackTrace());
        }
    }

    public void init(String path, OnPlayerLisener lisener) {
        mPlayerLisener = lisener;
        play(path);
    }

    /**
     * 播放音频
     * mURL - 音频路径
     */
    public void play(String mUrl) {
        if (mMediaPlayer.isPlaying()) {
            // A playing track is paused first, which also cancels the ticker and notifies the
            // listener, before reset loads the new URL.
            pause();

        }
        mVoiceUrl = mUrl;
        inTime = 0;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mVoiceUrl);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.i(TAG, "play: 获取数据并重新设置" + e.fillInStackTrace());
        }
    }

    public void pause() {
        if (mPlayerLisener != null) {
            mPlayerLisener.pause();
        }
        // Removing the pending tick stops the progress count while playback is paused.
        mHandler.removeCallbacks(mRunnables);
        mMediaPlayer.pause();
    }

    public void stop() {
        if (mPlayerLisener != null) {
            mPlayerLisener.stop();
        }
        if (mMediaPlayer != null) {
            mHandler.removeCallbacks(mRunnables);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

        }
        if (mThread != null) {
            mThread = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onPrepared: " + mediaPlayer);
        if (mPlayerLisener != null) {
            // The duration is kept in whole seconds for the ticker, so 125400 ms gives 125, while
            // ready receives the full milliseconds; both steps run only when a listener is set.
            timeTotal = mMediaPlayer.getDuration() / 1000;
            Log.i(TAG, "onPreparedAll: " + mMediaPlayer.getDuration());
            mPlayerLisener.ready(mMediaPlayer.getDuration());
        }
    }

    public void start(String url) {
        // The first tick is scheduled one second ahead, and mRunnable runs on a new thread to
        // start or pause the track loaded by play; the url argument is only stored.
        mHandler.postDelayed(mRunnables, 1000);
        mVoiceUrl = url;
        mThread = new Thread(mRunnable);
        mThread.start();
    }

    public boolean isPlay() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onCompletion: ");
        if (mPlayerLisener != null) {
            // The listener hears MusicOver, then the counter resets and pause cancels the ticker.
            mPlayerLisener.MusicOver();
            inTime = 0;
            pause();
        }
    }

    MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.i(TAG, "onBufferingUpdate: ");
            if (mHandler == null) {
                mHandler = new Handler();
            }
        }
    };
    Runnable mRunnables = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "runSSSSS: ");
            // Reschedules itself every second until removed. With a timeTotal of 125 and an inTime
            // of 50 it reports 0.4 and 50, and any ratio above 1 is sent as 1. The listener is
            // called without a null check, so one must be set before start.
            inTime++;
            mHandler.postDelayed(mRunnables, 1000);
            float updata = (float) inTime / timeTotal;
            mPlayerLisener.UpData(updata < 1 ? updata : 1, inTime);
        }
    };
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The track must already be prepared by play: a playing track is paused through
            // pause(), otherwise playback starts and the listener is told.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    pause();
                } else {
                    mMediaPlayer.start();
                    if (mPlayerLisener != null) {
                        mPlayerLisener.start();
                    }
                }
            }
        }
    };

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Log.i(TAG, "onError: 这是一个错误的回调");
        // stop releases the player before the listener hears Wrong; returning false marks the
        // error as not handled by this listener.
        stop();
        if (mPlayerLisener != null) {
            mPlayerLisener.Wrong();
        }
        return false;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setPlayerLisener(OnPlayerLisener lisener) {
        mPlayerLisener = lisener;
    }

    public interface OnPlayerLisener {
        void ready(int duration);

        void pause();

        void stop();

        void Wrong();

        void MusicOver();

        void start();

        void UpData(float f, int inTime);
    }

    //滑动条
    public void seekTo(int i) {
        // Takes milliseconds and acts only while playing: a negative value seeks to 0, a value
        // past the duration pauses instead, and any other value seeks and sets inTime to whole
        // seconds, so 42700 gives 42 and the ticker continues from there.
        if (mMediaPlayer.isPlaying()) {
            if(i < 0){
                mMediaPlayer.seekTo(0);
                inTime = 0;
            }else if(i > mMediaPlayer.getDuration()){
                pause();
            }else{
                mMediaPlayer.seekTo(i);
                inTime = i / 1000;
            }
        }
    }

}
