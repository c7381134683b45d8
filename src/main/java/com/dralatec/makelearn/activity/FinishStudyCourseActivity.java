/*
 * Shows the screen reached after a lesson is finished: a star rating, a first-time or repeat
 * message, related courses and, depending on the material type, a material button and share
 * options. onCreate inflates the layout, initView binds the views and click listeners, then
 * initData reads the launching Intent extras and starts the presenter requests. Results come back
 * through the presenter view callbacks, which either fill the related-course list or store the
 * course or book details. onClick later reads those stored details, so the material button only
 * acts once the matching success callback has run. A materialType of 1 selects the course path and
 * 2 selects the book path.
 */
package com.dralatec.makelearn.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.CourseRelevanceAdapter;
import com.dralatec.makelearn.bridge.BookDetailView;
import com.dralatec.makelearn.bridge.CourseDetailsView;
import com.dralatec.makelearn.bridge.CourseRelevanceView;
import com.dralatec.makelearn.model.bean.BookInfoEntity;
import com.dralatec.makelearn.model.bean.BookUbitJson;
import com.dralatec.makelearn.model.bean.CollaborateEntity;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.CourseRelevanceEntity;
import com.dralatec.makelearn.model.bean.CourseRelevanceJson;
import com.dralatec.makelearn.model.bean.PeriodItemEntity;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.presenter.BookDetailPresenter;
import com.dralatec.makelearn.presenter.CourseDetailsPresenter;
import com.dralatec.makelearn.presenter.CourseRelevancePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and as the view for three presenters, so the same instance
 * receives related-course, course-detail and book-detail results.
 */
public class FinishStudyCourseActivity extends BaseActivity implements View.OnClickListener, CourseRelevanceView,CourseDetailsView,BookDetailView {
    private ImageView mBackIv, mTitleRithtIv,mIvShares;
    private TextView mTitle ,mTvFirst,mTvStudyNum;
    private  ImageView mStarIv;
    private ListView relativeCourseLv;
    private LinearLayout mToCourseLl,mFirstPageLl;
    private CourseRelevancePresenter courseRelevancePresenter;
    private CourseDetailsPresenter courseDetailsPresenter;
    private BookDetailPresenter bookDetailPresenter;
    /**
     * The same list instance is handed to the adapter, so it is updated in place and never
     * reassigned.
     */
    private List<CourseRelevanceEntity> entities;
    private CourseRelevanceAdapter adapter;

    private static final String TAG = FinishStudyCourseActivity.class.getSimpleName();

    private int pid;

    /**
     * The one id used for the related-course request, both detail requests and the share payload.
     */
    private int lessonId;
    private int bookId;
    /**
     * Star count from the Intent, or -1 when the extra is missing.
     */
    private int star;
    /**
     * 1 means course material and 2 means book material; any other value disables the material and
     * detail-navigation paths.
     */
    private int materialType;

    private boolean firstStudy;

    private String lessonName,periodName;
    private int courseId;
    private ScrollView sv;
    private LinearLayout mRelativeCourseTitleLl,mBuyMaterialLl;

    /**
     * Null means no popup is held; showSharePopup uses this to toggle between building and
     * discarding it.
     */
    private PopShare popupShare;

    /**
     * Passed to showMaterialBtn to decide whether the material button is shown.
     */
    private int paperStatus;

