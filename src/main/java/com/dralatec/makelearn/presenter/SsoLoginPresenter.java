/*
 * Holds the Activity passed to the constructor and a LoginView set through setView, along with
 * fields for a third-party login: the share API, platform, open id, access token, expiry time,
 * platform name and union id.
 */
package com.dralatec.makelearn.presenter;

import android.app.Activity;

import com.dralatec.makelearn.bridge.LoginView;
import com.dralatec.makelearn.model.net.SsoLoginNet;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SsoLoginPresenter {
    private static final String TAG = "SsoLoginPresenter";
    private LoginView loginView;
    private SsoLoginNet ssoLoginNet;
    private Activity mContext;
    private UMShareAPI mShareAPI;//分享服务
    private SHARE_MEDIA shareMedia;
    private String openId;
    private String accessToken;
    private long expire_time;
    private String platNameStr;
    private String unionId;


    public SsoLoginPresenter(Activity context) {
        mContext = context;
    }

    public void setView(LoginView loginView) {
        this.loginView = loginView;
    }

}
