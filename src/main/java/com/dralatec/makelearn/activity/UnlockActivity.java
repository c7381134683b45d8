/*
 * Runs the screen where a user unlocks a whole course or a single lesson period by spending study
 * stars, paying money through Alipay or WeChat, or sharing. Startup reads flag extras to decide
 * which unlock options appear, then asks a presenter for the user's profile; that reply supplies
 * the star balance and leads either to showing the course carried in the intent or to fetching the
 * lesson's details. Both display paths set the shared fields targetId, type and price and pick a
 * default option. The next button then starts a star unlock, a share, or a chain of presenter
 * callbacks: build order, choose pay method, fetch the pay key, run the SDK, save the result, open
 * a result page. The three use flags, oid, payWay and payResultType carry state between these
 * asynchronous steps.
 */
package com.dralatec.makelearn.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dralatec.makelearn.EventBus.EventBusAfterWeiXinPayInfo;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.aliPay.PayResult;
import com.dralatec.makelearn.bridge.BuyCourseSubmitEmailView;
import com.dralatec.makelearn.bridge.LessonDetailView;
import com.dralatec.makelearn.bridge.UnlockView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.LessonDetailEntity;
import com.dralatec.makelearn.model.bean.NewBuildOrderResultJson;
import com.dralatec.makelearn.model.bean.PayAliKeyJson;
import com.dralatec.makelearn.model.bean.PayWeiXinKeyJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.UnlockJson;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.presenter.BuyCourseSubmitEmailPresenter;
import com.dralatec.makelearn.presenter.LessonDetailPersenter;
import com.dralatec.makelearn.presenter.UnlockPresenter;
import com.dralatec.makelearn.utils.ImageUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the click listener and three presenter view interfaces, so presenter replies arrive
 * through the overridden callback methods below rather than through return values.
 */
public class UnlockActivity extends BaseActivity implements View.OnClickListener, LessonDetailView, BuyCourseSubmitEmailView, UnlockView {

    private static final String TAG = "UnlockActivity";
    private ImageView mCourseImg;
    private LinearLayout mbankPaylinear;
    private LinearLayout mweichatPaylinear;
    private LinearLayout maliPaylinear;
    private ImageView mclosePopupIbtnIv;
    private LinearLayout mPeriodTitleLl;
    private LinearLayout mCourseTitleLl;
    private ImageView mbackIv;
    /**
     * Read from the UNLOCK_TYPE extra only once the profile reply arrives; UnlockSuccess compares
     * it again to pick which detail page to open.
     */
    private String mUnlockType;
    private TextView mTitleTv;
    private ImageView mSearchIv;
    private TextView mIntroduceTv;
    private LessonDetailPersenter lessonDetailPersenter;
    private ImageView mTopTipVipIv;
    private LinearLayout mLlShareUnLock;
    private PopShare popupShare;
    private View popupView;
    private PopupWindow popupWindow;

    /**
     * Stored in payResultType before savePayResult is called, and read back in
     * savePayResultSuccess to choose the success or failure page.
     */
    public static final int PAY_RESULT_SUCCESS = 1;
    public static final int PAY_RESULT_FAIL = 2;
    /**
     * Each holds a status badge drawable only while its rounded copy is made in showLessonInfo,
     * and is set back to null right after.
     */
    private BitmapDrawable bd2, bd3, bd4;
    private String sign;
    private String orderSpec;
    /**
     * Order id returned by newBuildOrderSuccess; it stays 0 until an order exists and is then
     * passed to savePayWay, both key requests and savePayResult.
     */
    private long oid;
    private String orderNo;

    /**
     * Codes for the pay method, sent to the server by savePayWay; payWay keeps the last one picked
     * in the popup.
     */
    public static final int ALI_PAY = 3;
    public static final int WEICHAT_PAY = 4;
    public static final int BANK_PAY = 2;
    private int payWay;

