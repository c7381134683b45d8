/*
 * Registers an account through RegistNet and, on success, stores the session and credentials in
 * the UserHelper singleton around the RegistView notification. setRegistView must be called first,
 * because the error path calls the view directly. The token and uid are saved on every success.
 * The view call, device-token update and storage of phone, password and sign happen only when a
 * view is attached.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.RegistView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.RegistResultJson;
import com.dralatec.makelearn.model.net.RegistNet;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.TaskCallback;

public class RegistPresenter {

    private static final String TAG = RegistPresenter.class.getSimpleName();

    private RegistView registView;

    private RegistNet registNet = null;

    public void setRegistView(RegistView view) {

        this.registView = view;

    }

    /**
     * 注册
     *
     * @param area       区号
     * @param phone      手机号
     * @param verifyCode 验证码
     * @param pwd        密码
     * @param openid     openid
     * @param type       类型
     * @param inviteCode 邀请码
     */
    public void getRegist(final String area, final String phone, String verifyCode, final String pwd, String openid, String type, String inviteCode) {

        registNet = new RegistNet();

        registNet.getRegistJson(area, phone, verifyCode, pwd, openid, type, inviteCode, new TaskCallback<RegistResultJson>() {
            @Override
            public void onSuccess(RegistResultJson data) {

                // 保存token
                UserHelper.getInstance().setToken(data.getToken());
                // These are saved before the view is called, so code run from registSuccess
                // already sees the new token and uid.
                UserHelper.getInstance().setUid(data.getUid());

                if (registView != null) {

                    registView.registSuccess(data);

                    //更新devicetoken
                    Utils.upDataDevicetoken();
                    // The callback can read phone and pwd because those parameters are declared
                    // final.
                    UserHelper.getInstance().setMobile(phone);
                    UserHelper.getInstance().setPassword(pwd);
                    UserHelper.getInstance().setSign("2");
                }

            }

            @Override
            public void onError(Exception e) {

                registView.registFail(e.getMessage());

            }
        });

    }


}
