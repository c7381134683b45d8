/*
 * Unlocks a target: unlock sends the target id and unlock type to UnlockNet and reports the
 * UnlockJson result to the view, or calls UnlockFail without any detail on error.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.UnlockView;
import com.dralatec.makelearn.model.bean.UnlockJson;
import com.dralatec.makelearn.model.net.UnlockNet;
import com.prirotor.app.engine.net.TaskCallback;

public class UnlockPresenter {
    private UnlockNet unlockNet = null;
    private static final String TAG = "UnlockPresenter";

    private UnlockView unlockView;

    public void setView(UnlockView unlockView) {
        // Must be called before unlock's reply arrives, since both callbacks use the view without
        // a null check.
        this.unlockView = unlockView;
    }

    public void unlock(long targetId,int unlockType) {
        unlockNet = new UnlockNet();
        unlockNet.getUnlockJson(targetId,unlockType, new TaskCallback<UnlockJson>() {

            @Override
            public void onSuccess(UnlockJson data) {
                Log.d(TAG, "onSuccess: =======");
                unlockView.UnlockSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "onError: ========");
                // The exception is neither logged nor passed on, so the view learns only that the
                // unlock failed.
                unlockView.UnlockFail();

            }
        });
    }
}
