/*
 * Fetches a class task's detail as a BaseJsonTask by its class id. getSynchronousListJson builds a
 * one-off task bound to the application context, stores the id and starts it. When the task runs,
 * it builds a request to the class-detail endpoint with the user token as a query parameter and
 * parses the response body with Gson. The result or error is then delivered through the
 * TaskCallback that was passed in.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJsonTask;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class SynchronousPreviewTaskNet {

    /**
     * 班级任务的 加载数据
     * @param callback
     */
    public void getSynchronousListJson( String Cid , TaskCallback<BaseJsonTask> callback) {
        LoadSynchronoousListTask task = new LoadSynchronoousListTask(MakeLearnApplication.getAppContext(),callback);
        task.setParams(Cid);
        task.execute();
    }

    /**
     * Each call creates a new instance, so the Cid field belongs to one request only, and
     * setParams must run before execute.
     */
    private class LoadSynchronoousListTask extends
            BaseNetworkTask<BaseJsonTask> {

        private String Cid ;
        public LoadSynchronoousListTask(Context ctx,TaskCallback<BaseJsonTask> callback) {
            super(ctx);
            setCallback(callback);
        }

        public void setParams(String Cid ){
            this.Cid = Cid;
        }
        @Override
        public Class<BaseJsonTask> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {

            // If reading the token throws, the exception is only printed and params stays empty,
            // so the request is still sent, just without the token parameter.
            String params = "";
            try {
                params = "token=" + UserHelper.getInstance().getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The URL is the endpoint suffix, then the id, then the query; for Cid "42" and token
            // "abc" it ends in "42?token=abc".
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_DETAIL
                            .getSuffixURL() + Cid + "?" + params)
                    .setMethod(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_DETAIL.getMethod())
                    .build();
        }

        @Override
        public BaseJsonTask parse(NetworkResponse response, String data)
                throws ParseException {

            Gson gson = new Gson();
            BaseJsonTask baseJson = gson.fromJson(data, BaseJsonTask.class);
            // Gson returns null for empty input, so that case is raised as a ParseException
            // instead of being returned as a null result.
            if (baseJson == null) {
                throw new ParseException("unknow");
            }
            return baseJson;
        }
    }
}
