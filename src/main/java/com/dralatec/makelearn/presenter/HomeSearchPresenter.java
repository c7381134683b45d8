/*
 * Runs two paged searches through HomeSearchNet and hands each result list to a HomeSearchView.
 * One searches courses by subject, file id and name; the other searches periods using grade and
 * term as well. Each call creates a new network object stored in the same field. Success delivery
 * is skipped when no view is set, and failures go to the view's failed methods with the exception
 * message.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.HomeSearchView;
import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.dralatec.makelearn.model.net.HomeSearchNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class HomeSearchPresenter {
    private static final String TAG = "HomeSearchPresenter";
    private HomeSearchView mineCollectView;
    /**
     * Both search methods replace this field, so after overlapping calls it refers only to the
     * last one started.
     */
    private HomeSearchNet mineCollectNet = null;
    private List<MyCollectCourseInfo> myCollectCourseInfoList;
    private List<SynchronousPreviewClassInfo> synchronousPreviewClassInfoList;

    public HomeSearchPresenter(HomeSearchView view) {
        setView(view);
    }

    public void setView(HomeSearchView view) {
        mineCollectView = view;
    }

    /**
     * page is passed through unchanged. The presenter keeps no paging state, so the caller tracks
     * which page to request next and how to combine results.
     */
    public void loadCourse(String subjectId, String fileId, String name,int page) {

        mineCollectNet = new HomeSearchNet();
        mineCollectNet.getCourseJson(subjectId,fileId,name, page, new TaskCallback<List<MyCollectCourseInfo>>() {
            @Override
            public void onSuccess(List<MyCollectCourseInfo> data) {
                if (mineCollectView != null) {
                    mineCollectView.loadCourseSuccess(data);
                }

            }

            @Override
            public void onError(Exception e) {

                // The view is called here without a null check, unlike the success path, so it
                // must be set when an error can arrive.
                mineCollectView.loadCourseFailed(e.getMessage());
            }
        });
    }

    /**
     * The arguments are forwarded to getPeriodJson in the same order they are received: grade,
     * subjectId, term, fileId, name, page.
     */
    public void loadPeriod(String grade,String subjectId,String term,String fileId,String name,int page) {

        mineCollectNet = new HomeSearchNet();
        mineCollectNet.getPeriodJson(grade,subjectId,term,fileId,name, page,new TaskCallback<List<SynchronousPreviewClassInfo>>() {
            @Override
            public void onSuccess(List<SynchronousPreviewClassInfo> data) {
                Log.i(TAG, "onSuccess: =======");
                if (mineCollectView != null) {
                    mineCollectView.loadClassSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ======");
                mineCollectView.loadClassFailed(e.getMessage());
            }
        });
    }
}