    /**
     * Stays 0 until paySuccess or payFail sets it, so savePayResultSuccess opens no page for any
     * other value.
     */
    private int payResultType;
    private int myStarNum;
    /**
     * Three-character flag string from the lockType extra; see the checks at the end of initView.
     */
    private String mLockType;
    public IWXAPI msgApi;
    /**
     * Tag on the Message that the Alipay worker thread posts, so mHandler can tell its result
     * apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    private BuyCourseSubmitEmailPresenter submitEmailPresenter;
    private LinearLayout starUnlockLl;
    private LinearLayout payUnlockLl;
    private TextView mCourseNameTv;
    private TextView mStudyCountTv;
    private TextView mLevelTv;
    private ImageView mRecommandIv;
    private TextView mStarPriceTv;
    private TextView mMoneyPriceTv;
    private CourseDetailEntity mCourseDetailEntity;
    private RatingBar mRatingBar;
    private ImageView mpayIv;
    private ImageView mstarIv;
    private ImageView mIvShareImg;
    private Button mNextclickBtn;
    private UnlockPresenter unlockPresenter;
    private ImageView mperiodlockIv,mperiodStateIv;
    private TextView mperiodNameTv;
    private LinearLayout mStarBarLl;
    /**
     * Maps a course level number to the label shown in mLevelTv; it is filled in initData.
     */
    private Map levels;
    /**
     * Copied from the shareUnlock extra and passed on unchanged to the share activity.
     */
    private String isShareLock;
    private boolean useShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_course);
        Log.i(TAG, "onCreate: ");
        initView();
        initData();
    }


    private void initView() {
        Log.i(TAG, "initView: =========");
        // Both option rows are toggled in onClick; their visibility is decided by the lockType
        // flags at the end of this method.
        starUnlockLl = (LinearLayout) getView(R.id.ll_starUnlock); // 学习星解锁整体ll (点击)
        payUnlockLl = (LinearLayout) getView(R.id.ll_payUnlock);//付款解锁 整体ll(点击)
        mperiodlockIv= (ImageView) getView(R.id.iv_period_lock);//课时锁隐藏或显示
        levels=new HashMap<>();
        mperiodNameTv= (TextView) getView(R.id.tv_period_name);//课时名称
        mperiodStateIv= (ImageView) getView(R.id.iv_period_state);//课时状态 未归档、已归档、在学
        mCourseImg = (ImageView) getView(R.id.iv_course_img_unlock);//课时要解锁的图
        // The pay method popup is inflated once and reused each time an order is built; its close,
        // WeChat, Alipay and bank rows are looked up inside this view, not the activity layout.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_to_pay, null);
        popupWindow = new PopupWindow(popupView);
        mbackIv = (ImageView) findViewById(R.id.iv_back);//返回
        mSearchIv = (ImageView) findViewById(R.id.iv_right_icon);//分享
        mTitleTv = (TextView) findViewById(R.id.tv_action_title);//标题文本
        mCourseNameTv = (TextView) findViewById(R.id.tv_course_name_unlock);//课程名称
        mStudyCountTv = (TextView) findViewById(R.id.tv_study_num_unlock);//学习人数
        mLevelTv = (TextView) findViewById(R.id.tv_course_level_unlock);//课程级别

        mIvShareImg = (ImageView) getView(R.id.iv_share_img);
        mRecommandIv = (ImageView) findViewById(R.id.iv_recommend_unlock);//课程状态
        mStarPriceTv = (TextView) findViewById(R.id.star_price);//学习星价格
        mMoneyPriceTv = (TextView) findViewById(R.id.money_price);//加币价格
        mclosePopupIbtnIv = (ImageView) popupView.findViewById(R.id.close_popup_ibtn);//返回键
        mbankPaylinear = (LinearLayout) popupView.findViewById(R.id.popup_bank_pay_ll);//银联支付方式
        // The bank row is hidden here, but its click handler is still registered below and only
        // shows a toast.
        mbankPaylinear.setVisibility(View.GONE);
        mStarBarLl = (LinearLayout) getView(R.id.course_star_bar_ll);//星级评分
        mRatingBar = (RatingBar) getView(R.id.include_star_number_rb);

        mweichatPaylinear = (LinearLayout) popupView.findViewById(R.id.popup_weichat_pay_ll);//微信支付方式
        maliPaylinear = (LinearLayout) popupView.findViewById(R.id.popup_ali_pay_ll);//支付宝支付方式
        mCourseTitleLl = (LinearLayout) findViewById(R.id.unlock_course_title);//课程标题
        mPeriodTitleLl = (LinearLayout) findViewById(R.id.unlock_period_title);//课时标题
        mstarIv = (ImageView) findViewById(R.id.Iv_unlock_activity_list_star);//星币黑圈图标
        mpayIv = (ImageView) findViewById(R.id.Iv_unlock_activity_list_pay);//加币黑圈图标
        mNextclickBtn = (Button) findViewById(R.id.Btn_unlock_next);//那种解锁方式的点击下一步
        mIntroduceTv = (TextView) findViewById(R.id.tv_period_introduce);//课时介绍文本
        mLlShareUnLock = (LinearLayout) findViewById(R.id.ll_share_unlock);
        mSearchIv.setImageResource(R.mipmap.share_bg);
        mTitleTv.setText("解锁");
        mTopTipVipIv = (ImageView) getView(R.id.top_tip_to_vip_iv);
        // The upgrade banner shows only for users who are not VIP; clicking it opens the VIP
        // service screen.
        if (!isVip()) {
            mTopTipVipIv.setVisibility(View.VISIBLE);
        }
        // One listener, this activity, serves every clickable view, including the rows inside the
        // popup; onClick tells them apart by view id.
        mSearchIv.setOnClickListener(this);
        popupView.setOnClickListener(this);
        mbackIv.setOnClickListener(this);
        mbankPaylinear.setOnClickListener(this);
        mweichatPaylinear.setOnClickListener(this);
        maliPaylinear.setOnClickListener(this);
        mclosePopupIbtnIv.setOnClickListener(this);
        mNextclickBtn.setOnClickListener(this);
        starUnlockLl.setOnClickListener(this);
        payUnlockLl.setOnClickListener(this);
        mTopTipVipIv.setOnClickListener(this);
        mLlShareUnLock.setOnClickListener(this);
        //获取数据
        mLockType = getIntent().getStringExtra("lockType");
        isShareLock = getIntent().getStringExtra("shareUnlock");
        // Each character of lockType is a flag: index 0 shows the pay row, index 1 the star row,
        // index 2 the share row, and only "1" shows it. For example "011" shows star and share and
        // leaves pay as the layout sets it. The string must have at least three characters, or
        // charAt throws.
        if (mLockType == null) mLockType = "000";//课程解锁和支付失败重试不传lockType：按布局默认显示
        if (String.valueOf(mLockType.charAt(2)).equals("1")) {
            mLlShareUnLock.setVisibility(View.VISIBLE);
        }
        if (String.valueOf(mLockType.charAt(1)).equals("1")) {
            starUnlockLl.setVisibility(View.VISIBLE);
        }
        if (String.valueOf(mLockType.charAt(0)).equals("1")) {
            payUnlockLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the level table, then starts the profile request; the rest of setup continues in
     * getUserEmailAddressSuccess once that reply arrives.
     */
    private void initData() {
        levels.put(0,"幼升小");
        levels.put(1,"一年级");
        levels.put(2,"二年级");
        levels.put(3,"三年级");
        levels.put(4,"四年级");
        levels.put(5,"五年级");
        levels.put(6,"六年级");
        // Level keys jump from 6 to 11; a course level with no key here is shown as the text null,
        // because a null map value is concatenated into the label.
        levels.put(11,"一级");
        levels.put(12,"二级");
        levels.put(13,"三级");
        levels.put(14,"四级");
        levels.put(15,"五级");
        submitEmailPresenter = new BuyCourseSubmitEmailPresenter();
        submitEmailPresenter.setView(this);
        submitEmailPresenter.getEmailAddress();
        // Created without a view; starUnlocked attaches this activity as its view right before
        // each unlock request.
        unlockPresenter = new UnlockPresenter();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_tip_to_vip_iv:
                startActivity(new Intent(UnlockActivity.this, NewVipServiceActivity.class));
                break;

            case R.id.iv_right_icon:
                showSharePopup(mSearchIv);

                break;
            // Star unlock can be picked only when mCanStarPay is 1, meaning the balance covers the
            // star price. Picking it clears the other two flags, and clicking it again clears all
            // three, so at most one option is selected at a time.
            case R.id.ll_starUnlock:
                if (mCanStarPay == 1) {
                    if (useStar) {
                        useStar = false;
                        useMoney = false;
                        useShare = false;
                    } else {
                        useStar = true;
                        useMoney = false;
                        useShare = false;
                    }
                    showCheckBox();
                } else {

                    showShortToast("学习星数量不足");
                }
                break;
            // Unlike the star row, paying has no balance check; it toggles the same way and leaves
            // the other flags false.
            case R.id.ll_payUnlock:

                if (useMoney) {
                    useMoney = false;
                    useStar = false;
                    useShare = false;
                } else {
                    useMoney = true;
                    useStar = false;
                    useShare = false;
                }
                showCheckBox();
                break;
            case R.id.ll_share_unlock:
                if (!useShare) {
                    useShare = true;
                    useMoney = false;
                    useStar = false;
                } else {
                    useShare = false;
                    useMoney = false;
                    useStar = false;
                }
                showCheckBox();
                break;

            // Acts on whichever single option is selected. Money builds an order with the current
            // targetId, type and price, and the flow goes on in newBuildOrderSuccess. Stars send
            // an unlock request whose reply reaches UnlockSuccess or UnlockFail. Share opens the
            // same sheet as the top-right icon.
            case R.id.Btn_unlock_next:

                if (useMoney) {
                    submitEmailPresenter.newBuildOrder(targetId, type, price);
                } else if (useStar) {
                    starUnlocked(targetId, type);

                } else if (useShare) {
                    showSharePopup(mSearchIv);
                } else if (!useStar && !useMoney && !useShare) {
                    Toast.makeText(this, "请选择解锁方式", Toast.LENGTH_SHORT).show();
                }



                break;


            case R.id.close_popup_ibtn:
                popupWindow.dismiss();

                break;

            // Records the chosen method before saving it against the current order;
            // savePayWaySuccess reads payWay to decide which pay key to request.
            case R.id.popup_weichat_pay_ll:
                payWay = WEICHAT_PAY;
                submitEmailPresenter.savePayWay(payWay, oid);
                break;

            case R.id.popup_ali_pay_ll:
                payWay = ALI_PAY;
                submitEmailPresenter.savePayWay(payWay, oid);
                break;

            case R.id.popup_bank_pay_ll:
                toBankPay();
                break;

            default:
                break;
        }
    }
    /**
     * Internal platform indexes; prepareShare turns a platform name into one of these and then
     * into the PLAT extra for the share screen.
     */
    private static final int WECHAT = 0;
    private static final int CIRCLE = 1;
    private static final int SINA = 2;
    private static final int QQ = 3;
    private static final String ID = "periodId";

    /**
     * Builds the intent for ThirdShareActivity. An unknown platform name leaves platIndex at -1,
     * so no PLAT extra is added. The id extra is copied from this activity's intent with -1 as
     * default. It dismisses popupShare at the end, so it must only run from the sheet made in
     * showSharePopup.
     */
    private void prepareShare(View v,String plat) {
        int platIndex = -1;
        Intent intent = new Intent();
        intent.putExtra("ID_TYPE", ID);
        intent.putExtra("shareUnlock", isShareLock);
        intent.putExtra("id",getIntent().getIntExtra("id",-1));
        switch (plat){
            case "circle":
                platIndex = CIRCLE;
                break;
            case "wechat":
                platIndex = WECHAT;
                break;
            case "qq":
                platIndex = QQ;
                break;
            case "sina":
                platIndex = SINA;
                break;
            default:
                break;
        }
        switch (platIndex) {
            case WECHAT:
                intent.putExtra("PLAT", "WECHAT");
                break;
            case CIRCLE:
                intent.putExtra("PLAT", "FRIENDS");
                break;
            case SINA:
                intent.putExtra("PLAT", "BLOG");
                break;
            case QQ:
                intent.putExtra("PLAT", "QQ");
                break;
            default:
                break;
        }
        intent.putExtra("INFO_TITLE", sShareName);
        intent.putExtra("INFO_CONTENT", sShareIntroduce);
        intent.putExtra("IMG", sShareImg);
        intent.putExtra("COURSE_NAME", getString(R.string.share_lesson_title));
        intent.putExtra("COURSE_INTRODUCE", getString(R.string.share_lesson_tip));
        intent.setClass(v.getContext(), ThirdShareActivity.class);
        v.getContext().startActivity(intent);
        // Closes the sheet after the share screen is started, so returning to this activity does
        // not show it again.
        popupShare.dismiss();

    }

    /**
     * Builds a new share sheet on every call, replacing the earlier popupShare reference, and
     * shows it below the given view. Cancel and the background close it; each platform row goes
     * through prepareShare.
     */
    private void showSharePopup(View v) {
        Log.i(TAG, "showSharePopup: ===========");
        popupShare = new PopShare(UnlockActivity.this, new View.OnClickListener() {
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
                        prepareShare(v,"wechat");
                        break;
                    case R.id.rl_friend:
                        prepareShare(v,"circle");
                        break;
                    case R.id.rl_qq:
                        prepareShare(v,"qq");
                        break;
                    case R.id.rl_weibo:
                        prepareShare(v,"sina");
                        break;
                    default:
                        break;
                }
            }
        });
        popupShare.showAsDropDown(v);
    }
        /**
         * Opens the lesson detail page for targetId and closes this screen so the back action does
         * not return to the unlock page.
         */
        private void gotoLearn() {
        Intent intent = new Intent(UnlockActivity.this, LessonDetailActivity.class);
        intent.putExtra("LESSON_ID", targetId);
        startActivity(intent);
        finish();
    }

    /**
     * Attaches this activity to the presenter before each unlock, because initData creates the
     * presenter without a view.
     */
    private void starUnlocked(long targetId, int type) {
        unlockPresenter.setView(this);
        unlockPresenter.unlock(targetId, type);
    }

    /**
     * Profile reply and the main setup step. If the score is null or empty, nothing below runs and
     * the page stays unfilled. The score must parse as an integer, and the intent must carry
     * UNLOCK_TYPE, because equals is called on it directly.
     */
    @Override
    public void getUserEmailAddressSuccess(PersonelInfo info) {
        if (info.getScore() != null && !info.getScore().isEmpty()) {
            myStarNum = Integer.parseInt(info.getScore());
            Log.i(TAG, "getUserEmailAddressSuccess: my star====" + myStarNum);
            Intent intent = getIntent();
            if (intent != null) {
                mUnlockType = intent.getStringExtra("UNLOCK_TYPE");
                Log.i(TAG, "onCreate: ============" + mUnlockType);
                if (mUnlockType.equals("UNLOCK_TYPE_COURSE")) {
                    mTitleTv.setText("课程解锁");
                    // Course path: the course arrives whole as a serializable extra, so no network
                    // request is needed and the page is filled at once.
                    mCourseDetailEntity = (CourseDetailEntity) intent.getSerializableExtra("COURSE_INFO");
                    if (mCourseDetailEntity != null) {
                        mCourseTitleLl.setVisibility(View.VISIBLE);
                        mPeriodTitleLl.setVisibility(View.GONE);
                        showCourseInfo(mCourseDetailEntity);
                    } else {
                        Toast.makeText(UnlockActivity.this, "获取课程信息失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (mUnlockType.equals("UNLOCK_TYPE_PERIOD")) {
                    mTitleTv.setText("课时解锁");
                    Log.i(TAG, "onCreate: target id========" + intent.getIntExtra("id", -1));
                    // Period path: the lesson id comes from the id extra, -1 if missing. Details
                    // are fetched asynchronously and shown in getLessonDetailSuccess.
                    targetId = intent.getIntExtra("id", -1);
                    mCourseTitleLl.setVisibility(View.GONE);
                    mPeriodTitleLl.setVisibility(View.VISIBLE);

                    lessonDetailPersenter = new LessonDetailPersenter();
                    lessonDetailPersenter.setView(this);
                    lessonDetailPersenter.lessonDetails(targetId);

                }
            }
        }
    }

    /**
     * Fills the course header and sets type 1 for a course, targetId and price, then picks the
     * default option by comparing the star price with the balance. The labels read the
     * mCourseDetailEntity field, and only the star check reads the parameter; both are the same
     * object when called from getUserEmailAddressSuccess.
     */
    private void showCourseInfo(CourseDetailEntity entity) {
        mCourseNameTv.setText(mCourseDetailEntity.getName());
        mStudyCountTv.setText(mCourseDetailEntity.getStudyCount() + "人学过");
        mLevelTv.setText("" + levels.get(Integer.valueOf(mCourseDetailEntity.getLevel())));
        mRecommandIv.setVisibility(View.INVISIBLE);
        mCourseTitleLl.setVisibility(View.VISIBLE);
        mPeriodTitleLl.setVisibility(View.GONE);
        ImageUtil.glideSimple(mCourseImg,mCourseDetailEntity.getImg(),this);
        mCourseImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mCourseDetailEntity.getMoneyPrice() != "") {
            mMoneyPriceTv.setText("" + mCourseDetailEntity.getMoneyPrice());
            mStarPriceTv.setText("" + mCourseDetailEntity.getStarPrice());
        }
        type = 1;
        targetId = mCourseDetailEntity.getId();
        // When the money price is empty, price keeps its earlier value, 0 on first display, and
        // that value is what newBuildOrder would send.
        if (mCourseDetailEntity.getMoneyPrice() != "" && mCourseDetailEntity.getMoneyPrice().length() != 0) {
            price = Float.parseFloat(mCourseDetailEntity.getMoneyPrice());
        }
        Log.i(TAG, "initData: =========t" + targetId);
        Log.i(TAG, "initData: price=======" + mCourseDetailEntity.getMoneyPrice());
        // Stars are the default choice. Example: star price 30 with a balance of 20 sets
        // mCanStarPay to 0 and selects money; a price of 20 with a balance of 20 keeps stars,
        // since the test is strictly greater.
        mCanStarPay = 1;
        useStar = true;
        useMoney = false;
        Log.i(TAG, "getLessonDetailSuccess: need star=======" + entity.getStarPrice());
        Log.i(TAG, "getLessonDetailSuccess: my star=====" + myStarNum);
        if (entity.getStarPrice() > myStarNum) {
            Log.i(TAG, "getLessonDetailSuccess: here====");
            mCanStarPay = 0;
            useStar = false;
            useMoney = true;

        }
        showCheckBox();
        Log.i(TAG, "getLessonDetailSuccess: ====" + useStar);
    }

    @Override
    public void getLessonDetailSuccess(LessonDetailEntity entity) {
        Log.i(TAG, "getLessonDetailSuccess: ====================" + entity.toString());
        showLessonInfo(entity);
    }
    /**
     * Lesson counterpart of showCourseInfo: fills the period header, status badge and rating, then
     * sets type 2 for a period, along with targetId and price, and picks the default option by the
     * same balance rule.
     */
    private void showLessonInfo(LessonDetailEntity entity) {
        mperiodNameTv.setText(""+entity.getName());
        mIntroduceTv.setText(entity.getIntroduce());
        Log.i(TAG, "showLessonInfo: ===========getName" + entity.getName());
        mperiodlockIv.setVisibility(View.VISIBLE);
        if (entity.getMoneyPrice() != "") {
            mMoneyPriceTv.setText("" +  entity.getMoneyPrice());
            mStarPriceTv.setText("" + entity.getStarPrice());
        }
        mRatingBar.setRating(entity.getStarLevel());
        // The rating row appears only when the entity's star display flag is 1; otherwise it keeps
        // its layout visibility.
        if (entity.getStarDisplay() == 1) {
            if (mStarBarLl != null) {
                mStarBarLl.setVisibility(View.VISIBLE);
            }
        }
        // Over values 1 to 3 each pick a status badge, and the bitmap's right corners are rounded
        // before it is set as the background. Any other value leaves the previous background in
        // place.
        switch (entity.getOver()) {
            case 1:
                bd2 = (BitmapDrawable) getResources().getDrawable(R.mipmap.underway);
                mperiodStateIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
                bd2 = null;
                break;
            case 2:
                bd3 = (BitmapDrawable) getResources().getDrawable(R.mipmap.offthestocks);
                mperiodStateIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd3.getBitmap())));
                bd3 = null;
                break;
            case 3:
                bd4 = (BitmapDrawable) getResources().getDrawable(R.mipmap.unlearned);
                mperiodStateIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd4.getBitmap())));
                bd4 = null;
                break;
            default:
                Log.d(TAG, "number is wrong ");
                break;
        }

        if (entity.getMoneyPrice() != "" && entity.getMoneyPrice().length() != 0) {
            price = Float.parseFloat(entity.getMoneyPrice());
        }
        targetId = entity.getId();
        type = 2;
        Log.i(TAG, "initData: ====t=====" + targetId);
        Log.i(TAG, "initData: price=======" + entity.getMoneyPrice());

        // Same default rule as for courses: with a balance of 5 and a star price of 8, stars are
        // locked out and money is selected.
        mCanStarPay = 1;
        useStar = true;
        useMoney = false;
        Log.i(TAG, "getLessonDetailSuccess: need star=======" + entity.getStarPrice());
        Log.i(TAG, "getLessonDetailSuccess: my star=====" + myStarNum);
        if (entity.getStarPrice() > myStarNum) {
            Log.i(TAG, "getLessonDetailSuccess: here====");
            mCanStarPay = 0;
            useStar = false;
            useMoney = true;

        }
        showCheckBox();
        Log.i(TAG, "getLessonDetailSuccess: use star====" + useStar);

    }

    @Override
    public Context getActivityContext() {
        return null;
    }


    /**
     * Redraws the three selection icons from the flags: the selected one gets the blue circle and
     * the others the white one. The blocks run in a fixed order, and each else branch only resets
     * its own icon, so the selected icon is never overwritten. For example, with useMoney true,
     * star goes white, pay goes blue, and share goes white.
     */
    public void showCheckBox() {
        Log.i(TAG, "showCheckBox: =====use star===" + useStar);
        Log.i(TAG, "showCheckBox: =====use money===" + useMoney);
        if (useStar) {
            mstarIv.setImageResource(R.mipmap.unlock_blue_yuan);
            mpayIv.setImageResource(R.mipmap.unlock_write);
            mIvShareImg.setImageResource(R.mipmap.unlock_write);
            changeImg();
        } else {
            mstarIv.setImageResource(R.mipmap.unlock_write);
            changeImg();
        }
        if (useMoney) {
            mpayIv.setImageResource(R.mipmap.unlock_blue_yuan);
            mstarIv.setImageResource(R.mipmap.unlock_write);
            mIvShareImg.setImageResource(R.mipmap.unlock_write);
            changeImg();
        } else {
            mpayIv.setImageResource(R.mipmap.unlock_write);
            changeImg();
        }
        if (useShare) {
            mIvShareImg.setImageResource(R.mipmap.unlock_blue_yuan);
            mstarIv.setImageResource(R.mipmap.unlock_write);
            mpayIv.setImageResource(R.mipmap.unlock_write);
            changeImg();
        } else {
            mIvShareImg.setImageResource(R.mipmap.unlock_write);
            changeImg();
        }
        showNextBtn();
    }

    @TargetApi(21)
    private void changeImg() {

    }

    private void showNextBtn() {


    }

    @Override
    public void modifyEmailAddressSuccess(BaseJson basejson) {

    }
    //支付完回调
    @Override
    public void savePayResultSuccess(BaseJson json) {
        Log.i(TAG, "savePayResultSuccess: ========");
        popupWindow.dismiss();
        Intent intent = new Intent();
        intent.putExtra("targetId", targetId);
        intent.putExtra("price", price);
        intent.putExtra("type", type);
        intent.putExtra("way", BANK_PAY);
        Log.i(TAG, "savePayResultSuccess: pay success page========");

        switch (payResultType) {
            case PAY_RESULT_SUCCESS:
                Log.i(TAG, "showMessage: target id====" + targetId);
                intent.setClass(UnlockActivity.this, PaySuccessActivity.class);
                startActivity(intent);
                finish();
                break;
            case PAY_RESULT_FAIL:
                Log.i(TAG, "savePayResultSuccess: pay fail page========");
                intent.setClass(UnlockActivity.this, PayFailsActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    //星币解锁
    @Override
    public void UnlockSuccess(UnlockJson data) {
        Log.d(TAG, "UnlockSuccess: " + data.getCode() + "," + data.getMessage());
        if (data.getCode() == 0) {
            finish();
            if (mUnlockType.equals("UNLOCK_TYPE_COURSE")) {
                Toast.makeText(UnlockActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(UnlockActivity.this, CourseDetailActivity.class);
                intent.putExtra("COURSE_ID", targetId);
                startActivity(intent);
            } else if (mUnlockType.equals("UNLOCK_TYPE_PERIOD")) {
                Toast.makeText(UnlockActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(UnlockActivity.this, LessonDetailActivity.class);
                intent.putExtra("LESSON_ID", targetId);
                startActivity(intent);
            }
        } else {
            Toast.makeText(UnlockActivity.this, data.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void UnlockFail() {
        Log.d(TAG, "UnlockFail: =========");
        Toast.makeText(UnlockActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getLessonDetailFail(String message) {

    }

    /**
     * Joins the server's order string, its signature and the sign type into one Alipay request.
     * For example, orderSpec a=1 and sign xyz give a=1&sign="xyz"&sign_type="RSA". PayTask.pay
     * blocks until the user finishes, so it runs on a new thread and posts its result to mHandler.
     */
    private void toAliPay() {
        final String payInfo = orderSpec + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(UnlockActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes through mHandler because paySuccess and payFail touch views and
                // presenters, which must happen on the main thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds and sends a WeChat pay request from the prepay values fetched for this order. It does
     * not wait for an outcome; this class reacts to outcome codes delivered as
     * EventBusAfterWeiXinPayInfo.
     */
    private void toWeiChatPay(String prepayid, String nonceStr, String timeStamp, String paySign) {
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = paySign;
        msgApi.sendReq(request);
    }

    private void toBankPay() {
        showShortToast("银联支付暂不支持，敬请期待");
        Log.i(TAG, "银联");
    }

    /**
     * WeChat outcome codes: 0 counts as success, while -1 and -2 both count as failure; any other
     * code is ignored and no result is saved.
     */
    @Subscribe
    public void onEventMainThread(EventBusAfterWeiXinPayInfo info) {
        Log.i(TAG, "---onEventMainThread===" + info.getCode());
        switch (info.getCode()) {
            case 0:// 支付成功
                paySuccess();
                break;
            case -1:// 支付失败
                payFail();
                break;
            case -2:// 支付取消
                payFail();
                break;
        }
    }
    /**
     * Keeps the base class handling first; an event code of 10043 also closes this screen.
     */
    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 10043:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Records the outcome before the save call, because savePayResultSuccess reads payResultType
     * to choose the page it opens.
     */
    private void paySuccess() {
        Log.i(TAG, "支付成功");
        Toast.makeText(this, getString(R.string.unlock_success), Toast.LENGTH_SHORT).show();
        payResultType = PAY_RESULT_SUCCESS;
        submitEmailPresenter.savePayResult(payResultType, oid);
    }

    /**
     * Failure and user cancellation both end here, so both open the failure page once the result
     * is saved.
     */
    private void payFail() {
        Toast.makeText(this, getString(R.string.unlock_fail), Toast.LENGTH_SHORT).show();
        payResultType = PAY_RESULT_FAIL;
        submitEmailPresenter.savePayResult(payResultType, oid);
        Log.i(TAG, "支付失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the pay method popup full screen at the window origin; the back icon is only used to
     * reach the window token.
     */
    private void showPopupWindow() {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(mbackIv, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended last to the Alipay request string built in toAliPay.
        return "sign_type=\"RSA\"";
    }

    /**
     * Selection state shared by onClick, the display methods and showCheckBox. mCanStarPay becomes
     * 1 only after a display method finds the balance covers the star price.
     */
    private int mCanStarPay = 0;
    private boolean useStar = false;
    private boolean useMoney = false;
    private int type;
    /**
     * Lesson id or course id depending on type; it stays 0 until a display method runs.
     */
    private int targetId;
    private float price;


    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there even though the Alipay result is posted from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 同步返回需要验证的信息
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(UnlockActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();
                            Log.i(TAG, "支付结果确认中");
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        payFail();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //apphttp回调
    @Override
    public  void showMessage(String msg) {
        Log.i(TAG, "---showMessage===" + msg);
        Toast.makeText(UnlockActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void newBuildOrderSuccess(NewBuildOrderResultJson result) {
        Log.i(TAG, "---newBuildOrderSuccess===" + result.getOid());
        oid = result.getOid();
        orderNo = result.getOrderNo();
        showPopupWindow();
    }
    @Override
    public void savePayWaySuccess(BaseJson json) {
        Log.i(TAG, "---savePayWay===" + json.getMessage());
        if (payWay == ALI_PAY) {
            submitEmailPresenter.getAliPayKey(oid);
        } else if (payWay == WEICHAT_PAY) {
            submitEmailPresenter.getWeiXinPayKey(oid);
        }
    }
    @Override
    public void getAliPayKeySuccess(PayAliKeyJson json) {
        sign = json.getSign();
        orderSpec = json.getOrderSpec();
        toAliPay();
    }
    @Override
    public void getWeiXinPayKeySuccess(PayWeiXinKeyJson json) {
        toWeiChatPay(json.getPrepayid(), json.getNonceStr(), json.getTimestamp(), json.getPaySign());
    }


}