    /**
     * Both stay null until the matching success callback stores them; onClick checks for null
     * before using them.
     */
    private CourseDetailEntity courseDetailEntity;
    private BookInfoEntity bookInfoEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ===============");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_finish_last_class);
        initView();
        initData();


    }

    private void initView() {
        Log.i(TAG, "initView: ");

        sv = (ScrollView) findViewById(R.id.scrollView);
        // Requests a scroll to the top so the screen opens at its start.
        sv.smoothScrollTo(0,0);

        mStarIv =(ImageView) getView(R.id.iv_show_star);
        mTitleRithtIv = (ImageView) getView(R.id.iv_right_icon);
        mTitle =(TextView) getView(R.id.tv_action_title);
        mBackIv = (ImageView) getView(R.id.iv_back);
        relativeCourseLv = (ListView) getView(R.id.lv_relative_course);
        mRelativeCourseTitleLl = (LinearLayout) getView(R.id.ll_relative_course_title);
        mBuyMaterialLl = (LinearLayout) getView(R.id.ll_buy_material);
        mToCourseLl = (LinearLayout) getView(R.id.to_course_detail_ll);
        mFirstPageLl = (LinearLayout) getView(R.id.finsih_study_first_page);
        mTvFirst = (TextView) getView(R.id.tv_frist_over);
        mTvStudyNum=(TextView) getView(R.id.tv_relevance_course);
        mIvShares = (ImageView) getView(R.id.iv_shares);
        entities = new ArrayList<>();
        // The adapter reads from entities, so later changes need notifyDataSetChanged to appear.
        adapter = new CourseRelevanceAdapter(this,entities);
        relativeCourseLv.setDivider(null);
        relativeCourseLv.setAdapter(adapter);

        relativeCourseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FinishStudyCourseActivity.this,CourseDetailActivity.class);

                // The clicked position indexes straight into the list shared with the adapter.
                CourseRelevanceEntity entity = entities.get(position);
                Log.i(TAG, "onItemClick: course id==="+entity.getId());
                intent.putExtra("COURSE_ID",entity.getId());
                startActivity(intent);
            }
        });
        mBackIv.setOnClickListener(this);
        mTitleRithtIv.setOnClickListener(this);
        mTitleRithtIv.setImageResource(R.mipmap.share_bg);
        mFirstPageLl.setOnClickListener(this);
        mIvShares.setOnClickListener(this);
        mBuyMaterialLl.setOnClickListener(this);
        // All of these are routed to onClick, which branches on the view id.
        mToCourseLl.setOnClickListener(this);

    }
    @SuppressLint("SetTextI18n")
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {

            // Integer extras fall back to -1 when absent, which later checks such as courseId !=
            // -1 rely on.
            pid = intent.getIntExtra("pid",-1);
            star = intent.getIntExtra("star",-1);
            courseId = intent.getIntExtra("COURSE_ID",-1);
            bookId = intent.getIntExtra("BOOK_ID",-1);
            lessonId = intent.getIntExtra("lessonId",-1);
            lessonName = intent.getStringExtra("lessonName");
            periodName = intent.getStringExtra("periodName");
            paperStatus = intent.getIntExtra("paperStatus",-1);
            materialType = intent.getIntExtra("materialType",-1);
            firstStudy   = intent.getBooleanExtra("firstStudy",false);


            Log.i(TAG, "initData: pid====="+pid);
            Log.i(TAG, "initData: star====="+star);
            Log.i(TAG, "initData: courseId====="+courseId);
            Log.i(TAG, "initData: bookId====="+bookId);
            Log.i(TAG, "initData: lessonId====="+lessonId);
            Log.i(TAG, "initData: paperStatus====="+paperStatus);
            Log.i(TAG, "initData: materialType====="+materialType);
            Log.i(TAG, "initData: firstStudy====="+firstStudy);

            // Must run after paperStatus is read, since it picks the button's visibility from that
            // value.
            showMaterialBtn(paperStatus);

            // firstStudy chooses between two messages, and a missing extra counts as false.
            mTvFirst.setText(firstStudy?"您已完成本课时的学习！":"您已完成过本课时的学习！");


            // Shows the raw number, so a missing extra displays -1.
            mTvStudyNum.setText(""+star);

            // Only 1 to 5 change the image; for example star 3 loads three_star, while 0 or -1
            // leaves the layout's default image.
            switch (star) {

                case 1:
                    mStarIv.setImageResource(R.mipmap.one_star);

                    break;
                case 2:
                    mStarIv.setImageResource(R.mipmap.two_star);

                    break;
                case 3:
                    mStarIv.setImageResource(R.mipmap.three_star);

                    break;
                case 4:
                    mStarIv.setImageResource(R.mipmap.four_star);

                    break;
                case 5:
                    mStarIv.setImageResource(R.mipmap.five_star);

                    break;

            }
        }
        mTitle.setText(lessonName);
        // This second call replaces the first, so the title ends up showing periodName.
        mTitle.setText(periodName);

        courseRelevancePresenter = new CourseRelevancePresenter();
        courseRelevancePresenter.setView(this);

        // Related courses are requested for every material type, using lessonId.
        courseRelevancePresenter.getCourseRelevance( lessonId);

        courseDetailsPresenter = new CourseDetailsPresenter();
        courseDetailsPresenter.setView(this);

        // Unlike the other two presenters, this one gets the view through its constructor instead
        // of setView.
        bookDetailPresenter = new BookDetailPresenter(this);

        // Only one detail request is sent; with materialType 3 or -1 neither runs, so both stored
        // entities stay null.
        switch (materialType){

            case 1:
                 courseDetailsPresenter.getCourseDetails(lessonId);
                break;

            case 2:
                bookDetailPresenter.getBookDetail(lessonId);
                break;
        }

    }


    @Override
    public void onClick(View v) {
        // Runs after initData, but the stored detail entities may still be null if their requests
        // have not returned.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_right_icon:
                showSharePopup(mBackIv);

                break;

            case R.id.iv_shares:
                showSharePopup(mBackIv);

                break;

            case R.id.ll_buy_material:
                Log.i(TAG, "onClick: ======="+materialType);
                // There is no default branch, so a materialType other than 1 or 2 makes this click
                // do nothing.
                switch (materialType){

                    case 1:
                        // details may not have loaded yet
                        if (courseDetailEntity == null) {
                            Toast.makeText(this,"获取资料信息失败",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Members open the material view with the entity id and type 3 for a
                        // course; others go to the purchase screen with the whole entity.
                        if (isVip()){

                            Intent showIntent = new Intent(this,MyMaterialDetailActivity.class);
                            showIntent.putExtra("targetId",courseDetailEntity.getId());
                            showIntent.putExtra("type",3);
                            startActivity(showIntent);

                        }else {
                            Intent buyCourseIntent = new Intent(this, BuyMaterialActivity.class);
                            buyCourseIntent.putExtra("BUY_TYPE","COURSE_MATERIAL");
                            buyCourseIntent.putExtra("COURSE_INFO",courseDetailEntity);
                            startActivity(buyCourseIntent);
                        }
                        break;
                    case 2:
                        // details may not have loaded yet
                        if (bookInfoEntity == null) {
                            Toast.makeText(this,"获取资料信息失败",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Same split as the course case, but with type 5 and the book entity.
                        if (isVip()){

                            Intent showIntent = new Intent(this,MyMaterialDetailActivity.class);
                            showIntent.putExtra("targetId",bookInfoEntity.getId());
                            showIntent.putExtra("type",5);
                            startActivity(showIntent);

                        }else {
                            Intent buyBookIntent = new Intent(this,BuyMaterialActivity.class);
                            buyBookIntent.putExtra("BUY_TYPE","BOOK_MATERIAL");
                            buyBookIntent.putExtra("BOOK_INFO",bookInfoEntity);
                            startActivity(buyBookIntent);
                        }
                        break;
                }
                break;

            case R.id.to_course_detail_ll:
                Log.i(TAG, "---课程学习完成===全部课时==="+courseId);
                Log.i(TAG, "---课程学习完成===全部课时==="+bookId);

                // Needs both the right type and an id that was actually supplied; for example
                // materialType 2 with BOOK_ID missing (-1) does nothing.
                if (materialType == 1&&courseId!=-1) {

                    Intent intent = new Intent(this, CourseDetailActivity.class);
                    intent.putExtra("COURSE_ID", courseId);
                    startActivity(intent);
                    // This screen is closed after it starts the detail screen.
                    finish();
                }else if (materialType ==2 && bookId!=-1){
                    Intent intent = new Intent(this,BookDetailActivity.class);
                    intent.putExtra("BOOK_ID",bookId);
                    startActivity(intent);
                    finish();

                }
                break;
            // Goes to the home screen and closes this one.
            case R.id.finsih_study_first_page:
                Intent shareBtbIntent = new Intent(this,HomeActivity.class);
                startActivity(shareBtbIntent);
                finish();
                break;

            // Any other id routed here shows the generic failure toast.
            default:
                Toast.makeText(this,"获取资料信息失败",Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Toggles the popup: the first tap builds and shows it, and a tap while popupShare is non-null
     * dismisses it and sets it to null so the next tap builds a new one.
     */
    private void showSharePopup(View v) {
        if(popupShare==null){
            // The popup's inner listener maps each row to a platform key for prepareShare, while
            // cancel and the background only dismiss.
            popupShare = new PopShare(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch(view.getId()){
                        case R.id.btn_cancel:
                            popupShare.dismiss();
                            break;
                        case R.id.view_bg:
                            popupShare.dismiss();
                            break;
                        case R.id.rl_weixin:
                            prepareShare(view,"wechat");
                            break;
                        case R.id.rl_friend:
                            prepareShare(view,"circle");
                            break;
                        case R.id.rl_qq:
                            prepareShare(view,"qq");
                            break;
                        case R.id.rl_weibo:
                            prepareShare(view,"sina");
                            break;
                        default:
                            break;
                    }

                }
            });

            // Both show calls run on the newly built popup, first anchored at the top centre of
            // mBackIv and then as a drop-down from v.
            popupShare.showAtLocation(mBackIv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupShare.showAsDropDown(v);

        } else {
            popupShare.dismiss();
            popupShare =null;
        }
    }

    /**
     * Turns the internal platform key into the PLAT extra; an unknown key leaves PLAT unset.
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
            default:

                break;
        }

        intent.putExtra("INFO_TITLE", sShareName);
        intent.putExtra("INFO_CONTENT", sShareIntroduce);
        intent.putExtra("IMG",sShareImg);
        // lessonId is sent as id for both types, and ID_TYPE says how to read it.
        intent.putExtra("id", lessonId);
        // For a materialType other than 1 or 2, ID_TYPE is not added at all.
        if (materialType==1){
            intent.putExtra("ID_TYPE", "lessonId");

        }else if (materialType ==2 ){
            intent.putExtra("ID_TYPE", "bookId");

        }
        // Starts through the clicked view's context, then dismisses the popup; popupShare itself
        // is not cleared here.
        intent.setClass(v.getContext(), ThirdShareActivity.class);
        v.getContext().startActivity(intent);

        popupShare.dismiss();
    }

    @Override
    public void courseRelevanceSuccess(CourseRelevanceJson courseRelevanceJson) {
        Log.i(TAG, "courseRelevanceSuccess: -----------success----------"+courseRelevanceJson.toString());

        // The section title is only ever made visible here and is never hidden again; an empty
        // result leaves it as it was.
        if (courseRelevanceJson.getData().size()>0){
            mRelativeCourseTitleLl.setVisibility(View.VISIBLE);
        }

        entities.clear();
        entities.addAll(courseRelevanceJson.getData());
        Log.i(TAG, "courseRelevanceJson.getData()==="+courseRelevanceJson.getData().toString());
        Log.i(TAG, "entities==="+entities.toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void courseRelevanceFail(String message) {
        Log.i(TAG, "courseDetailsFail: -----------fail----------");

    }

    @Override
    public void getBookInfoSuccess(BookInfoEntity bookInfoEntity) {
        Log.i(TAG, "getBookInfoSuccess: =====");
        this.bookInfoEntity = bookInfoEntity;
    }

    @Override
    public void getBookLessonSuccess(List<BookUbitJson> bookLessonList) {

    }

    @Override
    public void getBoookDetailFail(String msg) {
        Log.i(TAG, "getBoookDetailFail: ========");
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void getCourseDetailSuccess(CourseDetailEntity courseDetailEntity) {

        this.courseDetailEntity = courseDetailEntity;
    }

    @Override
    public void getCourseDetailFail(String message) {
        Log.i(TAG, "getCourseDetailFail: =====");
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getPeriodLisSuccess(List<PeriodItemEntity> periodItemList) {

    }

    @Override
    public void getCollaborateSuccess(CollaborateEntity collaborateEntity) {

    }

    @Override
    public void getNextStepSuccess(int nextStep) {

    }

    /**
     * paperStatus values 1 and 2 both show the material button; any other value leaves the
     * visibility set in the layout.
     */
    private void showMaterialBtn(int buy){
        switch (buy) {

            case 1:
                mBuyMaterialLl.setVisibility(View.VISIBLE);

                break;
            case 2:
                mBuyMaterialLl.setVisibility(View.VISIBLE);

                break;
        }

    }
}
