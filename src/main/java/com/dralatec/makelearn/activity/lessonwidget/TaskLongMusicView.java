/*
 * A lesson widget with three parts: a title (text or image) that plays a lesson audio URL, a tape
 * button that starts speech evaluation through XFmusicUtil, and a playback button for the
 * recording. setData parses the entity's JSON fields, creates the XFmusicUtil and picks the
 * back-label style. The evaluator callbacks then fill the star row and call tapeOver to enable
 * playback. Tapping the back label posts an event carrying this view's sort, and a receiving view
 * whose sort is one higher restyles its own label. Player callbacks are posted to the main thread
 * to swap the playback icon, and detaching stops the shared Player.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.TaskMcPicView;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.model.bean.TaskJson;
import com.dralatec.makelearn.presenter.TaskMcPicPresenter;
import com.dralatec.makelearn.utils.DisplayUtil;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.StringUtils;
import com.dralatec.makelearn.utils.ToastHelper;
import com.dralatec.makelearn.view.XFmusicUtil;
import com.dralatec.makelearn.view.player.Player;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskLongMusicView extends TaskBaseRelativelayout implements TaskMcPicView {

    private static final String TAG = "TaskLongTextView";

    private TextView mTvTitle;
    private TextView mTvWhat;
    private ImageView mIvTape;
    private ImageView mIvTapeBack;
    private ImageView mIvWhat;
    private ImageView mIvTitle;
    private ImageView mIvPlaytape;
    private ImageView mIvtitleImage;
    private LinearLayout mContener;
    private LinearLayout mLlStar;
    private LinearLayout mLlWhat;
    /**
     * Audio played by title taps; it stays empty unless the entity link in setData is longer than
     * four characters.
     */
    private String url = "";
    /**
     * True when the entity text is non-empty; it gates both the star row and the tape-back icon.
     */
    private boolean isFollow;
    private XFmusicUtil mXFmusicUtil;
    /**
     * Text handed to the evaluator: the entity text, or the fallback "yes" when that text is
     * empty.
     */
    private String strXF;
    private TextView mTvAnim;
    /**
     * Position of this task among its siblings; it is sent in the back-label event and compared
     * when such an event arrives.
     */
    private int sort;
    private String text;
    private String whatText;
    private String resolution;
    private Context mContext;

    public TaskLongMusicView(Context context) {
        super(context);
        init(context);
    }

    public TaskLongMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskLongMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent, and attached by addView at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.view_task_long_text, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvWhat = (TextView) view.findViewById(R.id.tv_what);
        mIvTitle = (ImageView) view.findViewById(R.id.iv_title_play);
        mIvPlaytape = (ImageView) view.findViewById(R.id.iv_play_tape);
        mIvTape = (ImageView) view.findViewById(R.id.iv_tape);
        mIvTapeBack = (ImageView) view.findViewById(R.id.iv_tape_back);
        mIvWhat = (ImageView) view.findViewById(R.id.iv_what);
        mLlWhat = (LinearLayout) view.findViewById(R.id.ll_shat);
        mLlStar = (LinearLayout) view.findViewById(R.id.ll_star);
        mContener = (LinearLayout) view.findViewById(R.id.contener);
        mIvtitleImage = (ImageView) view.findViewById(R.id.iv_title_image);
        // The container is forced to the full screen width while its height wraps its content.
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(DisplayUtil.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContener.setLayoutParams(params);
        mIvtitleImage.setOnClickListener(mOnClickListener);
        mTvTitle.setOnClickListener(mOnClickListener);
        mIvTitle.setOnClickListener(mOnClickListener);
        mIvPlaytape.setOnClickListener(mOnClickListener);
        mIvTape.setOnClickListener(mOnClickListener);
        mIvWhat.setOnClickListener(mOnClickListener);
        // Playback stays disabled until tapeOver re-enables it after an evaluation ends, so
        // nothing can be played before a recording exists.
        mIvPlaytape.setClickable(false);
        mTvAnim = (TextView) view.findViewById(R.id.tv_back_anim);
        mTvAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries this view's sort, so the sibling whose sort is one higher reacts in
                // onEventMainThread; this view then resets its own label.
                EventBusBean eventBusBean = new EventBusBean(10037);
                eventBusBean.setDictationType(sort);
                EventBus.getDefault().post(eventBusBean);
                backinitAnnimation(mTvAnim);
            }
        });
        setTvAnim(mTvAnim);
        addView(view);
    }

    /**
     * Must run before any tape tap, since mXFmusicUtil is only created here.
     */
    public void setData(LessonUnitlEntity entity) {
        Log.i(TAG, "setData: " + entity);
        String allToast = entity.getText();
        text = entity.getIntroduce();
        // Backslashes are stripped so the escaped JSON parses; only the first element sets the
        // title's text, color and size.
        List<TaskJson> json = new Gson().fromJson(text.replace("\\", ""),
                new TypeToken<List<TaskJson>>() {
                }.getType());
        if (json != null && json.size() != 0) {
            TaskJson taskJson = json.get(0);
            text = taskJson.getText();
            mTvTitle.setText(text);
            mTvTitle.setTextColor(StringUtils.setTextColors(taskJson.getColor()));
            mTvTitle.setTextSize(StringUtils.setTextStyle(mContext, taskJson.getSize()));
        }
        // A link of four characters or fewer leaves url empty.
        if (entity.getLink() != null && entity.getLink().length() > 4) {
            url = new Gson().fromJson(entity.getLink().replace("\\", ""), TaskJson.class)
                    .getAudioLink();
        }
        // Only the resolution value "1" shows the explanation icon and text and asks the presenter
        // for a picture, which comes back through picSuccess or loginFail.
        TaskJson resoltion = new Gson().fromJson(entity.getResolutionContent().replace("\\", ""),
                TaskJson.class);
        resolution = resoltion.getResolution();
        if (resolution.equals("1")) {
            mIvWhat.setVisibility(VISIBLE);
            Log.i(TAG, "setData: " + entity.getImg());
            whatText = resoltion.getContent();
            mTvWhat.setText(whatText);
            new TaskMcPicPresenter(TaskLongMusicView.this).get(entity.getResolution());
        }
        // Example: entity text "Good morning" gives isFollow true and strXF "Good morning"; empty
        // text gives isFollow false and strXF "yes", so stars and the tape-back icon stay hidden.
        if (!allToast.equals("")) {
            isFollow = true;
            strXF = allToast;
        } else {
            isFollow = false;
            strXF = "yes";
        }
        Log.i(TAG, "setData: " + strXF);
        mXFmusicUtil = new XFmusicUtil(getContext(), entity.getId(), strXF);
        String img = entity.getImg();
        // A non-empty image replaces the title text; tapping the image plays the same url.
        if (!img.equals("")) {
            mTvTitle.setVisibility(GONE);
            mIvtitleImage.setVisibility(VISIBLE);
            ImageUtil.glideSimpleCenterFx(mIvtitleImage,img);
        }
        sort = entity.getSort();
        initBackStyle(entity);
        setSort(sort);
    }

    /**
     * Begin and end of speech toggle the tape image; only a result flagged true is saved, scored
     * and turned into stars.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {
            Log.i(TAG, "---结果回调===" + b);
            Log.i(TAG, "---结果回调===" + evaluatorResult.getResultString());
            if (b) {
                mXFmusicUtil.toSave(evaluatorResult);
                Log.i(TAG, "onResult: " + mXFmusicUtil.getScore());
                // The score divided by 20 gives whole filled stars: a score of 87 gives 87 / 20 =
                // 4, so four filled stars and one empty star.
                tapeOverUi(mXFmusicUtil.getScore() / 20);
                tapeOver();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.i(TAG, "---出错回调===" + speechError.getErrorCode());
            mIvTape.setImageResource(R.mipmap.long_tape);
            tapeOver();
        }

        @Override
        public void onBeginOfSpeech() {
            Log.i(TAG, "---开始说话回调===");
            mIvTape.setImageResource(R.mipmap.long_tape_none);
        }

        @Override
        public void onEndOfSpeech() {
            Log.i(TAG, "---说话结束回调===");
            mIvTape.setImageResource(R.mipmap.long_tape);
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Log.i(TAG, "---音量回调===" + i);
        }

        // Rebuilds the row as exactly five icons, filled for indexes below star; nothing is drawn
        // when isFollow is false.
        private void tapeOverUi(int star) {
            if(isFollow) {
                mLlStar.removeAllViews();
                for (int i = 0; i < 5; i++) {
                    if (i < star) {
                        mLlStar.addView(getInView());
                    } else {
                        mLlStar.addView(getIvtoView());
                    }
                }
            }
        }

        public ImageView getInView() {
            // Both star icons use a 130 value converted by pxToDip for their size and a converted
            // 50 as the left margin.
            int size = DisplayUtil.pxToDip(getContext(), 130.0F);
            ImageView ivIn = new ImageView(getContext());
            ivIn.setImageResource(R.mipmap.long_star_have);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams
                    (size,size);
            linearParams.setMargins(DisplayUtil.pxToDip(getContext(), 50.0F), 0, 0, 0);
            ivIn.setLayoutParams(linearParams);
            return ivIn;
        }

        public View getIvtoView() {
            int size = DisplayUtil.pxToDip(getContext(), 130.0F);
            ImageView ivTo = new ImageView(getContext());
            ivTo.setImageResource(R.mipmap.long_star_null);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams
                    (size,size);
            linearParams.setMargins(DisplayUtil.pxToDip(getContext(), 50.0F), 0, 0, 0);
            ivTo.setLayoutParams(linearParams);
            return ivTo;
        }
    };

    /**
     * Shared by the result and error paths: it restores the tape image, shows the idle playback
     * icon, makes it clickable and reveals the tape-back icon in follow mode.
     */
    private void tapeOver() {
        mIvTape.setImageResource(R.mipmap.long_tape);
        mIvPlaytape.setImageResource(R.mipmap.music_short_blue);
        mIvPlaytape.setClickable(true);
        if (isFollow) {
            mIvTapeBack.setVisibility(VISIBLE);
        }
    }

    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title:
                    beginTitleUrl();
                    break;
                case R.id.iv_tape:
                    // Evaluates the user's speech against strXF, reporting to mEvaluatorListener.
                    mXFmusicUtil.start(strXF, mEvaluatorListener);
                    break;
                case R.id.iv_title_image:
                    beginTitleUrl();
                    break;
                case R.id.iv_title_play:
                    beginTitleUrl();
                    break;
                case R.id.iv_play_tape:
                    // Registers the listener so the playback icon follows player state; playback
                    // is skipped while the util's url is empty.
                    Player.getInstance().setPlayer(mOnPlayerLisener);
                    if (!(mXFmusicUtil.getUrl()).equals("")) {
                        Player.getInstance().play(mXFmusicUtil.getUrl(), -1, 1, 0);
                    }
                    break;
                case R.id.iv_what:
                    if (mLlWhat.getVisibility() == VISIBLE) {
                        mLlWhat.setVisibility(GONE);
                    } else {
                        mLlWhat.setVisibility(VISIBLE);
                    }
                    break;
            }
        }

        private void beginTitleUrl() {
            // A null listener keeps title audio from changing the playback icon.
            Player.getInstance().setPlayer(null);
            Player.getInstance().play(url, -1, 1, 0);
        }
    };

    Player.OnPlayerLisener mOnPlayerLisener = new Player.OnPlayerLisener() {
        @Override
        public void starts() {
            // Every callback posts its icon change to a main-looper handler, so the player may
            // call these from any thread: the play icon while playing, the blue icon on pause,
            // failure, stop or completion.
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlaytape.setImageResource(R.mipmap.music_short_play);
                }
            });
        }

        @Override
        public void Pause() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlaytape.setImageResource(R.mipmap.music_short_blue);
                }
            });
        }

        @Override
        public void Fails() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlaytape.setImageResource(R.mipmap.music_short_blue);
                }
            });
        }

        @Override
        public void stop() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlaytape.setImageResource(R.mipmap.music_short_blue);
                }
            });
        }

        @Override
        public void over() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlaytape.setImageResource(R.mipmap.music_short_blue);
                }
            });
        }
    };

    /**
     * Only step "2" shows the label: sort 1 resets and hides it, sort 2 gets the write style and
     * higher sorts the gray style; other steps hide it.
     */
    private void initBackStyle(LessonUnitlEntity tasklJson) {
        if (tasklJson.getStep().equals("2")) {
            if (tasklJson.getSort() == 1) {
                backinitAnnimation(mTvAnim);
                mTvAnim.setVisibility(GONE);
            } else {
                if (tasklJson.getSort() == 2) {
                    backWritestyle(mTvAnim);
                } else {
                    backGrayStyle(mTvAnim);
                }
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
                // The local sort shadows the field, hence this.sort. Example: a view with sort 3
                // receiving dictation type 2 matches 3 == 2 + 1 and restyles.
                if (this.sort == sort + 1) {
                    backWritestyle(mTvAnim);
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the shared Player and drops both listeners before the base class detaches.
        Player.getInstance().stop();
        if (mEvaluatorListener != null) {
            mEvaluatorListener = null;
        }
        if (mOnPlayerLisener != null) {
            mOnPlayerLisener = null;
        }
        super.onDetachedFromWindow();

    }

    @Override
    public void picSuccess(String taskMCPic) {
        // Loads the presenter's picture into the explanation icon using the application context.
        Glide.with(MakeLearnApplication.getAppContext()).load(taskMCPic).into(mIvWhat);
    }

    @Override
    public void loginFail(String message) {
        // Presenter failures are only shown as a toast.
        ToastHelper.showMessage(mContext,message);
    }
}
