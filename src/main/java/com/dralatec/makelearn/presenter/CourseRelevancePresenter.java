/*
 * Requests relevance data for one course id and hands the parsed result to the view set through
 * setView. The success path checks the view for null before calling it, while the error path calls
 * courseRelevanceFail with the exception message directly.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.CourseRelevanceView;
import com.dralatec.makelearn.model.bean.CourseRelevanceJson;
import com.dralatec.makelearn.model.net.CourseRelevanceNet;
import com.prirotor.app.engine.net.TaskCallback;

public class CourseRelevancePresenter {
    private static final String TAG = "CourseRelevancePresente";
    private CourseRelevanceView courseRelevanceView;
    private CourseRelevanceNet courseRelevanceNet = null;

    public CourseRelevancePresenter() {
    }

    public void setView(CourseRelevanceView courseRelevanceView) {
        this.courseRelevanceView = courseRelevanceView;
    }


    /**
     * Replaces the network object on each call and passes lid through unchanged.
     */
    public void getCourseRelevance(int lid) {
        courseRelevanceNet = new CourseRelevanceNet();
        courseRelevanceNet.getCourseRelevanceJson(lid, new TaskCallback<CourseRelevanceJson>() {
            @Override
            public void onSuccess(CourseRelevanceJson data) {
                // data.toString() runs before the view check, so a successful response must carry
                // non-null data.
                Log.i(TAG, "onSuccess:121324 " + data.toString());
                if (courseRelevanceView != null) {
                    courseRelevanceView.courseRelevanceSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ");
                courseRelevanceView.courseRelevanceFail(e.getMessage());
            }
        });



    }
}
