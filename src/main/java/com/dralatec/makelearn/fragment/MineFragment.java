/*
 * Builds the "Me" tab. It shows a profile header (avatar, name, grade, VIP badge and expiry,
 * stars, points, rank) and menu rows that each open another activity. When the view is created,
 * initNet either starts network fetches through initData or, when offline, fills the header from
 * values stored in UserHelper. The presenters report back through the SignInView, MineOneselfView
 * and RedView callbacks below, and those callbacks write into the views. The profile is fetched
 * again on a local "IMG_CHANGED" broadcast, on EventBus code 10032, and when PersonelInfoActivity
 * returns. The EventBus registration in onCreate and the receiver registration in initData are
 * both undone in onDestroy.
 */
package com.dralatec.makelearn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.DownLoadActivity;
import com.dralatec.makelearn.activity.InviteCodeActivity;
import com.dralatec.makelearn.activity.MyCollectionActivity;
import com.dralatec.makelearn.activity.MyCourseRecordActivity;
import com.dralatec.makelearn.activity.MyMaterialListActivity;
import com.dralatec.makelearn.activity.MyNewsActivity;
import com.dralatec.makelearn.activity.MySetUpActivity;
import com.dralatec.makelearn.activity.NewVipServiceActivity;
import com.dralatec.makelearn.activity.PersonelInfoActivity;
import com.dralatec.makelearn.activity.WrongHeadSubjectActivity;
import com.dralatec.makelearn.activity.wrong.WrongTypeActivity;
import com.dralatec.makelearn.bridge.MineOneselfView;
import com.dralatec.makelearn.bridge.RedView;
import com.dralatec.makelearn.bridge.SignInView;
import com.dralatec.makelearn.constant.Constants;
import com.dralatec.makelearn.dialog.SignDialog;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.SignInfoEntity;
import com.dralatec.makelearn.presenter.GetPersonelInfoPresenter;
import com.dralatec.makelearn.presenter.RedPresenter;
import com.dralatec.makelearn.presenter.SignInPresenter;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.view.SignInfoDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
* 首页底部栏--我Tab页
* */
public class MineFragment extends BaseFragment implements View.OnClickListener ,SignInView,MineOneselfView, RedView {

    /**
     * Request code used when opening PersonelInfoActivity; onActivityResult matches on it to
     * refetch the profile.
     */
    public static final int RESULT_CHANGE = 1;

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_grade;

    private RelativeLayout rl_collect;
    private RelativeLayout rl_course;
    private RelativeLayout rl_invite_code;
    private RelativeLayout rl_vip;
    private RelativeLayout rl_paper;
    private RelativeLayout rl_news;
    private RelativeLayout rl_setUp;
    private SignInfoDialog dialog;
    private LocalBroadcastManager manager;
    /**
     * Kept in a field so a repeat call to initData can unregister the previous instance, and so
     * onDestroy can unregister it.
     */
    private UserInfoReceiver userInfoReceiver;
    private static final String TAG = "MineFragment";
    private ImageView iv_alter_means;
    /**
     * Latest profile. initData sets it to an empty PersonelInfo and MineOnselfSuccess replaces it;
     * whetherSign and the invite-code click read it. It stays null if initData never ran because
     * the device was offline at start.
     */
    private PersonelInfo info;
    private GetPersonelInfoPresenter presenter;
    private SignInPresenter signInPresenter;
    private LinearLayout ll_sign_in;
    private LinearLayout mMyInfoLl;
    private TextView tv_mine_SignIn,mMyVipLimitTimtTv;
    private LinearLayout mLfront;

    /**
     * Grade index parsed from the profile; the value 7 shows a fixed string instead of a
     * GRADE_NAMES entry.
     */
    private int mGradeposition;

    private Calendar mCalendar;
    /**
     * Year and 1-based month captured in initView, sent with every sign-info request.
     */
    private int mYear;
    private int mMonth;
    /**
     * Set to the reward on sign-in success and to 0 on failure.
     */
    private int mScore;

