/*
 * Shows a purchase screen for the printed material of a book, a whole course or a single lesson,
 * chosen by the "BUY_TYPE" intent extra, and forwards the chosen option to
 * BuyCourseSubmitEmailActivity. onCreate binds the views, creates the lesson presenter and then
 * reads the intent. Book and course data arrive as serialized extras and are shown at once, while
 * lesson data is requested from LessonDetailPersenter and shown when getLessonDetailSuccess is
 * called back. The fields type, targetId and price are shared state written by the intent reader,
 * the display methods, the presenter callback and gotoBuyMaterial, and they are what the submit
 * screen receives. The flags mBuyCourse and mBuyLesson hold the user's choice, and showCheckBox
 * redraws the two selection icons from them; VIP users skip the choice and are forwarded straight
 * away.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.LessonDetailView;
import com.dralatec.makelearn.model.bean.BookInfoEntity;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.LessonDetailEntity;
import com.dralatec.makelearn.presenter.LessonDetailPersenter;
import com.dralatec.makelearn.utils.ImageUtil;

/**
 * Acts as the LessonDetailView for its own presenter, so lesson data comes back through
 * getLessonDetailSuccess and getLessonDetailFail, and it handles every registered click itself in
 * onClick.
 */
public class BuyMaterialActivity extends BaseActivity implements View.OnClickListener, LessonDetailView {

    private RelativeLayout mCourseContentRl;
    private RelativeLayout mLessonContentRl;

    private RelativeLayout mLessonTitleRl;

    private LinearLayout mCourseTitleLl;

    //大课 是否选中
    private boolean mBuyCourse;

    //课时 是否选中
    private boolean mBuyLesson;

    //课时 是否可见
    private boolean mBuyLessonVisible = false;

    /**
     * Holds the "BUY_TYPE" extra, one of "BOOK_MATERIAL", "COURSE_MATERIAL" or "LESSON_MATERIAL";
     * gotoBuyMaterial reads it again to decide which stored entity supplies the purchase values.
     */
    private String buyType;

    /**
     * targetId, price and type together describe the purchase handed to the submit screen; price
     * is -1 when the selected item's paper price string is empty, and gotoBuyMaterial refuses to
     * continue on that value.
     */
    private int targetId;
    private float price;
    /**
     * Type codes used here: 5 for a book, 3 for a whole course, 4 for a single lesson.
     */
    private int type;
    private ImageView mBackIv;
    private ImageView mBuyCourseIv;
    private ImageView mBuyLessonIv;
    private Button course_next_step;

    private static final String TAG = BuyMaterialActivity.class.getSimpleName();

    /**
     * Only the entity matching buyType is filled: book and course come from intent extras, the
     * lesson from the presenter callback; the others stay null.
     */
    private BookInfoEntity mBookInfoEntity;

    private CourseDetailEntity mCourseDetailEntity;  //大课信息

    private int lessonId;
    private LessonDetailEntity mLessonDetailEntity;  //课时信息

    private LessonDetailPersenter lessonDetailPersenter;

    private ImageView mRecommend;
    /**
     * Last value passed to judgeReCommend; RECOMMEND shows the badge and NO_RECOMMEND removes it
     * from the layout.
     */
    private int recommend;
    private final static int RECOMMEND = 1;
    private final static int NO_RECOMMEND = 2;

    private ImageView mCourseImg;
    private TextView mCourseName;
    private TextView mCourseLevel;  //题目的难度显示
    private TextView mStudyCountTv;
    private TextView mCoursePriceTv; //全部购买的价格
    private TextView mLessonPriceTv;  //单独购买的价格
    private ImageView mVerticalDividLineIv; //竖线
    private ImageView mLockStateIv;  //锁定状态
    private ImageView mMaterialIv; //资料
    private TextView mTaskAccountTv;

