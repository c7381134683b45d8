/*
 * Asks the server, through RegistVerCodeNet, to send a verification code to a phone number, as a
 * voice code, or to a mailbox, and reports the server's message to the RegVerCodView given at
 * construction. getRegVerCode always creates a new RegistVerCodeNet, while the voice and email
 * paths reuse the stored one and create it only when none exists. Phone and voice successes both
 * go to getRegVerCodSuccess. Email success goes to sendEmailVerCodeSuccess, and every failure goes
 * to getRegVerCodFail with the exception message.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.RegVerCodView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.VerifyCodeJson;
import com.dralatec.makelearn.model.net.RegistVerCodeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class RegVerCodPresenter {

    private final static String TAG = "RegVerCodPresenter";

    private RegistVerCodeNet getRegistVerCodeNet;

    private RegVerCodView mView;

    public RegVerCodPresenter(RegVerCodView view) {
        this.mView = view;
    }

    public void getRegVerCod(String phone, String methed) {

        getRegistVerCodeNet = new RegistVerCodeNet();

        // methed is passed on unchanged together with the phone number.
        getRegistVerCodeNet.getRegVerCode(phone, methed, new TaskCallback<VerifyCodeJson>() {
            @Override
            public void onSuccess(VerifyCodeJson data) {

                if (mView != null) {

                    mView.getRegVerCodSuccess(data.getMessage());

                }

            }

            @Override
            public void onError(Exception e) {

                mView.getRegVerCodFail(e.getMessage());

            }
        });
    }

    /**
     * 向手机发送语音验证码
     *
     * @param phone
     * @param methed
     */
    public void sendVoiceCode(String phone, String methed) {

        // Reuses the client from an earlier call when one exists.
        if (getRegistVerCodeNet == null) {
            getRegistVerCodeNet = new RegistVerCodeNet();
        }

        getRegistVerCodeNet.sendVoiceCode(phone, methed, new TaskCallback<VerifyCodeJson>() {
            @Override
            public void onSuccess(VerifyCodeJson data) {
                if (mView != null) {
                    mView.getRegVerCodSuccess(data.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (mView != null) {
                    mView.getRegVerCodFail(e.getMessage());
                }
            }
        });
    }

    /**
     * 向邮箱发送验证码
     *
     * @param mail
     * @param methed
     */
    public void sendEmailCode(String mail, String methed) {

        if (getRegistVerCodeNet == null) {
            getRegistVerCodeNet = new RegistVerCodeNet();
        }

        getRegistVerCodeNet.sendEmailCode(mail, methed, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // Email success uses its own view callback, so the view can tell it apart from the
                // phone and voice results.
                mView.sendEmailVerCodeSuccess(data.getMessage());
            }

            @Override
            public void onError(Exception e) {
                mView.getRegVerCodFail(e.getMessage());
            }
        });
    }
}
