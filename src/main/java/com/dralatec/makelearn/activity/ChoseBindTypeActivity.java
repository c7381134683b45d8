/*
 * Links an account from a third-party sign-in (platform, openid, avatar and nickname arrive as
 * extras) to a phone account, either by registering a new number with a verification code or by
 * logging in with an existing number and password. bindType picks the mode: showContent swaps the
 * visible panel and button styling, and the bind button routes to gotoBind or gotoLogin.
 * Requesting a code first asks loginPresenter whether the number is registered, and only an
 * unregistered number leads to an SMS or voice code request, chosen by codeType. A confirmed send
 * starts a 60-second TimeCount that blocks both code buttons. The region prefix comes back from
 * ChooseLocationActivity and is passed to registration.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.activity.common.FillInPersonelInfoActivity;
import com.dralatec.makelearn.bridge.LoginView;
import com.dralatec.makelearn.bridge.RegVerCodView;
import com.dralatec.makelearn.bridge.RegistView;
import com.dralatec.makelearn.bridge.WhetherRegistView;
import com.dralatec.makelearn.model.bean.RegistResultJson;
import com.dralatec.makelearn.presenter.LoginPresenter;
import com.dralatec.makelearn.presenter.RegVerCodPresenter;
import com.dralatec.makelearn.presenter.RegistPresenter;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.Utils;

/**
 * 选择要绑定的用户
 */
public class ChoseBindTypeActivity extends BaseActivity implements View.OnClickListener, LoginView, RegVerCodView, RegistView, WhetherRegistView {

    private static final String TAG = "ChoseBindTypeActivity";
    private int countType;
    private Button mRightBtn;
    private Button mLeftBtn;
    private ImageView mLeftUnderLineIv;
    private ImageView mRightUnderLineIv;
    private LinearLayout mBindOldLl;
    private LinearLayout mBindNewLl;
    /**
     * 1 routes the bind button to gotoBind and 2 routes it to gotoLogin. It starts at 2, so the
     * screen first opens in that mode when initData calls showContent.
     */
    private int bindType = 2;
    private EditText mNewMobileEt;
    private EditText mVerCodEt;
    private EditText mPwdNewEt;
    private EditText mPwdOldEt;
    private Button mBindBtn;
    private EditText mOldMobileEt;
    private String mNewPwd;
    private String mRepeatPwd;
    private String mOldMobileNum;
    private String mVerCode;
    private TextView mMessageCodeTv;
    private TextView mVoiceCodeTv;
    /**
     * 0 until a code button is tapped, then 1 for SMS and 2 for voice. getWhetherRegistSuccess
     * reads it to choose the request, and TimeCount reads it to choose which label counts down;
     * with 0, neither branch runs.
     */
    private int codeType = 0;
    private TimeCount timeCount;
    private LinearLayout mLocationLl;
    private TextView mLocationTv;
    /**
     * Replaced by the "code" extra from ChooseLocationActivity, e.g. "+852", and sent trimmed with
     * the registration request.
     */
    private String mLocationCode = "+86";
    private ImageView mIvDelete;
    private ImageView mIvDeletePhoto;
    private String mOldPwd;

    private String mOpenid;
    private String mPlat;
    private EditText mInvitationCodeEt;
    private String mInvitationCode;
    private TextView mNickNameTv;
    private ImageView mDefaultImgIv;
    private ImageView mHeadImgIv;
    private String nickname;
    private String img;

    private RegVerCodPresenter regVerCodPresenter;
    /**
     * Captured when the registration check starts, so the later callback sends the code to the
     * number that was checked rather than to whatever is typed by then.
     */
    private String mNewMobileNum;
    private RegistPresenter registPresenter;
    private LoginPresenter loginPresenter;
    private RelativeLayout mToolbar;
    private ImageView mBackIv;
    private ImageView mRightIv;
    private TextView mTitleTv;

