/*
 * Changes whether a course is collected for the current user. getCollectionJson stores the course
 * id, status and type in a CollectionTask and executes it. buildRequest appends them to
 * PUT_COLLECTION's suffix URL in the form "<courseId>?token=..&status=..&type..". parse reads the
 * response as UnlockJson, forwards a non-null result to EventBusUtil, and treats only code 0 as
 * success.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.UnlockJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CollectionNet {

    private static final String TAG = "CollectionNet";

    public void getCollectionJson(int courseId, int status, String type, TaskCallback<UnlockJson> onTaskListener) {
        CollectionTask task = new CollectionTask(MakeLearnApplication.getAppContext(), onTaskListener);
        task.setParams(courseId, status, type);
        task.execute();
    }

    private class CollectionTask extends BaseNetworkTask<UnlockJson> {

        private int mCourseId;
        private int status;
        private String type;

        public CollectionTask(Context context, TaskCallback<UnlockJson> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(int courseId, int status, String type) {
            this.mCourseId = courseId;
            this.status = status;
            this.type = type;
        }

        @Override
        public Class<UnlockJson> getType() {
            return UnlockJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // <courseId>?token=<token>&status=<status>&type=<type>
            String params = "";
            // For example, course 12, status 1 and type "a b" give
            // "12?token=<token>&status=1&type=a+b". A null type becomes the text "null" through
            // string concatenation. If encoding fails, params stays "" and only the suffix URL is
            // requested.
            try {
                params = URLEncoder.encode(mCourseId + "", "UTF-8") + "?token=" + UserHelper.getInstance().getToken()
                        + "&status=" + URLEncoder.encode(status + "", "UTF-8")
                        + "&type=" + URLEncoder.encode(type + "", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder().setUrl(MakeLearnApi.PUT_COLLECTION.getSuffixURL() + params).setMethod(MakeLearnApi.PUT_COLLECTION.getMethod()).build();
        }

        @Override
        public UnlockJson parse(NetworkResponse response, String data) throws ParseException {
            Gson gson = new Gson();
            UnlockJson json = gson.fromJson(data, UnlockJson.class);
            // Unlike the BaseJson-based tasks, the event is sent only when the body parsed. It
            // carries the code, the message and the raw body rather than the parsed object.
            if (json != null) {
                // 通用处理 重复登录处理
                EventBusUtil.setEventParamsAndSend(json.getCode(), json.getMessage(), data);
            }
            if (json == null || json.getCode() != 0) {
                throw new ParseException(json == null ? "unknow" : json.getMessage());
            }
            return json;
        }
    }
}
