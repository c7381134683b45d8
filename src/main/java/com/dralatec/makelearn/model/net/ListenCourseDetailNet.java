/*
 * Loads one page of a listen-course detail by id and returns it as a ListenCourseDetail.
 * getDetails builds the path text first, hands it to a ListenDetailTask and runs it. The task
 * appends that text to the detail endpoint's suffix URL, and parse decodes only the data field of
 * a successful response.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenCourseDetail;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ListenCourseDetailNet {
    private static final String TAG = "ListenCourseDetailNet";

    public void getDetails(String page, String id, TaskCallback<ListenCourseDetail> listenCourseDetailTaskCallback) {
        ListenDetailTask listenTask = new ListenDetailTask(MakeLearnApplication.getAppContext(), buildParams(page, id), listenCourseDetailTaskCallback);
        listenTask.execute();
    }

    private String buildParams(String page, String id) {
        StringBuilder builder = new StringBuilder();
        // The id is appended without encoding, ahead of the query string. For id "42" and page "2"
        // the result has the shape "42?token=…&page=2", with token and page passed through
        // Utils.URLEconer.
        builder.append(id);
        builder.append("?token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()));
        builder.append("&page=").append(Utils.URLEconer(page));
        return builder.toString();
    }

    private class ListenDetailTask extends BaseNetworkTask<ListenCourseDetail> {

        /**
         * Set once in the constructor and read by buildRequest.
         */
        String params;

        public ListenDetailTask(Context context, String params,TaskCallback<ListenCourseDetail> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class<ListenCourseDetail> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.LISTEN_COURSE_DETAIL.getSuffixURL() + params)
                    .setMethod(MakeLearnApi.LISTEN_COURSE_DETAIL.getMethod())
                    .build();
        }

        @Override
        public ListenCourseDetail parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: " + parsed);
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            // The event is sent before the code check, so listeners see error responses as well.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "Unknown" : baseJson.getMessage());
            }

            // Only getData() is decoded, and a code of 0 is the sole path to this line.
            return mGson.fromJson(baseJson.getData(), ListenCourseDetail.class);
        }
    }
}
