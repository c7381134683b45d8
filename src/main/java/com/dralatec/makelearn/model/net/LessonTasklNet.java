/*
 * Fetches the tasks of a lesson module for the synchronous class page and delivers them as a
 * LessonTasklJson. getLessonTaskJson creates a LessonTaskDetail, stores the lesson id in it and
 * executes it. buildRequest joins the task endpoint's suffix URL, the id and the token, and parse
 * validates the status before decoding.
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
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *同步课堂页面 课程模块任务  获取
 */

public class LessonTasklNet {
    private final static String TAG = "LessonTasklNet";
    public void getLessonTaskJson(int lid,TaskCallback<LessonTasklJson> callback) {
        // A new task object is made per call, so calls with different ids never share a lid.
        LessonTaskDetail lessonTaskDetail = new LessonTaskDetail(MakeLearnApplication.getAppContext(), callback);
        lessonTaskDetail.setParams(lid);
        lessonTaskDetail.execute();
    }

    private class LessonTaskDetail extends BaseNetworkTask {
        private int lid;
        public LessonTaskDetail(Context context, TaskCallback<LessonTasklJson> callback) {
            super(context);
            this.setCallback(callback);
        }

        public void setParams(int lid) {
            this.lid = lid;
        }

        @Override
        public Class getType() {
            return LessonTasklJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String pareas = "";
            try {
                // For lid 305 the path part is "305?token=" plus the token as stored, since only
                // the id goes through URLEncoder.
                pareas = URLEncoder.encode("" + lid, "UTF-8") + "?token=" + UserHelper.getInstance().getToken();
            } catch (UnsupportedEncodingException e) {
                // If encoding failed, pareas would remain empty and the URL would be the suffix
                // alone.
                e.printStackTrace();
            }
            return this.getRequestBuilder()
                    .setUrl(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_TASK.getSuffixURL() + pareas)
                    .setMethod(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_TASK.getMethod())
                    .build();
        }
        @Override
        public Object parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: =======================" + parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);
            // Broadcasting happens first, so the event bus receives even a null or non-zero-code
            // BaseJson.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                // A null BaseJson, which Gson returns for an empty body, yields the message
                // "unknown"; otherwise the server's own message is used.
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }
            // The full body is decoded again as LessonTasklJson rather than reading a data field.
            LessonTasklJson lessonDetailJson = gson.fromJson(parsed,LessonTasklJson.class);
            if (lessonDetailJson == null) {
                throw new ParseException("unKnown");
            }
            Log.i(TAG, "parse: " + lessonDetailJson.getCode());
            return lessonDetailJson;
        }
    }
}
