/*
 * Tells the server that the user starts a course and returns the lesson id the server reports.
 * startLearnCourse stores the course id in a new task held in a field and executes it. The task's
 * URL puts that id in the path, followed by the token as the only query parameter. parse
 * broadcasts the reply envelope over the event bus before checking it, throws ParseException when
 * the envelope is null or its code is not 0, and otherwise returns the pid read from the data.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class StartLearnCourseNet {

    private static final String TAG = "StartLearnCourseNet";
    private StartLearnCourseTask startLearnCourseTask;

    /**
     * @param courseId:教程Id
     */
    public void startLearnCourse(int courseId, TaskCallback<Integer> callback) {
        // Each call builds a new task, so a second call leaves the field pointing at the later
        // one.
        startLearnCourseTask = new StartLearnCourseTask(MakeLearnApplication.getAppContext());
        startLearnCourseTask.setParams(courseId);
        startLearnCourseTask.execute();
        startLearnCourseTask.setCallback(callback);
    }

    private class StartLearnCourseTask extends BaseNetworkTask {

        private int courseId;

        public StartLearnCourseTask(Context context) {
            super(context);
        }

        public void setParams(int courseId) {
            this.courseId = courseId;
        }

        @Override
        public Class getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.START_LEARN_COURSE.getSuffixURL() + courseId + "?token=" + UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.START_LEARN_COURSE.getMethod()).build();
        }

        @Override
        public Integer parse(NetworkResponse networkResponse, String s) throws ParseException {
            Log.i(TAG, "parse: ======" + s);
            Gson mGson = new Gson();
            BaseJson baseJson = mGson.fromJson(s, BaseJson.class);
            // Listeners are notified for every reply, including a null envelope, because the
            // broadcast precedes the code check.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                String msg = baseJson == null ? "unknown" : baseJson.getMessage();
                throw new ParseException(msg);
            } else {
                Log.i(TAG, "parse: ==1==" + baseJson.getData().toString());
                // Data is serialized to text and re-parsed into LearnCourse. If the data has no
                // pid, the returned id is 0.
                LearnCourse learnCourse = mGson.fromJson(baseJson.getData().toString(), LearnCourse.class);
                int learningLessonId = learnCourse.getPid();
                Log.i(TAG, "parse: lesson id======" + learningLessonId);
                return learningLessonId;
            }

        }
    }

    /**
     * Holds the single pid field that Gson fills from the reply data by name.
     */
    private class LearnCourse {
        private int pid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
