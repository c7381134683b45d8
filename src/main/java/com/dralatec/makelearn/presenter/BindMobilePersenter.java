/*
 * Sends a request to bind a mobile number for a third-party login, identified by openid and login
 * type, together with the number and a verification code. The result, or the error message, goes
 * to the view set by setView. Each call creates a new BindMobileNet, so the presenter keeps no
 * state between requests apart from the view.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.BindMobileView;
import com.dralatec.makelearn.model.bean.BindMobileResultJson;
import com.dralatec.makelearn.model.net.BindMobileNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 绑定手机
 *
 */
public class BindMobilePersenter {

    private final static String TAG = "BindMobilePersenter";

    private BindMobileView bindView;

    private BindMobileNet bindMobileNet = null;

    public void setView(BindMobileView bindView) {
        this.bindView = bindView;
    }

    public void bindMobile(String openid, String logintype, String mobile,
                           String verify) {
        bindMobileNet = new BindMobileNet();
        bindMobileNet.bindMobile(openid, logintype, mobile, verify,
                new TaskCallback<BindMobileResultJson>() {
                    @Override
                    public void onSuccess(BindMobileResultJson bindMobileResultJson) {
                        // The view is read when the response arrives, so calling setView(null)
                        // during the request suppresses the result.
                        if (bindView != null) {
                            bindView.bindSuccess(bindMobileResultJson);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                        Log.i(TAG, "bindFail:-------persenter shibai");
                        // Like onSuccess, the failure is dropped when no view is set.
                        if (bindView != null) {
                            bindView.bindFail(e.getMessage());
                        }

                    }
                });

    }

}
