/*
 * Shows one lesson unit's reading passage and lets the learner play its audio, read it aloud for a
 * score, replay the recording and share it. setData must run after construction. It decides how
 * the passage is rendered, resolves the audio url handed to mTaskPlayer, and creates mXFmusicUtil,
 * which setTape, the score callback and the share and replay buttons depend on. Every button click
 * goes through one shared listener, while playback callbacks post their icon and colour changes to
 * a main-looper Handler. Views of the same step change each other's back style by posting and
 * receiving event code 10037 carrying a sort number.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.model.bean.TaskJson;
import com.dralatec.makelearn.utils.DisplayUtil;
import com.dralatec.makelearn.utils.HtmlUtil;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.StringUtils;
import com.dralatec.makelearn.view.XFmusicUtil;
import com.dralatec.makelearn.view.player.Player;
import com.dralatec.makelearn.view.player.TaskPlayer;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程单元体下的朗读短文类型
 */

public class TaskMusicTextView extends TaskBaseRelativelayout {
    private static final String TAG = "TaskMusicTextView";
    private Context mContext;
    private View mIvtoView;
    private ImageView ivIn;
    private LinearLayout mLlweb;
    private WebView mWebView;
    private LinearLayout mContener;
    private ImageView ivTo;
    private TextView mTvNum;
    private TextView mTvTitle;
    private TextView mTvPlay;
    private ImageView mIvPlay;
    private ImageView mGif;
    private ImageView mIvListenPlay;
    private TextView mTvListenTape;
    private RelativeLayout mRlListenTape;
    private LinearLayout mLlTape;
    /**
     * Audio location resolved by setData; setPlay and the recording player's Pause callback both
     * read it, so it must be set before either runs.
     */
    private String url;
    private LinearLayout mLlShare;
    private LinearLayout mLlRipple;//水波纹
    private LinearLayout mLlAllButton;//全部按钮
    private LinearLayout mLlStar;//五星
    private boolean isTape = false;//是否在跟读
    private boolean isBeginMu = false;//是否在播放音频
    private LinearLayout mLlPlay;
    /**
     * Passage content from the entity, rewritten by setData into either HTML for the web view or
     * the plain title string.
     */
    private String text;
    private TextView mTvAnim;
    private LessonUnitlEntity mEntity;
    /**
     * Copied from the entity in setData. Until then it is 0, so a click on mTvAnim before setData
     * posts 0 with event 10037.
     */
    private int sort;
    /**
     * Sets mContext here as well; init assigns it again, so the other constructors get it too.
     */
    public TaskMusicTextView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public TaskMusicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskMusicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        // Inflated with a null root, so the layout's own root params are not applied; the
        // container's width is set by hand below and the view is only attached by addView at the
        // end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.task_music_text,null);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvPlay = (TextView) view.findViewById(R.id.tv_play);
        mTvListenTape = (TextView) view.findViewById(R.id.tv_listen_tape);
        mLlPlay = (LinearLayout) view.findViewById(R.id.ll_play);
        mLlTape = (LinearLayout) view.findViewById(R.id.ll_tape);
        mLlShare = (LinearLayout) view.findViewById(R.id.ll_share);
        mLlStar = (LinearLayout) view.findViewById(R.id.ll_star);
        mRlListenTape = (RelativeLayout) view.findViewById(R.id.rl_listen_tape);
        mIvPlay = (ImageView) view.findViewById(R.id.iv_play);
        mIvListenPlay = (ImageView) view.findViewById(R.id.iv_tape);
        mLlRipple = (LinearLayout) view.findViewById(R.id.ll_ripple);
        mLlAllButton = (LinearLayout) view.findViewById(R.id.ll_all_button);
        mGif = (ImageView) view.findViewById(R.id.iv_gif);
        mContener = (LinearLayout) view.findViewById(R.id.ll_main);
        mLlweb = (LinearLayout) view.findViewById(R.id.ll_web);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        // Container and gif are forced to the full screen width with wrap-content height.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        mContener.setLayoutParams(vlp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        mGif.setLayoutParams(lp);
        mLlPlay.setOnClickListener(mOnClickListener);
        mLlShare.setOnClickListener(mOnClickListener);
        mLlTape.setOnClickListener(mOnClickListener);
        mRlListenTape.setOnClickListener(mOnClickListener);
        mLlRipple.setOnClickListener(mOnClickListener);
        mLlStar.setOnClickListener(mOnClickListener);
        // Created here so setData can call init on it; the Pause callback later replaces it.
        mTaskPlayer = new TaskPlayer();
        mTvAnim = (TextView) view.findViewById(R.id.tv_back_anim);
        ImageUtil.getLoadGig(mGif, R.drawable.wave_watersa);
        mTvAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts this view's sort so the view whose sort is one higher switches to the
                // written style, then this view resets its own animation.
                EventBusBean busBean = new EventBusBean(10037);
                busBean.setDictationType(sort);
                EventBus.getDefault().post(busBean);
                backinitAnnimation(mTvAnim);
            }
        });
        initWeb(mWebView);
        setTvAnim(mTvAnim);
        addView(view);
    }
    public void setData(LessonUnitlEntity entity) {
        // Holds the entity's text, which decides below whether a speech evaluator is created.
        String allToast;
        text = entity.getIntroduce();
        url = entity.getLink();
        Log.i(TAG, "setDataSSSS: "+url);
        allToast = entity.getText();
        mEntity = entity;
        // Task types "1" and "2" carry HTML in the introduce field, shown as is while the title is
        // hidden.
        if(entity.getTaskType().equals("1")||entity.getTaskType().equals("2")) {
           showHtmlInWebview(text);
            mTvTitle.setVisibility(View.GONE);
       }else if(StringUtils.containIntype(entity.getIntroduce())){
            Gson gson = new Gson();
            // Backslashes are removed so escaped quotes become a parsable JSON array; only the
            // first element is used, so an empty array makes info.get(0) throw.
            text = text.replace("\\", "");
            Type listType = new TypeToken<List<TaskJson>>() {}.getType();
            List<TaskJson> info = gson.fromJson(text, listType);
            TaskJson taskJson = info.get(0);
            text = taskJson.getText();
            mTvTitle.setText(text);
            // The link is parsed the same way as one JSON object, and its audio link replaces url.
            url = url.replace("\\", "");
            TaskJson route = new Gson().fromJson(url, TaskJson.class);
            url = route.getAudioLink();
            mTvTitle.setTextColor(StringUtils.setTextColors(taskJson.getColor()));
            mTvTitle.setTextSize(StringUtils.setTextStyle(mContext,taskJson.getSize()));
            mLlweb.setVisibility(View.GONE);
       }else {
            // Drops one character from each end of url and text; for example a url of "a.mp3"
            // wrapped in one quote character on each side becomes a.mp3. A value shorter than two
            // characters makes substring throw.
            url=url.substring(1, url.length() - 1);
            text = text.replace("\\", "");
            text=text.substring(1, text.length() - 1);
            showHtmlInWebview(text);
            mTvTitle.setVisibility(View.GONE);
        }
        // Concatenating with "" passes a String, so setText does not treat the int as a resource
        // id.
        mTvNum.setText(entity.getSort() + "");
        mTaskPlayer.init(url,mOnPlayerLisener);
       // Only a non-empty text creates mXFmusicUtil. With empty text the follow-along button is
       // hidden, so setTape cannot run against a null evaluator. The share and star handlers check
       // it for null.
       if(!allToast.equals("")){
           mXFmusicUtil= new XFmusicUtil(getContext(),entity.getId(),allToast);
        }else {
           mLlTape.setVisibility(INVISIBLE);
       }
       // initBackStyle reads the entity directly, so it does not depend on sort being assigned
       // first.
       initBackStyle(entity);
        sort=entity.getSort();
       setSort(sort);
        mWebView.setMinimumWidth((int) (mWebView.getContentHeight()*mWebView.getScale()));
        Log.i(TAG, "setDataWQWQQ: url="+url+"\n"+"text="+text);
    }

    //播放
    private void setPlay() {
        mTaskPlayer.start(url);
    }
    //点击跟读
    private void setTape() {
        // Shows the ripple, which acts as the stop control, and hides the button row while the
        // evaluator records.
        Log.i(TAG, "setTape: "+text);
        isTape = true;
        mLlRipple.setVisibility(VISIBLE);
        mLlAllButton.setVisibility(GONE);
        // Uses the entity's original text with HTML tags stripped, not the text field, which
        // setData may have reduced to the title or wrapped HTML.
        String allt=mEntity.getText();
        String s=HtmlUtil.delHTMLTag(allt);
        mXFmusicUtil.start(s, mEvaluatorListener);
    }
    /**
     * Runs from a ripple click and from onEndOfSpeech; besides restoring the buttons it reveals
     * the replay and share controls, which need a finished recording.
     */
    private void overTape() {
        mLlRipple.setVisibility(GONE);
        mXFmusicUtil.stop();
        mLlAllButton.setVisibility(VISIBLE);
        mRlListenTape.setVisibility(VISIBLE);
        mLlShare.setVisibility(VISIBLE);
    }

    /**
     * An id of -1 means there is nothing to share, so no event is posted; any other id is sent
     * with code 10034.
     */
    private void setShare(int id) {
       if(id!=-1){
           EventBusBean busBean = new EventBusBean(10034);
           busBean.setDictationCode(id);
           EventBus.getDefault().post(busBean);
       }
    }
    /**
     * 跟读结束UI改变
     */
    private void tapeOverUi(int r) {
        mLlStar.removeAllViews();
        for(int i=0;i<5;i++){
            if(i<r){
                mLlStar.addView( getInView());
            }else {
                mLlStar.addView( getIvtoView());
            }
        }
    }
    //x显示满的
    public ImageView getInView() {
        // A new ImageView is built on every call, because a view can sit in only one parent. Its
        // size is 25 by 25 raw pixels, not dp, with a 5 pixel right margin.
        ivIn = new ImageView(getContext());
        ivIn.setImageResource(R.mipmap.task_star_ture);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25,25);
        lp.setMargins(0,0,5,0);
        ivIn.setLayoutParams(lp);
        return ivIn;
    }
    //显示空的
    public View getIvtoView(){
        // Same as getInView but with the empty-star image.
        ivTo = new ImageView(getContext());
        ivTo.setImageResource(R.mipmap.task_star_false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25,25);
        lp.setMargins(0,0,5,0);
        ivTo.setLayoutParams(lp);
        return ivTo;
    }
    //初始化体验动画
    private void initBackStyle(LessonUnitlEntity tasklJson) {
        // Only step "2" shows the back animation: sort 1 resets it and then hides it, sort 2
        // starts in the written style, and later sorts start grey until the previous view's click
        // event arrives.
        if(tasklJson.getStep().equals("2")){
            if(tasklJson.getSort()==1){
                backinitAnnimation(mTvAnim);
                mTvAnim.setVisibility(View.GONE);
            }else if(tasklJson.getSort()==2){
                backWritestyle(mTvAnim);
            }else {
                backGrayStyle(mTvAnim);
            }
        }else {
            mTvAnim.setVisibility(GONE);
        }
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        // The superclass handler runs first; this view then only reacts to code 10037.
        super.onEventMainThread(busBean);
        switch (busBean.getCode()){
            case 10037 :
                int i=busBean.getDictationType();
                // A view reacts only when its sort is one more than the sender's; for example an
                // event carrying 2 changes the view whose sort is 3.
                if(sort==i+1){
                    backWritestyle(mTvAnim);
                }
                break;
        }
    }

    private TaskPlayer mTaskPlayer;
    private XFmusicUtil mXFmusicUtil;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_share:
                    if (mXFmusicUtil != null) {
                        setShare(mXFmusicUtil.getShareId());
                    }
                    break;
                case R.id.ll_star:
                    // Replays the evaluated recording through the shared Player only when an
                    // evaluator exists and has a non-empty url. lsener is registered so the end of
                    // playback resets the replay icon.
                    if (mXFmusicUtil != null && !mXFmusicUtil.getUrl().equals("")) {
                        Log.i(TAG, "onClick: "+mXFmusicUtil.getUrl());
                        Player.getInstance().play(mXFmusicUtil.getUrl(), -1, 1, 0);
                        Player.getInstance().setPlayer(lsener);
                        mIvListenPlay.setImageResource(R.mipmap.tape_overs);
                        mTvListenTape.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.course_tv_blue));
                    }
                    break;
                case R.id.ll_play:
                    setPlay();
                    break;
                case R.id.ll_tape:
                    setTape();
                    break;
                case R.id.ll_ripple:
                    overTape();
                    break;
            }
        }
    };
    /**
     * 科大讯飞评测地监听
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        //5 结果回调
        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
            Log.i(TAG, "---结果回调===" + isLast);
            Log.i(TAG, "---结果回调===" + evaluatorResult.getResultString());
            if (isLast) {
                mXFmusicUtil.toSave(evaluatorResult);
                Log.i(TAG, "onResult: "+mXFmusicUtil.getScore());
                tapeOverUi(mXFmusicUtil.getScore()/20);
            }
        }
        //3 错误回调
        @Override
        public void onError(SpeechError speechError) {
            // Only clears the flag. The ripple stays visible until the user taps it, which calls
            // overTape.
            isBeginMu = false;
            Log.i(TAG, "---出错回调===" + speechError.getErrorCode());
        }
        //4 音量回调
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Log.i(TAG, "---音量回调===" + i);
        }
        //1 开始说话回调
        @Override
        public void onBeginOfSpeech() {
            Log.i(TAG, "---开始说话回调===");
        }
        //2 说话结束回调
        @Override
        public void onEndOfSpeech() {
            // Ending speech restores the buttons without a ripple tap; the score arrives later
            // through onResult.
            Log.i(TAG, "---说话结束回调===");
            isTape = true;
            overTape();
        }
        //6 扩展
        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * 短文音乐的监听
     */
    TaskPlayer.OnPlayerLisener mOnPlayerLisener = new TaskPlayer.OnPlayerLisener() {
        @Override
        public void UpData(float dft, int time) {
           Log.i(TAG, "UpData: ");
        }
        //音乐停止
        @Override
        public void stop() {
            Log.i(TAG, "stop: ");
        }
        //音乐暂停
        @Override
        public void pause() {
            // Pause, finish and error all grey out the play label and icon, while start turns them
            // blue.
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    StringUtils.setTextColor(mTvPlay,R.color.gray_999999);
                    mIvPlay.setImageResource(R.mipmap.task_music_text_play_gray);
                }
            });
        }
        //音乐播放
        @Override
        public void start() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    StringUtils.setTextColor(mTvPlay,R.color.course_tv_blue);
                    mIvPlay.setImageResource(R.mipmap.music_short_play);
                }
            });
        }

        @Override
        public void ready(int MediaDuration) {

        }

        @Override
        public void MusicOver() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlay.setImageResource(R.mipmap.task_music_text_play_gray);
                    mTvPlay.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_999999));
                }
            });
        }

        @Override
        public void Wrong() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mIvPlay.setImageResource(R.mipmap.task_music_text_play_gray);
                    mTvPlay.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_999999));
                }
            });
        }
    };

    /**
     * 音乐的监听
     */
    Player.OnPlayerLisener lsener = new Player.OnPlayerLisener() {

        @Override
        public void Fails() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    isBeginMu = false;
                    mIvListenPlay.setImageResource(R.mipmap.task_music_text_play_tape);
                    mTvListenTape.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_999999));
                }
            });
        }
        @Override
        public void over() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    isBeginMu = false;
                    mIvListenPlay.setImageResource(R.mipmap.task_music_text_play_tape);
                    mTvListenTape.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_999999));
                }
            });
        }

        @Override
        public void Pause() {
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    isBeginMu = false;
                    mIvListenPlay.setImageResource(R.mipmap.task_music_text_play_tape);
                    mTvListenTape.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_999999));
                    // Rebinds a fresh TaskPlayer to the current url, so the passage audio can be
                    // played again from the start.
                    mTaskPlayer = new TaskPlayer();
                    mTaskPlayer.init(TaskMusicTextView.this.url,mOnPlayerLisener);
                }
            });
        }
        @Override
        public void starts() {
        }
        @Override
        public void stop() {
        }
    };

    /**
     * Stops the passage player and the app-wide Player singleton, which halts any recording replay
     * it was running. It then clears the gif and drops both listener references before the
     * superclass detaches.
     */
    protected void onDetachedFromWindow() {
        /**
         * 停止音乐播放键
         * */
        if(mTaskPlayer!=null){
            mTaskPlayer.stop();
        }
        Player.getInstance().stop();
        /**
        * 停止没用的动画
        * */
        if (mGif != null) {
            mGif.setImageResource(0);
            mGif = null;
        }
        /**
         * 停止音乐资源的释放
         * */
        if(lsener!=null){
            lsener=null;
        }
        if(mOnPlayerLisener!=null){
            mOnPlayerLisener=null;
        }
        super.onDetachedFromWindow();
    }
}
