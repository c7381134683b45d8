/*
 * Shows one lesson as a horizontal strip of tasks and hosts the fragment for the selected task,
 * picking a task fragment or an exercises fragment by task type. On create it reads the lesson,
 * course and book ids from the intent and asks the lesson presenter for the lesson detail.
 * Presenter callbacks then set the title and lock panel, build the task strip from the task list,
 * and load each selected task's detail into a fragment. The shared fields progress, maxProgress,
 * isLearnOver and currentTaskEntity decide which strip entries can be tapped and which task comes
 * next. Event-bus codes from the fragments advance tasks, play feedback sounds, share, buy or
 * download. A spoken-sentence evaluator also runs here; its recorded audio is uploaded first, and
 * the score is saved to the server afterwards.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.AddWrongHeadView;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.bridge.LessonDetailView;
import com.dralatec.makelearn.bridge.LessonTasklListView;
import com.dralatec.makelearn.fragment.ExercisesFragment;
import com.dralatec.makelearn.fragment.LessonTaskFragment;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.DownLoadInfo;
import com.dralatec.makelearn.model.bean.LessonDetailEntity;
import com.dralatec.makelearn.model.bean.LessonDetailJson;
import com.dralatec.makelearn.model.bean.LessonTaskOverEntity;
import com.dralatec.makelearn.model.bean.LessonTaskOverJson;
import com.dralatec.makelearn.model.bean.LessonTasklEntity;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.model.net.SaveVoiceScoreNet;
import com.dralatec.makelearn.model.net.UploadHelper;
import com.dralatec.makelearn.model.net.UploadTask;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.presenter.AddWrongHeadPresenter;
import com.dralatec.makelearn.presenter.LessonDetailPersenter;
import com.dralatec.makelearn.utils.ListUtil;
import com.dralatec.makelearn.utils.SPUtils;
import com.dralatec.makelearn.utils.SnackbarUtil;
import com.dralatec.makelearn.utils.StringUtils;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.utils.download.DownLoadUrlUtil;
import com.dralatec.makelearn.view.ObservableScrollView;
import com.prirotor.app.engine.net.TaskCallback;
import com.prirotor.scaleview.ScaleFrameLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for LessonDetailPersenter's lesson-detail and task-list callbacks, as the
 * confirm target of the mobile-network download dialog, and as the view of the wrong-question
 * presenter. Its own click handler covers the title bar, back, share, unlock button and
 * first-study overlay.
 */
public class LessonDetailActivity extends BaseActivity implements View.OnClickListener, LessonDetailView, LessonTasklListView, DialogView,AddWrongHeadView {
    private static final String TAG = LessonDetailActivity.class.getSimpleName();
    /**
     * Directory for the evaluator's recording; the same wavaudio.wav path is given to the
     * evaluator in initFDXF and read back by saveVoiceWav for upload.
     */
    public static final String WAV_PATH = MakeLearnApplication.MAKE_LEARN_PATH + "wav/";
    /**
     * Key 1 holds the sample id of the "right" sound and key 2 the "wrong" sound, both loaded in
     * initSound and played on event 10031.
     */
    private HashMap<Integer, Integer> soundPoolMap;
    private ImageView mBackIv;
    private ImageView mRightIv;
    private TextView mTitleTv;
    private ImageView mFirstStudyIv;
    private RelativeLayout mTopBar;
    private ObservableScrollView mScrollView;
    private LinearLayout mLLScollBar;
    private LessonDetailPersenter mDetailPersenter;
    /**
     * The three ids come from intent extras and stay -1 when the caller did not supply them.
     */
    private int lessonId;
    private int courseId;
    private int bookId;
    private String bookName;
    private String courseName;
    /**
     * Decides which id prepareShare sends: "bookId" sends bookId, "periodId" sends lessonId, any
     * other value sends courseId. toShare may overwrite the value that came from the intent.
     */
    private String mIdType;
    private SpeechEvaluator mSpeechEvaluator;
    private EvaluatorListener mEvaluatorListener;
    private LessonDetailJson lessonDetailJson;
    private LessonTasklJson mLessonTaskJson;
    private LessonDetailEntity mLessonDetailEntity;
    private Button mBtnUnLock;
    private TextView mTvUnlock;
    private RelativeLayout mRlUnLock;
    private String mVoiceUrl = "";
    /**
     * Evaluator score already multiplied by 20 in onResult; it is also inserted into the English
     * share abstract.
     */
    private int mScore;
    /**
     * Set by startEvaluating together with mUnitId and sent with the score by saveVoiceScore once
     * the upload succeeds.
     */
    private String mVoiceText;
    private int mUnitId;
    /**
     * Set to 1 by shareLesson and back to 0 by toShare; prepareShare uses it to choose the English
     * texts or the general course texts.
     */
    private int isEnglish = 0;
    private String jsonStr = "";
    private PopShare popupShare;
    /**
     * True when the lesson detail reports locked == 1; toShare then keeps the intent's id type
     * unless both recommend flags are "1".
     */
    private boolean isLock = false;
    private boolean isAllLock = true;
    private boolean isOpenLock = false;
    private String mRecommendStatue = "";
    private String mRecommendFlag = "";
    public int mBuy = -1;
    public String mPaperId = "";
    /**
     * Becomes "1" when the lock type string marks the lesson as unlockable by sharing, and is
     * forwarded to the unlock screen.
     */
    private String isShareUnLock = "";
    private int mNumber;
    public String mFragNexttitle;
    /**
     * Chosen in setInstyle from the task type before the task detail is requested, and read in
     * getLessonUnitSuccess to pick the fragment.
     */
    private boolean isGoTask = false;

