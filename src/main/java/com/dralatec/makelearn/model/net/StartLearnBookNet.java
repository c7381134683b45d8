/*
 * Tells the server that the user starts a textbook and returns the lesson id the server reports.
 * startLearnBook stores the book id in a fresh task and executes it. The task puts the id into the
 * request path and the token into the query. parse broadcasts the reply envelope over the event
 * bus whatever its code. On code 0 it maps the data to LearnBook and returns its pid. The field
 * keeps only the latest task, so each call replaces the previous reference.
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
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class StartLearnBookNet {

    private static final String TAG = "StartLearnBookNet";
    private StartLearnBookTask startLearnBookTask;

    /**
     * @param lid:教材Id
     */
    public void startLearnBook(int lid, TaskCallback<Integer> callback) {
        startLearnBookTask = new StartLearnBookTask(MakeLearnApplication.getAppContext());
        startLearnBookTask.setParams(lid);
        startLearnBookTask.execute();
        startLearnBookTask.setCallback(callback);
    }

    private class StartLearnBookTask extends BaseNetworkTask {

        private int bid;

        public StartLearnBookTask(Context context) {
            super(context);
        }

        public void setParams (int bid) {
            this.bid = bid;
        }

        @Override
        public Class getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The id is part of the path, not a query parameter. For example, bid 12 and token t
            // give suffix + 12?token=t.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.START_LEARN_BOOK.getSuffixURL() + bid + "?token=" + UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.START_LEARN_BOOK.getMethod()).build();
        }

        @Override
        public Integer parse(NetworkResponse networkResponse, String s) throws ParseException {
            Log.i(TAG, "parse: ======" + s);
            Gson mGson = new Gson();
            BaseJson baseJson = mGson.fromJson(s, BaseJson.class);
            // The broadcast runs before the code check, so listeners receive successful, failing
            // and null envelopes alike.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                String msg = baseJson == null ? "unknown" : baseJson.getMessage();
                throw new ParseException(msg);
            } else {
                Log.i(TAG, "parse: ==1==" + baseJson.getData().toString());
                // The data element is turned back into text and parsed again into LearnBook. Only
                // pid is read, and a reply without pid leaves it at 0.
                LearnBook learnBook = mGson.fromJson(baseJson.getData().toString(), LearnBook.class);
                int learningLessonId = learnBook.getPid();
                Log.i(TAG, "parse: lesson id======" + learningLessonId);
                return learningLessonId;
            }

        }
    }

    /**
     * Carries only the pid of the reply data. Gson fills it by matching the field name.
     */
    private class LearnBook {
        private int pid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
