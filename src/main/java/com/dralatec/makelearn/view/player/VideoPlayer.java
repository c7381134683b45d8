/*
 * Wraps a VideoView with a standard MediaController and forwards the view's prepared, error,
 * completion and buffering events to one listener supplied at construction. The constructor wires
 * up the callbacks and the controller. setLink loads a URI, start plays the video and notifies the
 * listener, and onDistory suspends the view and drops its references.
 */
package com.dralatec.makelearn.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * VideoPlayer视频播放工具类 播放(VideoView)
 *
 */

public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "VideoPlayer";
    private VideoView mVideoView;
    private MediaController mMediaController;
    private String link;
    private Context mContext;
    private VideoPlayerLisener mVideoPlayerLisener;

    /**
     * The listener must not be null, because every callback and start call it without a check.
     */
    public VideoPlayer(VideoView videoview, Context context, VideoPlayerLisener lisener) {
        mVideoView = videoview;
        mContext = context;
        mVideoPlayerLisener=lisener;
        init();
    }

    /**
     * 设置video地址
     *
     * @param link -> link
     */
    public void setLink(String link) {
        // Preparation begins from here, and the listener's Prepared callback follows once the
        // video is ready.
        mVideoView.setVideoURI(Uri.parse(link));
    }

    private void init() {
        // Call this on a VideoView to request focus away from its sibling views
        mVideoView.requestFocus();
        //监听
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mMediaController = new MediaController(mContext);
        mMediaController.setAnchorView(mVideoView);
        // Keeps the screen awake while the controller view is showing.
        mMediaController.setKeepScreenOn(true);
        mVideoView.setMediaController(mMediaController);

    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onPrepared: ");
        mVideoPlayerLisener.Prepared(mediaPlayer);

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, final int i1) {
        Log.i(TAG, "onError: ");
        mVideoPlayerLisener.Error(mediaPlayer, i, i1);
        // Returning false leaves the error unconsumed, so VideoView goes on with its own error
        // handling after the listener runs.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onCompletion: ");
        mVideoPlayerLisener.Completion(mediaPlayer);

    }


    public void start() {
        mVideoView.start();
        mVideoPlayerLisener.start();
    }

    //buffering_start = 701;
    //buffering_end = 702;
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        Log.i(TAG, "onInfo: " + i + "\n" + i1);
        // A buffer end reaches the listener only while the view is playing, and returning false
        // leaves the info event unconsumed.
        if (i == 701) {
            mVideoPlayerLisener.bufferIn();
        } else if (i == 702) {
            if(mVideoView.isPlaying()) {
                mVideoPlayerLisener.bufferOver();
            }
        }
        return false;
    }

    public void onDistory() {
        if (mVideoView != null) {
            // suspend frees the view's playback resources, and nulling the view makes repeated
            // calls do nothing.
            mVideoView.suspend();
            mVideoView=null;
            mContext=null;
        }
    }

    public interface VideoPlayerLisener {
        void Prepared(MediaPlayer mediaPlayer);

        void Completion(MediaPlayer mediaPlayer);

        void bufferIn();

        void bufferOver();

        void start();
        void Error(MediaPlayer mediaPlayer, int i, int i1);
    }
}
