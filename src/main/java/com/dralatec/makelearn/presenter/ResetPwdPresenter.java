/*
 * Sends a phone number, verification code and new password through ResetPwdNet and reports the
 * outcome to the ResetPwdView given at construction. Each call creates a new ResetPwdNet, and both
 * callbacks skip the view when it is null. Success logs the response and calls resetPwdSuccess
 * without data, and failure passes the exception message to resetPwdFail.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.ResetPwdView;
import com.dralatec.makelearn.model.bean.ResetPwdJson;
import com.dralatec.makelearn.model.net.ResetPwdNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ResetPwdPresenter {

    private static final String TAG = "ResetPwdPresenter";

    private ResetPwdView mView;

    private ResetPwdNet resetPwdNet;

    public ResetPwdPresenter(ResetPwdView mView) {
        this.mView = mView;
    }

    public void resetPwd(String phone,String verCod,String pwd){

        resetPwdNet = new ResetPwdNet();

        resetPwdNet.resetPwd(phone, verCod, pwd, new TaskCallback<ResetPwdJson>() {
            @Override
            public void onSuccess(ResetPwdJson data) {

                if (mView!=null){
                    Log.i(TAG, "onSuccess: ---------ResetPwdPresenter"+data.toString());
                    mView.resetPwdSuccess();
                }

            }

            @Override
            public void onError(Exception e) {


                if (mView!=null){
                    mView.resetPwdFail(e.getMessage());
                }

            }
        });

    }

}
