/*
 * Loads a class task's detail for a view. loadSynchronousListInfo asks SynchronousPreviewTaskNet
 * for the given id and passes the result, or the exception message, to the current view. The view
 * can be swapped or cleared at any time through setView, and each callback reads the field when it
 * fires.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.SynchronousPreviewTaskView;
import com.dralatec.makelearn.model.bean.BaseJsonTask;
import com.dralatec.makelearn.model.net.SynchronousPreviewTaskNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SynchronousPreviewTaskPresenter {

    private SynchronousPreviewTaskView mineView;
    private SynchronousPreviewTaskNet mClassNet;

    public SynchronousPreviewTaskPresenter(SynchronousPreviewTaskView mineView) {
        setView(mineView);
    }

    public void setView(SynchronousPreviewTaskView mineView) {
        this.mineView = mineView;
    }

    public void loadSynchronousListInfo(String Cid) {
        // A new net object is made on every load, so overlapping calls each report to the view
        // independently.
        mClassNet = new SynchronousPreviewTaskNet();
        mClassNet.getSynchronousListJson(Cid,
                new TaskCallback<BaseJsonTask>() {

                    @Override
                    public void onSuccess(BaseJsonTask data) {
                        // Success is also dropped when the view has been cleared.
                        if (mineView != null)
                            mineView.loadClassTaskSuccess(data);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failure is dropped when the view has been cleared through setView(null).
                        if (mineView != null)
                            mineView.loadClassFailed(e.getMessage());
                    }
                });
    }

}
