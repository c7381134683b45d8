/*
 * Fetches the user's favourites as two lists, courses and classes, one page at a time. Each public
 * method builds a 'token=...&page=...' query from UserHelper's token and the given page, hands it
 * to a task and starts the task. The task appends the query to its endpoint's getURL and sends a
 * GET. Each task's parse broadcasts the decoded BaseJson envelope through EventBusUtil, rejects a
 * missing envelope or a non-zero code, then decodes the data field into the list type the callback
 * expects.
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
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 获取收藏课程列表
 */

public class MineCollectNet {
    private static final String TAG = "MineCollectNet";

    public void getCourseJson(String page, TaskCallback<List<MyCollectCourseInfo>> callback) {
        CourseTask registtask = new CourseTask(MakeLearnApplication.getAppContext(), callback);
        registtask.setParams(buildCourseParams(page));
        registtask.execute();
    }

    /**
     * Token and page are appended as given, without URL encoding; page '2' gives
     * token=<token>&page=2.
     */
    private String buildCourseParams(String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        sb.append("&");
        sb.append("page=").append(page);

        return sb.toString();
    }

    public void getClassJson(String page, TaskCallback<List<SynchronousPreviewClassInfo>> callback) {
        ClassTask registtask = new ClassTask(MakeLearnApplication.getAppContext(), callback);
        registtask.setParams(buildClassParams(page));
        registtask.execute();
    }

    /**
     * Produces the same query as buildCourseParams; the two endpoints differ only in path.
     */
    private String buildClassParams(String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        sb.append("&");
        sb.append("page=").append(page);

        return sb.toString();
    }

    private class ClassTask extends BaseNetworkTask<List<SynchronousPreviewClassInfo>> {

        /**
         * Starts empty, so a task built without setParams requests the bare URL ending in '?'.
         */
        String params = "";

        public ClassTask(Context context, TaskCallback<List<SynchronousPreviewClassInfo>> callback) {
            super(context);
            this.setCallback(callback);
        }

        public void setParams(String params) {
            this.params = params;

        }

        @Override
        public Class<List<SynchronousPreviewClassInfo>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // params carry the session token, so only the base URL is logged
            Log.i(TAG, "buildRequest: " + MakeLearnApi.MINE_COLLECT_CLASS.getURL());
            // Because getURL ends in '?', this gives, on the online server, the base +
            // '/a/u/period/favorite/list?token=<token>&page=<page>'.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.MINE_COLLECT_CLASS.getURL() + params)
                    .setMethod(MakeLearnApi.MINE_COLLECT_CLASS.getMethod())
                    .build();
        }

        @Override
        public List<SynchronousPreviewClassInfo> parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ========" + result);
            Gson mGson = new Gson();
            BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
            // The envelope is passed on before the code check, so error replies reach the event
            // bus too, and a null result is passed as well.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "Unkown" : baseJson.getMessage());
            }
            Log.i(TAG, "regist: =========" + baseJson);
            // The data field is decoded as a JSON array of SynchronousPreviewClassInfo through a
            // TypeToken, because a generic List type cannot be given as a plain Class.
            List<SynchronousPreviewClassInfo> cl = mGson.fromJson(baseJson.getData(), new TypeToken<List<SynchronousPreviewClassInfo>>() {
            }.getType());
            // A null list fails the task instead of handing null to the callback.
            if (cl == null) {
                throw new ParseException("unknow");
            }
            return cl;
        }
    }

    private class CourseTask extends BaseNetworkTask<List<MyCollectCourseInfo>> {

        /**
         * Same default as in ClassTask: empty until setParams is called.
         */
        String params = "";

        public CourseTask(Context context, TaskCallback<List<MyCollectCourseInfo>> callback) {
            super(context);
            this.setCallback(callback);

        }

        @Override
        public Class<List<MyCollectCourseInfo>> getType() {
            return null;
        }

        public void setParams(String params) {
            this.params = params;

        }

        @Override
        public NetworkRequest buildRequest() {
            // params carry the session token, so only the base URL is logged
            Log.i(TAG, "buildRequest: " + MakeLearnApi.MINE_COLLECT_COURSE.getURL());
            // Built the same way as in ClassTask, but against the course favourites path
            // /a/u/lesson/favorite/list.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.MINE_COLLECT_COURSE.getURL() + params)
                    .setMethod(MakeLearnApi.MINE_COLLECT_COURSE.getMethod())
                    .build();
        }

        @Override
        public List<MyCollectCourseInfo> parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ========" + result);
            Gson mGson = new Gson();
            BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
            // As in ClassTask, the broadcast happens before the success check, so failed replies
            // are sent too.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "Unkown" : baseJson.getMessage());
            }
            Log.i(TAG, "regist: =========" + result);
            // Decodes data into MyCollectCourseInfo items; a null result is rejected just below.
            List<MyCollectCourseInfo> cl = mGson.fromJson(baseJson.getData(), new TypeToken<List<MyCollectCourseInfo>>() {
            }.getType());
            if (cl == null) {
                throw new ParseException("unknow");
            }
            return cl;
        }
    }
}
