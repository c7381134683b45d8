/*
 * Shows the screen reached after a lesson period is studied. It reads the period, course, book,
 * star and material data from the launching Intent, fills in the star image and the completion
 * text, and asks LessonDetailPersenter for the period's detail so the lock flag is known. Clicks
 * then lead to sharing, material download or purchase, the next period, the course or book detail,
 * or the home screen. Sharing opens PopShare, and once a platform is picked, prepareShare builds
 * an Intent for ThirdShareActivity whose ID_TYPE and IMG extras depend on the cached recommend
 * flags, isLock, materialType and isAllLock.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.LessonDetailView;
import com.dralatec.makelearn.model.bean.LessonDetailEntity;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.presenter.LessonDetailPersenter;

public class FinishStudyLessonActivity extends BaseActivity implements View.OnClickListener, LessonDetailView {

    private static final String TAG = FinishStudyLessonActivity.class.getSimpleName();
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mTitleRithtIv;
    private LinearLayout mBuyMaterialLl;
    private LinearLayout mNextLessonLl;
    private int star;
    private int courseId;
    /**
     * Id of the next period. The value 0 marks the last period and hides the next-period button.
     * Otherwise it is sent as LESSON_ID when the next lesson is opened.
     */
    private int pid = -1;
    private int currentPeriodId;
    private int bookId;
    private PopShare popupShare;
    private String lessonName;
    private boolean firstStudy;
    /**
     * Chooses the "all periods" target and the share id: 1 opens CourseDetailActivity, 2 opens
     * BookDetailActivity, and on a locked share 1 selects lessonId while any other value selects
     * bookId.
     */
    private int materialType;
    /**
     * Overwritten from the IS_ALL_LOCK extra, which defaults to true. When it is false and the
     * recommend flags do not both read "1", the share Intent also carries IMG.
     */
    private boolean isAllLock = true;
    private String periodName;
    private LessonDetailPersenter lessonDetailPersenter;
    /**
     * Stays false until getLessonDetailSuccess reports locked == 1. While it is false, shares
     * always use periodId.
     */
    private boolean isLock = false;//课时是否锁定
    private LinearLayout mToCourseLl;
    private LinearLayout mToHomeLl;
    private ImageView mIvShare;
    private int lessonId;
    /**
     * Only the values 1 and 2 make the material button visible, through showMaterialBtn.
     */
    private int paperStatus;
    private TextView mTvStarNum;
    private ImageView mContener;
    private TextView mTvFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: -================");
        setContentView(R.layout.activity_study_finish);
        // initView must run before initData, because initData's showMaterialBtn and setBack write
        // to the views looked up here.
        initView();
        initData();
    }

    private void initView() {
        mBack = (ImageView) getView(R.id.iv_back);
        mTitle = (TextView) getView(R.id.tv_action_title);
        mTitle.setText("完成学习");
        mTitleRithtIv = (ImageView) getView(R.id.iv_right_icon);
        mBuyMaterialLl = (LinearLayout) getView(R.id.ll_buy_material);
        mNextLessonLl = (LinearLayout) getView(R.id.btn_next_class_ll);
        mToCourseLl = (LinearLayout) getView(R.id.to_course_detail_ll);
        mToHomeLl = (LinearLayout) getView(R.id.btn_first_page_ll);
        mContener = (ImageView) getView(R.id.contener);
        mTvStarNum = (TextView) getView(R.id.tv_relevance_course);
        mTvFirst = (TextView) getView(R.id.tv_frist_over);
        mIvShare = (ImageView) getView(R.id.iv_shares);
        mIvShare.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTitleRithtIv.setOnClickListener(this);
        mBuyMaterialLl.setOnClickListener(this);
        mNextLessonLl.setOnClickListener(this);
        mToCourseLl.setOnClickListener(this);
        mToHomeLl.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing int extra reads as -1. So an absent pid leaves the next-period button visible,
        // and an absent courseId or bookId blocks the matching detail navigation.
        pid = intent.getIntExtra("pid", -1);
        currentPeriodId = intent.getIntExtra("currentPeriodId", -1);
        star = intent.getIntExtra("star", -1);
        courseId = intent.getIntExtra("COURSE_ID", -1);
        bookId = intent.getIntExtra("BOOK_ID", -1);
        lessonId = intent.getIntExtra("lessonId", -1);
        lessonName = intent.getStringExtra("lessonName");
        periodName = intent.getStringExtra("periodName");
        paperStatus = intent.getIntExtra("paperStatus", -1);
        firstStudy = intent.getBooleanExtra("firstStudy", false);
        materialType = intent.getIntExtra("materialType", -1);
        isAllLock = intent.getBooleanExtra("IS_ALL_LOCK", true);
        //显示购买按钮
        showMaterialBtn(paperStatus);
        lessonDetailPersenter = new LessonDetailPersenter();
        lessonDetailPersenter.setView(this);
        // The result comes back through getLessonDetailSuccess or getLessonDetailFail, which this
        // activity implements as the presenter's LessonDetailView.
        lessonDetailPersenter.lessonDetails(currentPeriodId);
        Log.i(TAG, "initData: pid=====" + pid);
        Log.i(TAG, "initData: currentPeriodId=====" + currentPeriodId);
        Log.i(TAG, "initData: star=====" + star);
        Log.i(TAG, "initData: courseId=====" + courseId);
        Log.i(TAG, "initData: lessonId=====" + lessonId);
        Log.i(TAG, "initData: paperStatus=====" + paperStatus);
        Log.i(TAG, "initData: firstStudy=====" + firstStudy);
        setBack();
        mTitleRithtIv.setImageResource(R.mipmap.share_bg);
        // Replaces the fixed title set in initView with the lesson name passed in.
        mTitle.setText(lessonName);
        // Only exactly 0 hides the button. The -1 default for a missing pid still shows it.
        if (pid == 0) {//最后一节课
            mNextLessonLl.setVisibility(View.GONE);
        } else {
            mNextLessonLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_right_icon://分享
                // Both share icons call showSharePopup with mBack as the anchor.
                showSharePopup(mBack);
                break;
            case R.id.iv_shares://分享
                showSharePopup(mBack);
                break;
            case R.id.ll_buy_material://下载素材
                // Both branches pass currentPeriodId. Members open the material detail as targetId
                // with type 4. Everyone else opens the purchase page with BUY_TYPE
                // LESSON_MATERIAL.
                if (isVip()) {//是会员
                    Intent showIntent = new Intent(this, MyMaterialDetailActivity.class);
                    showIntent.putExtra("targetId", currentPeriodId);
                    showIntent.putExtra("type", 4);
                    startActivity(showIntent);
                } else {
                    Intent intentBuy = new Intent(this, BuyMaterialActivity.class);
                    intentBuy.putExtra("BUY_TYPE", "LESSON_MATERIAL");
                    intentBuy.putExtra("LESSON_ID", currentPeriodId);
                    startActivity(intentBuy);
                }
                break;
            case R.id.btn_next_class_ll://下一课时
                Intent lessonIntent = new Intent(this, LessonDetailActivity.class);
                lessonIntent.putExtra("LESSON_ID", pid);
                lessonIntent.putExtra("COURSE_ID", courseId);
                lessonIntent.putExtra("BOOK_ID", bookId);
                startActivity(lessonIntent);
                // Finishing here removes this result screen, so pressing back from the next lesson
                // does not return to it.
                finish();
                break;
            case R.id.to_course_detail_ll://返回全部课时
                Log.i(TAG, "---课时学习完成===全部课时===" + materialType + "\n" + courseId + "\n" + bookId);
                // Navigation needs both a known type and its matching id. For example,
                // materialType 2 with bookId -1 does nothing and this screen stays open.
                if (materialType == 1 && courseId != -1) {
                    Intent intent = new Intent(this, CourseDetailActivity.class);
                    intent.putExtra("COURSE_ID",courseId);
                    startActivity(intent);
                    finish();
                } else if (materialType == 2 && bookId != -1) {
                    Intent intent = new Intent(this, BookDetailActivity.class);
                    intent.putExtra("BOOK_ID",bookId);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_first_page_ll://返回首页
                Intent intentpPage = new Intent(this, HomeActivity.class);
                startActivity(intentpPage);
                finish();
                break;
        }
    }

    //显示分享弹窗
    private void showSharePopup(View v) {
        Log.i(TAG, "showSharePopup: ===========");
        // Works as a toggle: the first call builds and shows the popup, and a call while it exists
        // dismisses it and clears the field so the next call builds a new one.
        if (popupShare == null) {
            popupShare = new PopShare(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    switch (view.getId()) {
                        case R.id.rl_weixin:
                            prepareShare(view, "wechat");
                            break;
                        case R.id.rl_friend:
                            prepareShare(view, "circle");
                            break;
                        case R.id.rl_qq:
                            prepareShare(view, "qq");
                            break;
                        case R.id.rl_weibo:
                            prepareShare(view, "sina");
                            break;
                        case R.id.btn_cancel:
                            popupShare.dismiss();
                            popupShare = null;
                            break;
                        case R.id.view_bg:
                            popupShare.dismiss();
                            popupShare = null;
                            break;
                    }
                }
            });
            popupShare.showAtLocation(mBack, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
            popupShare.showAsDropDown(v);
        } else {
            popupShare.dismiss();
            popupShare = null;
        }
    }

    //准备分享
    private void prepareShare(View v, String plat) {

        Intent intent = new Intent();
        // Maps the popup's lower-case platform key to the upper-case PLAT value. The popup
        // listener only ever passes these four keys.
        switch (plat) {
            case "qq":
                intent.putExtra("PLAT", "QQ");
                break;
            case "sina":
                intent.putExtra("PLAT", "BLOG");
                break;
            case "wechat":
                intent.putExtra("PLAT", "WECHAT");
                break;
            case "circle":
                intent.putExtra("PLAT", "FRIENDS");
                break;
        }
        // sShareName, sShareIntroduce, sShareImg and mCache are not declared here, so they come
        // from the base class hierarchy.
        intent.putExtra("INFO_TITLE", sShareName);
        intent.putExtra("INFO_CONTENT", sShareIntroduce);
        String mIdType;
        int mShareId;
        String mRecommendStatue = mCache.getAsString("PERSON_RECOMMEND_STATUE");
        // When both cached recommend values are "1", the share uses periodId and always includes
        // the image, whatever the lock state.
        if (mCache.getAsString("PERSON_RECOMMEND_FLAG").equals("1") && mRecommendStatue.equals("1")) {
            mIdType = "periodId";
            intent.putExtra("IMG", sShareImg);
        } else {
            // An unlocked period shares by periodId. A locked one shares by lessonId when
            // materialType is 1 and by bookId for any other type. For example, locked with
            // materialType 2 gives ID_TYPE "bookId" and id = bookId.
            if (!isLock) {
                mIdType = "periodId";
            } else if (materialType == 1) {
                mIdType = "lessonId";
            } else {
                mIdType = "bookId";
            }
            if (!isAllLock) {
                intent.putExtra("IMG", sShareImg);
            }
        }
        // Turns the chosen id type into the id value sent as the "id" extra.
        if (mIdType.equals("periodId")) {
            mShareId = currentPeriodId;
        } else if (mIdType.equals("lessonId")) {
            mShareId = lessonId;
        } else {
            mShareId = bookId;
        }
        intent.putExtra("ID_TYPE", mIdType);
        intent.putExtra("id", mShareId);
        intent.setClass(v.getContext(), ThirdShareActivity.class);
        v.getContext().startActivity(intent);
        popupShare.dismiss();
    }

    //显示下载素材按钮
    private void showMaterialBtn(int buy) {

        // Any value other than 1 or 2, including the -1 default, leaves the button's visibility as
        // the layout set it.
        switch (buy) {
            case 1://下载素材
                mBuyMaterialLl.setVisibility(View.VISIBLE);
                break;
            case 2://会员可下载
                mBuyMaterialLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //显示完成提示和星级
    private void setBack() {
        // firstStudy chooses between the first-time completion message and the already-completed
        // one.
        mTvFirst.setText(firstStudy ? "您已完成本课时的学习！" : "您已完成过本课时的学习！");
        mTvStarNum.setText("" + star);
        // Star counts outside 1–5, such as the -1 default, leave the image unchanged, while the
        // number above still shows the raw value.
        switch (star) {
            case 1:
                mContener.setImageResource(R.mipmap.one_star);
                break;
            case 2:
                mContener.setImageResource(R.mipmap.two_star);
                break;
            case 3:
                mContener.setImageResource(R.mipmap.three_star);
                break;
            case 4:
                mContener.setImageResource(R.mipmap.four_star);
                break;
            case 5:
                mContener.setImageResource(R.mipmap.five_star);
                break;
        }
    }

    @Override
    public void getLessonDetailSuccess(LessonDetailEntity lessonDetail) {
        //是否锁定(课时是否锁定)
        Log.i(TAG, "getLessonDetailSuccess: "+lessonDetail.getLocked());
        // Only a locked value of exactly 1 counts as locked. Any other value keeps shares on
        // periodId.
        isLock = lessonDetail.getLocked()==1;
    }

    @Override
    public void getLessonDetailFail(String message) {
        // On failure isLock keeps its false default, so sharing falls back to periodId.
        Log.i(TAG, "getLessonDetailFail: ");
    }
}
