/*
 * Tells the server that a lesson task page has been opened for the first time and passes the raw
 * response text to the callback. getLessonTaskStartJson builds a LessonTaskStart, sets the id and
 * executes it. The request URL is the start endpoint's suffix plus the id and token.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.LessonTaskOverJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 某个任务首次进入页面
 */

public class LessonTaskStartlNet {
    private final static String TAG = "LessonNextTasklNet";
    // 服务器的数据
    public void getLessonTaskStartJson(int lid, TaskCallback<String> callback) {
        LessonTaskStart lessonTaskStart = new LessonTaskStart(MakeLearnApplication.getAppContext(), callback);
        // The id is set before execute because buildRequest reads it when the request is built.
        lessonTaskStart.setParams(lid);
        lessonTaskStart.execute();
    }
    private class LessonTaskStart extends BaseNetworkTask {
        private int lid;
        public LessonTaskStart(Context context, TaskCallback<String> callback) {
            super(context);
            this.setCallback(callback);
        }
        public void setParams(int lid) {
            this.lid = lid;
        }
        @Override
        public Class getType() {
            return LessonTaskOverJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String pareas = "";
            try {
                // For lid 7 this yields "7?token=" followed by the token as stored; only the id
                // goes through URLEncoder.
                pareas = URLEncoder.encode("" + lid, "UTF-8") + "?token=" + UserHelper.getInstance().getToken();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this.getRequestBuilder()
                    .setUrl(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_TASK_START.getSuffixURL() + pareas)
                    .setMethod(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_TASK_START.getMethod())
                    .build();
        }

        @Override
        public Object parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: =======================" + parsed);
            // No status check and no event broadcast happen here: the text is returned as is, so a
            // server error code reaches the callback as an ordinary string.
            return parsed;
        }
    }
}
