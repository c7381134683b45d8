/*
 * Runs two paged home-screen searches, one for courses and one for class periods, and hands each
 * result to a TaskCallback as a typed list. Each public method builds a private task, stores the
 * filters on it with setParams and only then calls execute, because buildRequest reads those
 * fields to build the URL. Each task appends a token-plus-filters query string to its endpoint URL
 * and sends it. In parse, it reads the shared BaseJson envelope, treats any code other than 0 as
 * an error, and decodes the envelope's data array into the list.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.prirotor.app.engine.log.Logger;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.net.URLEncoder;
import java.util.List;

public class HomeSearchNet {
    private static final String TAG = "HomeSearchNet";


    /**
     * Uses the application context rather than a caller's context, so the task does not hold on to
     * a screen. The callback gets a list of course entries, or a ParseException message on
     * failure.
     */
    public void getCourseJson(String subjectId, String levelId, String name, int page, TaskCallback<List<MyCollectCourseInfo>> callback) {
        CourseTask task = new CourseTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(subjectId, levelId, name, page);
        task.execute();
    }


    /**
     * The parameter order here (name first) differs from getCourseJson (subjectId first), so
     * callers must match each signature exactly.
     */
    public void getPeriodJson(String name, String subjectId, String type, String levelId, String gradeType, int page, TaskCallback<List<SynchronousPreviewClassInfo>> callback) {
        ClassTask task = new ClassTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(name, subjectId, type, levelId, gradeType, page);
        task.execute();
    }

    /**
     * Holds one class-period search; every filter is percent-encoded before it goes into the URL.
     */
    private class ClassTask extends BaseNetworkTask<List<SynchronousPreviewClassInfo>> {

        private String name;
        private String subjectId;
        private String type;
        private String levelId;
        private String gradeType;
        private int page;

        public ClassTask(Context context, TaskCallback<List<SynchronousPreviewClassInfo>> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * Must run before execute; fields left unset are null, and buildRequest encodes each of
         * them.
         */
        public void setParams(String name, String subjectId, String type, String levelId, String gradeType, int page) {
            this.name = name;
            this.subjectId = subjectId;
            this.type = type;
            this.levelId = levelId;
            this.gradeType = gradeType;
            this.page = page;
        }

        @Override
        public Class<List<SynchronousPreviewClassInfo>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // Starts empty and is assigned only once the whole expression has been evaluated. If
            // any filter is null, URLEncoder throws, the catch below swallows it, and the request
            // goes out with no query at all.
            String params = "";
            try {
                params = "token=" + UserHelper.getInstance().getToken() +
                        "&name=" + URLEncoder.encode(name, "UTF-8") +
                        "&subjectId=" + URLEncoder.encode(subjectId, "UTF-8") +
                        "&type=" + URLEncoder.encode(type, "UTF-8") +
                        "&level=" + URLEncoder.encode(levelId, "UTF-8") +
                        "&gradeType=" + URLEncoder.encode(gradeType, "UTF-8") +
                        "&page=" + URLEncoder.encode("" + page, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.d("=========", MakeLearnApi.HOME_CLASS_SEARCH.getURL() + params);

            // The query is appended straight onto the endpoint URL with no separator added here.
            // For example, name "math 1" with page 2 yields "token=T&name=math+1&...&page=2" after
            // that URL.
            return getRequestBuilder().setUrl(MakeLearnApi.HOME_CLASS_SEARCH.getURL() + params).setMethod(MakeLearnApi.HOME_CLASS_SEARCH.getMethod()).build();
        }

        @Override
        public List<SynchronousPreviewClassInfo> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========" + parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);
            Log.i(TAG, "regist: =========" + baseJson);
            // A null envelope (empty body) is reported as "unknown"; otherwise the server's own
            // message becomes the error text.
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            } else {
                // A TypeToken is needed because the element type of a List is erased at runtime,
                // and Gson would otherwise produce generic maps.
                List<SynchronousPreviewClassInfo> classJson = gson.fromJson(baseJson.getData(), new TypeToken<List<SynchronousPreviewClassInfo>>() {
                }.getType());
                // Gson returns null when data is absent or JSON null, and that is turned into an
                // error rather than an empty list.
                if (classJson == null) {
                    throw new ParseException("unknow");
                }
                return classJson;
            }
        }
    }

    /**
     * Holds one course search. Unlike the class search, only the name is encoded.
     */
    private class CourseTask extends BaseNetworkTask<List<MyCollectCourseInfo>> {

        private String subjectId;
        private String levelId;
        private String name;
        private int page;

        public CourseTask(Context context, TaskCallback<List<MyCollectCourseInfo>> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String subjectId, String levelId, String name, int page) {
            this.subjectId = subjectId;
            this.levelId = levelId;
            this.name = name;
            this.page = page;
        }

        @Override
        public Class<List<MyCollectCourseInfo>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // subjectId, level and page are concatenated raw, so a null subjectId is sent as the
            // text "null". For example, subjectId "3", level "2", name "math book" and page 1 give
            // "token=T&subjectId=3&level=2&name=math+book&page=1". A null name makes the encode
            // call throw, which leaves params empty.
            String params = "";
            try {
                params = "token=" + UserHelper.getInstance().getToken() +
                        "&subjectId=" + subjectId +
                        "&level=" + levelId +
                        "&name=" + URLEncoder.encode(name, "UTF-8") +
                        "&page=" + page;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "buildRequest: ======" + MakeLearnApi.HOME_COURSE_SEARCH.getURL() + params);
            return getRequestBuilder().setUrl(MakeLearnApi.HOME_COURSE_SEARCH.getURL() + params).setMethod(MakeLearnApi.HOME_COURSE_SEARCH.getMethod()).build();
        }

        @Override
        public List<MyCollectCourseInfo> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========" + parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);

            // Broadcasts the envelope before the code check, so event listeners also see failing
            // responses.
            EventBusUtil.sendEventBroadCast(baseJson);


            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            } else {
                List<MyCollectCourseInfo> courseJson = gson.fromJson(baseJson.getData(), new TypeToken<List<MyCollectCourseInfo>>() {
                }.getType());
                if (courseJson == null) {
                    throw new ParseException("unknow");
                }
                return courseJson;
            }
        }
    }


}
