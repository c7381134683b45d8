/*
 * Registration screen that signs a user up by phone number or email address, or starts a
 * third-party sign-in through WeChat, Weibo or QQ using the UMeng social SDK. Before any code is
 * sent, the phone, email or third-party id goes to LoginPresenter.whetherRegist, and its single
 * answer, getWhetherRegistSuccess, either asks RegVerCodPresenter for an SMS, voice or email code
 * or, for third-party logins, logs in or opens ChoseBindTypeActivity. That callback branches on
 * the shared fields codeType and ssoLogin, so both must be set before each lookup. Submitting
 * calls RegistPresenter.getRegist, and success moves on to FillInPersonelInfoActivity. After a
 * code is sent, a TimeCount countdown disables the three send-code labels for sixty seconds.
 */
package com.dralatec.makelearn.activity.common;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.ChooseLocationActivity;
import com.dralatec.makelearn.activity.ChoseBindTypeActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.bridge.BindMobileView;
import com.dralatec.makelearn.bridge.RegVerCodView;
import com.dralatec.makelearn.bridge.RegistView;
import com.dralatec.makelearn.bridge.SsoLoginView;
import com.dralatec.makelearn.bridge.WhetherRegistView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BindMobileResultJson;
import com.dralatec.makelearn.model.bean.RegistResultJson;
import com.dralatec.makelearn.presenter.LoginPresenter;
import com.dralatec.makelearn.presenter.RegVerCodPresenter;
import com.dralatec.makelearn.presenter.RegistPresenter;
import com.dralatec.makelearn.utils.InputVerifyUtil;
import com.dralatec.makelearn.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 注册页面
 */

