/*
 * Runs the phone-number registration screen and the WeChat, QQ and Weibo sign-in buttons shown on
 * it. Each edit to the three fields restyles the register button. Tapping the SMS or voice link
 * first asks loginPresenter whether the number is already registered, and only an unregistered
 * number starts the 60-second countdown and the code request. The third-party buttons run an OAuth
 * flow through UMShareAPI, collect a nickname, avatar and id, and then make the same whetherRegist
 * check. The ssoLogin, codeType, platNameStr and openId fields are therefore shared state that
 * tells getWhetherRegistSuccess which flow it is answering, and presenter results return through
 * the view interfaces this class implements.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 *  @pdoc 注册
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener
        ,RegVerCodView,RegistView,WhetherRegistView,SsoLoginView,BindMobileView {

    /**
     * Holds the instance that last ran initData; it is assigned there and is not cleared anywhere
     * in this class.
     */
    public static RegistActivity registActivity;
    private static final String TAG = "RegistActivity";
    private TextView TitleTv;
    private TextView mVoiceTv;
    private Button registBtn;
    private TextView verifyTv;
    private ImageView mBackIv;
    private ImageView mRightIv;
    private EditText mobileEt;
    private EditText verifyEt;
    private EditText pwdEt;
    private LinearLayout gotoLoginLl;
    private RegVerCodPresenter regVerCodPresenter;
    private RegistPresenter registPresenter;
    private LoginPresenter loginPresenter;
    /**
     * Phone number parsed as a long by onClick and sendRegistCode; sendRegistCode sends it back to
     * whetherRegist as text.
     */
    private long number;
    private String verify;
    private String pwd;
    private TimeCount timeCount;
    Resources mResource;
    private ImageButton mWechatIbtn;
    private ImageButton mBlogIbtn;
    private ImageButton mQQIbtn;

    public   static final String APP_ID_WEXIN = "YOUR_WECHAT_APP_ID";
    private SHARE_MEDIA shareMedia;
    private UMShareAPI mShareAPI;
    private String openId;
    private IWXAPI wxApi;
    private String img;
    private String nickname;
    private String platNameStr;
    private boolean bindMobile = false;
    private int codeType = 0;    //发送验证码类型，0：不发送，1：发送短信验证码，2：发送语音验证码
    /**
     * True after a third-party button is tapped and false after a code request.
     * getWhetherRegistSuccess reads it to choose between the code-sending branch and the
     * login-or-bind branch.
     */
    private boolean ssoLogin = false;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ===========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        Intent intent = getIntent();
        if(intent !=null){
            bindMobile  =intent.getBooleanExtra("BIND_NEW_MOBILE",false);
        }
        initView();
        initData();
    }

    private void initView() {
        TitleTv = (TextView) getView(R.id.tv_action_title);
        TitleTv.setText(getResources().getString(R.string.regist));
        registBtn = (Button)getView(R.id.btn_login);
        verifyTv = (TextView)getView(R.id.tv_verify_code);
        mBackIv = (ImageView)getView(R.id.iv_back);
        mRightIv = (ImageView)getView(R.id.iv_right_icon);
        mRightIv.setVisibility(View.GONE);
        mobileEt = (EditText)getView(R.id.et_regist_phone);
        // Each of the three fields gets its own watcher, and each watcher calls changeBtnColor, so
        // the button style is recomputed after any edit.
        mobileEt.addTextChangedListener(mobileWatcher);
        verifyEt = (EditText)getView(R.id.et_verify_code);
        verifyEt.addTextChangedListener(vertifyWatcher);
        pwdEt = (EditText)getView(R.id.et_regist_password);
        pwdEt.addTextChangedListener(pwdWatcher);
        gotoLoginLl = (LinearLayout)getView(R.id.rl_goto_login);
        mVoiceTv = (TextView)getView(R.id.tv_verify_voice_code);

        mWechatIbtn = (ImageButton)getView(R.id.ibtn_weixin_login);
        mBlogIbtn = (ImageButton)getView(R.id.ibtn_weibo_login);
        mQQIbtn = (ImageButton)getView(R.id.ibtn_qq_login);


        verifyTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        gotoLoginLl.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        mWechatIbtn.setOnClickListener(this);
        mBlogIbtn.setOnClickListener(this);
        mQQIbtn.setOnClickListener(this);

        mResource = getResources();
        // One 60000 ms countdown that ticks every 1000 ms is reused for every code request; onTick
        // shows the whole seconds left.
        timeCount = new TimeCount(60000,1000);

    }

    private void initData() {
        registActivity = this;
        regVerCodPresenter = new RegVerCodPresenter(this);
        // RegistPresenter and LoginPresenter receive this activity as their view through setters,
        // while RegVerCodPresenter takes it in its constructor.
        registPresenter = new RegistPresenter();
        registPresenter.setRegistView(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.setWhetherRegistView(this);
        loginPresenter.setSsoLoginView(this);
        // Cached SDK handle; auth and onComplete recreate it whenever it has been set to null.
        mShareAPI = UMShareAPI.get(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // Registration is attempted only when the trimmed phone is exactly 11 characters,
                // the trimmed code is non-empty and the trimmed password is 6 to 16 characters.
                // For example, a 5-character password shows the incomplete-info toast instead.
                if(mobileEt.getText()!=null&&mobileEt.getText().toString()!=null&&mobileEt.getText().toString().trim().length() ==11
                        &&verifyEt.getText()!=null&&verifyEt.getText().toString().trim().length()>0
                        &&pwdEt.getText()!=null&&pwdEt.getText().toString().trim().length()>=6
                        &&pwdEt.getText().toString().trim().length()<=16){
                    // The parsed number is only checked to be positive; getRegist receives the
                    // untrimmed text of mobileEt, and the code and password are sent untrimmed as
                    // well.
                    number = Long.parseLong(mobileEt.getText().toString().trim());
                    verify = verifyEt.getText().toString();
                    pwd = pwdEt.getText().toString();
                    if (number > 0 && verify != "" && verify != null && pwd != "" && pwd != null)
                        registPresenter.getRegist(mobileEt.getText().toString(),verify,pwd,"","");
                }else {
                    Toast.makeText(this, "请输入完整注册信息", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.tv_verify_voice_code:
                // codeType is set before sendRegistCode because the choice between an SMS and a
                // voice request is made later, in getWhetherRegistSuccess, once the registration
                // check has answered.
                codeType = 2;    //发送语音验证码
                sendRegistCode();
                // The label changes at once, even when sendRegistCode rejects the number.
                mVoiceTv.setText("语音验证");
                break;
            case R.id.tv_verify_code:
                codeType = 1;     //发送短信验证码
                sendRegistCode();
                verifyTv.setText("短信验证");
              break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ibtn_weixin_login:
                //微信登录
                ssoLogin =true;
                // Only WeChat builds and registers an IWXAPI with the app id before the shared
                // auth flow; QQ and Weibo go straight to auth.
                wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID_WEXIN);
                wxApi.registerApp(APP_ID_WEXIN);
                auth("wechat");
                break;
            case R.id.ibtn_weibo_login:
                //微博登录
                ssoLogin =true;
                auth("sina");
                break;
            case R.id.ibtn_qq_login:
                //QQ登录
                ssoLogin =true;
                auth("qq");
                break;


            // Opens the login screen without finishing this one, so pressing back returns here.
            case R.id.rl_goto_login:
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 微信、qq、微博登录
     * @param plat 平台名：wechat、qq、sina
     */
    private void auth(String plat) {
        Log.i(TAG, "auth: plat======"+plat);
        // platNameStr keeps the SDK key (wechat, qq or sina) so that onComplete knows which data
        // keys to read; ssoLogin later overwrites it with the name sent to the server.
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
        // doOauthVerify reports to umAuthListener; the handle is rebuilt first if an earlier
        // completed sign-in cleared it.
        if(mShareAPI!=null){
            mShareAPI.doOauthVerify(this,shareMedia,umAuthListener);
        }else {
            mShareAPI = UMShareAPI.get(this);
            mShareAPI.doOauthVerify(this,shareMedia,umAuthListener);
        }
    }
    //授权回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        // Runs both for the OAuth result and for the follow-up getPlatformInfo request, which
        // passes this same listener back. When the needed fields are present the flow ends in
        // ssoLogin; otherwise profile info is requested and this method runs again with fuller
        // data.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i(TAG, "onComplete: action===" + action);
            Log.i(TAG, "onComplete: ===========" + data.size());
            // Each platform names its fields differently: WeChat supplies the id as unionid, Weibo
            // as access_token and QQ as openid.
            if (platNameStr.equals("wechat")) {
                Log.i(TAG, "onComplete: wechat======");
                nickname = data.get("nickname");
                img = data.get("headimgurl");
                openId = data.get("unionid");
                if (nickname != null && img != null && openId != null) {
                    // Clearing the handle marks the OAuth flow as finished, which onActivityResult
                    // relies on.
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
                // For Weibo the avatar is not required, so a missing profile_image_url still leads
                // on to ssoLogin.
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
                Log.i(TAG, "onComplete: openId=====" + (openId != null));

            } else if (platNameStr.equals("qq")) {
                Log.i(TAG, "onComplete: qq====");
                nickname = data.get("screen_name");
                img = data.get("profile_image_url");
                openId = data.get("openid");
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
            Log.i(TAG, "onComplete: openid====" + (openId != null));
            Log.i(TAG, "onComplete: img=====" + img);
            Log.i(TAG, "onComplete: nick======" + nickname);
        }

        // Only shows a toast; ssoLogin stays true until sendRegistCode resets it.
        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            Log.i(TAG, "onError:============ auth error");
            Toast.makeText(RegistActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Log.i(TAG, "onCancel: auth cancel");
            Toast.makeText(RegistActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the SDK can finish the OAuth flow it started in auth; after a
        // completed sign-in the handle is gone and later results are skipped.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    //微信、qq、微博 登录
    private void ssoLogin() {
        // Rewrites platNameStr in place: wechat becomes weixin, and qq and sina both become weibo.
        // The rewritten value is what whetherRegist, loginPresenter.ssoLogin and
        // ChoseBindTypeActivity receive.
        Log.i(TAG, "ssoLogin: =========");
        // 通过判断平台，设置不同的平台值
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
            Log.i(TAG, "ssoLogin: openid========" + (openId != null));
            // The id is stored in the UserHelper singleton before the registration check is sent.
            UserHelper.getInstance().setOpenid(openId);
            Log.i(TAG, "ssoLogin: openid=========" + (openId != null));
            loginPresenter.whetherRegist(openId, platNameStr);
        }

    }

    /**
     * 发送验证码
     */
    private void sendRegistCode() {
        // Only inputs shorter than 11 characters are rejected here. Longer text goes on to
        // parsing, and non-numeric text is caught by the NumberFormatException handler.
        if(mobileEt.getText().toString().trim().length()<11){
            Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
        }else {
            try {
                number = Long.parseLong(mobileEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            // Resetting the flag makes getWhetherRegistSuccess treat the answer as a code request,
            // even after an earlier third-party attempt.
            ssoLogin = false;
            String type = "mobile";
            // No code is requested yet; the code is asked for only after the answer says the
            // number is free.
            loginPresenter.whetherRegist(number+"",type);
        }

    }

    @Override
    public void getWhetherRegistSuccess(boolean result) {
        Log.i(TAG, "getWhetherRegistSuccess: ======result==="+result);
        // The outcome depends on both result and ssoLogin. Registered without SSO shows the
        // already-registered toast. Unregistered without SSO starts the timer and requests an SMS
        // code (codeType 1) or a voice code (codeType 2). Registered with SSO logs straight in.
        // Unregistered with SSO opens ChoseBindTypeActivity with the platform, id, avatar and
        // nickname.
        if(result && !ssoLogin){
            Toast.makeText(this,"该账号已注册",Toast.LENGTH_SHORT).show();
        }else if(!result && !ssoLogin){
            String type = "register";
            // The countdown starts before the request is sent, and getRegVerCodFail stops it if
            // sending fails.
            timeCount.start();
            switch (codeType){
                case 1:   //发送短信验证码
                    Log.i(TAG, "onClick: num==========" + number);
                    // The SMS link is dimmed for the countdown, and TimeCount.onFinish sets it
                    // back to the selected colour.
                    verifyTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                    regVerCodPresenter.getRegVerCod(mobileEt.getText().toString(), type);
                    break;
                case 2:  //发送语音验证码
                    mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_normal));
                    regVerCodPresenter.sendVoiceCode(mobileEt.getText().toString(),type);
                    break;

            }

        }
        //第三方登录：已注册则直接登录，未注册则跳转选择绑定方式
        if(result&&ssoLogin){
            Log.i(TAG, "getWhetherRegistSuccess: ---------123--------");
            showProgressDialog("", "正在登录，请稍候");
            // The progress dialog shown here is dismissed in both ssoLoginSuccess and
            // ssoLoginFail.
            loginPresenter.ssoLogin(openId,platNameStr);
            Log.i(TAG, "getWhetherRegistSuccess: --------no跳---------");
        }else if(!result && ssoLogin){
            Log.i(TAG, "getWhetherRegistSuccess: -------跳------");
            Intent intent = new Intent();
            intent.putExtra("PLAT",platNameStr);
            intent.putExtra("OPENID",openId);
            intent.putExtra("IMG",img);
            intent.putExtra("NICK",nickname);
            intent.setClass(RegistActivity.this,ChoseBindTypeActivity.class);
            startActivity(intent);
            Log.i(TAG, "getWhetherRegistSuccess: plat======"+platNameStr);
            Log.i(TAG, "getWhetherRegistSuccess: openId======"+(openId != null));
            Log.i(TAG, "getWhetherRegistSuccess: img======"+img);
            Log.i(TAG, "getWhetherRegistSuccess: nickname======"+nickname);

        }
    }


    @Override
    public void getWhetherRegistFail(String message) {
        Log.i(TAG, "getWhetherRegistFail: ======");
        // Only the message is shown; no timer is started before this check answers, so nothing
        // needs resetting.
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getRegVerCodSuccess(String code) {
        Log.i(TAG, "getRegVerCodSuccess: ========"+code);
        Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getRegVerCodFail(String message) {
        Log.i(TAG, "getRegVerCodFail: ========"+message);
        // cancel stops a CountDownTimer without calling onFinish, so onFinish is called directly
        // afterwards to restore the labels and make both links clickable again. Both colours are
        // then reset explicitly, which also covers the voice link that onFinish leaves alone for
        // codeType 2.
        timeCount.start();
        timeCount.cancel();
        timeCount.onFinish();
        verifyTv.setTextColor(mResource.getColor(R.color.color_text_selected));
        mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_selected));
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //注册成功
    @Override
    public void registSuccess(RegistResultJson rb) {
        Log.i(TAG, "registSuccess: =========");
        //注册成功，跳转到完善信息界面
        Log.i(TAG,"registSuccess: go to fill in info=========");
        Intent intent = new Intent();
        intent.setClass(this,FillInPersonelInfoActivity.class);
        startActivity(intent);
        // Both login screens are reached through their static instance fields and finished when
        // present, before this screen finishes itself.
        if(LoginActivity.loginActivity != null){
            LoginActivity.loginActivity.finish();
        }
        if(FirstLoginActivity.firstLoginActivity != null){
            FirstLoginActivity.firstLoginActivity.finish();
        }
        finish();
    }

    @Override
    public void registFail(String message) {
        Log.i(TAG, "registFail: =========="+message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void ssoLoginSuccess() {
        // Opens HomeActivity and finishes FirstLoginActivity when its static instance is set.
        dismissProgressDialog();
        Log.i(TAG, "ssoLoginSuccess: ========");
        Intent intent = new Intent();
        intent.setClass(RegistActivity.this, HomeActivity.class);
        startActivity(intent);
        if(FirstLoginActivity.firstLoginActivity != null){
            FirstLoginActivity.firstLoginActivity.finish();
        }
        finish();
    }

    @Override
    public void ssoLoginFail(String message) {
        // Only dismisses the dialog shown in getWhetherRegistSuccess.
        dismissProgressDialog();
        Log.i(TAG, "ssoLoginFail: ========");
    }
    @Override
    public void bindSuccess(BindMobileResultJson bindMobileResultJson) {

    }

    @Override
    public void bindFail(String message) {

    }
    private void changeBtnColor() {
        // Only changes the style and never enables or disables the button. It uses untrimmed
        // lengths (password at least 6, phone exactly 11, code non-empty), while onClick rechecks
        // with trimmed text and a 16-character password limit. For example, a 17-character
        // password still shows the active style.
        if(pwdEt.length()>=6&&mobileEt.length() == 11&&verifyEt.length()!=0){
            Log.i(TAG, "LoginActivity: ======button变色密码=======");
            registBtn.setBackgroundResource(R.mipmap.all_btn_bg);
            int textChangeColor = registBtn.getResources().getColor(R.color.white);
            registBtn.setTextColor(textChangeColor);
        }else {
            registBtn.setBackgroundResource(R.mipmap.login_btn_bg);
            int textColor = registBtn.getResources().getColor(R.color.light_gray);
            registBtn.setTextColor(textColor);
        }
    }
    //计时器
    class TimeCount extends CountDownTimer {

        /**
         * Both durations are in milliseconds; initView passes 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Also called directly from getRegVerCodFail. For SMS it restores the re-fetch label and
         * both colours, while for voice only the voice label changes. In every case both links
         * become clickable again.
         */
        @Override
        public void onFinish() {
            if(codeType ==1){
                verifyTv.setText("重新获取");
                verifyTv.setTextColor(mResource.getColor(R.color.color_text_selected));
                mVoiceTv.setTextColor(mResource.getColor(R.color.color_text_selected));
            }else if (codeType ==2){
                mVoiceTv.setText("重新获取");
            }


            verifyTv.setClickable(true);
            mVoiceTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables both links, so neither code type can be requested during the
            // countdown.
            verifyTv.setClickable(false);
            mVoiceTv.setClickable(false);
            if(codeType == 1){
                // Shows whole seconds left; for example, 59000 ms remaining gives 重获59.
                verifyTv.setText("重获" + (millisUntilFinished / 1000));
            }else if(codeType==2){
                mVoiceTv.setText("重获" + (millisUntilFinished / 1000));

            }

        }
    }

    /**
     * The three watchers act only after an edit, each by re-running changeBtnColor.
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
            changeBtnColor();
        }
    };
    TextWatcher vertifyWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeBtnColor();
        }
    };
    TextWatcher pwdWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every password edit, deletions included, so dropping below 6 characters
            // returns the button to the inactive style.
            changeBtnColor();
        }
    };

}
