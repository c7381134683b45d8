/*
 * Sends a password change request and reports to the view passed to the constructor, with the
 * server's reply on success or a bare failure otherwise. Errors are logged, but their message is
 * not passed on.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.ChangePasswordView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.ChangePasswordNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ChangePasswordPresenter {
    private static final String TAG = ChangePasswordPresenter.class.getSimpleName();
    public ChangePasswordNet changePasswordNet;

    private ChangePasswordView views;
    public ChangePasswordPresenter(ChangePasswordView views){
        this.views=views;
    }

    public void ChangePasswordInfo(String usedPassword,String newPassword){
        // Only ChangePasswordNet's constructor is invoked, with the callback passed in; no method
        // is called on the instance afterward, and the field keeps only the latest one.
        changePasswordNet =new ChangePasswordNet(usedPassword, newPassword, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                Log.i(TAG, "onSuccess: "+data.toString());
                views.changeSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ");
                views.changeFails();
            }
        });
    }
}
