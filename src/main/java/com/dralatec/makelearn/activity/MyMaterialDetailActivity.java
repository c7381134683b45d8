/*
 * Shows one purchased material: its purchase record (date, email, payment method, price) and a
 * card for what was bought, which is a course, a lesson or a textbook. The material id from the
 * intent drives a request through MyMaterialDetailPresenter. ObtainPaperSuccess binds the record,
 * then loadParentInfo reveals one of three hidden cards and asks the matching presenter for
 * details. Those details come back through getCourseDetailSuccess, getLessonDetailSuccess or
 * getBookInfoSuccess. A VIP user arriving with both a target id and a type is passed on to
 * MyEmailConfirmActivity and this screen finishes. A local "BACK_MYMATERAIL" broadcast closes the
 * screen, and its receiver is unregistered in onDestroy.
 */
package com.dralatec.makelearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.BookDetailView;
import com.dralatec.makelearn.bridge.CourseDetailsView;
import com.dralatec.makelearn.bridge.LessonDetailView;
import com.dralatec.makelearn.bridge.MInePaperInfoView;
import com.dralatec.makelearn.constant.Constants;
import com.dralatec.makelearn.model.bean.BookInfoEntity;
import com.dralatec.makelearn.model.bean.BookUbitJson;
import com.dralatec.makelearn.model.bean.CollaborateEntity;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.LessonDetailEntity;
import com.dralatec.makelearn.model.bean.MyMaterialDetailInfo;
import com.dralatec.makelearn.model.bean.PeriodItemEntity;
import com.dralatec.makelearn.presenter.BookDetailPresenter;
import com.dralatec.makelearn.presenter.CourseDetailsPresenter;
import com.dralatec.makelearn.presenter.LessonDetailPersenter;
import com.dralatec.makelearn.presenter.MyMaterialDetailPresenter;
import com.dralatec.makelearn.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的资料详情
 */

public class MyMaterialDetailActivity extends BaseActivity implements View.OnClickListener,MInePaperInfoView,CourseDetailsView,LessonDetailView,BookDetailView {
    private static final String TAG = MyMaterialDetailActivity.class.getSimpleName();
    /**
     * Buy-type values that loadParentInfo compares against: 3 selects the course card, 4 the
     * lesson card and 5 the textbook card.
     */
    private static final int USE_COURSE_IFC=3;
    private static final int USE_PERIOD_IFC=4;
    private static final int USE_TEXTBOOK_IFC=5;
    private TextView mTvTime,mTvEmail,mTvPayWay,mTvMoney,mTvParentTitle,mTvTitle,mTvTeachTitle,mTvTeachPublisher,mTvTeachInttn,
            mTvLessonTitle,mTvLessonTaskNum;
    private TextView mTvParStudyNum;
    private TextView mTvParRank;
    private ImageView mIvBack;
    private ImageView mIvRightImage,mIvParentImage,mIvParentRecom,mIvTeachingPic,mIvLessonProgress,mIvLock;
    private Button mBtnDispatch;
    /**
     * Material id kept as text because the presenter request and the dispatch intent take a
     * String; it is "-1" when the launching intent had no MATERIAL_ID.
     */
    private String pid;
    private MyMaterialDetailPresenter mMaterailPresenter;
    private MyMaterialDetailInfo mMyInfo;
    private LinearLayout mLlPaperCourse,mLlPaperPeroid,mLlPaperStudyText;
    private CourseDetailsPresenter mCourDetailPresenter;
    private LessonDetailPersenter mLessonPresenter;
    private BookDetailPresenter mSyncPresenter;
    private LessonDetailEntity mLessonDetailEntity;
    private CourseDetailEntity mCourseDetailEntity;
    private BookInfoEntity mBookInfoEntily;
    private UserBackReciver userBackReciver;

