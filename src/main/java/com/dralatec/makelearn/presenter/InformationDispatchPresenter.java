/*
 * Sends two kinds of request for an InformationDispatchView set with setView. informationDispatch
 * submits a password and a MAC string and reports back an integer result. sendVipMaterial asks for
 * material of a given type and target to be sent to an email address. informationDispatch always
 * creates a new InformationDispatchNet, whereas sendVipMaterial reuses the stored one and creates
 * it only when none exists yet. Logging uses the Umeng message Log class.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.InformationDispatchView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.InformationDispatchNet;
import com.prirotor.app.engine.net.TaskCallback;
import com.umeng.common.message.Log;

public class InformationDispatchPresenter {
    private InformationDispatchView informationDispatchView;
    /**
     * Shared by both request methods: informationDispatch overwrites it, and sendVipMaterial fills
     * it only when it is still null.
     */
    private InformationDispatchNet informationDispatchNet = null;
    private static final String TAG = "InformationDispatchPresenter";

    public void setView(InformationDispatchView view) {
        this.informationDispatchView = view;
    }

    /**
     * passWord and mac are forwarded unchanged, and the view receives the integer delivered by
     * getInformationCode as is.
     */
    public void informationDispatch(String passWord, String mac) {
        informationDispatchNet = new InformationDispatchNet();
        informationDispatchNet.getInformationCode(passWord, mac, new TaskCallback<Integer>() {

            @Override
            public void onSuccess(Integer data) {
                Log.e(TAG, "===========" + data);
                if (informationDispatchView != null) {
                    informationDispatchView.InformationDispatchSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "===========" + e);
                if (informationDispatchView != null) {
                    informationDispatchView.InformationDispatchFail(e.getMessage());
                }

            }
        });
    }

    /**
     * 发送高级材料
     */
    public void sendVipMaterial(int targetId, String email, int type){
        if (informationDispatchNet == null) {
            informationDispatchNet = new InformationDispatchNet();
        }
        // The network call takes type before email, the reverse of this method's own parameter
        // order, so changes to either signature must keep that mapping.
        informationDispatchNet.sendVipMaterial(targetId, type, email, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // Only the message text of the returned BaseJson reaches the view. The view is
                // called without a null check, so setView must have been called before this
                // request.
                informationDispatchView.sendVipMaterialSuccess(data.getMessage());
            }

            @Override
            public void onError(Exception e) {
                informationDispatchView.sendVipMaterialFail(e.getMessage());
            }
        });
    }

}
