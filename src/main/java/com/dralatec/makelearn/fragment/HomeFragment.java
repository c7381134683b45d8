/*
 * Drives the home screen: it binds the entry tiles, subject icons and banner to the activities
 * they open, and fills the screen through presenters that report back through the view callbacks
 * this class implements. onCreate registers for EventBus events, then onCreateView binds the views
 * and calls initData, which starts the version check, banner, profile, course-record and
 * personal-info requests. Several callbacks chain: the profile reply stores the grade and starts
 * the recommendation request, and the personal-info reply asks for the current month's sign-in
 * data, which may show a sign dialog. Swipe-to-refresh and event code 10003 both rerun initData.
 */
package com.dralatec.makelearn.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.BookDetailActivity;
import com.dralatec.makelearn.activity.CourseDetailActivity;
import com.dralatec.makelearn.activity.CourseListActivity;
import com.dralatec.makelearn.activity.GameActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.HomeFilterActivity;
import com.dralatec.makelearn.activity.InformationDetailActivity;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.MyBookActivity;
import com.dralatec.makelearn.activity.MyCourseRecordActivity;
import com.dralatec.makelearn.activity.NewVipServiceActivity;
import com.dralatec.makelearn.activity.TextActivity;
import com.dralatec.makelearn.activity.common.LoginActivity;
import com.dralatec.makelearn.bridge.GetLearningBookIdView;
import com.dralatec.makelearn.bridge.HomeBannerView;
import com.dralatec.makelearn.bridge.HomeView;
import com.dralatec.makelearn.bridge.MineOneselfView;
import com.dralatec.makelearn.bridge.SignInView;
import com.dralatec.makelearn.bridge.SplashView;
import com.dralatec.makelearn.dialog.SignDialog;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.HomeBannerData;
import com.dralatec.makelearn.model.bean.InformationEntity;
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.RecommendCourseInfo;
import com.dralatec.makelearn.model.bean.SignInfoEntity;
import com.dralatec.makelearn.presenter.CourseDetailsPresenter;
import com.dralatec.makelearn.presenter.GetPersonelInfoPresenter;
import com.dralatec.makelearn.presenter.HomeBannerPresenter;
import com.dralatec.makelearn.presenter.HomePresenter;
import com.dralatec.makelearn.presenter.SignInPresenter;
import com.dralatec.makelearn.presenter.SplashPresenter;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.view.SwipeRefresh.MoveSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe：首页主页面
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView
        , GetLearningBookIdView, SplashView, MineOneselfView
        , SignInView, HomeBannerView
        , OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HomeFragment";
    private ImageView mIvVip;

    private HomePresenter mHomePresenter;

    private String mLearnScore;
    private String mLearnTime;
    private String mInvitationCode;

    private ImageView mIvFilter;

    private CourseDetailsPresenter mCourseDetailPresenter;
    private LinearLayout mLlStudying;
    private LinearLayout mLlMaterail;
    private LinearLayout mLlSpecial;
    private LinearLayout mLlLesten;
    //益智游戏
    private LinearLayout mLlGame;
    private ImageView mIvGame;
    private ImageView mIvListen;
    private ImageView mIvMaterail;
    private ImageView mIvSpaciel;
    private TextView mTvSpacial;
    private TextView mTvLesten;
    private TextView mTvMaterail;
    private TextView mTvGame;

    private SplashPresenter splashPresenter;
    private MoveSwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mIvChhinese;
    private ImageView mIvMath;
    private ImageView mIvEnglish;
    private GetPersonelInfoPresenter mPersonelInfoPresenter;
    private SignInPresenter mSignInPresenter;
    /**
     * Grade from the latest profile reply, used by onClick to route tiles; it starts as "" so that
     * equals("0") is false, not a null dereference, before the profile arrives.
     */
    private String grade="";
    private HomeBannerPresenter mBannerPresenter;
    private ConvenientBanner mBanner;
    /**
     * The same list instance backs the banner pages and the lookup in onItemClick, so a click
     * position always indexes the data being shown.
     */
    private List<InformationEntity> mInfomationEntity;
    /**
     * Read by the profile callback and by the download check, so it must be set before initData
     * starts any request.
     */
    private ACache mAcache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cache is fetched before initView and initData because callbacks started from
        // initData write to it, and initView must run before initData because initInView sets text
        // and images on the bound views.
        View rootView=inflater.inflate(R.layout.fragment_home,null);
        mAcache = ACache.get();
        initView((ViewGroup)rootView);
        initData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration lives from onCreate to onDestroy, so it spans the fragment's whole
        // lifetime, not just the lifetime of its view.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onEventMainThread(final EventBusBean busBean) {
        switch (busBean.getCode()) {
            // Shows the non-cancelable dialog whose only button sends the user back to login.
            case 555:

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoginOutDialog();
                    }
                });

                break;
            case 886:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "---onEventMainThread===");
                        // The event's message is stored in the static HomeActivity.IS_LOGOUT
                        // before the exit dialog is shown, so code that reads it after the dialog
                        // opens sees the new value.
                        HomeActivity.IS_LOGOUT = busBean.getMessage();
                        showExitDialog(getActivity());
                    }
                });


                break;
            case 10003:
                initData();
                break;
        }

    }

    /**
     * The dialog can't be dismissed by back or by an outside touch, so the exit button is the only
     * way out; pressing it clears the stored token, opens LoginActivity and finishes the host
     * activity.
     */
    public void showLoginOutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserHelper.getInstance().setToken("");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setMessage(getActivity().getString(R.string.login_out_title));
        dialog.show();
    }

    /**
     * Binds every view once and points all tile and icon clicks at this fragment's onClick, which
     * dispatches on the view id; the swipe layout reports refreshes to onRefresh.
     */
    private void initView(ViewGroup fragment) {
        mIvVip = (ImageView) getView(fragment, R.id.iv_vip);
        //筛选
        mIvFilter = (ImageView) getView(fragment, R.id.iv_filter);

        //学习
        mLlStudying = (LinearLayout) getView(fragment, R.id.ll_study);
        mLlMaterail = (LinearLayout) getView(fragment, R.id.ll_materail);
        mLlSpecial = (LinearLayout) getView(fragment, R.id.ll_special);
        mLlLesten = (LinearLayout) getView(fragment, R.id.ll_lesten);
        //益智学习
        mLlGame = (LinearLayout) getView(fragment, R.id.ll_game);
        //益智标题
        mTvGame = (TextView) getView(fragment, R.id.tv_game);
        mTvLesten = (TextView) getView(fragment, R.id.tv_lesten);
        mTvMaterail = (TextView) getView(fragment, R.id.tv_materail);
        mTvSpacial = (TextView) getView(fragment, R.id.tv_special);
        //益智图片
        mIvGame = (ImageView) getView(fragment, R.id.iv_game);
        mIvListen= (ImageView) getView(fragment, R.id.iv_listen);
        mIvMaterail = (ImageView) getView(fragment, R.id.iv_materail);
        mIvSpaciel = (ImageView) getView(fragment, R.id.iv_special);

        //语文
        mIvChhinese = (ImageView) getView(fragment, R.id.iv_chinese);
        //数学
        mIvMath = (ImageView) getView(fragment, R.id.iv_math);
        //英语
        mIvEnglish = (ImageView) getView(fragment, R.id.iv_english);

        mBanner = (ConvenientBanner) getView(fragment, R.id.banner);

        //vip
        mIvVip.setOnClickListener(this);
        //筛选
        mIvFilter.setOnClickListener(this);
        //语文
        mIvChhinese.setOnClickListener(this);
        //英语
        mIvEnglish.setOnClickListener(this);

        mLlStudying.setOnClickListener(this);
        mLlMaterail.setOnClickListener(this);
        mLlSpecial.setOnClickListener(this);
        mLlLesten.setOnClickListener(this);
        mLlGame.setOnClickListener(this);


        mSwipeRefreshLayout = (MoveSwipeRefreshLayout) getView(fragment, R.id.swipe_refresh);
        mIvMath.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        // The list is made only once, so a click that lands after a refresh but before the new
        // banner data arrives still reads the pages the banner shows.
        if (mInfomationEntity == null) {
            mInfomationEntity = new ArrayList<InformationEntity>();
        }
        // Each call builds new presenters, so a refresh or a 10003 event starts every request
        // again from scratch instead of reusing earlier presenter state.
        initVersion();
        initInView();
        mBannerPresenter = new HomeBannerPresenter(this);
        mBannerPresenter.get();
        mHomePresenter = new HomePresenter(this);
        //设置个人信息
        mHomePresenter.loadMineInfo();
        mHomePresenter.loadMineCourseInfo();

        mPersonelInfoPresenter = new GetPersonelInfoPresenter(this);

        // The sign-in presenter is built before the personal-info request because
        // MineOnselfSuccess, that request's success callback, uses it to fetch the sign data.
        mSignInPresenter = new SignInPresenter(this);
        mPersonelInfoPresenter.getObtainOneselfResult();

    }

    private void initVersion() {
        splashPresenter = new SplashPresenter(this);
        splashPresenter.getNewVersion();
    }



    /**
     * Labels follow the grade saved in UserHelper, while tile routing in onClick follows the grade
     * field from the newest profile reply; grade 0 gets the preschool labels and icons, any other
     * number the standard ones, and an empty grade leaves the layout's own text.
     */
    private void initInView() {
        String mGrade = UserHelper.getInstance().getGrade();
        Log.i(TAG, "initInView: " + mGrade);
         if ( !TextUtils.isEmpty(mGrade)){
             if (Integer.parseInt(mGrade)==0){
                 mTvMaterail.setText("幼小衔接");
                 mTvSpacial.setText("一叶长大");
                 mTvLesten.setText("泡泡复习");
                 mIvSpaciel.setImageResource(R.mipmap.ahome_leaf);
                 mIvListen.setImageResource(R.mipmap.ahome_bubble);
             }else {
                 mTvMaterail.setText("教材同步");
                 mTvSpacial.setText("专题巩固");
                 mTvLesten.setText("听写");
                 mIvSpaciel.setImageResource(R.mipmap.ahome_special);
                 mIvListen.setImageResource(R.mipmap.ahome_lesten);
             }
         }

   }

    @Override
    public void loadMineCourseFailed(String msg) {
        showExitDialog(getActivity());
        showShortToast(msg);
    }

    @Override
    public void loadMineCourseSuccess(MineCourseRecordInfo mineCourseInfo) {
        MineCourseRecordInfo mMineCourseInfo = mineCourseInfo;
        Log.i(TAG, "---loadMineCourseSuccess===" + mineCourseInfo);
        if (null != mMineCourseInfo
                && !"".equals(mMineCourseInfo)
                && null != mMineCourseInfo.getImg()
                && !"".equals(mMineCourseInfo.getImg())) {
        }
    }

    @Override
    public void loadMineFailed(String msg) {
        showExitDialog(getActivity());
    }

    @Override
    public void loadMineInfo(PersonelInfo mMineInfo) {
        // Starts the recommendation request with this profile's grade, then copies the invitation
        // code, member level and recommendation settings into the user store and cache.
        Log.i(TAG, "loadMineInfo: =====" + mMineInfo);
        //开始加载学习记录
        mHomePresenter.loadRecommendListInfo(mMineInfo.getGrade());
        mLearnScore = mMineInfo.getLearnScore();
        mLearnTime = mMineInfo.getLearnTime();
        mInvitationCode = mMineInfo.getInvitationCode();
        // An empty or null code is stored as "", so the user store is never given null from here.
        if (!TextUtils.isEmpty(mInvitationCode)) {
            UserHelper.getInstance().setInvitationCode(mInvitationCode);
        } else {
            UserHelper.getInstance().setInvitationCode("");
        }
        //在个人卡片信息中获取会员等级
        UserHelper.getInstance().setMember(mMineInfo.getMember());
        // Saved for onClick: for example, with grade "0" the materials tile opens the course list,
        // while any other grade opens MyBookActivity.
        grade = mMineInfo.getGrade();
        // These two keys in the cache carry the profile's recommendation status and flag for
        // whatever later reads them.
        mAcache.put("PERSON_RECOMMEND_STATUE", mMineInfo.getRecommendStatus());
        mAcache.put("PERSON_RECOMMEND_FLAG", mMineInfo.getRecommendFlag());

    }

    @Override
    public void loadRecommendFailed(String msg) {
        showExitDialog(getActivity());
    }

    @Override
    public void loadRecommendSuccess(List<RecommendCourseInfo> mRecommendInfos) {

    }

    /**
     * Tile routing depends on grade: with grade "0" the special tile opens the course list with
     * type "一叶长大", otherwise with no type; the listen tile opens the list with "泡泡" for grade 0,
     * and for other grades it only posts event 10033 for its subscribers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vip:
                startActivity(new Intent(getActivity(), NewVipServiceActivity.class));
                break;
            case R.id.iv_filter:
                startActivity(new Intent(getActivity(), HomeFilterActivity.class));
                break;
            case R.id.ll_study:
                Intent intent = new Intent(getActivity(), MyCourseRecordActivity.class);
                startActivity(intent);

                break;

            case R.id.ll_materail:
                if (grade.equals("0")){
                    //跳转课程
                    goCourse("");
                }else {
                    Intent intent2 = new Intent(getActivity(), MyBookActivity.class);
                    startActivity(intent2);

                }
                break;
            case R.id.ll_special:
                String var = "";
                if (grade.equals("0")){
                    var = "一叶长大";
                }

                    goCourse(var);


                break;
            case R.id.ll_lesten:
                if (grade.equals("0")){
                    //泡泡复习
                    goCourse("泡泡");

                }else {
                    EventBus.getDefault().post(new EventBusBean(10033));
                }

                break;
            case R.id.ll_game:
                //益智学习
                startActivity(new Intent(getActivity(), GameActivity.class));
                break;
            case R.id.iv_chinese:
                //课程筛选
                goCourse("语文");
                break;


            case R.id.iv_math:
                //课程筛选
                goCourse("数学");
                break;

            case R.id.iv_english:
                //课程筛选
                goCourse("英语");
                break;
        }
    }

    /**
     * An empty string means no "type" extra is put on the intent, so CourseListActivity gets no
     * filter value from this call.
     */
    private void goCourse(String var) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        if (!var.equals("")){
            intent.putExtra("type",var);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        initData();
        // The spinner is hidden right after the requests start, not when their replies arrive, so
        // the views update later, as each callback comes in.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getBookIdSuccess(int bid) {
    }

    @Override
    public void getBookIdFail(String message) {
        Log.i(TAG, "getBookIdFail: ======");
        showShortToast(message);
    }

    @Override
    public void getNewVersionSuccess(NewVersionEntity data) {
        Log.i(TAG, "getNewVersionSuccess: " + data);

        // The reply goes on to setUpdateInfo from the base fragment, which decides what to show
        // for the update.
        setUpdateInfo(data);
    }

    @Override
    public void getNewVersionFail(String message) {
        Log.i(TAG, "getNewVersionFail: ");
        showShortToast(message);
    }

    @Override
    public void eduCloudLoginSuccess(String token, int uid) {

    }

    @Override
    public void eduCloudLoginFail(String message) {
    }

    private void initDownLoad() {
        //初始化判断是否进行下载
        if (isDownLoad) {
            isDownLoad = false;
            // A missing cache entry reads as null and is treated as a switch that is off.
            Boolean mIsDownLoad = (Boolean) mAcache.getAsObject("DOWNLOAD_ISDOWN_STATUE");
            Boolean mSelectInter = (Boolean) mAcache.getAsObject("DOWNLOAD_ELECT_INTER");
            if (Boolean.TRUE.equals(mIsDownLoad)) {
                if (Utils.isMobileConnected(MakeLearnApplication.getAppContext())) {
                    if (Utils.isWifiConnected() == 0) {
                        if (Boolean.TRUE.equals(mSelectInter)) {
                            EventBus.getDefault().post(new EventBusBean(10005));
                        } else {
                            toCerdialog("您现在处于移动网络状态，是否开始未完成的下载任务？");
                        }
                    } else if (Utils.isWifiConnected() == 1) {
                        EventBus.getDefault().post(new EventBusBean(10005));
                    } else {
                        EventBus.getDefault().post(new EventBusBean(10005));
                    }
                }
            }
        }
    }

    private void toCerdialog(String string) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_clear_data);
        dialog.show();
        TextView tvtitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvtitle.setText(string);
        Button btnquxiao = (Button) dialog.findViewById(R.id.btn_dismiss);
        btnquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusBean(10005));
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void SignInSuccess(int score) {
    }

    @Override
    public void SignInFails(Exception e) {
    }

    /**
     * The dialog opens only when the user store's sign value is "2"; any other value just logs the
     * reply.
     */
    @Override
    public void getSignInfoSuccess(SignInfoEntity signInfoEntity) {
        Log.i(TAG, "getSignInfoSuccess: " + UserHelper.getInstance().getSign());
        if (UserHelper.getInstance().getSign().equals("2")) {
            SignDialog dialog = new SignDialog(getActivity(), signInfoEntity);
            dialog.show();
        }
    }

    @Override
    public void getSignInfoFail(Exception e) {
    }

    @Override
    public Context getContext() {
        // Gives presenters the application context of the hosting activity, so it needs the
        // fragment to be attached, since getActivity must not be null.
        return getActivity().getApplicationContext();
    }

    @Override
    public void MineOnselfSuccess(PersonelInfo personelInfos) {
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added: in March it gives 2 + 1 = 3, and the sign
        // request asks for the current year and month.
        int mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mSignInPresenter.getSignInfo(mYear, mMonth);
    }

    @Override
    public void showMineInfoBackground(String background) {

    }

    @Override
    public void MineOnselfFall(String message) {

    }

    /**
     * The shared list is cleared and refilled in place, then rebound as the banner's pages; each
     * success also restarts auto-turning every 4000 ms and sets the two indicator images
     * (unselected, then selected) and the click listener.
     */
    @Override
    public void homeBannerSuccess(List<InformationEntity> data) {
        mInfomationEntity.clear();
        mInfomationEntity.addAll(data);

        mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mInfomationEntity)
                .startTurning(4000)
                .setPageIndicator(new int[]{R.mipmap.ahome_point_none, R.mipmap.ahome_point_on})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                //设置点击监听事件
                .setOnItemClickListener(this);
    }

    @Override
    public void homeBannerFail(String message) {

    }

    @Override
    public void onItemClick(int position) {

        // The banner position indexes the shared list; each entry's content is a JSON array of
        // HomeBannerData, and only its first element drives navigation.
        InformationEntity data = mInfomationEntity.get(position);
        Gson gson = new Gson();
        String content = data.getContent();
        Log.i(TAG, "onItemClick: " + content);
        List<HomeBannerData> mDatas = gson.fromJson(content, new TypeToken<List<HomeBannerData>>() {
        }.getType());
        HomeBannerData entity = mDatas.get(0);
        Log.i(TAG, "onItemClick: " + entity);
        // The entry's type picks the target: 4 opens an information detail, 5 a book or book
        // lesson, 6 a course or course lesson, 7 a text page and 8 a web URL; any other type does
        // nothing.
        switch (data.getType()) {
            case 4:
                //去资讯详情
                Log.i(TAG, "onItemClick:去资讯详情 " + entity.getInformationId());
                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                // IDs arrive as strings in the JSON and are parsed to int for the extras, so the
                // string "42" becomes the int 42.
                intent.putExtra("INFORMATION_ID", Integer.parseInt(entity.getInformationId()));
                intent.putExtra("title", entity.getTitle());
                startActivity(intent);

                break;
            case 5:
                Log.i(TAG, "onItemClick:去教材课时详情 " + entity.getTeachcourId() + "\n" + entity.getTeachperiodId());
                // An empty or missing lesson id opens the whole book; otherwise, for example,
                // teachcourId "3" and teachperiodId "12" open LessonDetailActivity with BOOK_ID 3,
                // LESSON_ID 12 and ID_TYPE "bookId".
                if (entity.getTeachperiodId() == null || entity.getTeachperiodId().equals("")) {
                    Intent intent3 = new Intent(getActivity(), BookDetailActivity.class);
                    intent3.putExtra("BOOK_ID", Integer.parseInt(entity.getTeachcourId()));
                    startActivity(intent3);
                } else {
                    Intent intent2 = new Intent(getActivity(), LessonDetailActivity.class);
                    intent2.putExtra("ID_TYPE", "bookId");
                    intent2.putExtra("BOOK_ID",
                            Integer.parseInt(entity.getTeachcourId()));
                    intent2.putExtra("LESSON_ID",
                            Integer.parseInt(entity.getTeachperiodId()));
                    startActivity(intent2);
                }
                break;
            case 6:
                Log.i(TAG, "onItemClick:去课程课时详情 " + entity.getPeriodId() + "\n" + entity.getLessonId());
                // Mirrors type 5 for courses: with no period id, lessonId becomes COURSE_ID for
                // the course detail; with one, it opens the lesson with ID_TYPE "lessonId".
                if (entity.getPeriodId() == null || entity.getPeriodId().equals("")) {
                    Intent intent4 = new Intent(getActivity(), CourseDetailActivity.class);
                    intent4.putExtra("COURSE_ID", Integer.parseInt(entity.getLessonId()));
                    startActivity(intent4);

                } else {
                    Intent intent5 = new Intent(getActivity(), LessonDetailActivity.class);
                    intent5.putExtra("LESSON_ID", Integer
                            .parseInt(entity.getPeriodId()));
                    intent5.putExtra("COURSE_ID",
                            Integer.parseInt(entity.getLessonId()));
                    intent5.putExtra("ID_TYPE", "lessonId");
                    startActivity(intent5);

                }
                break;
            case 7:
                // The id extra is the banner entry's own id turned into a string, not an id read
                // from the decoded content.
                startActivity(new Intent(getActivity(), TextActivity.class)
                        .putExtra("title", "文本")
                        .putExtra("content", entity.getText())
                        .putExtra("id", "" + data.getId()));
                break;
            case 8:
                // The URL from the decoded content is handed straight to Utils.toWeb with the host
                // activity.
                Utils.toWeb(getActivity(), entity.getUrl());
                break;
        }
    }

    /**
     * The banner creates one holder per page view; createView builds the ImageView once, and
     * UpdateUI loads the entry's image into it each time a page is bound.
     */
    public class LocalImageHolderView implements Holder<InformationEntity> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return mImageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, InformationEntity s) {
            // The load is tied to the application context rather than the fragment, and centerCrop
            // shapes the bitmap before it is drawn into the FIT_XY view.
            Glide.with(MakeLearnApplication.getAppContext())
                    .load(s.getImg())
                    .centerCrop()
                    .into(mImageView);
        }
    }
}
