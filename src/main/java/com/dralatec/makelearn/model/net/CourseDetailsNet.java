/*
 * Fetches the details of one course as raw response text. getCourseDetailsJson stores the given id
 * in a CourseDetailsTask and executes it. The request goes to GET_COURSE_DETAIL's suffix URL,
 * followed by the id and the token query. parse passes the body through unchanged, so the callback
 * gets the JSON string with no code check or event broadcast and must interpret it itself.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * Description:课程详情
 */
public class CourseDetailsNet {
    private static final String TAG = "CourseDetailsNet";

    /**
     * lessonId is stored as the task's courseId and becomes the path segment; for example, 42
     * gives the suffix URL followed by "42?token=<token>".
     */
    public void getCourseDetailsJson(int lessonId, final TaskCallback<String> taskCallback) {
        Log.i(TAG, "getCourseDetailsJson: =========");
        CourseDetailsTask task = new CourseDetailsTask(MakeLearnApplication.getAppContext(), taskCallback);
        task.setParams(lessonId);
        task.execute();
    }


    private class CourseDetailsTask extends BaseNetworkTask<String> {
        private int courseId;

        public CourseDetailsTask(Context context, TaskCallback<String> taskCallback) {
            super(context);
            Log.i(TAG, "CourseDetailsTask: ===========");
            setCallback(taskCallback);
        }

        public void setParams(int lid) {
            this.courseId = lid;
        }

        @Override
        public Class<String> getType() {
            return String.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The log line shows the URL up to the id, without the token query.
            Log.i(TAG, "buildRequest: " + MakeLearnApi.GET_COURSE_DETAIL.getSuffixURL() + courseId);
            return getRequestBuilder().setUrl(MakeLearnApi.GET_COURSE_DETAIL.getSuffixURL() + courseId + "?token=" + UserHelper.getInstance().getToken()).setMethod(MakeLearnApi.GET_COURSE_DETAIL.getMethod()).build();
        }

        @Override
        public String parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ========" + data);
            // Any body the network layer delivers counts as success here, including one that holds
            // a server error code.
            return data;
        }
    }
}
