/*
 * Logs a user in with a phone number and password, or through a third-party social account.
 * Watchers on both fields restyle the login button, and a click validates the input before calling
 * loginPresenter.login. On social login, auth starts OAuth and umAuthListener collects nickname,
 * avatar and id, asking again for profile data when any is missing. ssoLogin then maps the
 * platform name and asks whetherRegist. Known accounts go on to loginPresenter.ssoLogin, and
 * unknown ones go to ChoseBindTypeActivity. The fields platNameStr, openId, nickname and img carry
 * state between these asynchronous callbacks.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.dralatec.makelearn.bridge.LoginView;
import com.dralatec.makelearn.bridge.SsoLoginView;
import com.dralatec.makelearn.bridge.WhetherRegistView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BindMobileResultJson;
import com.dralatec.makelearn.presenter.BindMobilePersenter;
import com.dralatec.makelearn.presenter.LoginPresenter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView, WhetherRegistView, SsoLoginView,BindMobileView {

    private ImageView mTitleLeftIv;
    private ImageView mTitleRightIv;
    private TextView mTitle;
    private Button mLogin;
    private long phoneNum;
    private String pwd;
    private ImageButton mWechatIbtn;
    private ImageButton mBlogIbtn;
    private ImageButton mQQIbtn;
    private LoginPresenter loginPresenter;
    private static final String TAG = "LoginActivity";
    private String openId;
    private String nickname;
    private String img;
    /**
     * Assigned in onCreate so other code can reach the running login screen, in the same way this
     * class reaches FirstLoginActivity and RegistActivity.
     */
    public static LoginActivity loginActivity;
    /**
     * Passed to WXAPIFactory.createWXAPI and registerApp before the wechat authorisation starts.
     */
    public static final String APP_ID_WEXIN = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;
    private EditText edLoginPhont;
    private EditText edLoginPassword;
    private Button mRegistBtn;
    private Button mForgetPwdBtn;
    private LinearLayout mInvisibleLl;
    private UMShareAPI mShareAPI;
    private long expire_time;
    /**
     * auth sets it to "wechat", "sina" or "qq", and onComplete branches on that value. ssoLogin
     * then overwrites it with "weixin" or "weibo", and that form is what whetherRegist, ssoLogin
     * and ChoseBindTypeActivity receive.
     */
    private String platNameStr;
    private String accessToken;
    private SHARE_MEDIA shareMedia;
    /**
     * Read from the FIRST_LOGIN extra. After a password login it chooses
     * FillInPersonelInfoActivity (true) or HomeActivity (false).
     */
    private boolean firstLogin = false;
    /**
     * getStringExtra replaces this "" with null when BIND_OLD is absent, which is why initView
     * checks for null before comparing with "OLD".
     */
    private String bindOld = "";
    private String mPlat = "";
    private String mOpenid = "";
    private BindMobilePersenter bindPresenter;
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);
        loginActivity=this;
        setContentView(R.layout.activity_login);

        // The extras must be read before initView, because initView reads bindOld to decide
        // whether to hide mInvisibleLl and change the title.
        Intent intent = getIntent();
        Log.i(TAG, "onCreate: intent======" + intent);

        if (intent != null) {
            firstLogin = intent.getBooleanExtra("FIRST_LOGIN", false);
            bindOld=intent.getStringExtra("BIND_OLD");
            mPlat =intent.getStringExtra("PLAT");
            mOpenid =intent.getStringExtra("OPENID");
        }

        Log.i(TAG, "onCreate: first login ?======" + firstLogin);

        initView();
        initData();
    }
    private void initView() {
        mInvisibleLl= (LinearLayout) getView(R.id.ll_invisible);

        mTitleRightIv = (ImageView) getView(R.id.iv_right_icon);
        mTitleRightIv.setVisibility(View.GONE);

        mTitleLeftIv = (ImageView) getView(R.id.iv_back);
        mTitleLeftIv.setOnClickListener(this);

        mTitle = (TextView) getView(R.id.tv_action_title);
        mTitle.setText(R.string.login);

        if(bindOld!=null&&bindOld.equals("OLD")){
            mInvisibleLl.setVisibility(View.INVISIBLE);
            mTitle.setText("绑定回家学习账号");
        }

        mLogin = (Button) getView(R.id.btn_login_now);

        mRegistBtn = (Button) getView(R.id.regist_btn);
        mForgetPwdBtn = (Button) getView(R.id.btn_forget_password);

        edLoginPhont = (EditText) getView(R.id.edLoginPhont);
        edLoginPhont.addTextChangedListener(phoneWatcher);

        edLoginPassword = (EditText) getView(R.id.edLoginPassword);
        edLoginPassword.addTextChangedListener(pwdWatcher);


        mWechatIbtn = (ImageButton) getView(R.id.ibtn_weixin_login);
        mBlogIbtn = (ImageButton) getView(R.id.ibtn_weibo_login);
        mQQIbtn = (ImageButton) getView(R.id.ibtn_qq_login);


        mWechatIbtn.setOnClickListener(this);
        mBlogIbtn.setOnClickListener(this);
        mQQIbtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
        mForgetPwdBtn.setOnClickListener(this);
    }
    /**
     * Both watchers call changeBtnColor after every edit, so the button reflects both fields
     * whichever one changed.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeBtnColor();
        }
    };
    TextWatcher pwdWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeBtnColor();
        }
    };

    /**
     * Styling only, since the click handler repeats its own checks. The lengths here are raw and
     * untrimmed. An 11-digit phone with a 6-character password turns the button
     * white-on-highlight, but the same phone plus a trailing space (12 characters) leaves it grey.
     */
    private void changeBtnColor() {
        if (edLoginPassword.length() >= 6 && edLoginPhont.length()==11) {
            Log.i(TAG, "LoginActivity: ======button变色密码=======");

            mLogin.setBackgroundResource(R.mipmap.all_btn_bg);

            int textChangeColor = mLogin.getResources().getColor(R.color.white);
            mLogin.setTextColor(textChangeColor);

        } else {

            mLogin.setBackgroundResource(R.mipmap.login_btn_bg);

            int textColor = mLogin.getResources().getColor(R.color.light_gray);
            mLogin.setTextColor(textColor);
        }
    }
    /**
     * Registers this activity as the view for every presenter callback it implements. It also
     * obtains the share API that auth and onActivityResult use.
     */
    private void initData() {
        loginPresenter = new LoginPresenter();
        bindPresenter=new BindMobilePersenter();
        bindPresenter.setView(this);
        loginPresenter.setLoginView(this);
        loginPresenter.setWhetherRegistView(this);
        loginPresenter.setSsoLoginView(this);
        mShareAPI=UMShareAPI.get(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity(new Intent(LoginActivity.this, FirstLoginActivity.class));
                finish();
                break;
            case R.id.btn_login_now:
                // The length check and parseLong both use the trimmed text.
                if (edLoginPhont.getText().toString().trim().length() == 11) {
                    phoneNum = Long.parseLong(edLoginPhont.getText().toString().trim());
                    if(bindOld!=null&&bindOld.equals("OLD")){
                    }

                    // The length check uses trimmed text, but the password sent is untrimmed. For
                    // example, "  abcd  " is 8 characters raw but 4 trimmed, so it is rejected
                    // here.
                    if (edLoginPassword.getText().toString().trim().length() < 6) {
                        Toast.makeText(LoginActivity.this, "请正确输入密码", Toast.LENGTH_SHORT).show();
                    } else {

                        pwd = edLoginPassword.getText().toString();

                        Log.i(TAG, "onClick: phone num========" + phoneNum);
                        // Sends the raw phone text rather than phoneNum, together with two empty
                        // extra arguments; phoneNum itself is only logged.
                        loginPresenter.login(edLoginPhont.getText().toString(), pwd, "","");
                    }
                } else {

                    Toast.makeText(LoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.regist_btn:
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                break;
            case R.id.btn_forget_password:

                startActivity(new Intent(LoginActivity.this,ForgetPwdActivity.class));
                break;
            case R.id.ibtn_weixin_login:
                // The wechat API is created and registered on each click, before auth starts the
                // OAuth flow.
                wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID_WEXIN);
                wxApi.registerApp(APP_ID_WEXIN);

                auth("wechat");
                break;
            case R.id.ibtn_weibo_login:
                auth("sina");
                break;
            case R.id.ibtn_qq_login:
                auth("qq");
                break;
        }
    }
    /**
     * Shared by doOauthVerify and getPlatformInfo, so onComplete can run twice for one login:
     * first with authorisation data, then with profile data.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i(TAG, "onComplete: action===" + action);
            Log.i(TAG, "onComplete: ===========" + data.keySet());

            // Each platform reads different keys. When a required value is missing,
            // getPlatformInfo is called with this same listener, and onComplete runs again with
            // the fuller profile. Once all values are present, ssoLogin runs.
            if (platNameStr.equals("wechat")) {

                Log.i(TAG, "onComplete: wechat======");

                nickname = data.get("nickname");
                img = data.get("headimgurl");
                openId = data.get("unionid");
                if (nickname==null||img==null||openId==null){
                    if (mShareAPI!=null){
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                    }else{
                        mShareAPI = UMShareAPI.get(LoginActivity.this);
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                    }

                }else{
                    // Clearing the share API means later onActivityResult calls no longer forward
                    // to it; auth fetches a new one on the next attempt.
                    mShareAPI=null;
                    ssoLogin();

                }
            } else if (platNameStr.equals("sina")) {

                Log.i(TAG, "onComplete: sina=====");

                // For sina only nickname and id are required, so img may still be null when
                // ssoLogin runs, and the access token serves as the id.
                nickname = data.get("userName");
                img = data.get("profile_image_url");
                openId = data.get("access_token");
                if (nickname==null||openId==null){
                    if (mShareAPI!=null){
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                    }else{
                        mShareAPI = UMShareAPI.get(LoginActivity.this);
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                    }

                }else{
                    mShareAPI=null;
                    ssoLogin();

                }
                Log.i(TAG, "onComplete: nickname====="+nickname);
                Log.i(TAG, "onComplete: img====="+img);
                Log.i(TAG, "onComplete: openId====="+openId);
            } else if (platNameStr.equals("qq")) {
                Log.i(TAG, "onComplete: qq====");

                nickname = data.get("screen_name");
                img = data.get("profile_image_url");
                openId = data.get("openid");

                if (nickname==null||img==null||openId==null){
                    if (mShareAPI!=null){
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                    }else{
                        mShareAPI = UMShareAPI.get(LoginActivity.this);
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                    }

                }else{
                    mShareAPI=null;
                    ssoLogin();

                }
            }

            Log.i(TAG, "onComplete: openid====" + openId);
            Log.i(TAG, "onComplete: img=====" + img);
            Log.i(TAG, "onComplete: nick======" + nickname);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i(TAG, "onError:============ auth error");
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i(TAG, "onCancel: auth cancel");
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Records the platform name for onComplete and maps it to the library enum. The shown callers
     * pass only "wechat", "qq" or "sina"; any other string would keep the previous shareMedia.
     */
    private void auth(String plat) {
        Log.i(TAG, "auth: plat======" + plat);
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
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 判断是否注册
     */
    private void ssoLogin() {
        Log.i(TAG, "ssoLogin: =========");

        // Converts the client names into the names sent to the server: "qq" and "sina" both become
        // "weibo", and "wechat" becomes "weixin".
        switch (platNameStr){
            case "qq":
                platNameStr = "weibo";
                break;
            case "sina":
                platNameStr = "weibo";
                break;
            case "wechat":
                platNameStr = "weixin";
                break;
        }
        // With a null id no request is made, so the user sees nothing further.
        if (openId != null) {

            Log.i(TAG, "ssoLogin: openid========" + openId);
            UserHelper.getInstance().setOpenid(openId);

            verifyExpireTime(expire_time);

            Log.i(TAG, "ssoLogin: openid=========" + openId);

            loginPresenter.whetherRegist(openId, platNameStr);
        }

    }
    /**
     * Caps a lifetime in seconds just below 31536000 (365 × 86400). For example, 40000000 returns
     * 31535999, while 31536000 itself is returned unchanged.
     */
    public Long verifyExpireTime(long expire_time) {
        if (expire_time > 31536000) {

            long expire_time_after = Long.parseLong("31535999");

            return expire_time_after;
        } else {
            return expire_time;
        }
    }


    @Override
    public void loginSuccess() {

        Log.i(TAG, "loginSuccess: ========");
        Log.i(TAG, "loginSuccess: first login======" + firstLogin);

        if (firstLogin) {

            startActivity(new Intent(LoginActivity.this, FillInPersonelInfoActivity.class));

        } else {

            startActivity(new Intent(LoginActivity.this, HomeActivity.class));

        }

        finish();

        if (FirstLoginActivity.firstLoginActivity != null) {

            FirstLoginActivity.firstLoginActivity.finish();

        }
        if (RegistActivity.registActivity!=null){

            RegistActivity.registActivity.finish();
        }


    }

    @Override
    public void loginFail(String message) {

        Log.i(TAG, "loginFail: ==========");

        if (message != null) {

            if (message.contains("-2000")) {
                Toast.makeText(LoginActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
            } else if (message.contains("-2006")) {
                Toast.makeText(LoginActivity.this, "密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
            } else if (message.contains("Unable to resolve")) {
                Toast.makeText(LoginActivity.this, "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(LoginActivity.this, "登录失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取是否已注册结果
     */
    @Override
    public void getWhetherRegistSuccess(boolean result) {

        Log.i(TAG, "getWhetherRegistSuccess: =====" + result);

        if (result) {
            //登录回家学习网站
            showProgressDialog("","正在登录，请稍候");
            loginPresenter.ssoLogin(openId, platNameStr);

        } else {
            //跳转到选择页面注册&&绑定
            Intent intent=new Intent();

            intent.putExtra("PLAT",platNameStr);
            intent.putExtra("OPENID",openId);
            intent.putExtra("IMG",img);
            intent.putExtra("NICK",nickname);

            intent.setClass(LoginActivity.this,ChoseBindTypeActivity.class);
            startActivity(intent);

            Log.i(TAG, "getWhetherRegistSuccess: plat======" + platNameStr);
            Log.i(TAG, "getWhetherRegistSuccess: openId======" + openId);
            Log.i(TAG, "getWhetherRegistSuccess: img======" + img);
            Log.i(TAG, "getWhetherRegistSuccess: nickname======" + nickname);
        }


    }

    @Override
    public void getWhetherRegistFail(String message) {

        Log.i(TAG, "getWhetherRegistFail: =======" + message);
    }

    @Override
    public void ssoLoginSuccess() {
        dismissProgressDialog();
        Log.i(TAG, "ssoLoginSuccess: ========");
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));

        if (FirstLoginActivity.firstLoginActivity != null) {

            FirstLoginActivity.firstLoginActivity.finish();

        }
        finish();
    }

    @Override
    public void ssoLoginFail(String message) {
        dismissProgressDialog();
        Log.i(TAG, "ssoLoginFail: ========");

    }

    @Override
    public void bindSuccess(BindMobileResultJson bindMobileResultJson) {


    }

    @Override
    public void bindFail(String message) {

    }
}
