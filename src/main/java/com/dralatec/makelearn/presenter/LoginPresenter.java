/*
 * Handles three sign-in requests: phone login, a check whether an authorized account is
 * registered, and single sign-on login, each reporting to its own view. Login replies are copied
 * into the UserHelper singleton so that later code can read the token, uid, name, grade, mail and
 * device token. Phone login also stores the entered uid and uname and then calls
 * Utils.upDataDevicetoken. A success reply reaches its view and UserHelper only when that view is
 * set, and the view's success method is called only for code 0.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.LoginView;
import com.dralatec.makelearn.bridge.SsoLoginView;
import com.dralatec.makelearn.bridge.WhetherRegistView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.LoginJson;
import com.dralatec.makelearn.model.bean.WhetherRegistJson;
import com.dralatec.makelearn.model.net.LoginNet;
import com.dralatec.makelearn.model.net.SsoLoginNet;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.TaskCallback;

public class LoginPresenter {
    private static final String TAG = "LoginPresenter";

    private LoginNet loginNet = null;
    private SsoLoginNet ssoLoginNet =null;
    private LoginView loginView;
    private WhetherRegistView whetherRegistView;
    private SsoLoginView ssoLoginView;
    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }
    public void setWhetherRegistView(WhetherRegistView whetherRegistView) {
        this.whetherRegistView = whetherRegistView;
    }
    public void setSsoLoginView(SsoLoginView ssoLoginView) {
        this.ssoLoginView = ssoLoginView;
    }

    /** 号码登录 */
    public void login(String uid, String uname, String sign,String args) {
        loginNet = new LoginNet();
        loginNet.getLoginJson(uid, uname, sign, args, new TaskCallback<LoginJson>() {
            @Override
            public void onSuccess(LoginJson loginJson) {
                // Without a login view the reply is dropped, including the UserHelper updates
                // below.
                if (loginView != null) {
                    if (loginJson.getCode() == 0) {
                        loginView.loginSuccess();
                    }

                    // These fields are written after loginSuccess returns and regardless of the
                    // code, so anything loginSuccess reads from UserHelper still holds the
                    // previous values.
                    UserHelper.getInstance().setToken(loginJson.getToken());
                    UserHelper.getInstance().setUid(loginJson.getUid());
                    Log.i(TAG, "onSuccessSS: "+UserHelper.getInstance().getUid());
                    UserHelper.getInstance().setName(loginJson.getNick());
                    UserHelper.getInstance().setGrade(loginJson.getGrade());
                    UserHelper.getInstance().setMail(loginJson.getMail());
                    UserHelper.getInstance().setDeviceToken(loginJson.getDeviceToken());
                    UserHelper.getInstance().setMember(loginJson.getMember());
                    UserHelper.getInstance().setMobile(uid);
                    UserHelper.getInstance().setPassword(uname);
                    UserHelper.getInstance().setSign(loginJson.getSign());
                    // Called last, after the device token has been stored in UserHelper.
                    Utils.upDataDevicetoken();
                }
            }

            @Override
            public void onError(Exception e) {
                loginView.loginFail(e.getMessage());
            }
        });

    }

    /**
     *
     * @param uid   授权ID
     * @param uname 授权类型
     */
    public void whetherRegist(String uid, String uname) {
        // Reuses the loginNet field, replacing any instance left by an earlier login call.
        loginNet = new LoginNet();
        loginNet.whetherRegist(uid, uname, new TaskCallback<WhetherRegistJson>() {
            @Override
            public void onSuccess(WhetherRegistJson whetherRegistJson) {
                if (whetherRegistView != null) {
                   // A non-zero code produces no view callback at all; only a network error
                   // reaches getWhetherRegistFail.
                   if(whetherRegistJson.getCode()==0){
                       whetherRegistView.getWhetherRegistSuccess(whetherRegistJson.isRegister());
                   }

                }

            }

            @Override
            public void onError(Exception e) {
                whetherRegistView.getWhetherRegistFail(e.getMessage());
            }
        });

    }

    /**
     *
     * @param uid   授权ID
     * @param uname 授权类型
     */
    public void ssoLogin(String uid, String uname) {
        Log.i(TAG, "ssoLogin: =====");
        ssoLoginNet = new SsoLoginNet();
        ssoLoginNet.ssoLogin(uid, uname, new TaskCallback<LoginJson>() {
            @Override
            public void onSuccess(LoginJson loginJson) {
                Log.i(TAG, "onSuccess: =====");
                if (ssoLoginView != null) {
                    if(loginJson.getCode()==0){
                        ssoLoginView.ssoLoginSuccess();

                    }


                    // Only six fields are stored here. Unlike phone login, SSO stores no member,
                    // mobile, password or sign, and does not upload the device token.
                    UserHelper.getInstance().setUid(loginJson.getUid());
                    UserHelper.getInstance().setToken(loginJson.getToken());
                    UserHelper.getInstance().setName(loginJson.getNick());
                    UserHelper.getInstance().setGrade(loginJson.getGrade());
                    UserHelper.getInstance().setMail(loginJson.getMail());
                    UserHelper.getInstance().setDeviceToken(loginJson.getDeviceToken());

                }

            }

            @Override
            public void onError(Exception e) {
                ssoLoginView.ssoLoginFail(e.getMessage());
            }
        });

    }
}
