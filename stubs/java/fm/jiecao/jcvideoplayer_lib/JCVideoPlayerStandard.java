// Replacement for JCVideoPlayer 4.6-5.8 (jiecao, not served by any registry): a view that plays
// the URL given to setUp. It shows thumbImageView (the caller loads the picture) and a play
// button; a tap on the button plays the video in Android's VideoView, a tap on the playing video
// pauses it and the play button resumes it. One video plays at a time: starting one releases the
// one before, and releaseAllVideos releases the one playing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class JCVideoPlayerStandard extends FrameLayout {
    private static final String TAG = "JCVideoPlayerStandard";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    private static WeakReference<JCVideoPlayerStandard> sCurrent;

    public ImageView thumbImageView;

    private final VideoView mVideoView;
    private final View mStartButton;
    private final ProgressBar mLoading;
    private final TextView mTitle;
    private String mUrl;
    private int mState = STATE_IDLE;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(context);
        mVideoView.setVisibility(GONE);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        int pad = dp(8);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        // Only a round play button goes on top of the video here, unlike JCVideoPlayerStandard,
        // which also has a bottom bar with elapsed time, a seek bar, total time and a full-screen
        // button. So playback can be started, paused and resumed, but not seeked.
        mStartButton = new PlayButton(context);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_PAUSED) {
                    resume();
                } else {
                    play();
                }
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mState == STATE_PREPARING) {
                    mLoading.setVisibility(GONE);
                    mState = STATE_PLAYING;
                    mVideoView.start();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "onError: " + what + "/" + extra + " " + mUrl);
                release();
                Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_PLAYING) {
                    pause();
                }
            }
        });
        showIdle();
    }

    /** url: the video; screen: the layout mode (only the normal in-layout mode is drawn); objects[0]: the title. */
    public void setUp(String url, int screen, Object... objects) {
        if (mState != STATE_IDLE) {
            release();
        }
        mUrl = url;
        Object title = objects != null && objects.length > 0 ? objects[0] : null;
        mTitle.setText(title != null ? title.toString() : "");
        showIdle();
    }

    public void release() {
        if (mState != STATE_IDLE) {
            mVideoView.stopPlayback();
            mState = STATE_IDLE;
        }
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
        showIdle();
    }

    public static void releaseAllVideos() {
        JCVideoPlayerStandard current = sCurrent != null ? sCurrent.get() : null;
        if (current != null) {
            current.release();
        }
    }

    private void play() {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        JCVideoPlayerStandard current = sCurrent != null ? sCurrent.get() : null;
        if (current != null && current != this) {
            current.release();
        }
        sCurrent = new WeakReference<JCVideoPlayerStandard>(this);
        mState = STATE_PREPARING;
        thumbImageView.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mVideoView.setVisibility(VISIBLE);
        mVideoView.setVideoURI(Uri.parse(mUrl));
    }

    private void pause() {
        mVideoView.pause();
        mState = STATE_PAUSED;
        mStartButton.setVisibility(VISIBLE);
    }

    private void resume() {
        mState = STATE_PLAYING;
        mStartButton.setVisibility(GONE);
        mVideoView.start();
    }

    private void showIdle() {
        mLoading.setVisibility(GONE);
        mVideoView.setVisibility(GONE);
        thumbImageView.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** A round play button drawn in code. */
    private static class PlayButton extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        PlayButton(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            float r = Math.min(w, h) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x88000000);
            canvas.drawCircle(w / 2f, h / 2f, r, mPaint);
            mPaint.setColor(Color.WHITE);
            mPath.reset();
            mPath.moveTo(w / 2f - r * 0.3f, h / 2f - r * 0.45f);
            mPath.lineTo(w / 2f - r * 0.3f, h / 2f + r * 0.45f);
            mPath.lineTo(w / 2f + r * 0.5f, h / 2f);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
