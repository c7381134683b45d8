/*
 * Shows a lesson unit's heading in one of five layouts chosen by its type: rich text with an
 * image, plain text, a tappable audio area, rich text with audio, or an embedded video player. For
 * audio, setData stores the link in url and setVideoInit attaches a tap handler. The first tap
 * calls playMusic, which prepares a MediaPlayer; later taps pause or resume it while ivVideo
 * switches between the two ImageUtil loads of the music drawable. A Timer copies the playback
 * position into the progress bar, and onDestory releases the timer, the player and the video
 * player.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.StringUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionTitleView extends RelativeLayout {
    private static final String TAG = "QuestionTitleView";
    TextView tvTitle;
    ImageView tvImage;
    View rlVideo;
    ImageView ivVideo;
    ProgressBar pbProgressbar;
    JCVideoPlayerStandard playerStandard;//添加视频播放的控件

    private Context mContext;

    public QuestionTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_title_view, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvTitle = view.findViewById(R.id.tv_question);
        tvImage = view.findViewById(R.id.iv_image);
        rlVideo = view.findViewById(R.id.rl_video);
        ivVideo = view.findViewById(R.id.iv_video);
        pbProgressbar = view.findViewById(R.id.pb_progressbar);
        playerStandard = view.findViewById(R.id.videoplayer);
        addView(view);
        // Loads the music drawable through glideSimple, the same form used while audio is paused
        // or finished.
        setGif();
    }

    public QuestionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionTitleView(Context context) {
        super(context);
        init(context, null);
    }

    private void setGif() {
        ImageUtil.glideSimple(ivVideo, R.drawable.music);
    }

    public void setData(LessonUnitlEntity lessonUnitlEntity) {

        // setData only makes views visible and never hides any, so the layout's initial visibility
        // decides what the other parts show. A null entity or an unlisted type changes nothing.
        if (lessonUnitlEntity != null) {
            switch (lessonUnitlEntity.getType()) {
                case 1:
                    // Type 1 renders the intro as HTML only when it is non-empty, but always shows
                    // the image. Clearing the background resource leaves only the Glide-loaded
                    // picture.
                    if (StringUtils.isNotEmpty(lessonUnitlEntity.getIntroduce())) {
                        Log.i(TAG, "setDataSSSS: " + lessonUnitlEntity.getIntroduce());
                        tvTitle.setText(Html.fromHtml(lessonUnitlEntity.getIntroduce()));
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                    tvImage.setVisibility(View.VISIBLE);
                    tvImage.setBackgroundResource(0);
                    Glide.with(MakeLearnApplication.getAppContext()).load(lessonUnitlEntity.getImg()).into(tvImage);

                    break;
                case 2:
                    // Type 2 shows the intro as plain text, without HTML parsing.
                    tvTitle.setText(lessonUnitlEntity.getIntroduce());
                    tvTitle.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    rlVideo.setVisibility(View.VISIBLE);
                    url = lessonUnitlEntity.getLink();
                    setVideoInit();
                    break;
                case 4:
                    tvTitle.setText(Html.fromHtml(lessonUnitlEntity.getIntroduce()));
                    tvTitle.setVisibility(View.VISIBLE);
                    rlVideo.setVisibility(View.VISIBLE);
                    url = lessonUnitlEntity.getLink();
                    setVideoInit();
                    break;
                case 5:
                    // Type 5 uses the embedded video player; the link and the thumbnail are each
                    // applied only when they are non-empty.
                    playerStandard.setVisibility(VISIBLE);
                    if (StringUtils.isNotEmpty(lessonUnitlEntity.getLink())) {
                        playerStandard.setUp(lessonUnitlEntity.getLink(), 0, "");
                    }
                    if (StringUtils.isNotEmpty(lessonUnitlEntity.getImg())) {
                        Glide.with(MakeLearnApplication.getAppContext()).load(lessonUnitlEntity.getImg()).into(playerStandard.thumbImageView);

                    }
                    break;
            }
        }
    }

    /**
     * Audio link for types 3 and 4, read by playMusic.
     */
    private String url;

    private void setVideoInit() {
        //设置视频播放和暂停的控件
        rlVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while isLoading is true. A null player, left either by a failed
                // load or by onDestory after completion, makes the next tap start a fresh load.
                if (!isLoading) {
                    if (isPlayOver || mediaPlayer == null) {
                        playMusic();
                    } else {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            ImageUtil.glideSimple(ivVideo, R.drawable.music);
                        } else {
                            mediaPlayer.start();
                            ImageUtil.getLoadGif(ivVideo, R.drawable.music);
                        }
                    }

                }

            }
        });


    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    private MediaPlayer mediaPlayer;


    /**
     * isPlayOver is set by the completion listener, and the timer then pins the bar at its max.
     */
    private boolean isPlayOver = false;
    private boolean isLoading = false;

    private void playMusic() {
        mediaPlayer = new MediaPlayer();

        try {
            isPlayOver = false;
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();//准备播放
            isLoading = true;
        } catch (IllegalArgumentException e) {
            //准备失败时忽略
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }
        // isLoading becomes true only when prepare() returned without an exception. Otherwise the
        // player is released and nulled, so the next tap retries.
        if (!isLoading) {
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                ImageUtil.getLoadGif(ivVideo, R.drawable.music);

                pbProgressbar.setMax(mediaPlayer.getDuration());
                pbProgressbar.setProgress(0);

                isLoading = false;
                //添加定时器
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if (pbProgressbar == null || mediaPlayer == null) {
                                return;
                            }
                            if (isPlayOver) {
                                pbProgressbar.setProgress(pbProgressbar.getMax());
                            } else {
                                // Progress only moves forward: a position below the bar's current
                                // value is ignored. Any exception from a player released mid-tick
                                // is swallowed.
                                if (mediaPlayer.getCurrentPosition() > pbProgressbar.getProgress()) {
                                    pbProgressbar.setProgress(mediaPlayer.getCurrentPosition());
                                }

                            }
                        } catch (Exception e) {

                        }
                    }
                };
                // First tick runs at once, then every 20 ms on the Timer thread.
                mTimer.schedule(mTimerTask, 0, 20);
            }
        });


        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the icon returns to its still form and the bar is filled.
                // onDestory then frees the player, leaving mediaPlayer null so the next tap
                // replays.
                ImageUtil.glideSimple(ivVideo, R.drawable.music);
                isPlayOver = true;
                if(pbProgressbar!=null){
                    pbProgressbar.setProgress(pbProgressbar.getMax());
                }
                onDestory();
            }
        });

    }

    /**
     * Not synchronized; the timer task protects itself with null checks and a catch instead. Each
     * resource is nulled after release, so a second call skips it. The video player is released
     * only while visible, and only type 5 makes it visible.
     */
    public void onDestory() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();//结束定时器
            mTimer = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();

                Log.e("data", "执行了视频销毁--------------------");
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playerStandard != null && playerStandard.getVisibility() == VISIBLE) {
            playerStandard.release();
        }
    }
}