    private TextView mTitleTv;
    private ImageView mTopTipVipIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_material);

        // The order matters: getIntentData touches views such as mBuyCourseIv and, in lesson mode,
        // calls lessonDetailPersenter, so initView and initData must both run before it.
        initView();
        initData();
        getIntentData();

    }

    private void initView() {
        Log.i(TAG, "initView: ======");
        mCourseImg = (ImageView) getView(R.id.iv_material_pic);
        mRecommend = (ImageView) getView(R.id.purchase_test_recommend);
        // INVISIBLE keeps the badge's layout space; judgeReCommend later switches it to VISIBLE or
        // GONE.
        mRecommend.setVisibility(View.INVISIBLE); //默认不推荐
        mCourseName = (TextView) getView(R.id.purchase_test_question_item);
        mCourseLevel = (TextView) getView(R.id.purchase_text_grade);
        mStudyCountTv = (TextView) getView(R.id.purchase_text_num);
        mCoursePriceTv = (TextView) getView(R.id.material_price);
        mLessonPriceTv = (TextView) getView(R.id.buy_lesson_material_price);
        mCourseTitleLl = (LinearLayout) getView(R.id.ll_course_title);
        mLessonTitleRl = (RelativeLayout) getView(R.id.rl_lesson_title);
        mCourseContentRl = (RelativeLayout) getView(R.id.rl_course_content);
        mLessonContentRl = (RelativeLayout) getView(R.id.rl_lesson_content);
        mBuyCourseIv = (ImageView) getView(R.id.iv_buy_course);
        mBuyLessonIv = (ImageView) getView(R.id.iv_buy_lesson);
        mVerticalDividLineIv = (ImageView) getView(R.id.purchase_text_saptalline);
        mLockStateIv = (ImageView) getView(R.id.iv_lock_stage);
        mMaterialIv = (ImageView) getView(R.id.iv_material_logo);
        mTaskAccountTv = (TextView) getView(R.id.tv_task_account);
        mBackIv = (ImageView) getView(R.id.iv_back);
        mTitleTv = (TextView) getView(R.id.action_bar_tv);
        course_next_step = (Button) getView(R.id.purchase_test_next_step);
        mTopTipVipIv = (ImageView) getView(R.id.top_tip_to_vip_iv);

        // Non-VIP users see the top tip, which opens NewVipServiceActivity through onClick; for
        // VIP users it keeps the visibility set in the layout.
        if (!isVip()) {
            mTopTipVipIv.setVisibility(View.VISIBLE);
        }

        mTitleTv.setText("购买资料");

        mBackIv.setOnClickListener(this);
        mLessonContentRl.setOnClickListener(this);
        mCourseContentRl.setOnClickListener(this);
        course_next_step.setOnClickListener(this);
        mTopTipVipIv.setOnClickListener(this);
    }


    public void initData() {
        Log.i(TAG, "initData: ========");
        // The presenter reports back through this activity's LessonDetailView methods, so setView
        // has to happen before any lessonDetails request.
        lessonDetailPersenter = new LessonDetailPersenter();
        lessonDetailPersenter.setView(this);

    }

    /**
     * In book or course mode it parses the price, fixes the type, pre-selects the whole-set option
     * and fills the screen synchronously. In lesson mode only the id is known, and price and
     * display wait for the presenter. Without a BUY_TYPE extra it shows a toast, leaves the
     * purchase fields at their defaults and still redraws the icons.
     */
    public void getIntentData() {
        Log.i(TAG, "getIntentData: ======");
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("BUY_TYPE") != null) {

            if (intent.getStringExtra("BUY_TYPE").equals("BOOK_MATERIAL")) {
                buyType = intent.getStringExtra("BUY_TYPE");

                mBookInfoEntity = (BookInfoEntity) intent.getSerializableExtra("BOOK_INFO");
                Log.i(TAG, "getIntentData: book info=====" + mBookInfoEntity.toString());

                // An empty paper price becomes the -1 marker, e.g. "" gives -1 and "12.5" gives
                // 12.5f; the string must be non-null, and non-numeric text makes Float.parseFloat
                // throw NumberFormatException.
                price = mBookInfoEntity.getPaperPrice().isEmpty() ? -1 : Float.parseFloat(mBookInfoEntity.getPaperPrice());
                targetId = mBookInfoEntity.getId();
                type = 5;  //期刊购买type=5

                //展示全套
                mBuyCourse = true;
                mBuyCourseIv.setClickable(false);
                showBookInfo(mBookInfoEntity);
            } else if (intent.getStringExtra("BUY_TYPE").equals("COURSE_MATERIAL")) {
                Log.i(TAG, "getIntentData: buy course========");
                buyType = intent.getStringExtra("BUY_TYPE");
                mCourseDetailEntity = (CourseDetailEntity) intent.getSerializableExtra("COURSE_INFO");
                price = mCourseDetailEntity.getPaperPrice().isEmpty() ? -1 : Float.parseFloat(mCourseDetailEntity.getPaperPrice());
                targetId = mCourseDetailEntity.getId();
                Log.i(TAG, "getIntentData==========: " + targetId);
                type = 3;

                //展示全套
                mBuyCourse = true;
                mBuyCourseIv.setClickable(false);
                showCourseInfo(mCourseDetailEntity);
            } else if (intent.getStringExtra("BUY_TYPE").equals("LESSON_MATERIAL")) {

                // A missing LESSON_ID extra yields -1, which is still sent to the presenter and
                // used as targetId.
                lessonId = intent.getIntExtra("LESSON_ID", -1);
                buyType = intent.getStringExtra("BUY_TYPE");
                Log.i(TAG, "getIntentData: lesson id====" + lessonId);
                targetId = lessonId;
                type = 4;

                //展示单独购买
                mBuyCourse = false;
                mBuyCourseIv.setClickable(true);
                // Asynchronous request; the result arrives in getLessonDetailSuccess, which
                // overwrites targetId and price and fills the lesson rows.
                lessonDetailPersenter.lessonDetails(lessonId);

            }

            // VIP users bypass selection: they are forwarded with only type and targetId, with no
            // price extra, and this screen finishes. In lesson mode targetId is still the intent's
            // lesson id here, because the presenter reply has not been handled yet.
            if (isVip()) {
                Log.i(TAG, "getIntentData: " + targetId);
                Intent toEmailIntent = new Intent(this, BuyCourseSubmitEmailActivity.class);
                toEmailIntent.putExtra("type", type);
                toEmailIntent.putExtra("targetId", targetId);
                startActivity(toEmailIntent);
                // finish() does not return early, so showCheckBox below still runs on the closing
                // screen.
                finish();
            }

        } else {
            Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
        }

        showCheckBox();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_tip_to_vip_iv:
                startActivity(new Intent(this, NewVipServiceActivity.class));
                break;

            // Tapping a row toggles its own selection and always clears the other one; e.g. with
            // the whole course selected, tapping the lesson row gives lesson true and course
            // false, and tapping it again clears both.
            case R.id.rl_lesson_content:
                if (!mBuyLesson) {
                    mBuyLesson = true;
                    mBuyCourse = false;
                } else {
                    mBuyLesson = false;
                    mBuyCourse = false;
                }
                showCheckBox();
                break;

            case R.id.rl_course_content:
                if (!mBuyCourse) {
                    mBuyCourse = true;
                    mBuyLesson = false;

                } else if (mBuyCourse) {
                    mBuyCourse = false;
                    mBuyLesson = false;
                }
                showCheckBox();
                break;

            case R.id.purchase_test_next_step:
                // Nothing is bought unless one option is selected; with both cleared only a toast
                // appears.
                if (mBuyCourse || mBuyLesson) {
                    gotoBuyMaterial();
                } else {
                    Toast.makeText(this, "请选择购买资料", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Recomputes type, targetId and price from the stored entity of the selected option, then
     * starts BuyCourseSubmitEmailActivity with them unless price is the -1 marker. Unlike the VIP
     * path, this screen stays open underneath.
     */
    private void gotoBuyMaterial() {
        if (mBuyCourse) {    //大课全套购买
            Log.i(TAG, "---buyType===" + buyType);
            // In lesson mode with the whole set selected, buyType matches neither inner branch, so
            // type, targetId and price keep whatever values earlier steps left in them.
            if (buyType != null && buyType != "") {
                if (buyType.equals("BOOK_MATERIAL")) {
                    Log.i(TAG, "gotoBuyMaterial: book=====");
                    type = 5;
                    targetId = mBookInfoEntity.getId();
                    price = mBookInfoEntity.getPaperPrice().isEmpty() ? -1 : Float.parseFloat(mBookInfoEntity.getPaperPrice());
                } else if (buyType.equals("COURSE_MATERIAL")) {
                    Log.i(TAG, "gotoBuyMaterial: course=====");
                    type = 3;
                    targetId = mCourseDetailEntity.getId();
                    price = mCourseDetailEntity.getPaperPrice().isEmpty() ? -1 : Float.parseFloat(mCourseDetailEntity.getPaperPrice());
                }
            } else {
                Toast.makeText(BuyMaterialActivity.this, "获取购买资料信息失败", Toast.LENGTH_SHORT).show();
            }

        } else if (mBuyLesson) {  //课时
            type = 4;
            // Relies on getLessonDetailSuccess having stored mLessonDetailEntity before the lesson
            // option is chosen.
            targetId = mLessonDetailEntity.getId();
            price = mLessonDetailEntity.getPaperPrice().isEmpty() ? -1 : Float.parseFloat(mLessonDetailEntity.getPaperPrice());
        }

        Log.i(TAG, "onClick: target id=====" + targetId);
        Log.i(TAG, "onClick: buy type=====" + type);
        Log.i(TAG, "onClick: buy price=====" + price);

        // The exact comparison works because the marker is stored as exactly -1; a real price such
        // as 0.0 passes and is forwarded.
        if (price != -1.0) {
            Intent submitIntent = new Intent(BuyMaterialActivity.this, BuyCourseSubmitEmailActivity.class);
            submitIntent.putExtra("targetId", targetId);
            submitIntent.putExtra("price", price);
            submitIntent.putExtra("type", type);
            Log.i(TAG, "gotoBuyMaterial: target id===" + targetId);
            startActivity(submitIntent);
        } else {
            Toast.makeText(BuyMaterialActivity.this, "该选项无可购买内容", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void getLessonDetailSuccess(LessonDetailEntity lessonDetailEntity) {
        Log.i(TAG, "getLessonDetailSuccess: ====SS======" + lessonDetailEntity);
        targetId = lessonDetailEntity.getId();
        mLessonDetailEntity = lessonDetailEntity;
        if (mLessonDetailEntity.getPaperPrice() != null && mLessonDetailEntity.getPaperPrice() != "") {
            price = mLessonDetailEntity.getPaperPrice().isEmpty() ? -1.0f : Float.parseFloat(mLessonDetailEntity.getPaperPrice());
        }
        showLessonInfo(mLessonDetailEntity);
    }

    /**
     * Draws each selection icon from its flag: the blue image when the option is selected, the
     * white one otherwise. Every method here that changes a flag calls this afterwards.
     */
    public void showCheckBox() {
        Log.i(TAG, "showCheckBox: =====");
        if (mBuyCourse) {
            mBuyCourseIv.setImageResource(R.mipmap.unlock_blue_yuan);
        } else {
            mBuyCourseIv.setImageResource(R.mipmap.unlock_write);
        }

        if (mBuyLesson) {
            mBuyLessonIv.setImageResource(R.mipmap.unlock_blue_yuan);
        } else {
            mBuyLessonIv.setImageResource(R.mipmap.unlock_write);
        }

        if (!mBuyLesson && !mBuyCourse) {
        }
    }

    /**
     * Two-level mapping: gradeType "1" uses levels 0 to 6 and gradeType "2" uses levels 11 to 15;
     * e.g. ("2", 13) gives the third label of the second set. Any other combination leaves
     * mCourseLevel's text unchanged.
     */
    private void showLevel(String gradeType, int level) {

        Log.i(TAG, "showLevel: gradetype ====" + gradeType + "===level===" + level);
        // A switch on a String throws NullPointerException for null, so gradeType must be
        // non-null.
        switch (gradeType) {
            case "1":
                switch (level) {
                    case 0:
                        mCourseLevel.setText("幼升小");
                        break;
                    case 1:
                        mCourseLevel.setText("一年级");
                        break;
                    case 2:
                        mCourseLevel.setText("二年级");
                        break;
                    case 3:
                        mCourseLevel.setText("三年级");
                        break;
                    case 4:
                        mCourseLevel.setText("四年级");
                        break;
                    case 5:
                        mCourseLevel.setText("五年级");
                        break;
                    case 6:
                        mCourseLevel.setText("六年级");
                        break;

                    default:
                        break;
                }
                break;
            case "2":
                switch (level) {
                    case 11:
                        mCourseLevel.setText("一级");
                        break;
                    case 12:
                        mCourseLevel.setText("二级");
                        break;
                    case 13:
                        mCourseLevel.setText("三级");
                        break;
                    case 14:
                        mCourseLevel.setText("四级");
                        break;
                    case 15:
                        mCourseLevel.setText("五级");
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }


    /**
     * Course mode hides the lesson rows, loads the course image with Glide, fills the name, level,
     * learner count and price, and marks the whole-set option selected. It reads the field rather
     * than the parameter; getIntentData passes the same object.
     */
    public void showCourseInfo(CourseDetailEntity courseDetailEntity) {
        Log.i(TAG, "showCourseInfo: course======");
        //隐藏课时标题和课时内容
        mLessonTitleRl.setVisibility(View.GONE);
        mLessonContentRl.setVisibility(View.GONE);

        if (mCourseDetailEntity != null) {
            Glide.with(this).load(mCourseDetailEntity.getImg()).into(mCourseImg);
            Log.i(TAG, "showCourseInfo: img=======" + mCourseDetailEntity.getImg());
            mCourseImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mCourseName.setText(mCourseDetailEntity.getName());

            //根据对应level 显示对应的程度
            showLevel(mCourseDetailEntity.getGradeType(), mCourseDetailEntity.getLevel());

            mStudyCountTv.setText(mCourseDetailEntity.getStudyCount() + "人已学");
            Log.i(TAG, "showCourseInfo: price====" + mCourseDetailEntity.getPaperPrice());
            // The price is displayed with a ¥ prefix even when empty; whether it can be bought is
            // decided separately in gotoBuyMaterial.
            mCoursePriceTv.setText("￥" + mCourseDetailEntity.getPaperPrice());
            targetId = mCourseDetailEntity.getId();

            judgeReCommend(mCourseDetailEntity.getRecommend());

            //显示购买大课图标
            mBuyCourse = true;
            showCheckBox();
        }
    }

    /**
     * Book mode uses the same layout as course mode, with the grade taken from the book.
     */
    public void showBookInfo(BookInfoEntity bookInfoEntity) {
        Log.i(TAG, "showBookInfo: =====");
        //隐藏课时标题和课时内容
        mLessonTitleRl.setVisibility(View.GONE);
        mLessonContentRl.setVisibility(View.GONE);

        if (mBookInfoEntity != null) {
            Glide.with(this).load(mBookInfoEntity.getImg()).into(mCourseImg);
            Log.i(TAG, "showBookInfo: img====" + mBookInfoEntity.getImg());
            mCourseImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mCourseName.setText(bookInfoEntity.getName());
            Log.i(TAG, "showBookInfo: grade===" + bookInfoEntity.getGrade());
            switch (bookInfoEntity.getGrade()) {
                case 0:
                    mCourseLevel.setText("幼升小");
                    break;
                case 1:
                    mCourseLevel.setText("一年级");
                    break;
                case 2:
                    mCourseLevel.setText("二年级");
                    break;
                case 3:
                    mCourseLevel.setText("三年级");
                    break;
                case 4:
                    mCourseLevel.setText("四年级");
                    break;
                case 5:
                    mCourseLevel.setText("五年级");
                    break;
                case 6:
                    mCourseLevel.setText("六年级");
                    break;

                default:
                    break;
            }

            // Replaces whichever label the switch chose, so the screen ends up showing the plain
            // grade number, e.g. 3 rather than the third-grade label.
            mCourseLevel.setText("" + bookInfoEntity.getGrade());

            mStudyCountTv.setText(bookInfoEntity.getStudyCount() + "人已学");
            // Unlike course mode, the book price is shown without a currency prefix.
            mCoursePriceTv.setText(bookInfoEntity.getPaperPrice());
            targetId = bookInfoEntity.getId();

            //显示购买大课图标
            mBuyCourse = true;
            showCheckBox();
        }
    }

    /**
     * Lesson mode shows the lesson rows, selects the single-lesson option, hides the image,
     * divider and level, and shows the material icon and task count. The lesson's own price goes
     * in the lesson row and its total price in the course row.
     */
    public void showLessonInfo(LessonDetailEntity lessonDetailEntity) {
        Log.i(TAG, "showLessonInfo: lesson=====");
        mLessonTitleRl.setVisibility(View.VISIBLE);
        mLessonContentRl.setVisibility(View.VISIBLE);

        mBuyLesson = true;
        mBuyCourse = false;

        mCourseImg.setVisibility(View.GONE);
        mVerticalDividLineIv.setVisibility(View.GONE);
        //判断资料是否锁住
        if (lessonDetailEntity.getLocked() == 1) {
            mLockStateIv.setVisibility(View.VISIBLE);

            if (lessonDetailEntity.getUserLock() == 1) {
                mLockStateIv.setImageResource(R.mipmap.blocking);
            } else if (lessonDetailEntity.getUserLock() == 2) {
                mLockStateIv.setImageResource(R.mipmap.course_unlock);
            }

        } else {
            mLockStateIv.setVisibility(View.INVISIBLE);
        }
        mMaterialIv.setVisibility(View.VISIBLE);

        mTaskAccountTv.setVisibility(View.VISIBLE);

        mCourseLevel.setVisibility(View.GONE);
        showCheckBox();
        // mLessonDetailEntity is the same object passed in, because getLessonDetailSuccess assigns
        // it just before calling this method.
        if (mLessonDetailEntity != null) {
            ImageUtil.glideSimple(mCourseImg, mLessonDetailEntity.getImg(), MakeLearnApplication.getAppContext());
            mCourseImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mCourseName.setText(mLessonDetailEntity.getName());
            mTaskAccountTv.setText("任务： " + mLessonDetailEntity.getTaskCount() + "个");

            mLessonPriceTv.setText("¥ "+mLessonDetailEntity.getPaperPrice());
            mCoursePriceTv.setText("¥ "+mLessonDetailEntity.getTotalPaperPrice());

            targetId = mLessonDetailEntity.getId();
        }

    }

    /**
     * Stores the value and sets the badge; values other than 1 and 2 leave the badge as it was,
     * which is INVISIBLE from initView unless changed since.
     */
    private void judgeReCommend(int recommend) {
        this.recommend = recommend;

        if (recommend == NO_RECOMMEND) {
            mRecommend.setVisibility(View.GONE);
        } else if (recommend == RECOMMEND) {
            mRecommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getLessonDetailFail(String errorMsg) {
        Log.i(TAG, "getLessonDetailFail: =========");
    }

    @Override
    public void onEventMainThread(EventBusBean event) {
        super.onEventMainThread(event);
        if (event.getCode() == 10036) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
