/*
 * Loads one page of courses the user has listened to. getListenCourse builds an encoded
 * token-and-page query, ListenTask appends it to the endpoint URL, and parse unwraps the BaseJson
 * envelope into a list of ListenCourse. The envelope is broadcast through EventBusUtil before it
 * is checked. A null envelope or a non-zero code ends in ParseException, so the callback only sees
 * a list for code 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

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

/**
 * 我听过的课 NET
 */
public class MyListenCourseNet {

    private static final String TAG = "ListenCourseNet";

    public MyListenCourseNet() {

    }

    public void getListenCourse(String page, TaskCallback<List<ListenCourse>> callback) {
        ListenTask task = new ListenTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(getParams(page));
        task.execute();
    }


    /**
     * Unlike the other builders in this package, both values pass through Utils.URLEconer before
     * they are joined as "token=...&page=..."; no leading '?' is added.
     */
    private String getParams(String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()));
        sb.append("&page=").append(Utils.URLEconer(page));
        return sb.toString();
    }


    private class ListenTask extends BaseNetworkTask<List<ListenCourse>> {
        String params;

        public ListenTask(Context context, TaskCallback<List<ListenCourse>> callback) {
            super(context);
            setCallback(callback);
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
            return getRequestBuilder().setMethod(MakeLearnApi.USER_LISTEN_COURSE_LIST.getMethod())
                    .setUrl(MakeLearnApi.USER_LISTEN_COURSE_LIST.getURL() + params)
                    .build();
        }

        @Override
        public List<ListenCourse> parse(NetworkResponse response, String parsed) throws ParseException {
            List<ListenCourse> myNewsInfoList = null;
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            // The server message becomes the failure text, and "unknown" is used when the body
            // could not be read as an envelope.
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }

            // The data element goes straight to Gson without a string round trip, and the
            // TypeToken keeps the list's element type.
            myNewsInfoList = mGson.fromJson(baseJson.getData(), new TypeToken<List<ListenCourse>>() {
            }.getType());

            return myNewsInfoList;
        }
    }
}