    /**
     * Both stay -1 unless the intent carries targetId and type; onCreate considers the VIP
     * redirect only when both are set.
     */
    private int mTargetId;
    private int mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_mine_paper);
        Intent intent = getIntent();

        pid = ""+intent.getIntExtra("MATERIAL_ID",-1);

        //获取所跳转的页面的ID和类型
        mTargetId = intent.getIntExtra("targetId",-1);
        mType = intent.getIntExtra("type",-1);
        //判断vip跳转到确认发送邮箱的界面
        if(isVip()&&mTargetId!=-1&&mType!=-1){
            // Forwards the same target id and type to the email confirmation screen; finish()
            // keeps this activity out of the back stack, so Back from there does not return here.
            Intent sendEmailIntent = new Intent(MyMaterialDetailActivity.this,MyEmailConfirmActivity.class);
            sendEmailIntent.putExtra("targetId", mTargetId);
            sendEmailIntent.putExtra("type",mType);
            startActivity(sendEmailIntent);
            finish();
        }

        Log.i(TAG, "onCreate  pid ===="+pid);
        Log.i(TAG,"---mTargetId===: "+mTargetId);
        Log.i(TAG,"---mType===: "+mType);
        initView();
        initData();


    }

    /**
     * All three cards start hidden, so only the one chosen later by loadParentInfo appears. The
     * receiver registered here is paired with the unregister in onDestroy.
     */
    private void initData() {
        //先将三个书的信息隐藏
        mLlPaperCourse.setVisibility(View.GONE);
        mLlPaperPeroid.setVisibility(View.GONE);
        mLlPaperStudyText.setVisibility(View.GONE);

        mLlPaperCourse.setOnClickListener(this);
        mLlPaperPeroid.setOnClickListener(this);
        mLlPaperStudyText.setOnClickListener(this);
        mTvTitle.setText(getResources().getString(R.string.mine_my_paper));
        mIvRightImage.setVisibility(View.GONE);
        mMaterailPresenter = new MyMaterialDetailPresenter(this);
        mMyInfo = new MyMaterialDetailInfo();
        // pid was built from an int, so parsing it back cannot fail; -1 means no id was passed,
        // and then no request is made.
        if(Integer.parseInt(pid)!=-1){
            mMaterailPresenter.getPaperResult(pid);
        }

        // Listens for the same "BACK_MYMATERAIL" action as MyMaterialListActivity, so one
        // broadcast closes both screens.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        userBackReciver = new UserBackReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BACK_MYMATERAIL");
        localBroadcastManager.registerReceiver(userBackReciver,intentFilter);

    }

    private void initView() {
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mIvRightImage = getView(R.id.iv_right_icon);
        mBtnDispatch = getView(R.id.bt_dispatch);
        mTvTime = getView(R.id.mine_paper_tv_time);
        mTvEmail = getView(R.id.mine_paper_tv_email);
        mTvPayWay = getView(R.id.mine_paper_tv_pay_way);

        mTvMoney = getView(R.id.mine_paper_tv_pay_sum);
        //课程
        mTvParentTitle = getView(R.id.mine_paper_tv_parent_title);
        mTvParStudyNum = getView(R.id.mine_paper_tv_parent_peoplenumber);
        mTvParRank = getView(R.id.mine_paper_tv_parent_rank);
        mIvParentImage = getView(R.id.mine_paper_iv_parent_picture);
        mIvParentRecom = getView(R.id.mine_paper_iv_parent_recommend);

        //课程
        mLlPaperCourse = getView(R.id.ll_mine_paper_beto);

        //课时
        mLlPaperPeroid = getView(R.id.ll_paper_peroid);
        mLlPaperStudyText = getView(R.id.ll_paper_study_text);
        mTvLessonTaskNum = getView(R.id.tv_paper_peroid_num);
        mTvLessonTitle = getView(R.id.tv_paper_period_title);
        mIvLessonProgress = getView(R.id.iv_paper_peroid_picture);
        mIvLock = getView(R.id.iv_lock_mymaterail);

        //教材
        mTvTeachInttn = getView(R.id.tv_paper_Tach);
        mTvTeachTitle = getView(R.id.tv_paper_course_title);
        mTvTeachPublisher = getView(R.id.tv_paper_course_publisher);
        mIvTeachingPic = getView(R.id.iv_paper_course_picture);

        mIvBack.setOnClickListener(this);
        mBtnDispatch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_dispatch:
                Intent intent = new Intent(MyMaterialDetailActivity.this,MyEmailConfirmActivity.class);
                // Dispatch sends the material id as a String extra under "PAPER_ID", while the VIP
                // path in onCreate passes the int extras targetId and type.
                intent.putExtra("PAPER_ID",pid);

                startActivity(intent);
                break;
            default:break;

        }
    }

    /**
     * Chooses the card from the buy type of the stored record. Each matching branch shows its
     * layout, creates a presenter bound to this activity and requests details for the record's
     * target id; the answer arrives in the matching success callback. A buy type other than 3, 4
     * or 5 leaves all three cards hidden.
     */
    private void loadParentInfo(){
        Log.i(TAG,"loadParentInfo: "+mMyInfo.toString());
        if(mMyInfo!=null){

            if(mMyInfo.getBuyType()==USE_COURSE_IFC){
                Log.i(TAG,"loadParentInfo课程: ");
                mLlPaperCourse.setVisibility(View.VISIBLE);
                mCourDetailPresenter = new CourseDetailsPresenter();
                mCourDetailPresenter.setView(this);
                mCourDetailPresenter.getCourseDetails(mMyInfo.getTargetId());
            }
            if(mMyInfo.getBuyType()==USE_PERIOD_IFC){
                Log.i(TAG,"loadParentInfo课时: "+mMyInfo.getTargetId());
                mLlPaperPeroid.setVisibility(View.VISIBLE);
                mLessonPresenter = new LessonDetailPersenter();
                mLessonPresenter.setView(this);
                mLessonPresenter.lessonDetails(mMyInfo.getTargetId());
                Log.i(TAG,"loadParentInfo11111: ");
            }
            if(mMyInfo.getBuyType()==USE_TEXTBOOK_IFC){
                Log.i(TAG,"loadParentInfo教材: ");
                mLlPaperStudyText.setVisibility(View.VISIBLE);
                mSyncPresenter = new BookDetailPresenter(this);
                mSyncPresenter.getBookDetail(mMyInfo.getTargetId());

            }
        }

    }

    /**
     * Binds the record before storing it so the purchase fields show at once. loadParentInfo runs
     * even when the result is null, and then it works from the empty record created in initData.
     */
    @Override
    public void ObtainPaperSuccess(MyMaterialDetailInfo myMaterialDetailInfo) {
        Log.i(TAG,"ObtainPaperSuccess: "+myMaterialDetailInfo);
        if(myMaterialDetailInfo!=null){
            BindInfo(myMaterialDetailInfo);
            mMyInfo = myMaterialDetailInfo;
        }
        loadParentInfo();
    }

    @Override
    public void getBookInfoSuccess(BookInfoEntity bookInfoEntity) {
        if(bookInfoEntity!=null){
            mTvTeachTitle.setText(bookInfoEntity.getName());
            // press is a 1-based code: press "1" reads PUBLISH_NAMES[0], and press "3" reads
            // PUBLISH_NAMES[2].
            mTvTeachPublisher.setText(Constants.PUBLISH_NAMES[Integer.parseInt(bookInfoEntity.getPress())-1]);
            // Leading spaces indent the first line of the introduction.
            mTvTeachInttn.setText("                    "+bookInfoEntity.getIntroduce());
            // The image loads into the view, and center-crop scaling fills the card's picture
            // frame.
            ImageUtil.glideSimple(mIvTeachingPic,bookInfoEntity.getImg(),MyMaterialDetailActivity.this);
            mIvTeachingPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mBookInfoEntily  = bookInfoEntity;
        }

    }

    @Override
    public void getCourseDetailSuccess(CourseDetailEntity courseDetailEntity) {
        Log.i(TAG,"getCourseDetailSuccess: ");
        if(courseDetailEntity!=null){
            mTvParentTitle.setText(courseDetailEntity.getName());
            mTvParStudyNum.setText(courseDetailEntity.getStudyCount()+"人已学");
            // Levels 0 to 6 map straight to GRADE_NAMES. Levels 11 to 15 map to ENGLISH_LEVEL with
            // an offset of 11, so level 13 reads ENGLISH_LEVEL[2]. Levels 7 to 10 and any other
            // value leave the rank text as laid out.
            if(courseDetailEntity.getLevel()<7&&courseDetailEntity.getLevel()>=0){
                mTvParRank.setText(Constants.GRADE_NAMES[courseDetailEntity.getLevel()]);
            }
            if(courseDetailEntity.getLevel()<16&&courseDetailEntity.getLevel()>10){
                mTvParRank.setText(Constants.ENGLISH_LEVEL[courseDetailEntity.getLevel()-11]);
            }
            // recommend "1" shows the badge, and "2" hides it while keeping its space; any other
            // value leaves its visibility unchanged.
            if("1".equals(courseDetailEntity.getRecommend())){
                mIvParentRecom.setVisibility(View.VISIBLE);
            }
            if("2".equals(courseDetailEntity.getRecommend())){
                mIvParentRecom.setVisibility(View.INVISIBLE);
            }
            // The entity is kept in mCourseDetailEntity only when it has an image.
            if(courseDetailEntity.getImg()!=null){
                ImageUtil.glideSimple(mIvParentImage,courseDetailEntity.getImg(),MyMaterialDetailActivity.this);
                mIvParentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCourseDetailEntity = courseDetailEntity;
            }
        }
    }

    /**
     * Fills the purchase fields from the record; the purchase time is left unset when buyAt is
     * null.
     */
    private void BindInfo(MyMaterialDetailInfo myMaterialDetailInfo){
        Log.i(TAG, "ObtainPaperSuccess: "+myMaterialDetailInfo);

        if(myMaterialDetailInfo.getBuyAt()!=null){
            mTvTime.setText(formatTime(myMaterialDetailInfo.getBuyAt()));
        }
        mTvEmail.setText(myMaterialDetailInfo.getMail());
        // type is numbered from 2: type "2" reads PAY_WAY[0], and type "3" reads PAY_WAY[1].
        mTvPayWay.setText(Constants.PAY_WAY[Integer.parseInt(myMaterialDetailInfo.getType())-2]);
        // The price is shown after the currency symbol taken from string resources.
        mTvMoney.setText(getResources().getString(R.string.symbol)+myMaterialDetailInfo.getPrice());
    }

    /**
     * Reads str as milliseconds since the epoch and formats that day as yyyy-MM-dd in the device's
     * default time zone; a non-numeric string throws NumberFormatException.
     */
    private String formatTime(String str){
        Long time = Long.valueOf(str);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void ObtainPaperFails() {

    }

    /**
     * Fills the lesson card. over values 1, 2 and 3 each pick a progress image, drawn with rounded
     * right corners. Lock icons apply only when locked is 1: userLock 1 shows the lock and 2 the
     * unlocked icon. locked 2 clears the icon, and lg is stored even when null.
     */
    @Override
    public void getLessonDetailSuccess(LessonDetailEntity lg) {
        Log.i(TAG,"getLessonDetailSuccess: "+lg);
        if(lg!=null){
            mTvLessonTaskNum.setText(""+lg.getTaskCount());
            mTvLessonTitle.setText(lg.getName());
            Log.i(TAG, "getLessonDetailSuccess==========: "+lg.getOver());
            if(lg.getOver()==1){
                BitmapDrawable bd2 = (BitmapDrawable) getResources().getDrawable(R.mipmap.underway);
                mIvLessonProgress.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            if(lg.getOver()==2){
                BitmapDrawable bd2 = (BitmapDrawable) getResources().getDrawable(R.mipmap.offthestocks);
                mIvLessonProgress.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            if(lg.getOver()==3){
                BitmapDrawable bd2 = (BitmapDrawable) getResources().getDrawable(R.mipmap.unlearned);
                mIvLessonProgress.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            if(lg.getLocked()==1){
                if(lg.getUserLock()==1){
                    mIvLock.setBackgroundResource(R.mipmap.course_lock);
                }
                if(lg.getUserLock()==2){
                    mIvLock.setBackgroundResource(R.mipmap.course_unlock);
                }
            }

            if(lg.getLocked()==2){
                mIvLock.setBackgroundResource(0);
            }
        }
        mLessonDetailEntity = lg;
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

    @Override
    public void getLessonDetailFail(String message) {

    }

    @Override
    public void getBookLessonSuccess(List<BookUbitJson> bookLessonList) {

    }

    @Override
    public void getBoookDetailFail(String msg) {

    }

    @Override
    public void getCourseDetailFail(String message) {
        Log.i(TAG,"getCourseDetailFail: ");
    }

    /**
     * Returns the application context rather than this activity.
     */
    @Override
    public Context getContext() {
        return MakeLearnApplication.getAppContext();
    }

    //广播接受者
    private class UserBackReciver extends BroadcastReceiver {
        /**
         * Closes this screen on any broadcast that matches the filter set in initData.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"onReceive: ");
            MyMaterialDetailActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering means a second pass through this block cannot
        // unregister the same receiver again.
        if(userBackReciver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userBackReciver);
            userBackReciver = null;
        }
    }

}
