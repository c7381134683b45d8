/*
 * Asks RedNet for an IsRed result and reports it to the RedView given at construction. Each getRed
 * call creates a new RedNet. Success unwraps the flag with isStatus and passes only that boolean
 * to redSuccess, and errors pass the exception message to redFail.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.RedView;
import com.dralatec.makelearn.model.bean.IsRed;
import com.dralatec.makelearn.model.net.RedNet;
import com.prirotor.app.engine.net.TaskCallback;

public class RedPresenter {

    private static final String TAG = "RedPresenter";

    private RedNet mRedNet;

    private RedView mRedView;

    public RedPresenter(RedView redView) {
        this.mRedView = redView;
    }

    public void getRed() {
        mRedNet = new RedNet();
        mRedNet.getRedTask(new TaskCallback<IsRed>() {
            @Override
            public void onSuccess(IsRed data) {
                mRedView.redSuccess(data.isStatus());
            }

            @Override
            public void onError(Exception e) {
                mRedView.redFail(e.getMessage());
            }
        });
    }
}
