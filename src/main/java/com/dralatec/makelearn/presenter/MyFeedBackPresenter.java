/*
 * Submits feedback text through IdeaSubmitNet and reports the outcome to the IdeaSubmitView given
 * at construction. Each submission creates a new IdeaSubmitNet and logs the call and its outcome
 * under TAG. Success passes the server's BaseJson to ideaSubmitSuccess, and an error calls
 * ideaSubmitFails with no detail.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.IdeaSubmitView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.IdeaSubmitNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MyFeedBackPresenter {

    private final static String TAG = "FeedBackPresenter";

    private IdeaSubmitView views;

    private IdeaSubmitNet ideaSubmitNet;

    public MyFeedBackPresenter(IdeaSubmitView views) {
        this.views = views;
    }

    public void getIdeaSubmitResult(String content){
        Log.i(TAG, "getIdeaSubmitResult: ");
        ideaSubmitNet=new IdeaSubmitNet();
        // The content string goes to ObtainIdeaSubmit unchanged.
        ideaSubmitNet.ObtainIdeaSubmit(content, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                Log.i(TAG, "onSuccess: ");
                views.ideaSubmitSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ");
                views.ideaSubmitFails();
            }
        });
    }

}
