/*
 * Plays one lesson audio clip with play, skip-back and skip-forward buttons, a progress bar, and
 * elapsed and total time labels. setData works out the audio address from the entity's link and
 * passes it, with mOnPlayerLisener, to TaskPlayer.init. The player then reports ready, progress,
 * start, pause, stop, end and error through that listener, whose UI work is posted to the main
 * looper. InTime is shared between the progress callback and the seek buttons. A back button joins
 * the other task views in a chain over EventBus code 10037, and detaching stops playback.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.model.bean.TaskJson;
import com.dralatec.makelearn.utils.StringUtils;
import com.dralatec.makelearn.utils.ToastHelper;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.view.player.TaskPlayer;

import org.greenrobot.eventbus.EventBus;

public class TaskMusicView extends TaskBaseRelativelayout {
    private static final String TAG = "TaskMusicView";
    private TextView mTvNum;
    private TextView nTvNumName;
    private TextView mTvTimed;
    private TextView mTvTimeLast;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private ImageView mIvPlay;
    private TaskPlayer mPlayer;
    private String url;
    private ProgressBar mProgressBar;
    private int pixTime = 0;
    /**
     * Last known playback position in whole seconds. UpData and each seek click write it, and the
     * seek buttons read it.
     */
    private int InTime = 0;
    private TextView mTvAnim;
    private LessonUnitlEntity entity;
    /**
     * This task's position in the lesson; the 10037 chain sends it and compares it.
     */
    private int sort;

    public TaskMusicView(Context context) {
        super(context);
        init(context);
    }

    public TaskMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, so the root's XML layout params are dropped and addView below
        // uses default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.task_music, null);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        nTvNumName = (TextView) view.findViewById(R.id.tv_num_name);
        mTvTimed = (TextView) view.findViewById(R.id.tv_timed);
        mTvTimeLast = (TextView) view.findViewById(R.id.tv_time_last);
        mIvLeft = (ImageView) view.findViewById(R.id.left_img);
        mIvRight = (ImageView) view.findViewById(R.id.right_image);
        mIvPlay = (ImageView) view.findViewById(R.id.music_play);
        mProgressBar = (ProgressBar) view.findViewById(R.id.prgress);
        mPlayer = new TaskPlayer();
        mTvAnim = (TextView) view.findViewById(R.id.tv_back_anim);
        // Posts code 10037 with this view's sort, so the view whose sort is one higher switches to
        // backWritestyle, then calls backinitAnnimation on this button.
        mTvAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusBean eventBusBean = new EventBusBean(10037);
                eventBusBean.setDictationType(sort);
                EventBus.getDefault().post(eventBusBean);
                backinitAnnimation(mTvAnim);
            }
        });
        setTvAnim(mTvAnim);
        addView(view);
    }

    public void setData(LessonUnitlEntity entity) {
        mIvLeft.setOnClickListener(mOnClickListener);
        mIvRight.setOnClickListener(mOnClickListener);
        mIvPlay.setOnClickListener(mOnClickListener);
        this.entity = entity;
        mTvNum.setText(entity.getSort() + "");
        url = entity.getLink();
        // The condition is true for every task type except "1" and "2", which keep the raw link
        // unchanged.
        if (!entity.getTaskType().equals("1") && !entity.getTaskType().equals("2")) {
            // A structured introduce means the link holds JSON escaped with backslashes, and only
            // its audio link is kept.
            if (StringUtils.containIntype(entity.getIntroduce())) {
                Gson gson = new Gson();
                TaskJson taskJson = gson.fromJson(url.replace("\\", ""), TaskJson.class);
                url = taskJson.getAudioLink();
            } else {
                // strip backslashes, then the surrounding quotes
                String link = url.replace("\\", "");
                // Needs a link of at least two characters; on an empty link substring throws.
                url = link.substring(1, link.length() - 1);
            }
        }
        Log.i(TAG, "setData: " + url);
        // Registers the listener that receives every later player callback for this url.
        mPlayer.init(url, mOnPlayerLisener);
        sort = entity.getSort();
        // initBackStyle reads the sort from the entity, so it does not depend on the field set
        // just above.
        initBackStyle(entity);
        setSort(sort);
    }


    TaskPlayer.OnPlayerLisener mOnPlayerLisener = new TaskPlayer.OnPlayerLisener() {
        @Override
        public void UpData(float n, final int time) {
            Log.i(TAG, "UpData: " + n + "\n" + time);
            // Each callback posts its view updates to a Handler on the main looper, so they run on
            // the UI thread whatever thread calls the listener.
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    InTime = time;
                    mTvTimed.setText(Utils.TimeInto(time));
                    // n is the played fraction, so 0.427 becomes 42. From 0.99 on, the clip counts
                    // as finished and the bar and label reset.
                    int ns = (int) (n * 100);
                    Log.i(TAG, "run: " + ns);
                    if (n >= 0.99) {
                        ns = 0;
                        mTvTimed.setText("00:00");
                    }
                    mProgressBar.setProgress(ns);
                }
            });
        }

        @Override
        public void stop() {
            //播放结束
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlay.setImageResource(R.mipmap.music_short_gray);
                    mTvTimed.setText("00.00");
                    mProgressBar.setProgress(0);
                }
            });
        }

        @Override
        public void pause() {
            setImageResouse(mIvPlay, R.mipmap.music_short_gray);
        }

        @Override
        public void start() {
            setImageResouse(mIvPlay, R.mipmap.music_short_play);
        }

        @Override
        public void ready(int MediaDuration) {
            initUI();
            // MediaDuration is in milliseconds: 185000 becomes 185 seconds before formatting.
            mTvTimeLast.setText(Utils.TimeInto(MediaDuration / 1000));
        }

        @Override
        public void MusicOver() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    initUI();
                }
            });
        }

        @Override
        public void Wrong() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (!url.isEmpty() && mOnPlayerLisener != null) {
                    }
                    ToastHelper.showMessage(getContext(), "音频文件加载错误");
                }
            });

        }
    };
    /**
     * Play starts the resolved url, and the arrows jump by a tenth of the clip's length from
     * InTime.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.music_play:
                    mPlayer.start(url);
                    break;
                case R.id.left_img:
                    // The jump is one tenth of getDuration, which is in milliseconds, and InTime
                    // is set from UpData in seconds, so it is converted to milliseconds first.
                    // TaskPlayer.seekTo starts from zero below zero and pauses past the end.
                    int leftTarget = InTime * 1000 - mPlayer.getMediaPlayer().getDuration() / 10;
                    // For example, InTime 30 with a 200000 ms clip gives a step of 20000, a target
                    // of 10000 ms and InTime 10. Integer division drops a partial second, and a
                    // negative target gives a negative InTime.
                    InTime = leftTarget / 1000;
                    mPlayer.seekTo(leftTarget);
                    break;
                case R.id.right_image:
                    // Same step forward: 30 s in a 200000 ms clip gives 50000 ms and InTime 50.
                    int rightTarget = InTime * 1000 + mPlayer.getMediaPlayer().getDuration() / 10;
                    InTime = rightTarget / 1000;
                    Log.i(TAG, "onClick:SSSS " + InTime);
                    mPlayer.seekTo(rightTarget);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns the widgets to the idle look: empty bar, music_short_gray icon, reset label. It runs
     * on ready and when the clip ends.
     */
    public void initUI() {
        mTvTimed.setText("00.00");
        mIvPlay.setImageResource(R.mipmap.music_short_gray);
        mProgressBar.setProgress(0);
    }

    /**
     * Posts the icon change to the main looper so the start and pause callbacks can change it from
     * any thread.
     */
    private void setImageResouse(final ImageView view, final int resouse) {
        mHander = new Handler(Looper.getMainLooper());
        mHander.post(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(resouse);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPlayer != null) {
            // Stops playback so the audio does not go on after the view leaves the window.
            mPlayer.stop();
        }
        if (mOnPlayerLisener != null) {
            mOnPlayerLisener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only step 2 shows the back button. Sort 1 gets backinitAnnimation and is hidden, sort 2 gets
     * backWritestyle, and later sorts get backGrayStyle until the 10037 chain reaches them. Every
     * other step hides the button.
     */
    private void initBackStyle(LessonUnitlEntity tasklJson) {
        if (tasklJson.getStep().equals("2")) {
            if (tasklJson.getSort() == 1) {
                backinitAnnimation(mTvAnim);
                mTvAnim.setVisibility(View.GONE);
            } else if (tasklJson.getSort() == 2) {
                backWritestyle(mTvAnim);
            } else {
                backGrayStyle(mTvAnim);
            }
        } else {
            mTvAnim.setVisibility(GONE);
        }
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 10037:
                int sort = busBean.getDictationType();
                // The local sort shadows the field. This fires only for the sender just before
                // this view: a tap on task 3 posts 3, and the view with sort 4 switches to
                // backWritestyle.
                if (this.sort == sort + 1) {
                    backWritestyle(mTvAnim);
                }
                break;
        }

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.i(TAG, "onVisibilityChanged: " + visibility);
        // Only INVISIBLE pauses; GONE does not. The change may come from an ancestor, since
        // changedView need not be this view.
        if (visibility == INVISIBLE) {
            mPlayer.pause();
        }

    }
}
