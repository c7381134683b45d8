/*
 * Fetches a page of listen courses filtered by subject and grade, returned as a list of
 * ListenCourse. getListenCourse builds a query string, stores it in a ListenTask through setParams
 * and executes the task. buildRequest appends that string to the list endpoint's full URL, and
 * parse checks the status and decodes the data field with a TypeToken.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenCourse;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ListenCourseNet {
    private static final String TAG = "ListenCourseNet";

    public void getListenCourse(String page, String subjectName, String grade, TaskCallback<List<ListenCourse>> taskCallback) {
        ListenTask listenTask = new ListenTask(MakeLearnApplication.getAppContext(), taskCallback);
        // Mind the argument order: getParams takes subject, grade, page, while getListenCourse
        // receives page first.
        listenTask.setParams(getParams(subjectName, grade, page));
        listenTask.execute();
    }

    private String getParams(String subjectName, String grade, String page) {
        StringBuilder builder = new StringBuilder();
        // Parameters are joined in a fixed order of subject, grade, token and page, each value
        // passed through Utils.URLEconer, giving the shape subject=…&grade=…&token=…&page=….
        builder.append("subject=").append(Utils.URLEconer(subjectName));
        builder.append("&grade=").append(Utils.URLEconer(grade));
        builder.append("&token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()));
        builder.append("&page=").append(Utils.URLEconer(page));
        Log.i(TAG, "getParams: " + builder.toString());
        return builder.toString();
    }

    private class ListenTask extends BaseNetworkTask<List<ListenCourse>> {

        String params;

        public ListenTask(Context context ,TaskCallback<List<ListenCourse>> listTaskCallback) {
            super(context);
            setCallback(listTaskCallback);
        }

        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public Class<List<ListenCourse>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // This URL comes from getURL(), not getSuffixURL(), and no separator is added, so
            // params start right after it.
            Log.i(TAG, "buildRequest: " + MakeLearnApi.LISTEN_COURSE_LIST.getURL() + params);
            return this.getRequestBuilder()
                    .setMethod(MakeLearnApi.LISTEN_COURSE_LIST.getMethod())
                    .setUrl(MakeLearnApi.LISTEN_COURSE_LIST.getURL() + params)
                    .build();
        }

        @Override
        public List<ListenCourse> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: " + parsed);
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);

            // The BaseJson is broadcast before the check, including when it is null.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }
            // An anonymous TypeToken subclass keeps the generic List<ListenCourse> type, which a
            // plain Class object cannot express.
            List<ListenCourse> data = mGson.fromJson(baseJson.getData(), new TypeToken<List<ListenCourse>>() {
            }.getType());

            return data;
        }
    }
}
