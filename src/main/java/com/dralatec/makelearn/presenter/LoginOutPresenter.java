/*
 * Requests logout through a new LoginOutNet on each getOut call and passes the reply, or the error
 * message, to the view supplied in the constructor.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.LoginOutView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.LoginOutNet;
import com.prirotor.app.engine.net.TaskCallback;

public class LoginOutPresenter {
    private static final String TAG = "LoginOutPresenter";
    private LoginOutView mOutView;
    private LoginOutNet mOutNet;
    public LoginOutPresenter(LoginOutView view){
        mOutView = view;
    }
    public void getOut(){
        mOutNet =new LoginOutNet();
        mOutNet.getOut(new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // The BaseJson is forwarded whatever its code, leaving the view to inspect it.
                mOutView.loginOutSuccess(data);
            }
            @Override
            public void onError(Exception e) {
                mOutView.loginOutFail(e.getMessage());
            }
        });
    }
}