    /**
     * Holds the sort value of the selected task, not a list index.
     */
    private int progress = 1;//默认从1开始
    /**
     * Only ever grows, in setInstyle and gotoNextStep, and sets how far the user may tap ahead in
     * the strip.
     */
    private int maxProgress = 1;//默认从1开始,用于记录最大值
    /**
     * True when the server's progress string is "0"; every strip entry is then tappable and drawn
     * as finished.
     */
    private boolean isLearnOver = false;
    /**
     * Child index of the entry that initTaskBar selected, used by the delayed scroll.
     */
    private int selectIndex = 0;
    /**
     * These three lists are index-aligned with the children of mLLScollBar and are rebuilt in
     * initTaskBar, so index j in each belongs to strip child j.
     */
    private List<TextView> textViews, rightViews;
    private List<View> lineViews;
    /**
     * Reassigned by both initTaskBar and goDownLoad; onDestroy clears only the handler assigned
     * last.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    private LessonTaskFragment mLessonTaskFragment;
    private ExercisesFragment exercisesFragment;
    private DownLoadInfo mDownLoadInfo;
    private LessonTasklEntity currentTaskEntity;
    private ScaleFrameLayout frameLayout;
    private SoundPool mSoundPool;
    private AddWrongHeadPresenter mHeadPresenter;

    /**
     * Shared by taps on strip entries and by gotoNextStep's programmatic clicks; each entry's tag
     * is its LessonTasklEntity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LessonTasklEntity lessonTasklEntity = (LessonTasklEntity) v.getTag();
            // Taps beyond the furthest reached task are ignored unless the lesson is complete; for
            // example, with maxProgress 3, tapping sort 4 does nothing while sort 2 reselects that
            // task.
            if (lessonTasklEntity.getSort() <= maxProgress || isLearnOver) {
                //重新设置各项的样式：已学到的为完成样式，其余为未完成样式
                for (int j = 0; j < mLLScollBar.getChildCount(); j++) {
                    LessonTasklEntity tasklEntity = (LessonTasklEntity) mLLScollBar.getChildAt(j).getTag();
                    if ((tasklEntity != null && tasklEntity.getSort() <= maxProgress) || isLearnOver) {//设置为学习完成的样式
                        setOverstyle(textViews.get(j), lineViews.get(j), rightViews.get(j));
                    } else {
                        setOutstyle(textViews.get(j), lineViews.get(j), rightViews.get(j));
                    }
                }
                //将当前的view样式设置为已选中
                TextView textView = (TextView) v.findViewById(R.id.tv_name);
                View lineView = v.findViewById(R.id.view_line);
                TextView rightLine = (TextView) v.findViewById(R.id.tv_icon);
                // The four-argument setInstyle also recomputes the next-button label and requests
                // this task's detail.
                setInstyle(textView, lineView, rightLine, lessonTasklEntity);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        // initView must run first, because initUI and action read mFirstStudyIv and the presenter
        // callbacks write to the views found here.
        initView();
        initData();
        initFDXF();
    }

    @Override
    protected void setSystemBasrColor() {
    }

    private void initView() {
        mBackIv = (ImageView) getView(R.id.iv_back);
        mRightIv = (ImageView) getView(R.id.iv_right_icon);
        mRightIv.setImageResource(R.mipmap.share_bg);
        mTitleTv = (TextView) getView(R.id.tv_action_title);
        mFirstStudyIv = (ImageView) getView(R.id.first_study_iv);
        mTopBar = (RelativeLayout) getView(R.id.title_relative);
        mRlUnLock = (RelativeLayout) getView(R.id.rl_unlock);
        mBtnUnLock = (Button) getView(R.id.btn_unlock);
        mTvUnlock = (TextView) getView(R.id.tv_unlock);
        mScrollView = (ObservableScrollView) getView(R.id.osv_grade);
        mLLScollBar = (LinearLayout) getView(R.id.ll_grade);
        frameLayout = (ScaleFrameLayout) getView(R.id.fl_main);

        mBackIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mFirstStudyIv.setOnClickListener(this);
        mTopBar.setOnClickListener(this);
        mBtnUnLock.setOnClickListener(this);

        // Created once here; the go...Fragment methods swap in new instances once these already
        // carry arguments.
        exercisesFragment = new ExercisesFragment();
        mLessonTaskFragment = new LessonTaskFragment();


    }

    private void goExrcisesFragment(LessonTasklJson data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        // A fragment that already received arguments may be active, and setArguments is not
        // allowed on an active fragment, so a fresh instance takes the new task's data.
        if (exercisesFragment.getArguments() != null) {
            exercisesFragment = new ExercisesFragment();
        }
        exercisesFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_main, exercisesFragment, "exercises");
        ft.commit();
        exercisesFragment.cleanLastView();
        // Resets the submit button to state "0" for the new task; event 10030 updates it later.
        exercisesFragment.setSubmitBtnState("0");
    }

    public void goLessonTaskFragment(LessonTasklJson data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        // Same fresh-instance rule as for the exercises fragment.
        if (mLessonTaskFragment.getArguments() != null) {
            mLessonTaskFragment = new LessonTaskFragment();
        }
        mLessonTaskFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, mLessonTaskFragment).commit();
    }

    private void initData() {
        initUI();
        initClass();
        initSound();
    }

    private void initSound() {
        // Allows at most one stream, so a new feedback sound stops the older one, since both play
        // at the same priority.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
            }
        });
        soundPoolMap = new HashMap<Integer, Integer>();
        // load returns the sample id that play needs later, so the map stores ids rather than
        // resource ids.
        soundPoolMap.put(1, mSoundPool.load(this, R.raw.right, 1));
        soundPoolMap.put(2, mSoundPool.load(this, R.raw.wrong, 1));
    }

    private void initUI() {
        Intent intent = getIntent();
        if (intent != null) {
            lessonId = intent.getIntExtra("LESSON_ID", -1);
            courseId = intent.getIntExtra("COURSE_ID", -1);
            bookId = intent.getIntExtra("BOOK_ID", -1);
            mIdType = intent.getStringExtra("ID_TYPE");
            // Defaults to true when the extra is missing, which keeps the image out of shares in
            // prepareShare unless the recommend flags allow it.
            isAllLock = intent.getBooleanExtra("IS_ALL_LOCK", true);
            Log.i(TAG, "onCreate: lesson id====" + lessonId + "\n" + "course id====" + courseId + "\n" + "book id====" + bookId + "\n" + "mIdType====" + mIdType);
        }

        // A stored value of "First" shows the guide overlay and postpones loading until it is
        // tapped; any other value, including the default "", shows the loading dialog instead.
        if (((String) SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstInStudy", "")).equals("First")) {
            mFirstStudyIv.setVisibility(View.VISIBLE);
        } else {
            showProgressDialog("", "正在加载，请稍后");
        }
    }

    private void initClass() {
        mDetailPersenter = new LessonDetailPersenter();
        mDetailPersenter.setView(this);
        mDetailPersenter.setTaskView(this);

        mHeadPresenter=new AddWrongHeadPresenter(this);

        action();
    }

    public void action() {
        // The detail is requested here only when the overlay is hidden; otherwise the
        // first_study_iv click sends the same request.
        if (mFirstStudyIv.getVisibility() != View.VISIBLE) {
            mDetailPersenter.lessonDetails(lessonId);
            showProgressDialog("", "正在加载，请稍后");
        }
    }


    /**
     * Advances to the next task after the selected one: progress is resynced from
     * currentTaskEntity, then the first strip child, in child order, with a larger sort is
     * selected.
     */
    private void gotoNextStep() {
        if (currentTaskEntity != null)
            progress = currentTaskEntity.getSort();
        for (int j = 0; j < mLLScollBar.getChildCount(); j++) {
            LessonTasklEntity tasklEntity = (LessonTasklEntity) mLLScollBar.getChildAt(j).getTag();
            // For example, with child sorts 1, 2 and 4 and the current task at sort 2, the entry
            // with sort 4 is chosen, and both progress and maxProgress become 4.
            if (tasklEntity != null && tasklEntity.getSort() > progress) {
                //选中下一项并更新进度
                progress = tasklEntity.getSort();
                if (maxProgress < progress)
                    maxProgress = progress;
                // The simulated click restyles the strip and, through setInstyle, loads that
                // task's detail.
                onClickListener.onClick(mLLScollBar.getChildAt(j));
                // If no later task exists the loop ends without a change, so the current task
                // stays selected.
                mScrollView.scrollTo(mLLScollBar.getChildAt(j).getLeft(), 0);
                break;
            }
        }

    }

