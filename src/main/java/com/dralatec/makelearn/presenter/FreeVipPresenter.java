/*
 * Makes one request through FreeVipNet and reports the returned BaseJson or the error message to
 * the view given at construction. The view is called without a null check, so it must not be null.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.FreeVipView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.FreeVipNet;
import com.prirotor.app.engine.net.TaskCallback;

public class FreeVipPresenter {

    private FreeVipNet mFreeVipNet;
    private FreeVipView mFreeVipView;
    private static final String TAG = "FreeVipPresenter";

    public  FreeVipPresenter(FreeVipView freeVipView){
        mFreeVipView=freeVipView;
    }

    /**
     * A new FreeVipNet replaces the old one on each call.
     */
    public void get(){
        mFreeVipNet=new FreeVipNet();
        mFreeVipNet.getFreeVip(new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mFreeVipView.FreeVipSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mFreeVipView.FreeVipFail(e.getMessage());
            }
        });
    }

}
