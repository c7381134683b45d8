/*
 * Drives a password-reset screen with two forms, phone and email, which the two tab buttons switch
 * between by setting mForgetType and redrawing through showForgetType. Asking for a code first
 * sets codeType and checks the phone or email input. It then asks loginPresenter whether the
 * account exists, and getWhetherRegistSuccess reads codeType to choose an SMS, voice or email send
 * through regVerCodPresenter. A confirmed send starts the shared 60-second TimeCount, which locks
 * all three send buttons and shows the countdown on the one codeType names. The finish button
 * checks the active form and passes account, code and new password to resetPwdPresenter, whose
 * callbacks toast and close the screen on success.
 */
package com.dralatec.makelearn.activity.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.RegVerCodView;
import com.dralatec.makelearn.bridge.ResetPwdView;
import com.dralatec.makelearn.bridge.WhetherRegistView;
import com.dralatec.makelearn.presenter.LoginPresenter;
import com.dralatec.makelearn.presenter.RegVerCodPresenter;
import com.dralatec.makelearn.presenter.ResetPwdPresenter;
import com.dralatec.makelearn.utils.InputVerifyUtil;
import com.dralatec.makelearn.utils.Utils;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, RegVerCodView, ResetPwdView, WhetherRegistView {
    private static final String TAG = "ForgetPwdActivity";
    private ImageView mBackIv;
    private TextView mTitleTv;
    private ImageView mTitleRightIv;
    private EditText mMobileEt;
    private EditText mVerCodeEt;
    private ImageView mIvDelete;
    private ImageView mIvDeleteEmail;
    private EditText mPwdEt;
    private EditText mRepeatPwdEt;
    private TextView mVerCodeTv;
    private Button mFinishBtn;
    /**
     * Phone number parsed as a long by sendRegistCode or the finish handler and turned back into
     * text with number + "" before sending, so the digits sent are the parsed value, e.g.
     * "13800138000" goes out unchanged.
     */
    private long number;
    Resources mResource;
    private TimeCount timeCount;
    private RegVerCodPresenter regVerCodPresenter;
    private ResetPwdPresenter resetPwdPresenter;
    private InputVerifyUtil inputVerifyUtil;
    private TextView mVoiceTv;
    /**
     * Shared by onClick, getWhetherRegistSuccess and both TimeCount callbacks, so it must be set
     * before the registration check starts; while it is still 0 no branch in those methods
     * matches.
     */
    private int codeType = 0;//区分获取验证方式，1为短信验证码，2为语音验证码，3为邮箱验证码
    private RelativeLayout mTollBar;
    private Button mLeftBtn;
    private Button mRightBtn;
    /**
     * Read by showForgetType to pick which form is visible and by the finish handler to pick which
     * fields to check and submit.
     */
    private int mForgetType = 1;// 默认是1（短信找回密码）2（邮箱找回密码）
    private LinearLayout mPhoneForgetLl;
    private LinearLayout mEmailForgetLl;
    private EditText mEmailEt;
    private EditText mEmailVerifyEt;
    private TextView mSendEmailVerifyTv;
    /**
     * Last email read from the field, either when requesting an email code or when submitting the
     * email form.
     */
    private String mEmail;
    /**
     * Created with no arguments; its view is attached afterwards through setWhetherRegistView in
     * initData.
     */
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        //初始化控件
        initView();
        //初始化数据
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBackIv = (ImageView) getView(R.id.iv_back);
        mTitleTv = (TextView) getView(R.id.tv_action_title);
        mTitleRightIv = (ImageView) getView(R.id.iv_right_icon);
        mMobileEt = (EditText) getView(R.id.et_phone_num);
        // mobileWatcher is a field initialiser, so it already exists by the time onCreate reaches
        // this line.
        mMobileEt.addTextChangedListener(mobileWatcher);

        mVerCodeEt = (EditText) getView(R.id.et_verify_code);
        mIvDelete = (ImageView) getView(R.id.iv_delete_photo);

        mIvDeleteEmail = (ImageView) getView(R.id.iv_delete_email);
        mPwdEt = (EditText) getView(R.id.et_pwd);
        mRepeatPwdEt = (EditText) getView(R.id.et_repeat_pwd);
        mVerCodeTv = (TextView) getView(R.id.tv_verify_code);
        mFinishBtn = (Button) getView(R.id.btn_finish);
        mVoiceTv = (TextView) getView(R.id.tv_verify_voice_code);
        mTollBar = (RelativeLayout) getView(R.id.title_relative);
        mLeftBtn = (Button) getView(R.id.btn_left);
        mRightBtn = (Button) getView(R.id.btn_right);
        mPhoneForgetLl = (LinearLayout) getView(R.id.forget_phone_ll);
        mEmailForgetLl = (LinearLayout) getView(R.id.forget_email_ll);
        mEmailEt = (EditText) getView(R.id.regist_email_et);
        mEmailVerifyEt = (EditText) getView(R.id.email_verify_code_et);
        mSendEmailVerifyTv = (TextView) getView(R.id.email_send_verify_code_tv);
        mEmailEt.addTextChangedListener(emailWatcher);
        //注册点击事件
        mBackIv.setOnClickListener(this);
        mTitleRightIv.setVisibility(View.GONE);
        mVerCodeTv.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        // Cached so the presenter callbacks and the countdown timer can look up text colours.
        mResource = getResources();

        mIvDelete.setOnClickListener(this);
        mIvDeleteEmail.setOnClickListener(this);

        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mSendEmailVerifyTv.setOnClickListener(this);
        //默认加载短信找回密码状态
        showForgetType();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Utils.setImageAndEdit(mEmailEt, mIvDeleteEmail);
        Utils.setImageAndEdit(mMobileEt, mIvDelete);
        mTitleTv.setText("找回登录密码");
        // A resource id of 0 removes the toolbar's background.
        mTollBar.setBackgroundResource(0);
        // 60000 ms in total with a 1000 ms interval gives roughly one tick per second for a
        // minute; this one instance is restarted for every successful send.
        timeCount = new TimeCount(60000, 1000);
        regVerCodPresenter = new RegVerCodPresenter(this);
        resetPwdPresenter = new ResetPwdPresenter(this);
        inputVerifyUtil = new InputVerifyUtil(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.setWhetherRegistView(this);
    }

    /**
     * 手机号码和邮箱监听
     */
    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s; both hold the same text, so the clear icon
            // shows only while the phone field has characters.
            int mPhotoNum = mMobileEt.getText().length();
            if (mPhotoNum > 0) {
                mIvDelete.setVisibility(View.VISIBLE);

            } else {
                mIvDelete.setVisibility(View.GONE);
            }
        }
    };

    TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            showEmailDeleteIcon();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:  //返回
                finish();
                break;
            case R.id.btn_left:// 手机找回密码
                // Switching tabs also goes through showForgetType, which clears the phone, email,
                // code and password fields.
                mForgetType = 1;
                showForgetType();
                break;
            case R.id.btn_right:// 邮箱找回密码
                mForgetType = 2;
                showForgetType();
                break;
            case R.id.iv_delete_photo:
                mMobileEt.setText("");
                break;
            case R.id.tv_verify_voice_code:// 点击获取语音验证码
                // codeType has to be set before sendRegistCode, because the registration callback
                // reads it later to choose a voice send. The label changes even when the phone
                // check fails.
                codeType = 2;
                sendRegistCode();
                mVoiceTv.setText("语音验证");
                break;
            case R.id.tv_verify_code: //获取短信验证码
                codeType = 1;
                sendRegistCode();
                mVerCodeTv.setText("短信验证");
                break;
            case R.id.btn_finish://手机号 验证码 密码 完成
                if (mForgetType == 1) {//找回类型是1，手机找回密码
                    // Checks run in a fixed order (phone length 11, code, password, confirmation,
                    // equality), and the first one that fails ends the click.
                    if (!inputVerifyUtil.verifyLength(mMobileEt, 11, "请输入正确手机号")) {
                        return;
                    } else if (!inputVerifyUtil.verifyNotNull(mVerCodeEt, "请输入短信验证码")) {
                        return;
                    } else if (!inputVerifyUtil.verifyNotNull(mPwdEt, "请输入新密码")) {
                        return;
                    } else if (!inputVerifyUtil.verifyNotNull(mRepeatPwdEt, "请确认新密码")) {
                        return;
                    } else if (!inputVerifyUtil.verifyEquals(mPwdEt, mRepeatPwdEt, "确认密码错误，请重新输入")) {
                        return;
                    }
                    // This parses the trimmed digits only after verifyLength has passed. Text that
                    // is not a plain number is rejected here with the same message.
                    try {
                        number = Long.parseLong(mMobileEt.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        showShortToast("请输入正确手机号");
                        return;
                    }
                    String verify = mVerCodeEt.getText().toString();
                    String newPwd = mPwdEt.getText().toString();
                    // The phone form submits the digit string as the account.
                    resetPwdPresenter.resetPwd(number + "", verify, newPwd);
                    Log.i(TAG, "onClick: ------点击完成-----");
                } else if (mForgetType == 2) {// 找回类型是2，邮箱找回密码
                    Log.i(TAG, "onClick: ------CHOOSE_EMAIL-----");
                    // The email form uses the same order of checks, starting with the email format
                    // check.
                    if (!InputVerifyUtil.checkEmailFormat(ForgetPwdActivity.this, mEmailEt.getText().toString())) {
                        return;
                    } else if (!inputVerifyUtil.verifyNotNull(mEmailVerifyEt, "请输入验证码")) {
                        return;
                    } else if (!inputVerifyUtil.verifyNotNull(mPwdEt, "请输入新密码")) {
                        return;
                    } else if (!inputVerifyUtil.verifyNotNull(mRepeatPwdEt, "请确认新密码")) {
                        return;
                    } else if (!inputVerifyUtil.verifyEquals(mPwdEt, mRepeatPwdEt, "确认密码错误，请重新输入")) {
                        return;
                    }
                    mEmail = mEmailEt.getText().toString();
                    String verify = mEmailVerifyEt.getText().toString();
                    String newPwd = mPwdEt.getText().toString();
                    // The same resetPwd call as the phone form, with the email address as the
                    // account.
                    resetPwdPresenter.resetPwd(mEmail, verify, newPwd);
                    Log.i(TAG, "onClick: ------点击完成-----");
                }
                break;
            case R.id.iv_delete_email:// 清空邮箱地址
                mEmailEt.setText("");
                break;
            case R.id.email_send_verify_code_tv:// 点击获取邮箱验证码
                // codeType 3 makes the registration callback send an email code. The registration
                // query uses type "mail", and nothing is sent until getWhetherRegistSuccess
                // confirms the account.
                codeType = 3;
                mEmail = mEmailEt.getText().toString();
                if (InputVerifyUtil.checkEmailFormat(ForgetPwdActivity.this, mEmail)) {
                    loginPresenter.whetherRegist(mEmail, "mail");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示是哪种忘记登录密码的方式
     */
    private void showForgetType() {
        // Clearing on every switch keeps a value typed in one form from being carried into the
        // other.
        mMobileEt.setText("");
        mVerCodeEt.setText("");
        mEmailEt.setText("");
        mEmailVerifyEt.setText("");
        mPwdEt.setText("");
        switch (mForgetType) {
            case 1:// 选择了短信找回密码
                // The active tab gets the forget_get_in_write background with main_back text, and
                // the inactive one the grey background with white text.
                mLeftBtn.setBackgroundResource(R.mipmap.forget_get_in_write);
                mRightBtn.setBackgroundResource(R.mipmap.forget_get_ingray);
                mLeftBtn.setTextColor(getResources().getColor(R.color.main_back));
                mRightBtn.setTextColor(getResources().getColor(R.color.white));
                mPhoneForgetLl.setVisibility(View.VISIBLE);
                mEmailForgetLl.setVisibility(View.GONE);
                break;
            case 2:
                mRightBtn.setBackgroundResource(R.mipmap.forget_get_in_write);
                mLeftBtn.setBackgroundResource(R.mipmap.forget_get_ingray);
                mLeftBtn.setTextColor(getResources().getColor(R.color.white));
                mRightBtn.setTextColor(getResources().getColor(R.color.main_back));
                mPhoneForgetLl.setVisibility(View.GONE);
                mEmailForgetLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Re-syncs the email clear icon after the email field has just been emptied.
        showEmailDeleteIcon();
    }

    /**
     * 发送手机的注册验证码
     */
    private void sendRegistCode() {
        //判断输入的手机号是否合法，只判断字符长度为11
        if (mMobileEt.getText().toString().trim().length() < 11) {
            showShortToast("请输入正确手机号");
            return;
        }
        try {
            number = Long.parseLong(mMobileEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            showShortToast("请输入正确手机号");
            return;
        }
        //输入的手机号合法，则先查询该手机号是否已注册
        loginPresenter.whetherRegist(number + "", "mobile");
    }

    /**********************
     * 手机号获取验证回调
     ******************************/
    @Override
    public void getRegVerCodSuccess(String code) {
        // The countdown starts only after the send is confirmed, so a failed request leaves the
        // send buttons clickable.
        timeCount.start();
        showShortToast("验证码已发送");
    }

    @Override
    public void getRegVerCodFail(String message) {
        // On failure both phone send buttons are recoloured to the selectable colour, whichever
        // one was pressed.
        mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_selected));
        mVerCodeTv.setTextColor(mResource.getColor(R.color.color_text_selected));
        showShortToast(message);
    }

    @Override
    public void sendEmailVerCodeSuccess(String message) {
        // The email send starts the same timer; with codeType 3 its ticks update the email send
        // button.
        timeCount.start();
        showShortToast("验证码已发送");
    }

    @Override
    public void resetPwdSuccess() {
        showShortToast("密码重置成功，请重新登录");
        finish();
    }
    //密码重置失败，目前仅判断了验证码错误这一种可能性。其它原因均按密码重置失败提示。
    @Override
    public void resetPwdFail(String message) {
        Log.i(TAG, "resetPwdFail: ========" + message);
        // The server message is matched by substring; any other text, such as an expired code,
        // gets the generic failure toast.
        if (message.contains("验证码错误")) {
            showShortToast("验证码错误，请输入正确验证码");
        } else {
            showShortToast("密码重置失败，请重试");
        }
    }

    @Override
    public void getWhetherRegistSuccess(boolean result) {
        // false means the account does not exist, and no code is sent.
        if (!result) {
            showShortToast("该账号未注册，请先注册");
        } else {
            // All three send kinds ask for a code with purpose "password".
            String type = "password";
            switch (codeType) {
                case 1: // 短信验证码
                    // Sends the current field text, not the parsed number, so the field is read
                    // again at callback time.
                    regVerCodPresenter.getRegVerCod(mMobileEt.getText().toString(), type);
                    break;
                case 2: // 语音验证码
                    regVerCodPresenter.sendVoiceCode(mMobileEt.getText().toString(), type);
                    break;
                case 3: // 发送邮箱验证码
                    regVerCodPresenter.sendEmailCode(mEmailEt.getText().toString(), type);
                    break;
            }
        }
    }

    @Override
    public void getWhetherRegistFail(String message) {
        showShortToast(message);
    }


    /**
     * 自定义倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only the button named by codeType is relabelled and recoloured, but all three are
            // made clickable again.
            if (codeType == 1) {
                mVerCodeTv.setText("重新获取");
                mVerCodeTv.setTextColor(mResource.getColor(R.color.color_text_selected));
            } else if (codeType == 2) {
                mVoiceTv.setText("重新获取");
                mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_selected));
            } else if (codeType == 3) {
                mSendEmailVerifyTv.setText("重新获取");
                mSendEmailVerifyTv.setTextColor(mResource.getColor(R.color.color_text_selected));
            }
            mVerCodeTv.setClickable(true);
            mVoiceTv.setClickable(true);
            mSendEmailVerifyTv.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // All three send buttons are disabled on every tick, so no other code can be requested
            // while the minute runs.
            mVerCodeTv.setClickable(false);
            mVoiceTv.setClickable(false);
            mSendEmailVerifyTv.setClickable(false);
            if (codeType == 1) {
                mVerCodeTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                // Integer division floors the seconds, e.g. 59400 ms left shows 重获59S.
                mVerCodeTv.setText("重获" + millisUntilFinished / 1000 + "S");
            } else if (codeType == 2) {
                mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                mVoiceTv.setText("重获" + millisUntilFinished / 1000 + "S");
            } else if (codeType == 3) {
                mSendEmailVerifyTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                mSendEmailVerifyTv.setText("重获" + millisUntilFinished / 1000 + "S");
            }

        }
    }

    @Override
    protected void setSystemBasrColor() {

    }

    /**
     * Shows the email delete icon when the email field holds text and hides it otherwise.
     */
    public void showEmailDeleteIcon() {
        String mEmailStr = mEmailEt.getText().toString();
        if (mEmailStr.length() > 0) {
            mIvDeleteEmail.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteEmail.setVisibility(View.GONE);
        }

    }
}
