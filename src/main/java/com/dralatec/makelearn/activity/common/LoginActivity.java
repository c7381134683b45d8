/*
 * Signs a user in either with a phone number or email plus password, or through a third-party
 * OAuth flow for WeChat, Weibo ("sina") or QQ run by the Umeng share API. Clicks feed
 * LoginPresenter, which reports back through the LoginView, WhetherRegistView and SsoLoginView
 * methods here. For third-party login, auth picks the platform, umAuthListener collects nickname,
 * avatar and an id, ssoLogin asks the server whether that id is registered, and
 * getWhetherRegistSuccess either logs in or hands the profile to ChoseBindTypeActivity. The
 * platform name, the profile fields and the UMShareAPI handle are shared fields that this chain
 * reads and rewrites in turn. A long press on the top bar cycles the API server.
 */
package com.dralatec.makelearn.activity.common;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.ChoseBindTypeActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.bridge.BindMobileView;
import com.dralatec.makelearn.bridge.LoginView;
import com.dralatec.makelearn.bridge.SsoLoginView;
import com.dralatec.makelearn.bridge.WhetherRegistView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BindMobileResultJson;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.presenter.BindMobilePersenter;
import com.dralatec.makelearn.presenter.LoginPresenter;
import com.dralatec.makelearn.utils.InputVerifyUtil;
import com.dralatec.makelearn.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener
        ,LoginView,WhetherRegistView,SsoLoginView,BindMobileView,View.OnLongClickListener{
    private static final String TAG = "LoginActivity";
    private ImageView mTitleLeftIv, mTitleRightIv;

    private UMShareAPI mShareAPI;
    /**
     * Profile data from the latest third-party authorization; umAuthListener fills these, and
     * ssoLogin and getWhetherRegistSuccess pass them on.
     */
    private String nickname,img,openId;
    private TextView mTitle;
    private Button mRegistBtn, mForgetPwdBtn, mLogin;
    private ImageButton mBlogIbtn, mQQIbtn, mWechatIbtn;
    private ImageView mIvDeletePhoto;
    private RelativeLayout mTopBarRl;
    private EditText edLoginPhont, edLoginPassword;
    private String pwd;
    private LoginPresenter loginPresenter;
    private BindMobilePersenter bindPresenter;
    private LinearLayout mInvisibleLl;
    /**
     * Taken from the FIRST_LOGIN extra; loginSuccess uses it to choose between
     * FillInPersonelInfoActivity and HomeActivity.
     */
    private boolean firstLogin  = false;
    /**
     * Overwritten by the BIND_OLD extra, which getStringExtra returns as null when absent, so
     * initView checks for null before comparing with "OLD".
     */
    private String bindOld="";
    public static final String APP_ID_WEXIN = "YOUR_WECHAT_APP_ID";
    private SHARE_MEDIA shareMedia;
    private IWXAPI wxApi;
    /**
     * Platform key set by auth ("wechat", "qq" or "sina"). ssoLogin overwrites it with the
     * server-side name, so the listener's branches only match before that rewrite.
     */
    private String platNameStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent  = getIntent();
        if (intent!=null){
            firstLogin = intent.getBooleanExtra("FIRST_LOGIN",false);
            bindOld = intent.getStringExtra("BIND_OLD");
        }
        // initView has to run before initData, because initData passes the views looked up here to
        // Utils.setImageAndEdit.
        initView();
        initData();
    }

    private void initView() {
        mInvisibleLl = (LinearLayout) getView(R.id.ll_invisible);
        mIvDeletePhoto = (ImageView) getView(R.id.iv_delete_photo);
        mTopBarRl = (RelativeLayout) getView(R.id.login_top_bar);
        //右边导航栏
        mTitleRightIv = (ImageView) getView(R.id.iv_right_icon);
        mTitleRightIv.setVisibility(View.GONE);
        //左边返回键
        mTitleLeftIv = (ImageView) getView(R.id.iv_back);
        mTitleLeftIv.setOnClickListener(this);

        mTitle = (TextView) getView(R.id.tv_action_title);
        mTitle.setText(R.string.login);
        mTitle.setOnClickListener(this);
        // In bind-old-account mode the ll_invisible row is hidden and the title changes. INVISIBLE
        // keeps the row's space in the layout, unlike GONE.
        if (bindOld!=null && bindOld.equals("OLD")){
            mInvisibleLl.setVisibility(View.INVISIBLE);
            mTitle.setText("绑定回家学习账号");
        }
        mLogin = (Button) getView(R.id.btn_login_now);
        mRegistBtn = (Button) getView(R.id.regist_btn);
        mForgetPwdBtn = (Button) getView(R.id.btn_forget_password);
        edLoginPhont = (EditText) getView(R.id.edLoginPhont);
        edLoginPhont.addTextChangedListener(phoneWatcher);
        edLoginPassword = (EditText) getView(R.id.edLoginPassword);
        mWechatIbtn = (ImageButton) getView(R.id.ibtn_weixin_login);
        mBlogIbtn = (ImageButton) getView(R.id.ibtn_weibo_login);
        mQQIbtn = (ImageButton) getView(R.id.ibtn_qq_login);

        mIvDeletePhoto.setOnClickListener(this);
        mWechatIbtn.setOnClickListener(this);
        mBlogIbtn.setOnClickListener(this);
        mQQIbtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
        mForgetPwdBtn.setOnClickListener(this);
        // A long press on the top bar switches the API server; see onLongClick.
        mTopBarRl.setLongClickable(true);
        mTopBarRl.setOnLongClickListener(this);

    }

    /**
     * Only afterTextChanged acts: after each edit of the phone field it recomputes whether the
     * clear icon shows.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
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

    /**
     * The clear icon is visible only while the phone field holds at least one character; for
     * example, deleting the last digit leaves length 0 and hides it.
     */
    private void changeBtnColor() {
        if (edLoginPhont.length() > 0 ) {
            mIvDeletePhoto.setVisibility(View.VISIBLE);
        } else {
            mIvDeletePhoto.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Utils.setImageAndEdit(edLoginPhont, mIvDeletePhoto);

        //Presenter初始化
        loginPresenter = new LoginPresenter();
        bindPresenter = new BindMobilePersenter();
        bindPresenter.setView(this);
        loginPresenter.setLoginView(this);
        loginPresenter.setWhetherRegistView(this);
        loginPresenter.setSsoLoginView(this);
        //初始化友盟三方登录
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_photo:
                // Clearing the text fires phoneWatcher, which then hides the clear icon.
                edLoginPhont.setText("");
                break;
            case R.id.btn_forget_password:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.btn_login_now:
                String phoneStr = edLoginPhont.getText().toString().trim();
                // The password must be at least 6 characters after trimming, so "  12345 " (5
                // trimmed) is rejected with a toast.
                if (edLoginPassword.getText().toString().trim().length()<6){
                    Toast.makeText(this, "请正确输入密码", Toast.LENGTH_SHORT).show();
                }else{
                    // pwd keeps the untrimmed text, so surrounding spaces are sent even though the
                    // length check above ignored them.
                    pwd = edLoginPassword.getText().toString();
                    Log.i(TAG, "onClick: login========");
                    //  可以进行登陆
                    if ((phoneStr.length() == 11) || (InputVerifyUtil.limitImportEmail(phoneStr))) {
                        loginPresenter.login(phoneStr, pwd,"","");
                    } else {
                        showShortToast("请输入正确手机号/邮箱");
                    }
                }
                break;
            case R.id.regist_btn:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.ibtn_weixin_login:
                // The WeChat API object is created and registered with the app id on every press,
                // before the Umeng authorization starts.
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
     * Records the platform key, maps it to a SHARE_MEDIA value and starts OAuth through Umeng with
     * umAuthListener as the callback. An unrecognised key leaves shareMedia at its previous value.
     * If a finished flow has nulled mShareAPI, the handle is fetched again first.
     */
    private void auth(String plat){
        Log.i(TAG, "auth: plat======"+plat);
        this.platNameStr = plat;
        switch (plat){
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
        if (mShareAPI!=null){
            mShareAPI.doOauthVerify(LoginActivity.this,shareMedia,umAuthListener);
        }else{
            mShareAPI = UMShareAPI.get(LoginActivity.this);
            mShareAPI.doOauthVerify(LoginActivity.this,shareMedia,umAuthListener);
        }
    }

    /**
     * Called first with the authorization result and, when the needed fields are missing, again
     * with the getPlatformInfo result; each platform reads its own map keys. Once the fields are
     * present, the handle is nulled and ssoLogin runs, which ends the repeat requests. platNameStr
     * still holds the auth key on each call, because only ssoLogin rewrites it.
     */
    private UMAuthListener umAuthListener  = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i(TAG, "onComplete: action==="+action);
            Log.i(TAG, "onComplete: ==========="+data.toString());
            if (platNameStr.equals("wechat")){
                Log.i(TAG, "onComplete: wechat======");
                nickname = data.get("nickname");
                img = data.get("headimgurl");
                // For WeChat the unionid, not the openid, becomes the id sent to the server.
                openId = data.get("unionid");
                if (nickname!=null && img!=null && openId!=null){
                    // Nulling the handle marks the flow finished. It also means onActivityResult
                    // skips any result that arrives afterwards.
                    mShareAPI = null;
                    ssoLogin();
                }else{
                    if (mShareAPI != null){
                        mShareAPI.getPlatformInfo(LoginActivity.this,platform,umAuthListener);
                    }else{
                        mShareAPI = UMShareAPI.get(LoginActivity.this);
                        mShareAPI.getPlatformInfo(LoginActivity.this,platform,umAuthListener);
                    }
                }
            }else if (platNameStr.equals("sina")){
                Log.i(TAG, "onComplete: sina=====");
                nickname = data.get("userName");
                img = data.get("profile_image_url");
                // For Sina the access token serves as the id, and no avatar is required before
                // ssoLogin runs.
                openId = data.get("access_token");
                if (nickname!=null && openId!=null){
                    mShareAPI = null;
                    ssoLogin();
                }else{
                    if (mShareAPI != null){
                        mShareAPI.getPlatformInfo(LoginActivity.this,platform,umAuthListener);
                    }else{
                        mShareAPI = UMShareAPI.get(LoginActivity.this);
                        mShareAPI.getPlatformInfo(LoginActivity.this,platform,umAuthListener);
                    }
                }
                Log.i(TAG, "onComplete: nickname====="+nickname);
                Log.i(TAG, "onComplete: img====="+img);
                Log.i(TAG, "onComplete: openId====="+openId);
            }else if (platNameStr.equals("qq")){
                Log.i(TAG, "onComplete: qq====");
                nickname = data.get("screen_name");
                img = data.get("profile_image_url");
                // For QQ the openid is used, and all three fields must be present.
                openId  = data.get("openid");
                if (nickname!=null && img!=null && openId!=null){
                    mShareAPI = null;
                    ssoLogin();
                }else{
                    if (mShareAPI != null){
                        mShareAPI.getPlatformInfo(LoginActivity.this,platform,umAuthListener);
                    }else{
                        mShareAPI = UMShareAPI.get(LoginActivity.this);
                        mShareAPI.getPlatformInfo(LoginActivity.this,platform,umAuthListener);
                    }
                }
            }
            Log.i(TAG, "onComplete: openid===="+openId);
            Log.i(TAG, "onComplete: img====="+img);
            Log.i(TAG, "onComplete: nick======"+nickname);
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

    @Override
    protected void setSystemBasrColor() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareAPI != null){
            mShareAPI.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Converts platNameStr to the server's platform name, stores openId in UserHelper and asks
     * whetherRegist; the answer arrives in getWhetherRegistSuccess. For example, "wechat" becomes
     * "weixin", while "qq" and "sina" both become "weibo". Nothing is sent while openId is null.
     */
    private void ssoLogin(){
        Log.i(TAG, "ssoLogin: =========");
        // map the auth platform to the name the server expects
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
        if (openId!=null){
            Log.i(TAG, "ssoLogin: openid========"+openId);
            UserHelper.getInstance().setOpenid(openId);
            loginPresenter.whetherRegist(openId,platNameStr);
        }
    }

    @Override
    public void loginSuccess() {
        Log.i(TAG, "loginSuccess: ========");
        Log.i(TAG, "loginSuccess: first login======"+firstLogin);
        // The activity is not finished here, so it stays on the back stack under the next screen.
        if (firstLogin){
            startActivity(new Intent(LoginActivity.this, FillInPersonelInfoActivity.class));
        }else{
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        }
    }

    @Override
    public void loginFail(String message) {
        showShortToast(message);
    }

    /**
     * true means the id is already known: a progress dialog opens and ssoLogin is requested, and
     * the dialog closes in ssoLoginSuccess or ssoLoginFail. false sends the converted platform
     * name, id, avatar and nickname to ChoseBindTypeActivity for binding.
     */
    @Override
    public void getWhetherRegistSuccess(boolean result) {
        Log.i(TAG, "getWhetherRegistSuccess: ====="+result);
        if (result){
            showProgressDialog("","正在登录，请稍候");
            loginPresenter.ssoLogin(openId,platNameStr);
        }else{
            Intent intent = new Intent();
            intent.putExtra("PLAT",platNameStr);
            intent.putExtra("OPENID",openId);
            intent.putExtra("IMG",img);
            intent.putExtra("NICK",nickname);
            intent.setClass(LoginActivity.this,ChoseBindTypeActivity.class);
            startActivity(intent);
            Log.i(TAG, "getWhetherRegistSuccess: plat======"+platNameStr);
            Log.i(TAG, "getWhetherRegistSuccess: openId======"+openId);
            Log.i(TAG, "getWhetherRegistSuccess: img======"+img);
            Log.i(TAG, "getWhetherRegistSuccess: nickname======"+nickname);
        }
    }

    /**
     * The failure is only logged, so the user sees no message.
     */
    @Override
    public void getWhetherRegistFail(String message) {
        Log.i(TAG, "getWhetherRegistFail: ======="+message);
    }

    @Override
    public void ssoLoginSuccess() {
        dismissProgressDialog();
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
    }

    /**
     * Closes the dialog opened in getWhetherRegistSuccess; the failure itself is only logged.
     */
    @Override
    public void ssoLoginFail(String message) {
        dismissProgressDialog();
        Log.i(TAG, "ssoLoginFail: ========");
    }
    /**
     * Results from bindPresenter arrive in these two methods, which take no action.
     */
    @Override
    public void bindSuccess(BindMobileResultJson bindMobileResultJson) {

    }

    @Override
    public void bindFail(String message) {

    }

    /**
     * Cycles the server index 0 → 1 → 2 → 0 (dev, test, online, as the toasts say); for example,
     * index 2 goes back to 0. Any other index is left unchanged. Returning true consumes the long
     * press, so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        switch(MakeLearnApi.getWhichServer()){
            case 0:
                //dev 服务器>>>>>test 服务器
                MakeLearnApi.setWhichServer(1);
                showShortToast("已经切换到了test环境");
                break;
            case 1:
                //test >>>>>>>>>online 环境
                MakeLearnApi.setWhichServer(2);
                showShortToast("已经切换到了online环境");
                break;
            case 2:
                //online >>>>>dev 环境
                MakeLearnApi.setWhichServer(0);
                showShortToast("已经切换到了dev环境");
                break;
        }
        return  true;
    }
}
