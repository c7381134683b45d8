/*
 * Loads the detail of one listen lesson by id and returns it as a ListenlessonDetail. getLesson
 * builds the path text, passes it to a ListenDetailTask and runs it. buildRequest joins that text
 * to the lesson-detail suffix URL, and parse trims and checks the response before decoding its
 * data field.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenlessonDetail;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ListenLessonDetailNet {
    private static final String TAG = ListenLessonDetailNet.class.getSimpleName();

    public void getLesson(String id, TaskCallback<ListenlessonDetail> callback) {
        ListenDetailTask listenTask = new ListenDetailTask(MakeLearnApplication.getAppContext(), buildParams(id), callback);
        listenTask.execute();
    }

    private String buildParams(String id) {
        // The id is used unencoded while the token passes through Utils.URLEconer, so id "9" gives
        // "9?token=…".
        return id + "?token=" + Utils.URLEconer(UserHelper.getInstance().getToken());
    }

    private class ListenDetailTask extends BaseNetworkTask<ListenlessonDetail> {
        String params;
        public ListenDetailTask(Context context, String params, TaskCallback<ListenlessonDetail> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }
        @Override
        public Class<ListenlessonDetail> getType() {
            return null;
        }
        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.LISTEN_LESSON_DETAIL.getSuffixURL() + params)
                    .setMethod(MakeLearnApi.LISTEN_LESSON_DETAIL.getMethod())
                    .build();
        }
        @Override
        public ListenlessonDetail parse(NetworkResponse response, String parsed) throws ParseException {
            String s = parsed;
            // Surrounding whitespace is stripped before parsing, and the trimmed text is also what
            // gets logged.
            s = s.trim();
            Log.i(TAG, "parse: " + s);
            BaseJson baseJson = mGson.fromJson(s, BaseJson.class);
            // Sent to the event bus before validation, so failing responses are broadcast too.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                // A null BaseJson reports "Unknown"; any non-zero code reports the server's
                // message.
                throw new ParseException(baseJson == null ? "Unknown" : baseJson.getMessage());
            }

            // Only the data field is decoded into the result.
            return mGson.fromJson(baseJson.getData(), ListenlessonDetail.class);
        }
    }
}