    @Override
    protected void setSystemBasrColor() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_bind_type_fragment);
        Intent intent = getIntent();
        // Any of these extras may come back null; mOpenid and mPlat are passed unchanged to both
        // registration and login.
        if (intent != null) {
            mPlat = intent.getStringExtra("PLAT");
            mOpenid = intent.getStringExtra("OPENID");
            img = intent.getStringExtra("IMG");
            nickname = intent.getStringExtra("NICK");
            Log.i(TAG, "onCreate: plat===" + mPlat);
            Log.i(TAG, "onCreate: openid===" + mOpenid);
            Log.i(TAG, "onCreate: img===" + img);
            Log.i(TAG, "onCreate: nickname===" + nickname);
        }

        initView();
        initData();

    }

    private void initView() {
        mIvDeletePhoto = (ImageView) getView(R.id.iv_delete_photo);
        mIvDeletePhoto.setOnClickListener(this);
        mBackIv = (ImageView) getView(R.id.iv_back);
        mRightIv = (ImageView) getView(R.id.iv_right_icon);
        mRightIv.setVisibility(View.GONE);
        mTitleTv = (TextView) getView(R.id.tv_action_title);
        mTitleTv.setText("绑定账号");

        mMessageCodeTv = (TextView) getView(R.id.tv_message_code);
        mVoiceCodeTv = (TextView) getView(R.id.tv_verify_voice_code);

        mToolbar = (RelativeLayout) getView(R.id.title_relative);
        mDefaultImgIv = (ImageView) getView(R.id.iv_head_img_center);
        mInvitationCodeEt = (EditText) getView(R.id.et_invitation_code);
        mHeadImgIv = (ImageView) getView(R.id.iv_head_img);
        mNickNameTv = (TextView) getView(R.id.tv_nickname);
        mIvDelete = (ImageView) getView(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);
            Log.i(TAG, "initView: img===" + img);
        // With no avatar passed in, img is overwritten with a fixed image address so the head
        // image still loads.
        if (!TextUtils.isEmpty(img)) {
            ImageUtil.glideSimple(mDefaultImgIv, img, this);
        } else {
            img = "http://src.house.sina.com.cn/imp/imp/deal/97/c1/c/1c7dcf6776d41d0458b2560b902_p1_mk1.jpg";
            ImageUtil.glideSimple(mDefaultImgIv, img, this);
        }

        // Only a non-null nickname replaces the text that the layout already shows.
        if (!(nickname == null)) {
            mNickNameTv.setText(nickname);
        }

        mNewMobileEt = (EditText) getView(R.id.et_regist_phone);
        mVerCodEt = (EditText) getView(R.id.et_verify_code);
        mPwdNewEt = (EditText) getView(R.id.et_regist_password);
        mPwdOldEt = (EditText) getView(R.id.et_old_pwd);
        mOldMobileEt = (EditText) getView(R.id.et_login_phone);
        // Each watcher shows or hides the clear icon of its own phone field as text is typed or
        // removed.
        mOldMobileEt.addTextChangedListener(pwdWatcher);
        mNewMobileEt.addTextChangedListener(pwdWatcherIs);
        mBindNewLl = (LinearLayout) getView(R.id.ll_bind_new);
        mBindOldLl = (LinearLayout) getView(R.id.ll_bind_old);
        mLeftBtn = (Button) getView(R.id.btn_left);
        mRightBtn = (Button) getView(R.id.btn_right);
        mBindBtn = (Button) getView(R.id.btn_bind);

        // Runs for 60000 ms and ticks every 1000 ms; it is created once here and restarted on each
        // successful send.
        timeCount = new TimeCount(60000, 1000L);

        mLocationLl = (LinearLayout) getView(R.id.location_ll);
        mLocationTv = (TextView) getView(R.id.location_tv);

        mBackIv.setOnClickListener(this);
        mMessageCodeTv.setOnClickListener(this);
        mVoiceCodeTv.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
        mLocationLl.setOnClickListener(this);
        // TimeCount reads colours through mResource, so it must be set before the timer can be
        // started.
        mResource = getResources();
    }

    private void initData() {
        // Links each phone field to its clear icon.
        Utils.setImageAndEdit(mNewMobileEt, mIvDelete);
        Utils.setImageAndEdit(mOldMobileEt, mIvDeletePhoto);
        // Resource id 0 removes the toolbar background.
        mToolbar.setBackgroundResource(0);
        loginPresenter = new LoginPresenter();
        // LoginPresenter receives both the login callbacks and the is-registered callbacks,
        // because both views are set on it below.
        regVerCodPresenter = new RegVerCodPresenter(this);
        registPresenter = new RegistPresenter();
        registPresenter.setRegistView(this);
        loginPresenter.setLoginView(this);
        loginPresenter.setWhetherRegistView(this);

        // Applies the starting bindType of 2.
        showContent();

    }
    TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows mIvDeletePhoto only while mOldMobileEt holds text.
            if (mOldMobileEt.getText().length() > 0) {
                mIvDeletePhoto.setVisibility(View.VISIBLE);
            } else {
                mIvDeletePhoto.setVisibility(View.GONE);
            }
        }
    };
    TextWatcher pwdWatcherIs = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows mIvDelete only while mNewMobileEt holds text.
            if (mNewMobileEt.getText().length() > 0) {
                mIvDelete.setVisibility(View.VISIBLE);
            } else {
                mIvDelete.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_left:
                Log.i(TAG, "onClick: left=====");
                bindType = 1;
                showContent();
                break;
            case R.id.btn_right:
                Log.i(TAG, "onClick: right=====");
                bindType = 2;
                showContent();
                break;
            case R.id.iv_delete_photo:
                mOldMobileEt.setText("");
                break;
            case R.id.location_ll:
                // Request code 86 must match the check in onActivityResult.
                Intent intent = new Intent(ChoseBindTypeActivity.this, ChooseLocationActivity.class);
                startActivityForResult(intent, 86);
                break;
            case R.id.iv_delete:
                mNewMobileEt.setText("");
                break;
            case R.id.tv_message_code:
                // codeType is set before getVerCode because the asynchronous registration-check
                // reply reads it to choose SMS.
                codeType = 1;
                getVerCode();
                // Restores the other button's label, which may still hold countdown or retry text
                // from an earlier request.
                mVoiceCodeTv.setText("语音验证");
                break;
            case R.id.tv_verify_voice_code:
                //语音验证码
                codeType = 2;
                getVerCode();
                mMessageCodeTv.setText("短信验证");
                break;
            case R.id.btn_bind:
                Log.i(TAG, "onClick: bind type===" + bindType);
                // Values other than 1 and 2 make the bind button do nothing.
                if (bindType == 1) {
                    gotoBind();
                } else if (bindType == 2) {
                    gotoLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the region list returns -8 and is ignored; only -86 comes with an Intent, so
        // data is read only in that case.
        if (requestCode == 86 && resultCode == -86) {
            mLocationTv.setText(data.getStringExtra("loc"));
            mLocationCode = data.getStringExtra("code");
        }
    }

    public void getVerCode() {
        // Needs exactly 11 characters after trimming; otherwise nothing happens and no message is
        // shown. The untrimmed text is the value stored and checked.
        if (mNewMobileEt.getText() != null && mNewMobileEt.getText().toString().trim().length() == 11) {
            mNewMobileNum = mNewMobileEt.getText().toString();
            loginPresenter.whetherRegist(mNewMobileEt.getText().toString(), "mobile");

        }
    }

    @Override
    public void getWhetherRegistSuccess(boolean result) {
        Log.i(TAG, "getWhetherRegistSuccess: result==" + result);
        // false means the number is not registered yet, so a "register" code is requested. A
        // codeType of 0 matches neither case and sends nothing.
        if (!result) {
            String type = "register";
            switch (codeType) {
                case 1:
                    regVerCodPresenter.getRegVerCod(mNewMobileNum, type);
                    break;
                case 2:
                    regVerCodPresenter.sendVoiceCode(mNewMobileNum, type);
                    break;
            }
        } else {
            Toast.makeText(ChoseBindTypeActivity.this, "该手机号已注册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getWhetherRegistFail(String message) {
        Log.i(TAG, "getWhetherRegistFail: =====");
    }

    public void getVoiceCode() {
        String type = "register";
        // Unlike getVerCode, this sends a voice code straight away without the registration check,
        // and it warns when the number is not 11 characters long.
        if (mNewMobileEt.getText() == null || mNewMobileEt.getText().toString().trim().length() != 11) {
            Toast.makeText(ChoseBindTypeActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            mNewMobileNum = mNewMobileEt.getText().toString();
            regVerCodPresenter.sendVoiceCode(mNewMobileNum, type);
        }
    }

    /**
     * 未注册、要注册手机号
     */
    private void gotoBind() {
        Log.i(TAG, "gotoBind: ===");
        // Checks run in order: an 11-character phone number, a non-empty code, and a trimmed
        // password of 6 to 16 characters. The first check that fails shows a toast and stops.
        if (mNewMobileEt.getText() == null || mNewMobileEt.getText().toString().trim().length() != 11) {
            Toast.makeText(ChoseBindTypeActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
        } else if (mVerCodEt.getText() == null || mVerCodEt.getText().toString().trim().length() < 1) {
            Toast.makeText(ChoseBindTypeActivity.this, "请正确输入验证码", Toast.LENGTH_SHORT).show();
        } else if (mPwdNewEt.getText() == null || mPwdNewEt.getText().toString().trim().length() < 6
                || mPwdNewEt.getText().toString().trim().length() > 16) {
            Toast.makeText(ChoseBindTypeActivity.this, "请正确设置密码", Toast.LENGTH_SHORT).show();
        } else {

            mInvitationCode = mInvitationCodeEt.getText().toString();
            // TextUtils.isEmpty is also true for null, so the request always receives a string, ""
            // when the field is empty.
            if (TextUtils.isEmpty(mInvitationCode)) {
                mInvitationCode = "";
            }
            // The length checks use trimmed text, but the phone number, code and password are sent
            // as typed; only the region code is trimmed.
            registPresenter.getRegist(mLocationCode.trim(), mNewMobileEt.getText().toString(),
                    mVerCodEt.getText().toString(), mPwdNewEt.getText().toString(), mOpenid, mPlat,
                    mInvitationCode);
        }
    }

    /**
     * 已注册、要登录手机号
     */
    private void gotoLogin() {

        Log.i(TAG, "gotoLogin: =======");
        mOldMobileNum = mOldMobileEt.getText().toString().trim();
        mOldPwd = mPwdOldEt.getText().toString().trim();
        // Only the password is checked for emptiness; the phone number is not checked, and the
        // untrimmed field text is what login receives.
        if (TextUtils.isEmpty(mOldPwd)) {
            showShortToast("请输入正确的密码");
            return;
        } else loginPresenter.login(mOldMobileEt.getText().toString(), mPwdOldEt.getText().toString(), mOpenid, mPlat);
    }

    @Override
    public void getRegVerCodSuccess(String code) {
        Log.i(TAG, "getRegVerCodSuccess: =======" + code);
        // The countdown starts only once the presenter confirms the send, so a failed request
        // leaves both code buttons clickable.
        timeCount.start();
        Toast.makeText(this, "短信发送成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void getRegVerCodFail(String message) {
        Log.i(TAG, "getRegVerCodFail: =====");
        Toast.makeText(this, "短信发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendEmailVerCodeSuccess(String message) {
        timeCount.start();
        showShortToast(message);
    }

    @Override
    public void registSuccess(RegistResultJson rb) {
        // Registration moves on to filling in personal details, while a successful login goes to
        // HomeActivity; both finish this screen so Back does not return to it.
        startActivity(new Intent(ChoseBindTypeActivity.this, FillInPersonelInfoActivity.class));
        finish();
    }

    @Override
    public void registFail(String message) {
        Log.i(TAG, "registFail: ======");
        showShortToast(message);
    }

    @Override
    public void loginSuccess() {
        startActivity(new Intent(ChoseBindTypeActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void loginFail(String message) {
        showShortToast(message);
    }

    /**
     * 根据type页面内容随之改变
     */
    private void showContent() {
        Log.i(TAG, "showContent: type======" + bindType);
        switch (bindType) {
            case 1:
                //未注册，要注册
                mBindOldLl.setVisibility(View.VISIBLE);
                mBindNewLl.setVisibility(View.GONE);
                //左按钮选中
                mLeftBtn.setBackgroundResource(R.mipmap.forget_get_in_write);
                mRightBtn.setBackgroundResource(R.mipmap.forget_get_ingray);
                mLeftBtn.setTextColor(getResources().getColor(R.color.main_back));
                mRightBtn.setTextColor(getResources().getColor(R.color.white));
                mBindBtn.setText("立即注册并绑定");

                break;
            case 2:
                //注册、要登录
                mBindNewLl.setVisibility(View.VISIBLE);
                mBindOldLl.setVisibility(View.GONE);
                mRightBtn.setBackgroundResource(R.mipmap.forget_get_in_write);
                mLeftBtn.setBackgroundResource(R.mipmap.forget_get_ingray);
                mLeftBtn.setTextColor(getResources().getColor(R.color.white));
                mRightBtn.setTextColor(getResources().getColor(R.color.main_back));
                mBindBtn.setText("绑定账号");
                break;
            default:
                break;
        }
    }

    Resources mResource;

    /**
     * 计时器，当点击获取验证码、语音验证码之后执行该计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Relabels only the button for the current codeType, then makes both buttons clickable
            // again.
            if (codeType == 1) {
                mMessageCodeTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                mMessageCodeTv.setText("重新获取");
            } else if (codeType == 2) {
                mVoiceCodeTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                mVoiceCodeTv.setText("重新获取");
            }
            mMessageCodeTv.setClickable(true);
            mVoiceCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Both buttons are disabled on every tick, so neither kind of code can be requested
            // during the countdown.
            mMessageCodeTv.setClickable(false);
            mVoiceCodeTv.setClickable(false);
            if (codeType == 1) {
                mMessageCodeTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                // millisUntilFinished is divided by 1000 with integer division, so 59400 ms shows
                // as "重获59S".
                mMessageCodeTv.setText("重获" + millisUntilFinished / 1000 + "S");
            } else if (codeType == 2) {
                mVoiceCodeTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                mVoiceCodeTv.setText("重获" + millisUntilFinished / 1000 + "S");
            }
        }
    }
}
