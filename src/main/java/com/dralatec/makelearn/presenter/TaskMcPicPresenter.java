/*
 * Picks an image for a resolution key: it fetches a TaskMCPic, looks up res in its resolution data
 * to get an image key, looks that key up in its img data and passes the image's value to the view.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.TaskMcPicView;
import com.dralatec.makelearn.model.bean.TaskMCPic;
import com.dralatec.makelearn.model.net.TaskMCPicNet;
import com.prirotor.app.engine.net.TaskCallback;

public class TaskMcPicPresenter {
    private TaskMcPicView mTaskMcPicView;
    private static final String TAG = "TaskMcPicPresenter";

    public TaskMcPicPresenter(TaskMcPicView taskMcPicView) {
        mTaskMcPicView = taskMcPicView;
    }

    public void get(final String res) {
        TaskMCPicNet taskMCPicNet = new TaskMCPicNet();
        taskMCPicNet.get(new TaskCallback<TaskMCPic>() {
            @Override
            public void onSuccess(TaskMCPic data) {
                // Two lookups in sequence: res selects an entry whose value is a key into the img
                // data, and that entry's value is the string sent to the view.
                TaskMCPic.TaskMusicsPic taskMusicsPic = data.getResolution().get(res);
                String imgKey = taskMusicsPic.getValue();
                TaskMCPic.Img img = data.getImg().get(imgKey);
                String imgValue = img.getValue();


                mTaskMcPicView.picSuccess(imgValue);

            }

            @Override
            public void onError(Exception e) {
                // Failures are reported through the view's loginFail with the error message.
                mTaskMcPicView.loginFail(e.getMessage());
            }
        });
    }


}
