/*
 * Sign-in dialog with four day views and a fifth view, a member badge and a sign button, built
 * from a SignInfoEntity plus the stored sign flag from UserHelper. The constructor derives member,
 * signed and day-index state; onCreate marks consecutive days as selected and highlights one slot.
 * Tapping sign when not yet signed runs SignInPresenter, whose success opens a SignStarDialog;
 * when that reports onCancel this dialog toasts, notifies the optional OnDissmissVipListener and
 * closes. The member button opens NewVipServiceActivity and closes the dialog.
 */
package com.dralatec.makelearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.NewVipServiceActivity;
import com.dralatec.makelearn.bridge.SignInView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.SignInfoEntity;
import com.dralatec.makelearn.presenter.SignInPresenter;
import com.dralatec.makelearn.view.SignFifView;
import com.dralatec.makelearn.view.SignView;

import java.util.ArrayList;
import java.util.List;

public class SignDialog extends Dialog {


    private static final String TAG = "SignDialog";
    private Context mContext;
    private ImageView mIvCancel;
    private ImageView mIvMember;
    private ImageView mIvSign;
    private SignView mSvOne;
    private SignView mSvTwo;
    private SignView mSvThree;
    private SignView mSvFour;
    private SignFifView mFifView;
    private TextView mTvBottom;
    private boolean isMember;
    private boolean isSign;
    /**
     * Holds only the first four day views; the fifth is handled separately through mFifView.
     */
    private List<SignView> mViewList;
    /**
     * Index in mViewList of the slot setBack highlights, computed once in the constructor.
     */
    private int onDay;
    private SignInfoEntity mSignInfoEntity;
    public OnDissmissVipListener mOnDissmissVipListener;


    public SignDialog(Context context, SignInfoEntity signInfoEntity) {
        super(context);
        mContext = context;
        Log.i(TAG, "SignDialog: " + signInfoEntity);
        mViewList = new ArrayList<>();
        mSignInfoEntity = signInfoEntity;
        isMember = mSignInfoEntity.isMember();//获取是否是会员
        //判断是否签到显示
        isSign = UserHelper.getInstance().getSign().equals("1");
        if (isSign) {
            // Example: signed with continueX 2 gives onDay 1, the second slot; not signed with
            // continueX 2 gives 2, the third slot.
            onDay = mSignInfoEntity.getContinueX() - 1;
        } else {
            onDay = mSignInfoEntity.getContinueX();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, hence this order.
        initDialog();
        setContentView(R.layout.dialog_sign);
        initView();
    }

    private void initDialog() {
        if (!isShowing()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//不要标题
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
            this.getWindow().setGravity(Gravity.CENTER);
        }
    }

    private void initView() {
        mTvBottom = (TextView) findViewById(R.id.tv_bottom_text);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mIvMember = (ImageView) findViewById(R.id.iv_member);
        mIvSign = (ImageView) findViewById(R.id.iv_sign);
        mSvOne = (SignView) findViewById(R.id.sv_one);
        mSvTwo = (SignView) findViewById(R.id.sv_two);
        mSvThree = (SignView) findViewById(R.id.sv_three);
        mSvFour = (SignView) findViewById(R.id.sv_four);
        mFifView = (SignFifView) findViewById(R.id.sv_fif);
        mSvOne.setDay(1, isMember);
        mSvTwo.setDay(2, isMember);
        mSvThree.setDay(3, isMember);
        mSvFour.setDay(4, isMember);
        // The fifth view takes 5 through setStarNum, unlike the four SignView slots.
        mFifView.setStarNum(5, isMember);
        mViewList.add(mSvOne);
        mViewList.add(mSvTwo);
        mViewList.add(mSvThree);
        mViewList.add(mSvFour);


        mTvBottom.setText(isMember ? "您已享受签到得双倍学习星特权" : "开通会员可得双倍学习星奖励");
        mIvMember.setImageResource(isMember ? R.mipmap.sign_membered : R.mipmap.sign_menber);
        mIvSign.setImageResource(isSign ? R.mipmap.sign_signed : R.mipmap.sign_signing);
        mIvCancel.setOnClickListener(listener);
        mIvSign.setOnClickListener(listener);
        mIvMember.setOnClickListener(listener);
        // Both steps read mViewList, so they must follow the four add calls above.
        setIsSelect();  //刷新是否选中
        setBack();

    }

    //设置是否选中
    public void setIsSelect() {
        // Marks the first continueX slots; once the count passes four the fifth view is marked and
        // the loop stops, e.g. continueX 6 marks all four day views and the fifth.
        for (int i = 0; i < mSignInfoEntity.getContinueX(); i++) {
            if (i >= 4) {
                mFifView.setIsSelect(true);
                break;
            }
            SignView signView = mViewList.get(i);
            signView.setIsSelect(true);
        }
    }

    private void setBack() {
        // Only indexes 0 to 3 map to mViewList; larger onDay values highlight nothing.
        if (onDay <= 3) {
            SignView signView = mViewList.get(onDay);
            signView.setBackImage();
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_sign:
                    if (!isSign) {  //未签到 签到
                        // A new presenter is made per tap, reporting back through signView below.
                        SignInPresenter signInPresenter = new SignInPresenter(signView);
                        signInPresenter.obtainSignIn();
                    } else {        //已签到 弹窗 已签到
                        Toast.makeText(mContext, "您已签到", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_cancel:
                    dismiss();
                    break;
                case R.id.iv_member: //去开通会员  跳转
                    // Opens the membership screen from this dialog's context, then closes the
                    // dialog.
                    mContext.startActivity(new Intent(mContext, NewVipServiceActivity.class));
                    dismiss();
                    break;
            }
        }
    };


    private SignInView signView = new SignInView() {
        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void getSignInfoSuccess(SignInfoEntity signInfoEntity) {

        }

        @Override
        public void getSignInfoFail(Exception e) {

        }

        @Override
        public void SignInSuccess(int score) {
            //签到成功  弹窗 获得多少星
            SignStarDialog signStarDialog = new SignStarDialog(mContext, mSignInfoEntity, mOnDismissListener);
            signStarDialog.show();
        }

        @Override
        public void SignInFails(Exception e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private SignStarDialog.OnDismissListener mOnDismissListener = new SignStarDialog.OnDismissListener() {
        @Override
        public void onCancel() {
            Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
            // The listener is optional; it is called only when set, before this dialog closes.
            if (mOnDissmissVipListener != null) {
                mOnDissmissVipListener.dismissVip();
            }
            dismiss();
        }
    };


    /**
     * Sets the listener for the vip-close callback, not the dialog's own dismiss listener.
     */
    public void setOnDissmissVipListener(OnDissmissVipListener dissmissListener) {
        mOnDissmissVipListener = dissmissListener;
    }

    public interface OnDissmissVipListener {
        void dismissVip();
    }


}
