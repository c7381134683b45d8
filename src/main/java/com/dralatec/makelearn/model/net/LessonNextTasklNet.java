/*
 * Asks the server for the task that follows a lesson task and hands the decoded result to the
 * caller's callback. getLessonTaskNextJson creates a LessonTaskNext, sets the id, then runs it.
 * The task builds a URL from the id and the user's token, and parse turns the response text into a
 * LessonTaskOverJson. Every parsed status is broadcast on the event bus before it is checked.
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
import com.dralatec.makelearn.model.bean.LessonTaskOverJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 下一个任务
 */

public class LessonNextTasklNet {
    private final static String TAG = "LessonNextTasklNet";
    // 服务器的数据
    public void getLessonTaskNextJson(int lid, TaskCallback<LessonTaskOverJson> callback) {
        LessonTaskNext lessonTaskNext = new LessonTaskNext(MakeLearnApplication.getAppContext(), callback);
        // setParams has to run before execute because buildRequest reads lid; an unset lid stays
        // 0.
        lessonTaskNext.setParams(lid);
        lessonTaskNext.execute();
    }
    private class LessonTaskNext extends BaseNetworkTask {
        private int lid;
        public LessonTaskNext(Context context, TaskCallback<LessonTaskOverJson> callback) {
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
                // Encoding a decimal int leaves it unchanged, so lid 12 gives "12?token=" followed
                // by the raw token, and that text is appended to the endpoint's suffix URL.
                pareas = URLEncoder.encode("" + lid, "UTF-8") + "?token=" + UserHelper.getInstance().getToken();
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, but if this branch ran, pareas would stay empty and
                // the request would go to the suffix URL alone.
                e.printStackTrace();
            }
            return this.getRequestBuilder()
                    .setUrl(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_TASK_OVER.getSuffixURL() + pareas)
                    .setMethod(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_TASK_OVER.getMethod())
                    .build();
        }

        @Override
        public Object parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: =======================" + parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);
            // The status is broadcast before it is checked, so listeners also see failing and null
            // results.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }
            // The whole body, not a data field, is decoded a second time into the result type; a
            // non-zero code never reaches this line.
            LessonTaskOverJson lessonTaskOverJson = gson.fromJson(parsed,LessonTaskOverJson.class);
            if (lessonTaskOverJson == null) {
                throw new ParseException("unKnown");
            }
            Log.i(TAG, "parse: " + lessonTaskOverJson.getCode());
            return lessonTaskOverJson;
        }
    }
}
