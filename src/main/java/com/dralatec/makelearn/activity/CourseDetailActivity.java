/*
 * Shows one course, chosen by the COURSE_ID extra, and lets the user collect it, share it, read
 * its difficulty text and open its lessons. Three presenters do the requests: the details
 * presenter answers through the course info, period list, collaborator and next-step callbacks;
 * the collection presenter answers collect toggles; the start-learn presenter returns the lesson
 * id to open. Each callback stores its result in a field (courseDetailEntity, periodItemList,
 * collectNum, nextStep, difficultyContent), and the click handlers later read those fields.
 * onRestart runs initData again, so each return to this screen refetches everything.
 */
package com.dralatec.makelearn.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.PeriodAdapter;
import com.dralatec.makelearn.bridge.CollectionView;
import com.dralatec.makelearn.bridge.CourseDetailsView;
import com.dralatec.makelearn.bridge.StartLearnCourseView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.CollaborateEntity;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.PeriodItemEntity;
import com.dralatec.makelearn.model.bean.UnlockJson;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.popup.PopupDifficulty;
import com.dralatec.makelearn.presenter.CollectionPersenter;
import com.dralatec.makelearn.presenter.CourseDetailsPresenter;
import com.dralatec.makelearn.presenter.StartLearnCoursePresenter;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.Utils;

import java.util.List;