    /**
     * 初始化进度条
     */
    private void initTaskBar() {
        // Maps the server's progress string: "" means not started and progress 1; "0" means
        // finished; anything else is parsed as the current sort. For example, "3" gives progress 3
        // and maxProgress 3.
        if (lessonDetailJson != null && lessonDetailJson.getData() != null) {
            String ppStr = lessonDetailJson.getData().getProgress();
            if ("".equals(ppStr)) {
                isLearnOver = false;
                progress = 1;
            } else if ("0".equals(ppStr)) {
                // progress is left as it was (1 on the first load), so maxProgress is reset to
                // that value while isLearnOver unlocks every entry anyway.
                isLearnOver = true;
            } else {
                isLearnOver = false;
                progress = StringUtils.parseInt(ppStr);
            }
            maxProgress = progress;
        }
        // With no tasks the strip is not rebuilt, although progress and maxProgress have already
        // been updated above.
        if (lessonDetailJson == null || !ListUtil.isNotEmpty(lessonDetailJson.getTaskList())) {
            return;
        }
        textViews = new ArrayList<TextView>();
        lineViews = new ArrayList<View>();
        rightViews = new ArrayList<TextView>();
        mLLScollBar.removeAllViews();
        int size = lessonDetailJson.getTaskList().size();
        for (int i = 0; i < size; i++) {
            LessonTasklEntity lessonTasklEntity = lessonDetailJson.getTaskList().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_lesson_unit, null);
            // The view id is set to the list index.
            view.setId(i);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            View viewLine = view.findViewById(R.id.view_line);
            TextView rightLine = (TextView) view.findViewById(R.id.tv_icon);

            textViews.add(textView);
            lineViews.add(viewLine);
            rightViews.add(rightLine);

            textView.setText(lessonTasklEntity.getName());
            //progress如果 == currentTable.getSort 设置为选中样式
            if (lessonTasklEntity.getSort() == progress) {//选中
                selectIndex = i;
                // Passes false so the next-button label is not recomputed for each entry;
                // handleTitleValue runs once after the loop instead.
                setInstyle(textView, viewLine, rightLine, lessonTasklEntity, false);
            } else if (lessonTasklEntity.getSort() >= progress && !isLearnOver) {//未完成
                setOutstyle(textView, viewLine, rightLine);
            } else {
                setOverstyle(textView, viewLine, rightLine);//完成
            }
            view.setTag(lessonTasklEntity);
            mLLScollBar.addView(view);
            // The last entry hides its trailing connector icon, since nothing follows it.
            if (i == size - 1) {
                rightLine.setVisibility(View.GONE);
            }
            view.setOnClickListener(onClickListener);
        }
        handleTitleValue();
        //滚动到选中的view
        mHandler = new Handler();
        // Delayed 500 ms so the strip has been laid out first; before layout getLeft returns 0 and
        // the scroll would not reach the selected entry.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(mLLScollBar.getChildAt(selectIndex).getLeft(), 0);
            }
        }, 500);


    }

    private void setInstyle(TextView textView, View lineView, TextView rightTv, LessonTasklEntity lessonTasklEntity) {
        setInstyle(textView, lineView, rightTv, lessonTasklEntity, true);
    }

    /**
     * Marks a task as selected: it updates progress and maxProgress, records currentTaskEntity,
     * colours the entry, picks the fragment kind and requests the task detail. The reply arrives
     * in getLessonUnitSuccess. A null entity changes nothing.
     */
    private void setInstyle(TextView textView, View lineView, TextView rightTv, LessonTasklEntity lessonTasklEntity, boolean isHandler) {
        Log.i(TAG, "setInstyle: " + textView.getText().toString());
        if (lessonTasklEntity != null) {
            progress = lessonTasklEntity.getSort();
            if (maxProgress < progress)
                maxProgress = progress;
            currentTaskEntity = lessonTasklEntity;
            int color = getResources().getColor(R.color.task_unit_title);
            textView.setTextColor(color);
            lineView.setBackgroundColor(color);
            rightTv.setTextColor(color);
            // Task types "1", "2", "5" and "6" open LessonTaskFragment; every other type opens
            // ExercisesFragment.
            if ("1".equals(lessonTasklEntity.getTaskType()) || "2".equals(lessonTasklEntity.getTaskType()) || "5".equals(lessonTasklEntity.getTaskType()) || "6".equals(lessonTasklEntity.getTaskType())) {
                isGoTask = true;
            } else {
                isGoTask = false;
            }
            // The dialog shown here is dismissed in getLessonUnitSuccess when the task detail
            // arrives.
            showProgressDialog("", "正在加载，请稍后");
            mDetailPersenter.lessonTaskDetails(StringUtils.parseInt(lessonTasklEntity.getId()));
            if (isHandler) {
                handleTitleValue();
            }

        }
    }

    /**
     * Sets mFragNexttitle to the label for moving on, based on the type of the first later task in
     * strip order. With the next task of type "2" it is the next-task label, with type "3" the
     * next-question label, and with no later task the finish label.
     */
    private void handleTitleValue() {
        Boolean isNext = false;
        for (int j = 0; j < mLLScollBar.getChildCount(); j++) {
            LessonTasklEntity tasklEntity = (LessonTasklEntity) mLLScollBar.getChildAt(j).getTag();
            if (tasklEntity != null && tasklEntity.getSort() > progress) {
                if ("1".equals(tasklEntity.getTaskType()) || "2".equals(tasklEntity.getTaskType()) || "5".equals(tasklEntity.getTaskType()) || "6".equals(tasklEntity.getTaskType())) {
                    mFragNexttitle = getResources().getString(R.string.btn_next_task);
                } else {
                    mFragNexttitle = getResources().getString(R.string.btn_next_question);
                }
                isNext = true;
                break;
            }
        }
        if (!isNext) {
            mFragNexttitle = getResources().getString(R.string.btn_next_over);
        }
    }


    /**
     * Unfinished style: text, underline and icon all take the gray_dcdde2 colour.
     */
    private void setOutstyle(TextView textView, View lineView, TextView rightTv) {
        int color = getResources().getColor(R.color.gray_dcdde2);
        textView.setTextColor(color);
        lineView.setBackgroundColor(color);
        rightTv.setTextColor(color);
    }

    /**
     * Finished style, using the same three views as setOutstyle but the gray_a0e194 colour.
     */
    private void setOverstyle(TextView textView, View lineView, TextView rightTv) {
        int color = getResources().getColor(R.color.gray_a0e194);
        textView.setTextColor(color);
        lineView.setBackgroundColor(color);
        rightTv.setTextColor(color);
    }

    /**
     * Registers the speech SDK and configures one evaluator for English sentence reading, in wav
     * format, with a 30-second speech timeout and plain-text results. start and stop drive it, and
     * mEvaluatorListener receives the results.
     */
    private void initFDXF() {
        SpeechUtility.createUtility(this, "appid" + "=" + "YOUR_IFLYTEK_APP_ID");
        mSpeechEvaluator = SpeechEvaluator.createEvaluator(this, null);

        // The recording is kept at this path so saveVoiceWav can upload the same file afterwards.
        mSpeechEvaluator.setParameter("ise_audio_path", WAV_PATH + "wavaudio.wav");
        mSpeechEvaluator.setParameter("audio_format", "wav");
        mSpeechEvaluator.setParameter("language", "en_us");
        mSpeechEvaluator.setParameter("category", "read_sentence");
        mSpeechEvaluator.setParameter("text_encoding", "utf-8");
        mSpeechEvaluator.setParameter("speech_timeout", "30000ms");

        mSpeechEvaluator.setParameter("result_level", "plain");

        mEvaluatorListener = new EvaluatorListener() {
            @Override
            public void onResult(EvaluatorResult evaluatorResult, boolean b) {
                Log.i(TAG, "---结果回调===" + b);
                Log.i(TAG, "---结果回调===" + evaluatorResult.getResultString());
                // The boolean marks the last result; only then is the score computed and the
                // recording uploaded, so partial results are only logged.
                if (b) {
                    // For example, a result whose total_score value begins "3.12345" yields
                    // 3.12345 × 20 = 62.469, which is truncated to 62.
                    mScore = (int) (getmScore(evaluatorResult.getResultString()) * 20);
                    saveVoiceWav();
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                Log.i(TAG, "---出错回调===" + speechError.getErrorCode());
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.i(TAG, "---音量回调===" + i);
            }

            @Override
            public void onBeginOfSpeech() {
                Log.i(TAG, "---开始说话回调===");
            }

            @Override
            public void onEndOfSpeech() {
                Log.i(TAG, "---说话结束回调===");
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };
    }

    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Puts a web view's fullscreen content over the whole window in landscape. A second request
     * while one is already shown is declined at once through its own callback.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        //设置全屏view的时候让横屏

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // Add the custom view to the view hierarchy
        fullscreenContainer = new FullscreenHolder(this);
        // Both the holder and the content use MATCH_PARENT in both directions, so they cover the
        // entire decor view.
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // Change the state of the window
        setStatusBarVisibility(false);
        // The callback is kept so hideCustomView can notify the web content when fullscreen ends.
        customViewCallback = callback;
    }

    /**
     * Shared by showCustomView for the holder and for the fullscreen content.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * Black backdrop for fullscreen content; onTouchEvent returns true so touches that reach it
     * are consumed and do not pass through to the activity's views beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {// 黑色背景
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));

        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Returns to portrait and, when fullscreen content is shown, restores the status bar, removes
     * the holder and tells the web content through the saved callback. Fields are cleared before
     * the callback, so a new showCustomView is accepted afterwards.
     */
    private void hideCustomView() {
        // 0. Hide the custom view.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (customView != null) {

            // 1. Restore the state of the window.
            setStatusBarVisibility(true);
            // 2. Remove the custom view from the view hierarchy.
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            // 3. Execute the custom view callback
            customViewCallback.onCustomViewHidden();
        }
    }

    /**
     * The FLAG_FULLSCREEN mask limits the change to that one flag: visible passes 0, which clears
     * it, and hidden sets it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The back key leaves fullscreen content when it is shown and otherwise closes the activity.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//回车键
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            break;
                        }
                    }
                    finish();
                }
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        // Returning true marks the back key as consumed.
        return true;
    }

    // 从评测结果中截取 total_score 的值
    private float getmScore(String str) {
        final String _startTag = "total_score value=\"";
        int n = str.indexOf(_startTag);
        // Offset 19 is the length of the tag, so the 7 characters right after the opening quote
        // are taken. For example, 'total_score value="3.12345"' gives "3.12345".
        String res = str.substring(n + 19, n + 19 + 7);
        Log.i(TAG, "---getmScore===" + res);
        return Float.parseFloat(res);
    }

    private String mUrl;

    private void saveVoiceWav() {
        // Uploads the recording with the header info and the URL-encoded token in the query. On
        // success it reads the stored file's url from the response data and passes it with mScore
        // to saveVoiceScore. Upload errors are only logged.
        try {
            UploadHelper.uploadFile(this, new File(WAV_PATH + "wavaudio.wav"),
                    MakeLearnApi.UPLOAD_FILE.getSuffixURL() + "voice?" + Utils.getHeaderInfo() + "&token=" + URLEncoder.encode(UserHelper.getInstance().getToken(), "UTF-8"),
                    new UploadTask.UploadListener() {
                        @Override
                        public void onUploadSuccess(File file, String data) {
                            Gson gson = new Gson();
                            BaseJson baseJson = gson.fromJson(data, BaseJson.class);
                            if (baseJson != null) {
                                JsonElement obj = baseJson.getData();
                                if (obj != null) {
                                    // The data element is converted back to a string and parsed as
                                    // a map so its "url" entry can be read.
                                    Map<String, String> avatarurlMap = gson.fromJson(obj.toString(), HashMap.class);
                                    if (avatarurlMap != null) {
                                        String avatarurl = avatarurlMap.get("url");
                                        Log.i(TAG, "---onUploadSuccess===" + avatarurl);
                                        saveVoiceScore(mScore, avatarurl);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onUploadError(File file, VolleyError volleyError) {
                            Log.i(TAG, "---onUploadError===" + volleyError.getMessage());
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the score, the uploaded audio url and the unit id and text recorded by startEvaluating
     * to the server. Both outcomes are only logged.
     */
    private void saveVoiceScore(int mScore, String mUrl) {
        Log.i(TAG, "saveVoicSSSeScore: " + mUrl);
        SaveVoiceScoreNet saveVoiceScoreNet = new SaveVoiceScoreNet();
        saveVoiceScoreNet.saveVoiceScore(mScore, mUrl, mUnitId, mVoiceText, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                Log.i(TAG, "---saveVoiceScore---onSuccess===" + data.toString());
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "---saveVoiceScore---onError===" + e.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_relative:
                showShortToast("返回顶部");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                toShare();
                break;
            case R.id.first_study_iv:
                // Stores "NotFirst" so later visits skip the guide overlay, then hides it and
                // performs the lesson request that action skipped.
                SPUtils.put(MakeLearnApplication.getAppContext(), "isFirstInStudy", "NotFirst");
                showProgressDialog("", "");
                mFirstStudyIv.setVisibility(View.GONE);
                mDetailPersenter.lessonDetails(lessonId);
                break;
            case R.id.btn_unlock:
                nowUnlock(lessonId);
                break;
            default:
                break;
        }
    }

    private void toShare() {
        // Reads the recommend flags from the cache and resets isEnglish so the general share texts
        // are used. The id type becomes "periodId" when both flags are "1" or when the lesson is
        // not locked; otherwise the intent's id type stays.
        mRecommendStatue = mCache.getAsString("PERSON_RECOMMEND_STATUE");
        mRecommendFlag = mCache.getAsString("PERSON_RECOMMEND_FLAG");
        isEnglish = 0;
        if (mRecommendFlag.equals("1") && mRecommendStatue.equals("1")) {
            mIdType = "periodId";
        } else {
            if (!isLock) {
                mIdType = "periodId";
            }
        }
        showSharePopup(mBackIv);
    }

    /**
     * Opens the share popup; cancel and the background dismiss it, and each platform entry calls
     * prepareShare with its platform code.
     */
    private void showSharePopup(View v) {
        Log.i(TAG, "showSharePopup: ===========");
        popupShare = new PopShare(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        popupShare.dismiss();
                        break;
                    case R.id.view_bg:
                        popupShare.dismiss();
                        break;
                    case R.id.rl_weixin:
                        prepareShare(v, "wechat");
                        break;
                    case R.id.rl_friend:
                        prepareShare(v, "circle");
                        break;
                    case R.id.rl_qq:
                        prepareShare(v, "qq");
                        break;
                    case R.id.rl_weibo:
                        prepareShare(v, "sina");
                        break;
                }
            }
        });
        popupShare.showAtLocation(mBackIv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupShare.showAsDropDown(v);
    }

    /**
     * Builds the intent for ThirdShareActivity: a platform extra, titles chosen by isEnglish, the
     * id selected by mIdType, the voice url, the share name and introduction, and optionally the
     * image.
     */
    private void prepareShare(View v, String plat) {
        Intent intent = new Intent();
        switch (plat) {
            case "wechat":
                intent.putExtra("PLAT", "WECHAT");
                break;
            case "circle":
                intent.putExtra("PLAT", "FRIENDS");
                break;
            case "sina":
                intent.putExtra("PLAT", "BLOG");
                break;
            case "qq":
                intent.putExtra("PLAT", "QQ");
                break;
        }
        if (isEnglish == 1) {
            intent.putExtra("LESSON_NAME", getString(R.string.share_lesson_english_title));
            intent.putExtra("LESSON_ABSTRACT", getString(R.string.share_lesson_english_tip1) + mScore + getString(R.string.share_lesson_english_tip2));
        } else {
            intent.putExtra("COURSE_NAME", getString(R.string.share_lesson_title));
            intent.putExtra("COURSE_INTRODUCE", getString(R.string.share_lesson_tip));
        }
        Log.i(TAG, "prepareShare: " + mIdType);
        intent.putExtra("ID_TYPE", mIdType);
        // For example, with mIdType "periodId" the lesson id is sent, and with "bookId" the book
        // id; any other value sends the course id.
        if (mIdType.equals("bookId")) {
            intent.putExtra("id", bookId);
        } else if (mIdType.equals("periodId")) {
            intent.putExtra("id", lessonId);
        } else {
            intent.putExtra("id", courseId);
        }
        Log.i(TAG, "prepareShare: " + sShareName + "\n" + sShareIntroduce + "\n" + sShareImg);
        intent.putExtra("VOICE_URL", mVoiceUrl);
        intent.putExtra("INFO_TITLE", sShareName);
        intent.putExtra("INFO_CONTENT", sShareIntroduce);
        // The image is added only when both recommend flags are "1" or when the caller reported
        // that not everything is locked.
        if (mRecommendStatue.equals("1") && mRecommendFlag.equals("1")) {
            Log.i(TAG, "prepareShare: " + sShareImg);
            intent.putExtra("IMG", sShareImg);
        } else {
            if (!isAllLock) {
                intent.putExtra("IMG", sShareImg);
            }
        }
        intent.setClass(v.getContext(), ThirdShareActivity.class);
        v.getContext().startActivity(intent);
        // The voice url is cleared after each share, so only a share started by shareLesson
        // carries it.
        mVoiceUrl = "";
        popupShare.dismiss();
    }

    /**
     * Starts evaluating the given text; results go to mEvaluatorListener.
     */
    private void start(String evaText) {
        mSpeechEvaluator.startEvaluating(evaText, null, mEvaluatorListener);
    }

    private void stop() {
        mSpeechEvaluator.stopEvaluating();
    }

    /**
     * Opens the finish screen and closes this one. belong "book" sends materialType 2, "lesson"
     * sends 1, and any other value sends -1. The course and book ids and IS_ALL_LOCK are forwarded
     * as received.
     */
    private void lessonFinish(int star, int paperStatus, boolean nextPeriod, int pid, boolean firstStudy, String lessonName, int lessonId, String periodName, String belong, int currentPeriodId) {
        int type = -1;
        if (belong.equals("book")) {
            type = 2;
        } else if (belong.equals("lesson")) {
            type = 1;
        }
        Intent intent = new Intent();
        intent.putExtra("star", star);
        intent.putExtra("paperStatus", paperStatus);
        intent.putExtra("nextPeriod", nextPeriod);
        intent.putExtra("pid", pid);
        intent.putExtra("firstStudy", firstStudy);
        intent.putExtra("lessonName", lessonName);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("periodName", periodName);
        intent.putExtra("materialType", type);
        intent.putExtra("currentPeriodId", currentPeriodId);
        intent.putExtra("IS_ALL_LOCK", isAllLock);
        Log.i(TAG, "--finishThisLesson-type===" + type);
        intent.setClass(this, FinishStudyLessonActivity.class);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("BOOK_ID", bookId);
        startActivity(intent);
        finish();
    }

    @Override
    public void dialogSuccess(View v, int actionType) {
        // Runs when the mobile-network dialog is confirmed, using the info that downLoad stored
        // before showing it.
        goDownLoad(mDownLoadInfo);
    }

    /**
     * Starts evaluation and records the text, unit id and number; the text and unit id are sent
     * later by saveVoiceScore.
     */
    public void startEvaluating(String evaText, int uId, int number) {
        Log.i(TAG, "--startEvaluating-evaText===" + evaText);
        Log.i(TAG, "--startEvaluating-uId===" + uId);
        start(evaText);
        mVoiceText = evaText;
        mUnitId = uId;
        mNumber = number;
    }

    public void stopEvaluating() {
        Log.i(TAG, "--stopEvaluating===");
        stop();
    }

    public void nowUnlock(int lessonId) {
        Log.i(TAG, "--nowUnlock-id===" + lessonId);
        Intent intent = new Intent(this, UnlockActivity.class);
        intent.putExtra("id", lessonId);
        intent.putExtra("UNLOCK_TYPE", "UNLOCK_TYPE_PERIOD");
        // Reads the lock type from the task-list reply, so this needs lessonDetailJson to be
        // loaded.
        intent.putExtra("lockType", lessonDetailJson.getData().getLockType());
        intent.putExtra("shareUnlock", isShareUnLock);
        startActivity(intent);
        // This activity closes after opening the unlock screen.
        finish();
    }

    public void buyInformation(int id, int type) {
        Log.i(TAG, "--buyInformation-id===" + id + "---type===" + type);
        Intent intent = new Intent(this, BuyMaterialActivity.class);
        intent.putExtra("BUY_TYPE", "LESSON_MATERIAL");
        intent.putExtra("LESSON_ID", id);
        startActivity(intent);
    }

    public void showInformation(int id, int type, int targetId) {
        Log.i(TAG, "--showInformation-id===" + id + "---type===" + type);
        Intent intent = new Intent(this, MyMaterialDetailActivity.class);
        // An id of 0 is taken as "no material id", and the target id is sent instead.
        if (id != 0) {
            intent.putExtra("MATERIAL_ID", id);
        } else {
            intent.putExtra("targetId", targetId);
        }
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    public void showLogoutDialog(String content) {
        Log.i(TAG, "--showLogoutDialog===" + content);
        // Posts event code 886 with the message, so the logout dialog is handled by whichever
        // subscriber handles that code.
        EventBusUtil.setEventParamsAndSend(886, content, "");

    }

    public void shareLesson(String lessonId) {
        Log.i(TAG, "--shareLesson-===" + lessonId);
        // Switches prepareShare to the English texts, and attaches a share link built from the API
        // domain and the given id as the voice url.
        isEnglish = 1;
        mVoiceUrl = MakeLearnApi.getDomain() + "/appShare?id=" + lessonId;
        showSharePopup(mBackIv);
    }

    public void finishThisLesson(int star, int paperStatus, boolean nextPeriod, int pid, boolean firstStudy, String lessonName, int lessonId, String periodName, String belong, int currentPeriodId) {
        Log.i(TAG, "--finishThisLesson-star===" + star);
        Log.i(TAG, "--finishThisLesson-currentPeriodId===" + currentPeriodId);
        Log.i(TAG, "--finishThisLesson-belong===" + belong);
        Log.i(TAG, "--finishThisLesson-pid===" + pid);
        lessonFinish(star, paperStatus, nextPeriod, pid, firstStudy, lessonName, lessonId, periodName, belong, currentPeriodId);
    }

    public void nextStep(final String jsonStr) {
        // Posted to the UI thread because it restyles and scrolls views, so it can be called from
        // any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws JSONException when "taskId" is missing or the text is not
                    // JSON, so the step is then skipped and only the stack trace is printed.
                    String taskId = jsonObject.getString("taskId");
                    gotoNextStep();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void downLoad(DownLoadInfo info) {
        Log.i(TAG, "getDownLoadSa: " + info);
        // Stored before any dialog opens, so dialogSuccess can start the same download after
        // confirmation.
        mDownLoadInfo = info;
        // The cached preference is only read on a mobile connection that is not wifi; a missing
        // entry counts as off.
        Boolean mSelectInter = (Boolean) mCache.getAsObject("DOWNLOAD_ELECT_INTER");
        if (Utils.isMobileConnected(MakeLearnApplication.getAppContext())) {
            if (Utils.isWifiConnected() == 0) {//不是WiFi环境
                if (Boolean.TRUE.equals(mSelectInter)) {
                    goDownLoad(info);
                } else {
                    setDialog(this, "您现在处于移动网络状态，是否开始未完成的下载任务？", 1);
                }
            } else {
                //WiFi状态直接下载
                goDownLoad(info);
            }
        } else {
            showShortToast("网络不可用");
        }
    }

    @Override
    public void getLessonDetailSuccess(LessonDetailEntity lg) {
        Log.i(TAG, "getLessonDetailSuccess: " + lg);
        mLessonDetailEntity = lg;
        if (lg != null) {
            mTitleTv.setText(lg.getName());
            mBuy = lg.getBuy();
            mPaperId = lg.getPaperID();
            // locked == 1 means the lesson is locked, and userLock == 2 means this user has opened
            // it.
            isLock = lg.getLocked() == 1 ? true : false;
            isOpenLock = lg.getUserLock() == 2 ? true : false;
        }
        int IsVip = UserHelper.getInstance().getMember();
        if (IsVip != 1) {
            if (isLock) {
                if (!isOpenLock) {
                    // The third character of the lock type string controls sharing: '1' switches
                    // the panel text to the share-to-unlock message and marks the share flag for
                    // nowUnlock.
                    if (String.valueOf(lg.getLockType().charAt(2)).equals("1")) {
                        isShareUnLock = "1";
                        mTvUnlock.setText("解锁后方可学习\n该课时参与分享解锁活动，分享即可解锁");
                    }
                    mRlUnLock.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void getLessonDetailFail(String msg) {
        dismissProgressDialog();
    }

    @Override
    public void getLessonTaskListSuccess(LessonDetailJson data) {
        lessonDetailJson = data;
        if (lessonDetailJson != null && lessonDetailJson.getData() != null)
            if ("".equals(lessonDetailJson.getData().getProgress()))
                mDetailPersenter.lessonTaskStart(lessonDetailJson.getData().getId());
        initTaskBar();
    }

    @Override
    public void getLessonUnitSuccess(LessonTasklJson data) {
        Log.i(TAG, "getLessonUnitSuccess: " + data);
        mLessonTaskJson = data;
        // Copies the lesson's favorite state into the task data so the fragment shows it; this
        // reads mLessonDetailEntity from the lesson detail reply.
        mLessonTaskJson.getData().setFavorite("" + mLessonDetailEntity.getFavorite());
        dismissProgressDialog();
        // isGoTask was set by setInstyle when this task was requested, so the fragment kind
        // matches that task's type.
        if (isGoTask) {
            goLessonTaskFragment(data);
        } else {
            goExrcisesFragment(data);
        }
    }

    @Override
    public void getLessonTaskOverSuccess(LessonTaskOverJson data) {
        Log.i(TAG, "getLessonTaskOverSuccess: " + data);
        if (data != null && data.getData() != null) {
            LessonTaskOverEntity lessonTaskOverEntity = data.getData();
            if (!lessonTaskOverEntity.isNextTask()) {
                lessonFinish(lessonTaskOverEntity.getStar(), lessonTaskOverEntity.getPaperStatus(), lessonTaskOverEntity.isNextPeriod(), lessonTaskOverEntity.getPid(), lessonTaskOverEntity.isFirstStudy(), lessonTaskOverEntity.getLessonName(), StringUtils.parseInt(lessonTaskOverEntity.getLessonId()), lessonTaskOverEntity.getPeriodName(), lessonTaskOverEntity.getBelong(), lessonTaskOverEntity.getBelongPeriodId());
            }
        }
    }

    @Override
    public void getLessonStartSuccess() {

    }

    /**
     * Fills the task, period and lesson names from the loaded task list, then posts to the main
     * looper a step that queues the download and shows a snackbar with two extra views.
     */
    private void goDownLoad(final DownLoadInfo info) {
        info.setTaskName(lessonDetailJson.getData().getName());
        info.setPeriodName(lessonDetailJson.getData().getPeriodName());
        info.setLessonName(lessonDetailJson.getData().getLessonName());
        mHandler = new Handler(getMainLooper());

        mRunnable = new Runnable() {
            @Override
            public void run() {
                DownLoadUrlUtil.getImpl().addOneTask(info);
                Snackbar snackbar = Snackbar.make(mScrollView, "离线视频缓存中···", Snackbar.LENGTH_LONG);
                SnackbarUtil.setSnackbarColor(snackbar, SnackbarUtil.gray);
                SnackbarUtil.SnackbarAddView(snackbar, R.layout.snackbar_lesson_detail, 0
                        , LessonDetailActivity.this);
                SnackbarUtil.SnackbarAddView(snackbar, R.layout.snackbar_lesson_detail_xiangqing, 2
                        , LessonDetailActivity.this);
                // A duration of 0 equals Snackbar.LENGTH_LONG.
                snackbar.setDuration(0).show();
            }
        };
        mHandler.post(mRunnable);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusBean busBean) {
        if (10028 == busBean.getCode()) {
            // A finished lesson is not reported again, but the strip still advances.
            if (!isLearnOver) {
                if (currentTaskEntity != null)
                    mDetailPersenter.lessonNextTask(StringUtils.parseInt(currentTaskEntity.getId()));
            }
            gotoNextStep();
        } else if (10029 == busBean.getCode()) {
            if (currentTaskEntity != null) {
                mDetailPersenter.lessonNextTask(StringUtils.parseInt(currentTaskEntity.getId()));
                showProgressDialog("", "正在加载，请稍后");
            }
        } else if (10030 == busBean.getCode()) {
            if (exercisesFragment != null) {
                exercisesFragment.setSubmitBtnState(busBean.getMessage());
            }
        } else if (10031 == busBean.getCode()) {//播放声音
            // A message of "1" plays the right sound; any other message plays the wrong sound and
            // adds the question to the wrong-question book, using the note type of the loaded task
            // data.
            if ("1".equals(busBean.getMessage()))
                mSoundPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
            else {
                mSoundPool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1);
                Log.i(TAG, "onEventMainThread: "+busBean.getMessage());
                mHeadPresenter.getAdd(busBean.getVersionName(),busBean.getWrongMessage(),mLessonTaskJson.getData().getNoteType());
            }
        }else if (10032 == busBean.getCode()) {//购买
            buyInformation(lessonId, 1);
        }else if (10034 == busBean.getCode()) {//分享
            shareLesson(busBean.getDictationCode()+"");
        }else if (10035 == busBean.getCode()) {//下载
            downLoad(busBean.getLoadInfo());
        }else if (10042 == busBean.getCode()) {//收藏
            // A message of "0" stores favorite 1; any other message stores 2. getLessonUnitSuccess
            // copies this value into the next task's data.
            mLessonDetailEntity.setFavorite(busBean.getMessage().equals("0") ? 1 : 2);
        }
    }

    @Override
    public void AddHeadSuccess(BaseJson baseJson) {//添加错题本成功
        Log.i(TAG, "AddHeadSuccess: "+baseJson);
    }

    @Override
    public void headFails(String msg) {
        Log.i(TAG, "headFails: "+msg);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                return AUDIO_SERVICE.equals(name) ? getApplicationContext()
                        .getSystemService(name) : super.getSystemService(name);
            }
        });
    }

}