public class RegistActivity extends BaseActivity implements
        View.OnClickListener, RegVerCodView, RegistView, WhetherRegistView, SsoLoginView, BindMobileView {

    public static final String APP_ID_WEXIN = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "RegistActivity";
    private ImageView mBackIv;
    private TextView TitleTv;
    private EditText mobileEt, verifyEt, pwdEt, mEmailEt, mEmailVerifyEt;
    private Button registBtn, mLeftBtn, mRightBtn;
    private TextView verifyTv, mLocationTv, mSendEmailVerifyTv;
    private EditText invitationEt;
    private LinearLayout gotoLoginLl;
    private ImageButton mWechatIbtn, mBlogIbtn, mQQIbtn;

    private RegVerCodPresenter regVerCodPresenter;
    private RegistPresenter registPresenter;
    /**
     * mEmail is set only when the email send-code label or the submit button in email mode is
     * tapped, and registSuccess passes it on as the EMAIL extra; in phone mode it stays null
     * unless an email code was requested earlier.
     */
    private String mInvitationCode, mEmail ;
    /**
     * Parsed phone digits; sendRegistCode sends them to the lookup as their decimal string, not as
     * the raw text.
     */
    private long number;
    private String verify;
    private String pwd;
    private TextView mVoiceTv;
    Resources mResource;
    private RelativeLayout mToolbar;
    private ImageView mRightIv;

    private IWXAPI wxApi;
    private TimeCount timeCount;
    private ImageView mIvDelete, mIvDeleteEmail;
    private boolean bindMobile = false;
    private LinearLayout mPhoneRegistLl, mEmailRegistLl;
    /**
     * Which code the next lookup should trigger: 1 for SMS, 2 for voice, 3 for email. It also
     * picks the label TimeCount updates. The start value 0 matches no case, so no code is sent and
     * no label changes.
     */
    private int codeType = 0;
    private UMShareAPI mShareAPI;
    private LoginPresenter loginPresenter;
    /**
     * True while a third-party sign-in is running. getWhetherRegistSuccess reads it to tell a
     * third-party lookup from a phone or email lookup. onError and onCancel leave it true until a
     * later phone or email lookup resets it.
     */
    private boolean ssoLogin = false;
    private SHARE_MEDIA shareMedia;
    private String openId;
    private String img;
    private String nickname;
    /**
     * Holds "wechat", "sina" or "qq" from auth while authorization runs. ssoLogin() then rewrites
     * it to the platform name the server lookup uses.
     */
    private String platNameStr;
    private int mCheckedType = 1;// 1为手机注册  2 为邮箱注册
    private ImageView mLeftUnderLineIv;
    private ImageView mRightUnderLineIv;
    /**
     * Dialing prefix sent only with phone registration; ChooseLocationActivity can replace it, and
     * email registration sends an empty prefix instead.
     */
    private String mLocationCode = "+86";

    /**
     * One listener handles both doOauthVerify and getPlatformInfo results. If the first map lacks
     * the needed keys, it requests the platform profile with itself as listener, so onComplete
     * runs again with the profile map. Once the fields are present, ssoLogin() starts the server
     * lookup.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            Log.i(TAG, "onComplete: action===" + action);
            Log.i(TAG, "onComplete: ===========" + data.keySet());

            // platNameStr still holds the name auth stored, because ssoLogin() rewrites it only
            // after these checks succeed.
            if (platNameStr.equals("wechat")) {
                Log.i(TAG, "onComplete: wechat======");
                nickname = data.get("nickname");
                img = data.get("headimgurl");
                // For WeChat, the unionid is kept as the account id passed to the lookup and later
                // to ChoseBindTypeActivity.
                openId = data.get("unionid");
                if (nickname != null && img != null && openId != null) {
                    // Clearing mShareAPI makes a later auth or retry fetch a new instance through
                    // UMShareAPI.get.
                    mShareAPI = null;
                    ssoLogin();
                } else {
                    if (mShareAPI != null) {
                        mShareAPI.getPlatformInfo(RegistActivity.this, platform, umAuthListener);
                    } else {
                        mShareAPI = UMShareAPI.get(RegistActivity.this);
                        mShareAPI.getPlatformInfo(RegistActivity.this, platform, umAuthListener);
                    }
                }
            } else if (platNameStr.equals("sina")) {
                Log.i(TAG, "onComplete: sina=====");
                nickname = data.get("userName");
                img = data.get("profile_image_url");
                openId = data.get("access_token");
                // Weibo needs only a name and the access token; the image may stay null and still
                // go on to ChoseBindTypeActivity as the IMG extra.
                if (nickname != null && openId != null) {
                    mShareAPI = null;
                    ssoLogin();
                } else {
                    if (mShareAPI != null) {
                        mShareAPI.getPlatformInfo(RegistActivity.this, platform, umAuthListener);
                    } else {
                        mShareAPI = UMShareAPI.get(RegistActivity.this);
                        mShareAPI.getPlatformInfo(RegistActivity.this, platform, umAuthListener);
                    }
                }
                Log.i(TAG, "onComplete: nickname=====" + nickname);
                Log.i(TAG, "onComplete: img=====" + img);
                Log.i(TAG, "onComplete: openId=====");
            } else if (platNameStr.equals("qq")) {
                Log.i(TAG, "onComplete: qq====");
                nickname = data.get("screen_name");
                img = data.get("profile_image_url");
                openId = data.get("openid");
                // QQ needs the screen name, the image URL and the openid all present before the
                // lookup starts.
                if (nickname != null && img != null && openId != null) {
                    mShareAPI = null;
                    ssoLogin();
                } else {
                    if (mShareAPI != null) {
                        mShareAPI.getPlatformInfo(RegistActivity.this, platform, umAuthListener);
                    } else {
                        mShareAPI = UMShareAPI.get(RegistActivity.this);
                        mShareAPI.getPlatformInfo(RegistActivity.this, platform, umAuthListener);
                    }
                }
            }
            Log.i(TAG, "onComplete: openid====");
            Log.i(TAG, "onComplete: img=====" + img);
            Log.i(TAG, "onComplete: nick======" + nickname);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i(TAG, "onError:============ auth error");
            // Only a toast is shown; ssoLogin is not reset here.
            Toast.makeText(RegistActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i(TAG, "onCancel: auth cancel");
            Toast.makeText(RegistActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ===========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        Intent intent = getIntent();
        if (intent != null) {
            // BIND_NEW_MOBILE defaults to false when the extra is missing.
            bindMobile = intent.getBooleanExtra("BIND_NEW_MOBILE", false);
        }
        // initView must run first because initData wires listeners and presenters onto the views
        // it looks up.
        initView();
        initData();
    }

    private void initView() {
        TitleTv = (TextView) getView(R.id.tv_action_title);
        TitleTv.setText(getResources().getString(R.string.regist));

        registBtn = (Button) getView(R.id.btn_login);
        verifyTv = (TextView) getView(R.id.tv_verify_code);
        invitationEt = (EditText) getView(R.id.invitation_code_et);
        mBackIv = (ImageView) getView(R.id.iv_back);
        mRightIv = (ImageView) getView(R.id.iv_right_icon);
        mRightIv.setVisibility(View.GONE);
        mobileEt = (EditText) getView(R.id.et_regist_phone);
        // The phone, code and password fields share mobileWatcher, so editing any of them re-runs
        // changeBtnColor.
        mobileEt.addTextChangedListener(mobileWatcher);
        verifyEt = (EditText) getView(R.id.et_verify_code);
        verifyEt.addTextChangedListener(mobileWatcher);
        pwdEt = (EditText) getView(R.id.et_regist_password);
        pwdEt.addTextChangedListener(mobileWatcher);
        gotoLoginLl = (LinearLayout) getView(R.id.rl_goto_login);
        mVoiceTv = (TextView) getView(R.id.tv_verify_voice_code);
        mWechatIbtn = (ImageButton) getView(R.id.ibtn_weixin_login);
        mBlogIbtn = (ImageButton) getView(R.id.ibtn_weibo_login);
        mQQIbtn = (ImageButton) getView(R.id.ibtn_qq_login);
        mToolbar = (RelativeLayout) getView(R.id.title_relative);
        mIvDelete = (ImageView) getView(R.id.iv_delete_photo);
        mIvDeleteEmail = (ImageView) getView(R.id.iv_delete_email);
        mLeftBtn = (Button) getView(R.id.btn_left);
        mRightBtn = (Button) getView(R.id.btn_right);
        mPhoneRegistLl = (LinearLayout) getView(R.id.phone_regist_ll);
        mEmailRegistLl = (LinearLayout) getView(R.id.email_regist_ll);
        mLocationTv = (TextView) getView(R.id.location_tv);
        mEmailEt = (EditText) getView(R.id.regist_email_et);
        mEmailVerifyEt = (EditText) getView(R.id.email_verify_code_et);
        mSendEmailVerifyTv = (TextView) getView(R.id.email_send_verify_code_tv);

        verifyTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        gotoLoginLl.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        mWechatIbtn.setOnClickListener(this);
        mBlogIbtn.setOnClickListener(this);
        mQQIbtn.setOnClickListener(this);
        mResource = getResources();

        mIvDeleteEmail.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        mSendEmailVerifyTv.setOnClickListener(this);

        // One 60-second timer ticking every second is reused for SMS, voice and email codes;
        // codeType decides which label it rewrites.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        // Adds a second watcher to the email and phone fields that only shows or hides their
        // delete icons.
        setEditAddLsener();
    }

    private void initData() {
        Utils.setImageAndEdit(mEmailEt, mIvDeleteEmail);
        Utils.setImageAndEdit(mobileEt, mIvDelete);
        // Resource id 0 removes the toolbar background.
        mToolbar.setBackgroundResource(0);
        regVerCodPresenter = new RegVerCodPresenter(this);
        registPresenter = new RegistPresenter();
        registPresenter.setRegistView(this);
        loginPresenter = new LoginPresenter();
        // LoginPresenter reports back to this activity both as the registration-lookup view and as
        // the SSO-login view.
        loginPresenter.setWhetherRegistView(this);
        loginPresenter.setSsoLoginView(this);
        mShareAPI = UMShareAPI.get(this);
        // mCheckedType starts at 1, so the phone form is shown first and every field starts empty.
        showRegistType();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:// 注册
                // The password is read once here and used by both the phone and email branches.
                pwd = pwdEt.getText().toString();
                mInvitationCode = invitationEt.getText().toString();
                if (TextUtils.isEmpty(mInvitationCode)) {
                    mInvitationCode = "";
                }
                // Phone mode needs exactly 11 trimmed characters, a non-empty code and a 6 to 16
                // character trimmed password. For example, a 10-digit number or a 17-character
                // password only gets the toast.
                if (mCheckedType == 1) {
                    if (mobileEt.getText() == null || mobileEt.getText().toString() == null || mobileEt
                            .getText().toString().trim().length() != 11 || verifyEt
                            .getText() == null || verifyEt
                            .getText().toString().trim().length() <= 0 || pwdEt
                            .getText() == null || pwdEt
                            .getText().toString().trim().length() < 6 || pwdEt
                            .getText().toString().trim().length() > 16) {
                        showShortToast("请输入完整注册信息");
                        break;
                    }
                    // Long.parseLong rejects spaces or a leading plus sign, which get the same toast.
                    // The length check above trims, and so does this parse.
                    try {
                        number = Long.parseLong(mobileEt.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        showShortToast("请输入完整注册信息");
                        break;
                    }
                    verify = verifyEt.getText().toString();
                    // Eleven zeros parse to 0, fail number > 0, and then nothing is sent and no
                    // toast appears.
                    if ((number > 0) && !(verify.equals("") || (verify == null)) && !(pwd
                            .equals("") || (pwd == null)))
                        registPresenter.getRegist(mLocationCode,mobileEt.getText().toString(), verify, pwd,
                                "", "", mInvitationCode);
                } else if (mCheckedType == 2) {
                    mEmail = mEmailEt.getText().toString();
                    String emailVerify = mEmailVerifyEt.getText().toString();
                    if (checkEmailRegistInfo()) {
                        // In email mode the address goes in the phone-number slot and the location
                        // code is empty.
                        registPresenter.getRegist("", mEmail, emailVerify, pwd, "", "", mInvitationCode);
                    }
                }
                break;
            case R.id.btn_left:
                // showRegistType clears every input when the tab changes, so values typed in one
                // mode are not carried into the other.
                mCheckedType = 1;
                showRegistType();
                break;
            case R.id.btn_right:
                mCheckedType = 2;
                showRegistType();
                break;
            case R.id.iv_delete_photo:
                mobileEt.setText("");
                break;
            case R.id.location_tv:  // 选择国家位置
                Intent intent = new Intent(this, ChooseLocationActivity.class);
                // Request code 86 is the one onActivityResult checks for the chosen country.
                this.startActivityForResult(intent, 86);
                break;
            case R.id.tv_verify_voice_code: // 发送语音验证码
                // codeType is set before sendRegistCode because the lookup callback reads it to
                // pick voice, SMS or email.
                codeType = 2;
                sendRegistCode();
                mVoiceTv.setText("语音验证");
                break;
            case R.id.tv_verify_code: // 发送验证码
                codeType = 1;
                sendRegistCode();
                verifyTv.setText("短信验证");
                break;
            case R.id.ibtn_weixin_login: // 微信登录
                // ssoLogin must be true before auth so the later lookup result takes the
                // third-party branch.
                ssoLogin = true;
                // Only WeChat needs the app registered with its API before authorization starts.
                wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID_WEXIN);
                wxApi.registerApp(APP_ID_WEXIN);
                auth("wechat");
                break;
            case R.id.ibtn_weibo_login: // 新浪微博登录
                ssoLogin = true;
                auth("sina");
                break;
            case R.id.ibtn_qq_login: // qq登录
                ssoLogin = true;
                auth("qq");
                break;
            case R.id.rl_goto_login: // 去登录
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.iv_delete_email:
                mEmailEt.setText("");
                break;
            case R.id.email_send_verify_code_tv:
                // 发送邮箱验证码
                codeType = 3;
                mEmail = mEmailEt.getText().toString();
                // The lookup starts only after InputVerifyUtil.checkEmailFormat accepts the
                // address.
                if (InputVerifyUtil.checkEmailFormat(this, mEmail)) {
                    Log.i(TAG, "---获取验证码===" + codeType);
                    // This email lookup resets ssoLogin first, so an earlier third-party attempt
                    // does not affect it.
                    ssoLogin = false;
                    loginPresenter.whetherRegist(mEmail, "mail");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: email format, then a non-empty email code, then a password of at least 6
     * untrimmed characters. Only the first failure shows a toast, and the result is false.
     */
    private boolean checkEmailRegistInfo() {
        boolean valid = false;
        if (InputVerifyUtil.checkEmailFormat(this, mEmail)) {
            if (TextUtils.isEmpty(mEmailVerifyEt.getText().toString())) {
                showShortToast(R.string.bind_code_verify);
            } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                showShortToast(R.string.code_pwd);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void showRegistType() {
        // Clearing the fields fires their text watchers, which also hide the delete icons.
        mobileEt.setText("");
        verifyEt.setText("");
        mEmailEt.setText("");
        mEmailVerifyEt.setText("");
        pwdEt.setText("");
        // The selected tab gets the white background with main_back text; the other gets the gray
        // background with white text, and only the matching form is visible.
        switch (mCheckedType) {
            case 1:
                mLeftBtn.setBackgroundResource(R.mipmap.forget_get_in_write);
                mRightBtn.setBackgroundResource(R.mipmap.forget_get_ingray);
                mLeftBtn.setTextColor(getResources().getColor(R.color.main_back));
                mRightBtn.setTextColor(getResources().getColor(R.color.white));
                mPhoneRegistLl.setVisibility(View.VISIBLE);
                mEmailRegistLl.setVisibility(View.GONE);
                break;
            case 2:
                mRightBtn.setBackgroundResource(R.mipmap.forget_get_in_write);
                mLeftBtn.setBackgroundResource(R.mipmap.forget_get_ingray);
                mLeftBtn.setTextColor(getResources().getColor(R.color.white));
                mRightBtn.setTextColor(getResources().getColor(R.color.main_back));
                mPhoneRegistLl.setVisibility(View.GONE);
                mEmailRegistLl.setVisibility(View.VISIBLE);
                break;
        }
        changeBtnColor();
    }

    private void auth(String plat) {
        Log.i(TAG, "auth: plat======" + plat);
        // Stored so onComplete knows which keys to read and ssoLogin() knows which name to send.
        platNameStr = plat;
        switch (plat) {
            case "wechat":
                Log.i(TAG, "auth: weixin======");
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case "qq":
                Log.i(TAG, "auth: qq======");
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case "sina":
                Log.i(TAG, "auth: sina======");
                shareMedia = SHARE_MEDIA.SINA;
                break;
        }
        // mShareAPI may have been cleared by a finished onComplete, so it is fetched again before
        // authorization.
        if (mShareAPI != null) {
            mShareAPI.doOauthVerify(this, shareMedia, umAuthListener);
        } else {
            mShareAPI = UMShareAPI.get(this);
            mShareAPI.doOauthVerify(this, shareMedia, umAuthListener);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChooseLocationActivity returns -86 with the display name in "loc" and the dialing prefix
        // in "code".
        if (requestCode == 86 && resultCode == -86) {
            mLocationTv.setText(data.getStringExtra("loc"));
            mLocationCode = data.getStringExtra("code");
        } else if (requestCode == 86 && resultCode == -8) {

        } else {
            // Every result other than request code 86 goes to UMShareAPI so the social SDK can
            // finish its authorization flow.
            if (mShareAPI != null) {
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * sso登录
     */
    private void ssoLogin() {
        Log.i(TAG, "ssoLogin: =========");
        // Maps the auth names to the names the server lookup expects; for example "wechat" becomes
        // "weixin" and "sina" becomes "weibo". The rewritten value is later sent to
        // loginPresenter.ssoLogin and as the PLAT extra.
        switch (platNameStr) {
            case "wechat":
                platNameStr = "weixin";
                break;
            case "qq":
                platNameStr = "weibo";
                break;
            case "sina":
                platNameStr = "weibo";
                break;
        }
        if (openId != null) {
            Log.i(TAG, "ssoLogin: openid========");
            // The id is stored in UserHelper before the lookup so later screens can read it.
            UserHelper.getInstance().setOpenid(openId);
            Log.i(TAG, "ssoLogin: openid=========");
            loginPresenter.whetherRegist(openId, platNameStr);
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendRegistCode() {
        // Only a minimum length is checked here, so longer entries reach the parse. A 20-digit
        // entry overflows long and lands in the catch with the same toast.
        if (mobileEt.getText().toString().trim().length() < 11) {
            Toast.makeText(RegistActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            try {
                number = Long.parseLong(mobileEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(RegistActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            String type = "mobile";
            // Resetting ssoLogin makes the lookup result take the phone branch even after an
            // earlier third-party attempt.
            ssoLogin = false;
            loginPresenter.whetherRegist(number + "", type);
        }
    }


    @Override
    public void getWhetherRegistSuccess(boolean result) {
        Log.i(TAG, "getWhetherRegistSuccess: ======result===" + result);
        Log.i(TAG, "getWhetherRegistSuccess: ======codeType===" + codeType);
        Log.i(TAG, "getWhetherRegistSuccess: ======ssoLogin===" + ssoLogin);
        // A true result means the account exists: a phone or email user gets the
        // already-registered toast, and a third-party user is logged in below.
        if (result && !ssoLogin) {
                Toast.makeText(this, "该账号已注册", Toast.LENGTH_SHORT).show();
        } else if (!result && !ssoLogin) {
            String type;
            // For an unregistered phone or email, codeType picks the request. For example,
            // codeType 2 sends a voice code to the text now in the phone field.
            switch (codeType) {
                case 1: // 短信验证码
                    type = "register";
                    Log.i(TAG, "onClick: num==========" + number);
                    regVerCodPresenter.getRegVerCod(mobileEt
                            .getText().toString(), type);
                    break;
                case 2:// 语音验证码
                    type = "register";
                    regVerCodPresenter.sendVoiceCode(mobileEt
                            .getText().toString(), type);
                    break;
                case 3:
                    type = "register";
                    regVerCodPresenter.sendEmailCode(mEmailEt.getText().toString(), type);
                    break;
            }
        }

        if (result && ssoLogin) {
            Log.i(TAG, "getWhetherRegistSuccess: ---------123--------");
            // The dialog is dismissed in ssoLoginSuccess or ssoLoginFail.
            showProgressDialog("", "正在登录，请稍候");
            loginPresenter.ssoLogin(openId, platNameStr);
            Log.i(TAG, "getWhetherRegistSuccess: --------no跳---------");
        } else if (!result && ssoLogin) {
            Log.i(TAG, "getWhetherRegistSuccess: -------跳------");
            // An unregistered third-party account goes to ChoseBindTypeActivity with the platform
            // name, id, image and nickname from onComplete.
            Intent intent = new Intent();
            intent.putExtra("PLAT", platNameStr);
            intent.putExtra("OPENID", openId);
            intent.putExtra("IMG", img);
            intent.putExtra("NICK", nickname);
            intent.setClass(RegistActivity.this, ChoseBindTypeActivity.class);
            startActivity(intent);
            Log.i(TAG, "getWhetherRegistSuccess: plat======" + platNameStr);
            Log.i(TAG, "getWhetherRegistSuccess: openId======");
            Log.i(TAG, "getWhetherRegistSuccess: img======" + img);
            Log.i(TAG, "getWhetherRegistSuccess: nickname======" + nickname);
        }
    }

    @Override
    public void getWhetherRegistFail(String message) {
        Log.i(TAG, "getWhetherRegistFail: ======");
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getRegVerCodSuccess(String code) {
        // The countdown starts only after the server reports the code was sent, so a failed
        // request leaves the labels clickable.
        timeCount.start();
        showShortToast("验证码已发送");
    }

    @Override
    public void getRegVerCodFail(String message) {
        Log.i(TAG, "getRegVerCodFail: ========" + message);
        // Both phone labels get the selected color back, so the user can see they can retry.
        verifyTv.setTextColor(mResource.getColor(R.color.color_text_selected));
        mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_selected));
        showShortToast(message);
    }

    @Override
    public void sendEmailVerCodeSuccess(String message) {
        timeCount.start();
        showShortToast("验证码已发送");
    }

    @Override
    public void registSuccess(RegistResultJson registResultJson) {
        // The grade is set in UserHelper before the profile screen opens.
        UserHelper.getInstance().setGrade("2");
        Intent intent = new Intent(RegistActivity.this, FillInPersonelInfoActivity.class);
        intent.putExtra("EMAIL", mEmail);
        startActivity(intent);
    }

    @Override
    public void registFail(String message) {
        showShortToast(message);
    }

    @Override
    public void ssoLoginSuccess() {
        dismissProgressDialog();
        // This activity is not finished, so going back from the home screen returns here.
        startActivity(new Intent(RegistActivity.this, HomeActivity.class));
    }

    @Override
    public void ssoLoginFail(String message) {
        // Only the dialog is dismissed; the failure message is not shown.
        dismissProgressDialog();
    }

    @Override
    public void bindSuccess(BindMobileResultJson bindMobileResultJson) {

    }

    @Override
    public void bindFail(String message) {

    }

    // 验证码
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only the label for the current codeType gets retry text; all three become clickable
            // again.
            if (codeType == 1) {
                verifyTv.setText("重新获取");
                verifyTv.setTextColor(mResource.getColor(R.color.color_text_selected));
            } else if (codeType == 2) {
                mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_selected));
                mVoiceTv.setText("重新获取");
            } else if (codeType == 3) {
                mSendEmailVerifyTv.setTextColor(mResource.getColor(R.color.color_text_selected));
                mSendEmailVerifyTv.setText("重新获取");
            }
            verifyTv.setClickable(true);
            mVoiceTv.setClickable(true);
            mSendEmailVerifyTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // All three labels are disabled on every tick, so no second code can be requested
            // during the countdown.
            verifyTv.setClickable(false);
            mVoiceTv.setClickable(false);
            mSendEmailVerifyTv.setClickable(false);
            if (codeType == 1) {
                verifyTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                // Integer division shows whole seconds; for example, 59999 ms left shows 59.
                verifyTv.setText("重获" + millisUntilFinished / 1000 + "S");
            } else if (codeType == 2) {
                mVoiceTv.setText("重获" + millisUntilFinished / 1000 + "S");
                mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_normal));
            } else if (codeType == 3) {
                mSendEmailVerifyTv.setText("重获" + millisUntilFinished / 1000 + "S");
                mSendEmailVerifyTv.setTextColor(mResource.getColor(R.color.color_text_normal));
            }
        }
    }

    @Override
    protected void setSystemBasrColor() {
    }

    private void changeBtnColor() {
        Log.i(TAG, "---changeBtnColor===");
        if (mCheckedType == 1) {
            // Uses the same phone-mode thresholds as submission, but on untrimmed lengths.
            if (pwdEt.length() >= 6 && mobileEt.length() == 11 && verifyEt.length() != 0) {
                setOkBtnCanToNext();
            }
        } else if (mCheckedType == 2) {
            // Email mode needs an address accepted by limitImportEmail, a non-empty code and a
            // password longer than 5 characters.
            if (InputVerifyUtil.limitImportEmail(mEmailEt.getText().toString())
                    && !TextUtils.isEmpty(mEmailVerifyEt.getText().toString())
                    && (pwdEt.getText().toString().length() > 5)) {
                Log.i(TAG, "---changeBtnColor==CHOOSE_EMAIL==");
                setOkBtnCanToNext();
            }
        }
    }

    private void setOkBtnCanToNext() {
        Log.i(TAG, "LoginActivity: ======button变色密码=======");
    }

    TextWatcher mobileWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-runs the completeness check after every edit of the phone, code or password
            // field.
            changeBtnColor();
        }
    };


    private void setEditAddLsener() {
        mEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows only while the field has text, so it hides again after the
                // field is cleared.
                if (mEmailEt.length() == 0) {
                    mIvDeleteEmail.setVisibility(View.GONE);
                } else {
                    mIvDeleteEmail.setVisibility(View.VISIBLE);
                }
            }
        });
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mobileEt.length() == 0) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            // cancel stops the ticks, the direct onFinish call puts the labels back in their retry
            // state, and clearing the field drops the timer reference.
            timeCount.cancel();
            timeCount.onFinish();
            timeCount = null;
        }
    }
}