/**
 * 课程详情
 * 1、获取课程基本信息，显示标题、介绍、评分等
 * 2、获取当前课程下套别列表显示
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, CourseDetailsView,CollectionView,StartLearnCourseView {

    private static final String TAG = "CourseDetailActivity";
    /**
     * Type code sent with every collect request to mark the collected item as a course.
     */
    private static final String COLLECT_TYPE_COURSE = "1";

    private CourseDetailsPresenter courseDetailsPresenter;
    private CollectionPersenter collectionPersenter;
    private StartLearnCoursePresenter startLearnCoursePresenter;

    /**
     * Read from the COURSE_ID extra; -1 when the extra is absent, a value onNewIntent checks
     * before reloading.
     */
    private int courseId;

    /**
     * 0 until details arrive; the collect click treats every value other than 1 as not collected
     * and asks for status 1.
     */
    private int collectNum; //收藏状态 1：已收藏，2：未收藏
    /**
     * Set by getNextStepSuccess; gotoNextLesson opens the unlock screen for 1 and requests a
     * lesson id for 2 or 3, and the default 0 matches no case.
     */
    private int nextStep; //学习步骤查询
    private String difficultyContent; //课程难度内容
    /**
     * Replaced by each collectionSuccess result; initData starts it as an empty UnlockJson so the
     * log in collectionSuccess has an object to read.
     */
    private UnlockJson collent_data;//收藏返回json数据

    private CourseDetailEntity courseDetailEntity;//课程详情
    private CollaborateEntity collaborateEntity;//合作方
    /**
     * Null until getPeriodLisSuccess; element i appears at ListView position i + 1 because the
     * course header takes position 0.
     */
    private List<PeriodItemEntity> periodItemList;//小节列表

    private View mHeaderView;
    private ListView periodListView;// 章节列表显示
    private View mDivideLine;//课程详情和合作方之间的分割线
    private LinearLayout mcollaborateLl;//合作方布局(表格)
    private ImageView mTitleRightIv;//分享


    //课程初始化视图，显示信息，新加控件
    private TextView materialNumTv; //教材数量
    private TextView studyCountTv; //学习人数
    private TextView courseNameTv; //课程名称
    private TextView difficultyTv; //课程难度
    private TextView courseDesTv; //课程介绍
    private TextView courseTitleTv;//标题栏上title

    private RatingBar mRatingBar;//星级
    private Button helpBtn; //寻求帮助
    private RelativeLayout mDifficultyRl; //课程难度 新加
    private ImageView backIv;//返回上页

    private ImageView mCollectIv;//收藏图片
    private TextView mSelection;//收藏文字
    private TextView progressTv;//课程进度
    private LinearLayout mCollectLl;//收藏布局（表格）
    private ImageView mIvStatue;
    private LinearLayout mStarBarLl;//星级布局

    private ImageView mCollaborateIv;
    private TextView mCollaborateNameTv;

    private PopupDifficulty popupDifficulty;
    private PeriodAdapter adapter;//套别适配器

    /**
     * Rebuilt by initCollect on each successful collect toggle and shown centred for two seconds.
     */
    private PopupWindow dialog;//添加伪对话框使用
    private View baseView;

    /**
     * Replaced on every share click, so the popup's own listener dismisses the latest instance.
     */
    private PopShare popupShare;//分享蒙版



    /**
     * 初始化信息
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        // Without an intent, courseId keeps the int field default 0, not -1.
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getIntExtra("COURSE_ID", -1);
            Log.i(TAG, "onCreate: =====course id====" + courseId);
        }
        //初始化试图
        initView();
        //课程详情初始数据获取
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "---onNewIntent===");
        super.onNewIntent(intent);
        if (intent != null) {
            courseId = intent.getIntExtra("COURSE_ID", -1);
            Log.i(TAG, "onNewIntent: =====course id====" + courseId);
        }
        // A missing COURSE_ID extra gives -1, so no request or progress dialog is started.
        if(courseId != -1){
            courseDetailsPresenter.getCourseDetails(courseId);
            showProgressDialog("", "正在加载，请稍候");
        }
    }

    /**
     * 课程布局视图加载
     */
    private void initView() {
        //课程详情主布局
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.include_course_detail,null);

        // The header inflated above becomes ListView position 0, which is why item clicks subtract
        // 1 before indexing periodItemList.
        periodListView = (ListView) getView(R.id.lv_period);
        //将主布局视图添加到课程详情套别列表中
        periodListView.addHeaderView(mHeaderView);

        mDivideLine=getView(R.id.view_divide_line);
        mcollaborateLl=(LinearLayout)getView(R.id.ll_collaborate);

        //右侧图片标题
        mTitleRightIv = (ImageView) getView(R.id.iv_right_icon);

        //当前视图
        getLayoutInflater();
        // A detached inflation of the activity layout. It has no window token, so the collect toast
        // popup is anchored to backIv instead.
        baseView =LayoutInflater.from(this).inflate(R.layout.activity_course_detail, null);

        //合作方
        mCollaborateIv=(ImageView)getView(R.id.iv_collaborate_img);
        mCollaborateNameTv=(TextView)getView(R.id.tv_collaborate_name);

        //教材数量
        materialNumTv = (TextView) getView(R.id.tv_material_num);
        //学习人数
        studyCountTv = (TextView) getView(R.id.tv_study_count);
        //课程名称
        courseNameTv = (TextView) getView(R.id.tv_course_name);
        //课程难度
        difficultyTv = (TextView) getView(R.id.tv_course_difficulty);
        //打开课程难度弹窗布局
        mDifficultyRl = (RelativeLayout)getView(R.id.rl_difficulty);
        //课程简介
        courseDesTv = (TextView) getView(R.id.tv_course_des);
        //课程进度
        progressTv = (TextView) getView(R.id.tv_progress);
        //寻求帮助
        helpBtn = (Button) getView(R.id.btn_help);
        //返回上页
        backIv = (ImageView) getView(R.id.iv_back);
        //收藏文字
        mSelection = (TextView) getView(R.id.Tv_collection);
        //星级布局
        mStarBarLl=(LinearLayout)getView(R.id.course_star_bar_ll);
        //星级
         mRatingBar=(RatingBar)getView(R.id.include_star_number_rb);

        //添加title
        courseTitleTv = (TextView) getView(R.id.tv_action_title);
        // The title stays invisible until showBasicCourseInfo writes the course name into it; the
        // divider stays hidden until getCourseDetailSuccess sees a collaborator id.
        courseTitleTv.setVisibility(View.INVISIBLE);
        mDivideLine.setVisibility(View.GONE);

        //标题收藏
        mCollectLl=(LinearLayout)getView(R.id.ll_collection);
        mCollectIv=(ImageView)getView(R.id.Iv_collection);
        //已结束
        mIvStatue=(ImageView)getView(R.id.iv_statue);

        //寻求帮助、课程难度
        helpBtn.setOnClickListener(this);
        //课程难度点击
        mDifficultyRl.setOnClickListener(this);
        //返回上页
        backIv.setOnClickListener(this);
        //收藏点击
        mCollectLl.setOnClickListener(this);
        //打开分享窗口
        mTitleRightIv.setOnClickListener(this);
    }

    /**
     * 加载课程详情初始数据
     */
    private void initData() {
        //显示分享图标
        mTitleRightIv.setVisibility(View.VISIBLE);
        mTitleRightIv.setImageResource(R.mipmap.share_bg);

        //默认收藏为0
        collectNum = 0;
        // Reset on create and on every restart; getCourseDetailSuccess later replaces it with the
        // server's favorite value.
        collent_data = new UnlockJson();

        //课程详情进入加载课程详情数据
        courseDetailsPresenter = new CourseDetailsPresenter();
        courseDetailsPresenter.setView(this);
        // Only the details request starts here; collect and start-learn requests wait for user
        // clicks.
        courseDetailsPresenter.getCourseDetails(courseId);

        // Each details callback (course info, period list, collaborator, failure) dismisses this
        // dialog, so the first one to arrive closes it.
        showProgressDialog("", "正在加载，请稍候");

        collectionPersenter = new CollectionPersenter();
        collectionPersenter.setView(this);

        startLearnCoursePresenter = new StartLearnCoursePresenter();
        startLearnCoursePresenter.setView(this);

        periodListView.setAdapter(adapter);
        periodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //如果是课程详情，点击课程详情的时候，无动作
                if (position == 0) {
                    // Position 0 is the course header, so tapping it opens nothing.
                    periodListView.setClickable(false);
                } else {
                    //套别列表点击进入课程
                    isAllLock();
                    Intent intent = new Intent(CourseDetailActivity.this, LessonDetailActivity.class);
                    // position - 1 maps the list row back to periodItemList, e.g. position 3 opens
                    // element 2.
                    intent.putExtra("LESSON_ID", periodItemList.get(position - 1).getId());
                    intent.putExtra("COURSE_ID", courseId);
                    intent.putExtra("ID_TYPE", "lessonId");
                    // Tells the lesson screen whether isAllLock judged every period locked.
                    intent.putExtra("IS_ALL_LOCK", isAllLock());
                    Log.i(TAG, "onItemClick: ==========" + periodItemList.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回上页
            case R.id.iv_back:
                finish();
                break;
            //分享
            case R.id.iv_right_icon:
                // The share popup uses backIv as its window anchor and is placed at the top
                // centre.
                showSharePopup(backIv);
                break;

            //课程教材
            case R.id.ll_material:
                Intent buyMaterialIntent = new Intent(this, BuyMaterialActivity.class);
                buyMaterialIntent.putExtra("BUY_TYPE", "COURSE_MATERIAL");
                buyMaterialIntent.putExtra("COURSE_INFO", courseDetailEntity);
                startActivity(buyMaterialIntent);
                break;
            //点击收藏
            case R.id.ll_collection:
                int status;
                // Requests the opposite of the current state: 1 (collected) asks for 2, anything
                // else (2, or 0 before details load) asks for 1; collectNum itself changes only in
                // the collect callbacks.
                if (collectNum == 1) {
                    status = 2;
                } else {
                    status = 1;
                }
                // Reads courseDetailEntity, so a collect request needs getCourseDetailSuccess to
                // have run.
                collectionPersenter.collection(courseDetailEntity.getId(), status, COLLECT_TYPE_COURSE);
                break;
            //立即解锁，现在去学习，从头开始去学习
            case R.id.btn_unlock_now:
                //立即解锁、现在去学习、从头开始去学习
                gotoNextLesson();
                break;

            //点击课程难度,打开课程难度弹窗
            case R.id.rl_difficulty:
                // The popup opens only once getCourseDetailSuccess has stored a non-empty grade
                // introduction; the help button below uses the same check.
                if (difficultyContent != null && !difficultyContent.isEmpty()) {
                    showDifficultyPopup(backIv, difficultyContent);
                }
                break;

            //点击帮助，显示难度窗口
            case R.id.btn_help:
                if (difficultyContent != null && !difficultyContent.isEmpty()) {
                    showDifficultyPopup(backIv, difficultyContent);
                }
                break;
            default:
                break;
        }
    }

    //打开课程难度弹窗
    private void showDifficultyPopup(View v, String difficultyContent) {
        // The popup is built once with the text from the first call; later calls reuse that
        // instance and its text.
        if (popupDifficulty == null) {
            popupDifficulty = new PopupDifficulty(this, difficultyContent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rl_bg:
                            popupDifficulty.dismiss();
                            break;
                    }
                }
            });
        }
        // Acts as a toggle: a tap while the popup is showing closes it.
        if (popupDifficulty.isShowing()) {
            popupDifficulty.dismiss();
        } else {
            // Drops down directly below the difficulty row.
            popupDifficulty.showAsDropDown(mDifficultyRl, 0, 0);
        }
    }

    //自定义对话框
     private void initCollect(int layout){
         // Builds a focusable, content-sized popup from the given layout; setting a background
         // drawable is what lets a PopupWindow close on an outside touch.
         View customView=getLayoutInflater().inflate(layout,null,false);
         dialog=new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT, true);
         dialog.setBackgroundDrawable(new BitmapDrawable());
         customView.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 // Returning false leaves the touch unconsumed, so normal handling of the view
                 // goes on.
                 return false;
             }
         });
     }


    //显示分享蒙版
    private void showSharePopup(View v) {
        Log.i(TAG, "showSharePopup: ===========");
        // The listener maps each platform row to the key prepareShare expects; the background and
        // the cancel button only dismiss.
        popupShare = new PopShare(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_weixin:
                        prepareShare(v, "wechat");
                        break;
                    case R.id.rl_friend:
                        prepareShare(v, "circle");
                        break;
                    case R.id.rl_weibo:
                        prepareShare(v, "sina");
                        break;
                    case R.id.rl_qq:
                        prepareShare(v, "qq");
                        break;
                    case R.id.view_bg:
                    case R.id.btn_cancel:
                        popupShare.dismiss();
                        break;
                }
            }
        });
        popupShare.showAtLocation(backIv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupShare.showAsDropDown(v);
    }

    /**
     * 确定第三方分享工具
     * @param v
     * @param plat
     */
    private void prepareShare(View v, String plat) {
        Intent intent = new Intent();
        // Turns the internal platform key into the PLAT value for ThirdShareActivity, e.g.
        // "circle" becomes FRIENDS; an unknown key adds no PLAT extra.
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
        // The share name, introduction and image are the values showBasicCourseInfo stored from
        // the course details.
        intent.putExtra("INFO_TITLE", sShareName);
        intent.putExtra("INFO_CONTENT", sShareIntroduce);
        // Recommending users get the image; for everyone else it is sent as an empty string when
        // isAllLock returns true.
        if (Utils.isRecommendPeople()) {
            intent.putExtra("IMG", sShareImg);
        } else {
            intent.putExtra("IMG", isAllLock() ? "" : sShareImg);
        }
        intent.putExtra("ID_TYPE", "lessonId");
        intent.putExtra("id", courseId);
        intent.setClass(v.getContext(), ThirdShareActivity.class);
        v.getContext().startActivity(intent);
        popupShare.dismiss();
    }

    //判断课程是否都锁住
    private boolean isAllLock() {
        // Returns false for a null or empty list, since the loop never runs; otherwise true only
        // when no entity has locked value 2, e.g. locked values [1,1] give true and [1,2] give
        // false, the first 2 ending the loop.
        boolean allLock = false;
        if (periodItemList == null) {
            return allLock;
        }
        for (PeriodItemEntity entity : periodItemList) {
            if (entity.getLocked() == 2) {
                allLock = false;
                break;
            } else {
                allLock = true;
            }
        }
        return allLock;
    }

    /**
     * next steps(1:unlock now / 2:learn now / 3:learn from beginning)
     * step1:unlock now
     * step2:gotoLessonDetail
     * step3:gotoLessonDetail
     * {@link LessonDetailActivity}
     */
    public void gotoNextLesson() {
        Log.i(TAG, "gotoNextLesson: next step===1====" + nextStep);
        // Steps 2 and 3 both ask the start-learn presenter for a lesson id, and the launch happens
        // in getCourseLessonIdSuccess; every step reads courseDetailEntity, so details must have
        // loaded first.
        switch (nextStep) {
            case 1:
                Log.i(TAG, "parseData: ==========立即解锁");
                Intent unlockIntent = new Intent(this, UnlockActivity.class);
                unlockIntent.putExtra("UNLOCK_TYPE", "UNLOCK_TYPE_COURSE");
                unlockIntent.putExtra("COURSE_INFO", courseDetailEntity);
                startActivity(unlockIntent);
                break;
            case 2:
                startLearnCoursePresenter.getLearnLessonId(courseDetailEntity.getId());
                break;
            case 3:
                startLearnCoursePresenter.getLearnLessonId(courseDetailEntity.getId());
                break;
        }
    }

    /**
     * 获取课程信息后的处理
     */
    private void showBasicCourseInfo(CourseDetailEntity basicCourseInfoEntity) {
        Log.i(TAG, "showBasicCourseInfo: status====" + basicCourseInfoEntity.getStatus());
        Log.i(TAG, "showBasicCourseInfo: buy====" + basicCourseInfoEntity.getBuy());

        if (basicCourseInfoEntity.getStatus() == 1) {
            if (basicCourseInfoEntity.getBuy() == 1){

            }else if(basicCourseInfoEntity.getBuy() == 2){
                Log.i(TAG, "showBasicCourseInfo: here===");
                if(isVip()){
                } else{

                }
            }else if(basicCourseInfoEntity.getBuy() == 3){

            }
        } else if (basicCourseInfoEntity.getStatus() == 2) {
            // Status 2 marks the course as ended: the marker shows and share and collect stop
            // responding to clicks.
            mIvStatue.setVisibility(View.VISIBLE);
            mTitleRightIv.setClickable(false);
            mCollectLl.setClickable(false);
        }

        // Counts get unit suffixes, e.g. a paper count of 5 shows as 5套 and a study count of 120
        // as 120人.
        materialNumTv.setText(basicCourseInfoEntity.getPaperCount() + "套");
        studyCountTv.setText(basicCourseInfoEntity.getStudyCount() + "人");
        courseNameTv.setText(basicCourseInfoEntity.getName());
        difficultyTv.setText(basicCourseInfoEntity.getLevelName());
        courseDesTv.setText(basicCourseInfoEntity.getIntroduce());

        courseTitleTv.setVisibility(View.VISIBLE);
        courseTitleTv.setText(basicCourseInfoEntity.getName());

        // Progress reads as done over total, e.g. progress 3 with 10 periods shows 3/10.
        progressTv.setText(basicCourseInfoEntity.getProgress() + "/" + basicCourseInfoEntity.getPeriodCount());
        //显示星级评分
        mRatingBar.setRating(basicCourseInfoEntity.getStarLevel());
        // The star row is made visible only when starDisplay is 1; otherwise it keeps its layout
        // visibility.
        if(basicCourseInfoEntity.getStarDisplay()==1){
            mStarBarLl.setVisibility(View.VISIBLE);
        }

        // Stored for prepareShare, which passes them on to ThirdShareActivity.
        sShareName = basicCourseInfoEntity.getName();
        sShareIntroduce = basicCourseInfoEntity.getIntroduce();
        sShareImg = basicCourseInfoEntity.getImg();
        Log.i(TAG, "showBasicCourseInfo:V " + sShareImg + "\n" + sShareIntroduce + "\n" + sShareName);
    }

    /*
    *显示合作方
     */
    private void showCollaborateInfo(CollaborateEntity collaborateEntity){
        Log.i(TAG,"showCollaborateInfo: img====="+collaborateEntity);
        // Fills the collaborator row only when both image and name are non-empty; whether the row
        // is visible at all is decided in getCourseDetailSuccess from the collaborator id.
        if(!(collaborateEntity.getImg().equals("")) && !(collaborateEntity.getName().equals(""))){
            ImageUtil.glideSimple(mCollaborateIv,collaborateEntity.getImg(),this);
            mCollaborateIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mCollaborateNameTv.setText(collaborateEntity.getName());
        }
    }

    /**
     * 展示小节列表
     *
     * @param periodItemList 列表
     */
    private void showPeriodItems(List<PeriodItemEntity> periodItemList) {
        // Each call installs a new PeriodAdapter over the received list, and the header added in
        // initView stays at position 0.
        periodListView = (ListView) getView(R.id.lv_period);
        //引入套别设配器
        PeriodAdapter periodAdapter = new PeriodAdapter(this, periodItemList);
        periodListView.setAdapter(periodAdapter);
    }

    //**********************获取课程基本信息 1********************************//
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void getCourseDetailSuccess(CourseDetailEntity courseEntity) {
        dismissProgressDialog();

        courseDetailEntity = courseEntity;

        // favorite uses the same coding as collectNum; any value other than 1 gets the
        // not-collected icon and grey text.
        collectNum = courseDetailEntity.getFavorite();

        // Grade type "1" hides the help button but keeps its space (INVISIBLE, not GONE).
        if(courseDetailEntity.getGradeType().equals("1")){
            helpBtn.setVisibility(View.INVISIBLE);
        }

        Log.i(TAG, "---collectNum===" + collectNum);

        if (collectNum == 1) {
            mCollectIv.setImageResource(R.mipmap.collection);
            mSelection.setText("已收藏");
            mSelection.setTextColor(getResources().getColor(R.color.buy_red));
        } else {
            mSelection.setText("未收藏");
            mSelection.setTextColor(getResources().getColor(R.color.btn_gray));
            mCollectIv.setImageResource(R.mipmap.collection_logo);
        }

        //显示课程基本信息
        Log.i(TAG, "getCourseDetailSuccess: ============" + courseEntity.toString());
        showBasicCourseInfo(courseEntity);
        //储存课程难度信息
        difficultyContent = courseEntity.getGradeIntroduce();
        Log.i(TAG, "getCourseDetailSuccess: diffi=======" + difficultyContent);

        // An empty collaborator id hides both the collaborator row and its divider; otherwise both
        // are shown.
        if(courseEntity.getCollaborateID().isEmpty()){
            mcollaborateLl.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }else{
            mcollaborateLl.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        }
    }

    //获取套别列表  2
    @Override
    public void getPeriodLisSuccess(List<PeriodItemEntity> periodItemList) {
        dismissProgressDialog();
        // Kept for item clicks, isAllLock and the share image choice.
        this.periodItemList = periodItemList;
        //显示套别列表
        showPeriodItems(periodItemList);
    }

    //获取合作方信息  3
    @Override
    public void getCollaborateSuccess(CollaborateEntity collaborateEntity) {
        dismissProgressDialog();
        this.collaborateEntity = collaborateEntity;
        //显示合作方
        showCollaborateInfo(collaborateEntity);
    }

    //获取下一步学习进度 4
    @Override
    public void getNextStepSuccess(int nextStep) {
        this.nextStep = nextStep;
        Log.i(TAG, "getNextStepSuccess: next step=====" + nextStep);
        // A member value of 1 turns the unlock step into learn-now, e.g. nextStep 1 becomes 2, so
        // these users skip the unlock screen; other steps are kept.
        if (UserHelper.getInstance().getMember() == 1 && nextStep == 1) {
            this.nextStep = 2;
        }
    }

    //获取课程详情失败
    @Override
    public void getCourseDetailFail(String msg) {
        dismissProgressDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Collecting is switched off, because the collect click needs courseDetailEntity, which
        // this failure leaves unset.
        mCollectLl.setClickable(false);
    }

    //添加、取消 收藏成功 3
    @Override
    public void collectionSuccess(UnlockJson data) {
        dismissProgressDialog();
        Log.i(TAG, "collectionSuccess: ======" + collectNum);
        Log.i(TAG, "collectionSuccess: ======" + collent_data.getMessage());
        // collectNum still holds the state before the toggle: 2 means the course was just
        // collected, 1 that it was just removed; each branch flips it, changes icon and text and
        // shows a matching popup. With 0 (details not loaded) neither branch runs and only
        // collent_data is stored.
        if (collectNum == 2) {
            collectNum = 1;
            mCollectIv.setImageResource(0);
            mCollectIv.setImageResource(R.mipmap.collection);
            mSelection.setText("已收藏");
            mSelection.setTextColor(getResources().getColor(R.color.buy_red));

            initCollect(R.layout.activity_period_collect);
            dialog.showAtLocation(backIv, Gravity.CENTER, 0, 0);
            // The Handler is made on the UI thread, so the dismiss runs there 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);

        } else if (collectNum == 1) {
            collectNum = 2;
            mSelection.setText("未收藏");
            mSelection.setTextColor(getResources().getColor(R.color.gray));
            mCollectIv.setImageResource(0);
            mCollectIv.setImageResource(R.mipmap.collection_logo);

            initCollect(R.layout.activity_period_uncollect);
            dialog.showAtLocation(backIv, Gravity.CENTER, 0, 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);

        }
        collent_data = data;
    }

    //添加、取消 收藏失败 3
    @Override
    public void collectionFail() {
        dismissProgressDialog();
        // Flips collectNum: 1 becomes 2 and anything else, including 0, becomes 1; the icon and
        // text stay as they were.
        if (collectNum == 1) {
            collectNum = 2;
        } else {
            collectNum = 1;
        }
    }


    //获取课程信息成功,课程ID，从头开始去学习，启动课程 5
    @Override
    public void getCourseLessonIdSuccess(int pid) {
        dismissProgressDialog();
        Log.i(TAG, "gotoLessonDetail: let's go=======" + pid);
        //启动某节课程详情
        Intent lessonDetailIntent = new Intent(CourseDetailActivity.this, LessonDetailActivity.class);
        // Unlike the item clicks, this launch sends no IS_ALL_LOCK extra.
        lessonDetailIntent.putExtra("LESSON_ID", pid);
        lessonDetailIntent.putExtra("COURSE_ID", courseId);
        lessonDetailIntent.putExtra("ID_TYPE", "lessonId");
        CourseDetailActivity.this.startActivity(lessonDetailIntent);
    }

    //获取课程信息失败，课程ID，从头开始去学习 5
    @Override
    public void getCourseLessonIdFail(String message) {
        dismissProgressDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs initData again, so each return from another screen refetches the course and resets
        // collectNum and all three presenters.
        initData();
    }
}
