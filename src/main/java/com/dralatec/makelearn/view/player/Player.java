/*
 * Singleton audio player around one MediaPlayer that plays a URL a set number of times and can
 * then signal a move to the next item. play acts as a toggle: if audio is playing it stops it,
 * otherwise it loads the URL asynchronously and onPrepared starts playback. onCompletion counts
 * down the repeats, restarting the same audio until the count runs out, and then either posts
 * EventBus event 10018 and pauses or posts 10017 to ask for the next item. stop and onError
 * release the MediaPlayer and clear the singleton, and the registered listener hears start, end,
 * stop and failure.
 */
package com.dralatec.makelearn.view.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.activity.listenWrite.ListenLessonDetailActivity;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 一个音频播放器的实体类
 * - 可以关闭一个音频
 * - 可以停止一个音频
 * - 可以重新开启一个音频
 *
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener ,MediaPlayer.OnErrorListener{
    static final private String TAG = "Player";
    /**
     * Cleared by stop, so that getInstance builds a new player after the old MediaPlayer has been
     * released.
     */
    private static Player instance = null;
    /**
     * Set to null by stop after release, and the other methods use it without a null check, so
     * callers should get a new instance from getInstance after stop.
     */
    public MediaPlayer mMediaPlayer;
    // 当前音频的标识
    private int mVoicePosition = -1;
    // 循环播放次数
    private int repeatNum = 1;
    // 非0时播放结束后通知切换到下一条
    private int switchTime = 0;
    private String mVoiceUrl = "";
    private OnPlayerLisener mOnPlayerLisener;
    /**
     * 初始化 player
     */
    public Player() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            mMediaPlayer.stop();
            Log.e(TAG, "Player 初始化MediaPlayer: ", e.fillInStackTrace());
        }
    }

    /**
     * 创建 player(单例)
     *
     * @return Player
     */
    public static Player getInstance() {
        // Double-checked creation under the class lock; because stop resets instance, a later call
        // creates a player with a fresh MediaPlayer and no listener.
        if (instance == null) {
            synchronized (Player.class) {
                if (instance == null) {
                    instance = new Player();
                }
            }
        }
        return instance;
    }

    /**
     * 播放音频
     * mURL - 音频路径
     */
    public void play(String mUrl, int id, int repeatNum, int switchTime) {
        // If audio is playing, this call only stops it and reports over, ignoring every argument.
        // Otherwise it records the id, repeat count and switch mode and runs reset, setDataSource
        // and prepareAsync in the order MediaPlayer requires; an IOException is only logged and
        // nothing plays.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            if (mOnPlayerLisener!=null){
                mOnPlayerLisener.over();
            }
        } else {
            this.repeatNum = repeatNum;
            this.switchTime = switchTime;
            mVoiceUrl = mUrl;
            mVoicePosition = id;
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mVoiceUrl);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                Log.i(TAG, "play: 获取数据并重新设置"+e.fillInStackTrace());
            }
        }
    }

    public void pause() {
        // Posts refresh event 10018 after pausing so that listeners on the bus can update the play
        // state.
        mMediaPlayer.pause();
        // 发送刷新指令
        EventBus.getDefault().post(new EventBusBean(10018));
    }

    public void stop() {
        // The listener is told first; stop can throw IllegalStateException in some player states,
        // and catching it lets release still run.
        if (mOnPlayerLisener!=null){
            mOnPlayerLisener.stop();
        }
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.i(TAG, "stop: " + e);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            instance = null;
        }
        // 发送刷新指令
        EventBus.getDefault().post(new EventBusBean(10018));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        Log.i(TAG, "onBufferingUpdate: " + mediaPlayer + "\n" + i);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onPrepared: " + mediaPlayer);
        // Playback starts here rather than in play because prepareAsync returns before the source
        // is ready.
        mMediaPlayer.start();
        if (mOnPlayerLisener!=null){
            mOnPlayerLisener.starts();
        }
    }

    // 判断是否为同一位置的音频
    public boolean isSame(int postion) {
        // Compares against the id recorded by the last play call that began loading; the value is
        // -1 before any such call.
        if (mVoicePosition == postion) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPlay(){
       return mMediaPlayer.isPlaying();
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mOnPlayerLisener!=null){
            mOnPlayerLisener.over();
        }
        Log.i(TAG, "onCompletion: switchTime" + switchTime + "\n" + mVoicePosition + "\n1991\n" + repeatNum);
        // repeatNum counts the plays left, including the one that just ended: with 3, the audio
        // restarts at 2 and at 1 and reaches the else branch at 0, so it runs three times.
        repeatNum--;
        if (repeatNum > 0) {
            mMediaPlayer.start();
        } else {
            // The lead voice (LEADER_ID) never advances to the next item, even when switchTime is
            // set.
            if (switchTime == 0 || mVoicePosition == ListenLessonDetailActivity.LEADER_ID) {
                // 这个地方就告诉外界可以停止了
                EventBus.getDefault().post(new EventBusBean(10018));
               pause();
            } else {
                // Event 10017 goes through a Handler on this thread's looper with zero delay, so
                // it is handled after this completion callback returns instead of inside it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBusBean(10017));
                    }
                }, 0);
            }
        }
    }

    public int getVoicePosition() {
        return mVoicePosition;
    }

    /**
     * Overrides the value stored by play; onCompletion reads it when the current playback ends.
     */
    public void setSwitchTime(int time) {
        this.switchTime = time;
    }

    public void setRepeatNum(int num) {
        this.repeatNum = num;
    }
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Log.i(TAG, "onError: 这是一个错误的回调");
        // The listener hears Fails before stop runs, and stop then also reports stop to it.
        if (mOnPlayerLisener!=null){
            mOnPlayerLisener.Fails();
        }
        stop();
        // Returning true keeps MediaPlayer from also calling onCompletion, since stop() has already
        // released the player at that point.
        return true;
    }


    public void setPlayer(OnPlayerLisener lisener){
        // Holds a single listener, and each call replaces the previous one.
        mOnPlayerLisener=lisener;
    }

    /**
     * starts fires when playback begins, over when playback ends or play toggles it off, stop from
     * stop, and Fails on a player error.
     */
    public interface OnPlayerLisener{
        void starts();
        void Pause();
        void Fails();
        void stop();
        void over();
    }
}
