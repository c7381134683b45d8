/*
 * Star page with a sign-in button, a share entry and a link to the course list. On creation it
 * loads the profile through GetPersonelInfoPresenter, and MineOnselfSuccess sets the button label
 * from the profile's sign flag. Tapping sign requests the current month's sign info, and
 * getSignInfoSuccess shows it in a SignDialog; dismissing the dialog marks the button as signed.
 * Share opens a PopShare whose platform rows each map to a "PLAT" code and start
 * ThirdShareActivity.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.MineOneselfView;
import com.dralatec.makelearn.bridge.SignInView;
import com.dralatec.makelearn.dialog.SignDialog;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.SignInfoEntity;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.presenter.GetPersonelInfoPresenter;
import com.dralatec.makelearn.presenter.SignInPresenter;
import com.dralatec.makelearn.view.SignInfoDialog;

import java.util.Calendar;

/**
 * 明星榜
 *
 * @description 小明星
 */
public class StarActivity extends BaseActivity implements View.OnClickListener, SignInView, MineOneselfView {

    private static final String TAG = "StarActivity";
    /**
     * 返回键
     */
    private ImageView mIvBack;
    /**
     * 数据
     */
    private Calendar mCalendar;
    /**
     * 当前年
     */
    private int mYear;
    /**
     * 当前月
     */
    private int mMonth;
    /**
     * 积分值
     */
    private int mScore;
    /**
     * 签到
     */
    private Button mBtnSign;
    /**
     * 签到
     */
    private RelativeLayout mLlBack;
    /**
     * 分享
     */
    private RelativeLayout mLlShare;
    /**
     * 学习课程
     */
    private RelativeLayout mLlStudyCourse;
    /**
     * 分享
     */
    private ImageView mShare;
    /**
     * 学习课程
     */
    private ImageView mStudyCourse;
    /**
     * 签到的 P层
     */
    private SignInPresenter signInPresenter;
    private GetPersonelInfoPresenter mPersonPresenter;
    private SignInfoDialog dialog;
    private PopShare popupShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);
        initView();
        initData();
    }


    /**
     * 初始化view的方法
     */
    private void initView() {
        mIvBack = (ImageView) getView(R.id.iv_back);
        mBtnSign = (Button) getView(R.id.iv_sign);
        mShare = (ImageView) getView(R.id.iv_share);
        mStudyCourse = (ImageView) getView(R.id.iv_sdudy_course);

        mLlBack = (RelativeLayout) getView(R.id.ll_sign);
        mLlShare = (RelativeLayout) getView(R.id.ll_share);
        mLlStudyCourse = (RelativeLayout) getView(R.id.ll_sdudy_course);

        mIvBack.setOnClickListener(this);
        mBtnSign.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mStudyCourse.setOnClickListener(this);

        mLlBack.setOnClickListener(this);
        mLlShare.setOnClickListener(this);
        mLlStudyCourse.setOnClickListener(this);
    }

    /**
     * 初始化数据的方法
     */
    private void initData() {
        mCalendar = Calendar.getInstance();
        //获取年月
        mYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January (0) becomes 1. Year and month are taken once,
        // here, and this class does not recompute them.
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
        //签到。签到信息的 P层
        signInPresenter = new SignInPresenter(this);

        /**
         *  加载个人信息，显示签到值
         *  */
        mPersonPresenter = new GetPersonelInfoPresenter(this);
        mPersonPresenter.getObtainOneselfResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_sign:
            case R.id.ll_sign://签到
                // The button and its row both only request sign info for mYear/mMonth, with a
                // fresh presenter per tap; the answer arrives in getSignInfoSuccess or
                // getSignInfoFail.
                new SignInPresenter(this).getSignInfo(mYear, mMonth);
                break;
            case R.id.iv_share:
            case R.id.ll_share://分享
                // The popup is anchored on mShare, whichever of the two views was tapped.
                showSharePopup(mShare);
                break;
            case R.id.iv_sdudy_course:
            case R.id.ll_sdudy_course://学习课程
                startActivity(new Intent(this, CourseListActivity.class));
                break;
            default:
                break;
        }
    }

    private void showSharePopup(View v) {
        Log.i(TAG, "showSharePopup: ===========");
        // Cancel and the dimmed background only dismiss the popup; each of the four platform rows
        // passes its own key to prepareShare.
        popupShare = new PopShare(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        popupShare.dismiss();
                        break;
                    case R.id.view_bg:
                        popupShare.dismiss();
                        break;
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
                }
            }
        });
        popupShare.showAtLocation(mShare, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupShare.showAsDropDown(v);
    }

    private void prepareShare(View v, String plat) {
        Intent intent = new Intent();
        // Maps the key to the "PLAT" extra: "wechat" to "WECHAT", "circle" to "FRIENDS", "sina" to
        // "BLOG", "qq" to "QQ"; any other key adds no "PLAT" extra.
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
        // sShareName and sShareIntroduce are not declared in this class.
        intent.putExtra("INFO_TITLE", sShareName);
        intent.putExtra("INFO_CONTENT", sShareIntroduce);
        intent.setClass(v.getContext(), ThirdShareActivity.class);
        v.getContext().startActivity(intent);
        // The popup is dismissed only after the share activity has been started.
        popupShare.dismiss();
    }

    @Override
    public void SignInSuccess(int score) {
        // Stores the score, then asks for the month's sign info again so the dialog shows it, and
        // marks the button as signed.
        mScore = score;
        signInPresenter.getSignInfo(mYear, mMonth);

        mBtnSign.setText(R.string.user_sign_in_cuccessd);
    }

    @Override
    public void SignInFails(Exception e) {
        // On failure the score is reset to 0, but the sign info is still requested, so the dialog
        // appears anyway.
        mScore = 0;
        signInPresenter.getSignInfo(mYear, mMonth);
    }

    @Override
    public void getSignInfoSuccess(SignInfoEntity signInfoEntity) {
        //显示签到信息弹窗
        SignDialog dialog = new SignDialog(StarActivity.this, signInfoEntity);
        // When the dialog closes, the listener below switches the button to the signed label.
        dialog.setOnDissmissVipListener(mOnDissmissVipListener);
        dialog.show();
    }

    @Override
    public void getSignInfoFail(Exception e) {
        showShortToast(e.getMessage());
    }

    @Override
    public Context getContext() {
        // Returns this activity as the view's Context.
        return StarActivity.this;
    }

    /**
     * 签到弹窗消失监听
     */
    private SignDialog.OnDissmissVipListener mOnDissmissVipListener = new SignDialog.OnDissmissVipListener() {
        @Override
        public void dismissVip() {
            mBtnSign.setText(R.string.user_sign_in_cuccessd);
        }
    };

    /**
     * 获取个人信息成功 更新签到
     */
    @Override
    public void MineOnselfSuccess(PersonelInfo personelInfos) {

        // Sign flag 1 shows the signed label and 2 shows "立即签到"; any other value keeps the label
        // from the layout.
        if (personelInfos.getSign() == 1) {
            mBtnSign.setText(R.string.user_sign_in_cuccessd);
        }
        if (personelInfos.getSign() == 2) {
            mBtnSign.setText("立即签到");
        }
    }

    @Override
    public void showMineInfoBackground(String background) {

    }

    /**
     * Failure is ignored here, so the button keeps its current label.
     */
    @Override
    public void MineOnselfFall(String message) {

    }
}
