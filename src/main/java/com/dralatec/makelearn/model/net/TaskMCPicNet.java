/*
 * Requests a TaskMCPic from the TASK_LONG_PIC endpoint, with the user's token as the only
 * parameter. get builds the query string at call time and hands it to an McTask. The task's
 * buildRequest appends that string to the endpoint URL, and its parse unwraps the data field of
 * the BaseJson envelope.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.TaskMCPic;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 长图Net
 */

public class TaskMCPicNet {
    private static final String TAG = "TaskMCPicNet";

    public void get(TaskCallback<TaskMCPic> callback){
        McTask task = new McTask(MakeLearnApplication.getAppContext(), getParams(), callback);
        task.execute();
    }

    /**
     * The token is read when this is called, so the request carries the token that was current
     * when get ran, not when the request is sent.
     */
    public String getParams(){
        return "token=" + UserHelper.getInstance().getToken();
    }

    public class McTask extends BaseNetworkTask<TaskMCPic>{

        String params;

        public McTask(Context context, String params, TaskCallback< TaskMCPic> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class<TaskMCPic> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setUrl(MakeLearnApi.TASK_LONG_PIC.getURL()+params)
                    .setMethod(MakeLearnApi.TASK_LONG_PIC.getMethod())
                    .build();
        }

        @Override
        public TaskMCPic parse(NetworkResponse response, String responseString) throws ParseException {
            Log.i(TAG, "parse: "+responseString);
            BaseJson baseJson = mGson.fromJson(responseString, BaseJson.class);
            // A null envelope or any code other than 0 becomes a ParseException, using the server
            // message when there is one.
            if (baseJson == null || baseJson.getCode()!=0)
                throw new ParseException(baseJson==null?"UnKnown":baseJson.getMessage());
            // Uses the task's shared mGson; for this non-generic type the TypeToken gives the same
            // Type as TaskMCPic.class.
            TaskMCPic pic = mGson.fromJson(baseJson.getData(), new TypeToken<TaskMCPic>(){}.getType());
            return pic;
        }
    }
}
