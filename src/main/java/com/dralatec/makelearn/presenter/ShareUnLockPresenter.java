/*
 * Sends a target id to ShareUnLockNet and reports the result to the ShareUnLockView given at
 * construction. Each get call uses a new ShareUnLockNet that is not stored. Success passes the
 * server's BaseJson to ShareUnLockSuccess, and failure passes the exception message to
 * ShareUnLockFail.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.ShareUnLockView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.ShareUnLockNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ShareUnLockPresenter {

    private final static String TAG = "ShareUnLockPresenter";
    private ShareUnLockView mShareUnLockView;

    public ShareUnLockPresenter(ShareUnLockView shareUnLockView) {
        mShareUnLockView = shareUnLockView;
    }

    public void get(String targeId) {
        new ShareUnLockNet().get(targeId, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mShareUnLockView.ShareUnLockSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mShareUnLockView.ShareUnLockFail(e.getMessage());
            }
        });
    }
}