    private ImageView mIvRedPaint;
    private RedPresenter mRedPresenter;
    private LinearLayout rl_invite_code_ll;
    private ImageView mTopBackgroundLl;
    /**
     * Holds the header background URL under "mine_background_file", so initView can show the last
     * background before any network reply.
     */
    private ACache mAcache;
    /**
     * VIP expiry in epoch milliseconds, passed to NewVipServiceActivity; stays 0 until a profile
     * arrives with a vipLine for a member.
     */
    private long mVipLimit;
    private RelativeLayout mLlDownload;
    private RelativeLayout mRlWrongHead;
    private RelativeLayout mWronglayout;
    private ImageView mVipIv;
    private TextView mTvStarNum;
    private TextView mTvStudyNum;
    private TextView mTvRankNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);

        // Must be obtained before initView, which reads the cached background from it.
        mAcache = ACache.get();

        initView(rootView);

        // Runs after initView because both branches write into the views bound there.
        initNet();

        return rootView;
    }

    /**
     * Online, it hands off to initData for asynchronous fetches. Offline, it fills the header from
     * UserHelper. The stored grade string is parsed as an index into GRADE_NAMES, so "3" shows
     * GRADE_NAMES[3]; a non-numeric grade would throw NumberFormatException.
     */
    private void initNet() {
        if (isAvailable(getActivity())) {
            initData();
        }else {
            String strHead= UserHelper.getInstance().getHeadImgUrl();
            String strName=UserHelper.getInstance().getName();
            String strGrade=UserHelper.getInstance().getGrade();
            if (strHead!=null&&strHead!=""){
                Glide.with(getActivity()).load(UserHelper.getInstance().getHeadImgUrl()).into(iv_head);


            }
            if (strName!=null&&strName!=""){
                tv_name.setText(UserHelper.getInstance().getName());
            }
            if (strGrade!=null&&!"".equals(strGrade)){
                tv_grade.setText(Constants.GRADE_NAMES[Integer.parseInt(UserHelper.getInstance().getGrade())]);

            }

        }

    }

    /**
     * Creates fresh presenters and a blank info, then requests the profile and the header
     * background. It then re-registers the broadcast receiver and creates the red-dot presenter.
     * It runs from initNet and from UserInfoReceiver, so each "IMG_CHANGED" broadcast replaces all
     * presenters.
     */
    private void initData() {
        Log.i(TAG, "initData: " );
        presenter = new GetPersonelInfoPresenter(this);
        signInPresenter = new SignInPresenter(this);
        info = new PersonelInfo();
        presenter.getObtainOneselfResult();
        presenter.getMineInfoBackground();
        //动态注册广播
        manager=LocalBroadcastManager.getInstance(getContext());
        // Drops the receiver left by an earlier call; otherwise every call would add one more
        // receiver and a single broadcast would run initData several times.
        if (userInfoReceiver != null) manager.unregisterReceiver(userInfoReceiver);
        userInfoReceiver=new UserInfoReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("IMG_CHANGED");
        manager.registerReceiver(userInfoReceiver,intentFilter);
        // Only created here; the red-dot request itself is sent from onStart.
        mRedPresenter = new RedPresenter(this);

    }

    /**
     * Maps info.getSign() to the sign-in label: 1 shows the signed-in text, 2 shows the sign-in
     * prompt, and any other value leaves the label unchanged.
     */
    private void whetherSign(){
        Log.i(TAG, "whetherSign: "+info.toString());
        if (info!=null&&!"".equals(info)){
            if (info.getSign()==1){
                tv_mine_SignIn.setText(R.string.user_sign_in_cuccessd);
            }
            if (info.getSign()==2){
                tv_mine_SignIn.setText(R.string.sign_in);
            }

        }
    }

    /**
     * Binds the views and sets the invite row and VIP icon from UserHelper. It also makes this
     * fragment the click listener, loads the cached background and records the current year and
     * month.
     */
    private void initView(View v) {
        rl_collect = (RelativeLayout) v.findViewById(R.id.mine_ll_collect);
        rl_news = (RelativeLayout) v.findViewById(R.id.mine_ll_news);
        rl_invite_code = (RelativeLayout) v.findViewById(R.id.mine_ll_invite_code);
        rl_vip = (RelativeLayout) v.findViewById(R.id.mine_ll_vip);
        rl_paper = (RelativeLayout) v.findViewById(R.id.mine_ll_paper);
        rl_setUp = (RelativeLayout) v.findViewById(R.id.mine_ll_set_up);
        tv_mine_SignIn = (TextView) v.findViewById(R.id.tv_my_sign_in);
        mIvRedPaint = (ImageView) v.findViewById(R.id.iv_red);
        mLlDownload = (RelativeLayout) v.findViewById(R.id.mine_ll_download);
        mRlWrongHead = (RelativeLayout) v.findViewById(R.id.mine_ll_head_title);

        //个人信息部分
        mTopBackgroundLl = (ImageView) v.findViewById(R.id.mine_info_background);
        ll_sign_in = (LinearLayout) v.findViewById(R.id.mine_top_sign_in);
        mMyInfoLl = (LinearLayout) v.findViewById(R.id.ll_my_info);
        iv_head = (ImageView) v.findViewById(R.id.mine_top_head);
        tv_name = (TextView) v.findViewById(R.id.mine_top_name);
        tv_grade = (TextView) v.findViewById(R.id.mine_top_grade);
        iv_alter_means= (ImageView) v.findViewById(R.id.mine_top_alter_means);
        mVipIv =  (ImageView) v.findViewById(R.id.mine_top_vip_icon_iv);
        // Looked up inside rl_vip, so it must follow the assignment of rl_vip above.
        mMyVipLimitTimtTv = (TextView) rl_vip.findViewById(R.id.vip_limit_time_tv);
        mWronglayout = (RelativeLayout) v.findViewById(R.id.mine_ll_wrong_title);
        rl_invite_code_ll = (LinearLayout) v.findViewById(R.id.mine_ll_invite_code_ll);

        mTvStarNum = (TextView)v.findViewById(R.id.tv_star_num);
        mTvStudyNum = (TextView)v.findViewById(R.id.tv_study_num);
        mTvRankNum = (TextView)v.findViewById(R.id.tv_rank_num);

        // The invite-code row is shown only when the user has an invitation code.
        if (!TextUtils.isEmpty(UserHelper.getInstance().getInvitationCode())){
            rl_invite_code_ll.setVisibility(View.VISIBLE);
        }else {
            rl_invite_code_ll.setVisibility(View.GONE);
        }

        // Only members (value 1) get the VIP icon here; for anyone else the layout's own image
        // stays.
        if(UserHelper.getInstance().getMember() == 1){
            mVipIv.setImageResource(R.mipmap.vip_icon);
        }

        mMyInfoLl.setOnClickListener(this);
        ll_sign_in.setOnClickListener(this);
        iv_alter_means.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_setUp.setOnClickListener(this);
        rl_paper.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_invite_code.setOnClickListener(this);
        rl_vip.setOnClickListener(this);
        mLlDownload.setOnClickListener(this);
        mWronglayout.setOnClickListener(this);
        mRlWrongHead.setOnClickListener(this);
        Log.i(TAG, "==============  initview");

        // Written by showMineInfoBackground on an earlier run; loaded with the application
        // context.
        String file = mAcache.getAsString("mine_background_file");
        Log.i(TAG, "---initData==="+file);
        if(file != null && !file.isEmpty()) {
            Glide.with(MakeLearnApplication.getAppContext()).load(file).into(mTopBackgroundLl);
        }

        // Snapshot taken when the view is created; in March, Calendar.MONTH returns 2, so mMonth
        // becomes 3.
        mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        // 习惯上是从0开始要转换成大家日常用的话要加1
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Re-evaluates the VIP line each time the tab resumes. For a member with a vipLine, the string
     * is parsed as epoch milliseconds and shown as a year-month-day date followed by 到期. A member
     * without a vipLine keeps the current text. Non-members get the 去开通会员 prompt.
     */
    @Override
    public void onResume() {
        if (UserHelper.getInstance().getMember() == 1){
            mVipIv.setImageResource(R.mipmap.vip_icon);
            String vipLine = UserHelper.getInstance().getVipLine();
            if(!TextUtils.isEmpty(vipLine)){
                mMyVipLimitTimtTv.setText(new SimpleDateFormat("yyyy年MM月dd日").format(Long.valueOf(vipLine)) + "到期");
                mMyVipLimitTimtTv.setTextColor(getResources().getColor(R.color.main_back_qian));
            }
        }else {
            mMyVipLimitTimtTv.setText("去开通会员");
            mMyVipLimitTimtTv.setTextColor(getResources().getColor(R.color.main_back_qian));
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each id registered in initView has a case here.
        switch (v.getId()) {
            case R.id.bt_mine_popup_back:
                dialog.dismiss();
                break;
            case R.id.mine_top_sign_in:

                // Requests this month's sign-in record with a new SignInPresenter;
                // getSignInfoSuccess then shows the calendar dialog. Offline, it only shows a
                // toast.
                if (isAvailable(getActivity())){
                    new SignInPresenter(this).getSignInfo(mYear,mMonth);
                }else {
                    showShortToast("没有网络");
                }

                break;
            case R.id.ll_my_info:
                    Log.i(TAG, "onClick: my info=====");
                    Intent intent = new Intent(getActivity(),PersonelInfoActivity.class);
                    // Started for a result with RESULT_CHANGE so that returning from the edit
                    // screen refreshes the header.
                    startActivityForResult(intent,RESULT_CHANGE);
                break;
            case R.id.mine_top_alter_means:
                Intent in = new Intent(getActivity(),PersonelInfoActivity.class);
                startActivityForResult(in,RESULT_CHANGE);
                break;
            case R.id.mine_ll_vip:
                Intent mIntent = new Intent(getActivity(), NewVipServiceActivity.class);
                // Sends 0 if no profile with an expiry has arrived yet.
                mIntent.putExtra("vip_limit",mVipLimit);
                startActivity(mIntent);
                break;
            case R.id.mine_ll_collect:
                Intent iintent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(iintent);
                break;
            case R.id.mine_ll_paper:
                Intent paperIntent = new Intent(getActivity(), MyMaterialListActivity.class);
                startActivity(paperIntent);
                break;
            case R.id.mine_ll_course:
                Intent courseRecordIntent = new Intent(getActivity(), MyCourseRecordActivity.class);
                startActivity(courseRecordIntent);
                break;
            case R.id.mine_ll_invite_code:
                Intent inviteCodeIntent = new Intent(getActivity(), InviteCodeActivity.class);
                // info is null only when initData never ran, in which case no statsDisplay extra
                // is added.
                if (info != null) inviteCodeIntent.putExtra("statsDisplay",info.getStatsDisplay());
                startActivity(inviteCodeIntent);
                break;
            case R.id.mine_ll_news:
                Intent newsIntent = new Intent(getActivity(), MyNewsActivity.class);
                startActivity(newsIntent);
                break;
            case R.id.mine_ll_set_up:
                Intent setIntent = new Intent(getActivity(), MySetUpActivity.class);
                startActivity(setIntent);
                break;
            case R.id.mine_ll_download:
                startActivity(new Intent(getActivity(),DownLoadActivity.class));
                break;
            case R.id.mine_ll_wrong_title:
                startActivity(new Intent(getActivity(),WrongTypeActivity.class));
                break;
            case R.id.mine_ll_head_title:
                startActivity(new Intent(getActivity(), WrongHeadSubjectActivity.class));
                break;
        }
    }

    /**
     * After a successful sign-in, it stores the reward and fetches the month's sign-in record so
     * the dialog opens, then marks the label as signed. It uses the signInPresenter created in
     * initData.
     */
    @Override
    public void SignInSuccess(int score) {
        Log.i(TAG, "SignInSuccess: "+score);
        mScore = score;
        signInPresenter.getSignInfo(mYear,mMonth);
        tv_mine_SignIn.setText(R.string.user_sign_in_cuccessd);
    }

    /**
     * A failed sign-in still fetches the month's record, so the user sees the dialog either way.
     */
    @Override
    public void SignInFails(Exception e) {
        Log.i(TAG, "SignInFails: "+e.getMessage());

        mScore = 0;
        signInPresenter.getSignInfo(mYear,mMonth);
    }

    @Override
    public void getSignInfoSuccess(SignInfoEntity signInfoEntity) {
        // A new dialog is built for each reply; the dialog field is not used here.
        SignDialog dialog = new SignDialog(getActivity(),signInfoEntity);
        dialog.show();
    }

    @Override
    public void getSignInfoFail(Exception e) {
        showShortToast(e.getMessage());
    }

    /**
     * Returns the hosting activity; initData passes it to LocalBroadcastManager.getInstance.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Fills the header from a fetched profile. It caches the avatar URL in UserHelper and stores
     * the profile in info before refreshing the sign-in label. It then sets the VIP expiry, stars,
     * rank and points.
     */
    @Override
    public void MineOnselfSuccess(PersonelInfo personelInfos) {
        if (personelInfos!=null&&!"".equals(personelInfos)){
            if (personelInfos.getImg()!=null&&!"".equals(personelInfos.getImg())){
                ImageUtil.glideLoaderCricle(getActivity(),personelInfos.getImg(),iv_head);
                UserHelper.getInstance().setHeadImgUrl(personelInfos.getImg());
            }

            tv_name.setText(personelInfos.getNick());

            if (personelInfos.getGrade()!=null&&!"".equals(personelInfos.getGrade())){
                Log.i(TAG,"MineOnselfSuccess: grade========="+personelInfos.getGrade());
                // Example: grade "7" shows mine_top_nianji, while grade "2" shows GRADE_NAMES[2].
                mGradeposition = Integer.parseInt(personelInfos.getGrade());
                if (mGradeposition == 7) {
                    tv_grade.setText(R.string.mine_top_nianji);
                } else {
                    tv_grade.setText(Constants.GRADE_NAMES[mGradeposition]);
                }
            }

            Log.i(TAG, "MineOnselfSuccess: info========"+personelInfos.toString());
            // Must be assigned before whetherSign, which reads the field rather than the argument.
            info = personelInfos;
            whetherSign();
            // The expiry text and mVipLimit are set only for members; a non-member gets the prompt
            // in the next block instead.
            if (!personelInfos.getVipLine().isEmpty()&&UserHelper.getInstance().getMember()==1){
                mMyVipLimitTimtTv.setText(new SimpleDateFormat("yyyy年MM月dd日").format(Long.valueOf(personelInfos.getVipLine())) + "到期");
                mVipLimit = Long.valueOf(personelInfos.getVipLine());
            }
            if (UserHelper.getInstance().getMember() == 0){
                mMyVipLimitTimtTv.setText("去开通会员");
                mMyVipLimitTimtTv.setTextColor(getResources().getColor(R.color.course_tv_blue));
            }

            if(personelInfos.getScore() != null && !"".equals(personelInfos.getScore())) {
                mTvStarNum.setText(personelInfos.getScore() + "颗");
            }else{
                mTvStarNum.setText("0颗");
            }

            if(personelInfos.getLearnBuy() != null && !"".equals(personelInfos.getLearnBuy())) {
                // The defeat fraction becomes a percentage rounded half-up to two places; 0.8567
                // gives about 85.67, shown as "85.67%". This branch is chosen by whether learnBuy
                // is present, not by the defeat value.
                float i = personelInfos.getDefeat()*100;
                BigDecimal bd = new BigDecimal(i).setScale(2,BigDecimal.ROUND_HALF_UP);
                mTvRankNum.setText(bd+"%");
            } else{
                mTvRankNum.setText("0");
            }

            // An empty game score is shown as "0积分".
            mTvStudyNum.setText(personelInfos.getGameScore().equals("") ? "0积分":personelInfos.getGameScore()+"积分");

        }
    }

    /**
     * An empty URL is ignored. Otherwise it loads the image into the header and caches the URL for
     * the next initView.
     */
    @Override
    public void showMineInfoBackground(String background) {
        if(!background.isEmpty()) {
            Glide.with(getActivity()).load(background).into(mTopBackgroundLl);
            if (!background.isEmpty()){
                Log.i(TAG, "------initData===showMineInfoBackground==="+background);
                mAcache.put("mine_background_file",background);
            }

        }
    }

    @Override
    public void MineOnselfFall(String msg) {
        // A failed profile fetch shows BaseFragment's exit dialog.
        showExitDialog(getActivity());
    }

    /**
     * 监听修改页面关闭
     * requestCode 请求码，即调用startActivityForResult()传递过去的值
     * resultCode 结果码，结果码用于标识返回数据来自哪个新Activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CHANGE refetches regardless of resultCode. The presenter is created on demand
        // when initData never ran because the device was offline at start.
        switch (requestCode) {
            case RESULT_CHANGE:
                if (isAvailable(getActivity())){
                    if (presenter == null) presenter = new GetPersonelInfoPresenter(this);
                    presenter.getObtainOneselfResult();
                }


                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

        // Pairs with the registration in initData; clearing the field keeps the receiver from
        // being unregistered twice.
        if (manager != null && userInfoReceiver != null) manager.unregisterReceiver(userInfoReceiver);
        userInfoReceiver=null;
    }

    @Override
    public void redSuccess(boolean statue) {
        if (statue){
            mIvRedPaint.setVisibility(View.VISIBLE);
        }else {
            mIvRedPaint.setVisibility(View.GONE);
        }
    }

    @Override
    public void redFail(String message) {

    }

    /**
     * On each "IMG_CHANGED" local broadcast it reruns initData. That call unregisters this
     * receiver and registers a new one.
     */
    private class UserInfoReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: ===========");
            initData();
        }
    }

    /**
     * False when there is no active network, or when the active network reports it is not
     * available.
     */
    public boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @Override
    public void onStart() {
        // The red-dot check runs only when Utils.isMobileConnected is true. It uses the presenter
        // created in initData, or creates it here when initData has not run.
        if(Utils.isMobileConnected(getActivity())) {
            if (mRedPresenter == null) mRedPresenter = new RedPresenter(this);
            mRedPresenter.getRed();
        }
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can reach this fragment while
        // its view is being recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusBean busBean) {
        switch (busBean.getCode()) {
            case 10032:
                initNet();
                break;
            default:
                break;

        }
    }
}
