/*
 * Fetches the user's collected courses and classes from MineCollectNet, for a page given as a
 * string, and passes each result to one of two views. loadCourse and loadClass report to the
 * MineCollectView, the first constructor argument. loadDownCourse and loadDownClass report to the
 * MineCollectLoadView, the second argument. Each call creates a new MineCollectNet and stores it
 * in the shared field, so that field always holds the client from the latest request.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.MineCollectLoadView;
import com.dralatec.makelearn.bridge.MineCollectView;
import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.dralatec.makelearn.model.net.MineCollectNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class MyCollectionPresenter {

    private static final String TAG = MyCollectionPresenter.class.getSimpleName();

    /**
     * Receives results from loadCourse and loadClass; their success callbacks skip delivery when
     * this is null.
     */
    private MineCollectView mineCollectView;

    /**
     * Receives the results of loadDownCourse and loadDownClass.
     */
    private MineCollectLoadView loadViews;

    private MineCollectNet mineCollectNet = null;

    public MyCollectionPresenter(MineCollectView view,MineCollectLoadView views){

        this.mineCollectView = view;
        this.loadViews = views;

    }

    public void loadCourse(String pageCount){

        mineCollectNet = new MineCollectNet();

        // Success hands the course list to loadCourseSuccess; failure hands the exception message
        // to loadCourseFailed.
        mineCollectNet.getCourseJson(pageCount,new TaskCallback<List<MyCollectCourseInfo>>() {
            @Override
            public void onSuccess(List<MyCollectCourseInfo> data) {

                if (mineCollectView != null) {

                    mineCollectView.loadCourseSuccess(data);

                }

            }

            @Override
            public void onError(Exception e) {

                mineCollectView.loadCourseFailed(e.getMessage());

            }
        });


    }


    public void loadClass(String pageCount){

        mineCollectNet = new MineCollectNet();

        // Follows the same path as loadCourse but calls getClassJson, and the outcome goes to
        // loadClassSuccess or loadClassFailed.
        mineCollectNet.getClassJson(pageCount,new TaskCallback<List<SynchronousPreviewClassInfo>>() {
            @Override
            public void onSuccess(List<SynchronousPreviewClassInfo> data) {

                if (mineCollectView != null) {

                    mineCollectView.loadClassSuccess(data);

                }

            }

            @Override
            public void onError(Exception e) {

                mineCollectView.loadClassFailed(e.getMessage());

            }
        });


    }

    public void loadDownCourse(String pageCount){

        mineCollectNet = new MineCollectNet();

        // Makes the same course request as loadCourse, but the outcome goes to loadViews; a
        // failure sends no message.
        mineCollectNet.getCourseJson(pageCount,new TaskCallback<List<MyCollectCourseInfo>>() {
            @Override
            public void onSuccess(List<MyCollectCourseInfo> data) {

                if (mineCollectView != null) {

                    loadViews.loadCourseDownSuccess(data);

                }

            }

            @Override
            public void onError(Exception e) {

                loadViews.loadCourseDownFailed();

            }
        });


    }


    public void loadDownClass(String pageCount){

        mineCollectNet = new MineCollectNet();

        // Makes the same class request as loadClass, but the outcome goes to loadViews through its
        // class callbacks.
        mineCollectNet.getClassJson(pageCount,new TaskCallback<List<SynchronousPreviewClassInfo>>() {
            @Override
            public void onSuccess(List<SynchronousPreviewClassInfo> data) {

                if (mineCollectView != null) {

                    loadViews.loadClassDownSuccess(data);

                }

            }

            @Override
            public void onError(Exception e) {

                loadViews.loadClassDownFailed();

            }
        });


    }

}
