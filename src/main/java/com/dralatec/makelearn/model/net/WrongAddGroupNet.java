/*
 * Creates a group for a subject id and a name through WRONG_ADD_GROUP. addGroup builds the query
 * string at once, passing each value through Utils.URLEconer, and gives it to a WrongAddTask.
 * buildRequest appends that string to the endpoint URL, and parse checks the BaseJson reply and
 * returns it.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 添加错题分组
 */

public class WrongAddGroupNet {

    private static final String TAG = WrongAddGroupNet.class.getSimpleName();

    public void addGroup(String sid, String name, TaskCallback<BaseJson> callback){
        WrongAddTask task = new WrongAddTask(MakeLearnApplication.getAppContext(), buildParams(sid, name), callback);
        task.execute();
    }

    /**
     * The token is read here, when addGroup runs, not when the request is built, so the query is
     * fixed from that moment on.
     */
    private String buildParams(String sid, String name) {
        return "token="+ Utils.URLEconer(UserHelper.getInstance().getToken())+
                "&sid="+Utils.URLEconer(sid)+
                "&name="+Utils.URLEconer(name);
    }

    private class WrongAddTask extends BaseNetworkTask<BaseJson>{

        String params;

        public WrongAddTask(Context context, String params, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setMethod(MakeLearnApi.WRONG_ADD_GROUP.getMethod())
                    .setUrl(MakeLearnApi.WRONG_ADD_GROUP.getURL()+params)
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String responseString) throws ParseException {
            Log.i(TAG, "parse: "+responseString);
            BaseJson base = mGson.fromJson(responseString, BaseJson.class);
            // The broadcast runs before the code check, so listeners also see failed and null
            // replies.
            EventBusUtil.sendEventBroadCast(base);
            // A null body or a non-zero code throws ParseException with the server message or
            // "unknown"; code 0 returns the whole envelope.
            if (base==null || base.getCode()!=0){
                throw new ParseException(base == null?"unknown":base.getMessage());
            }
            return base;
        }
    }

}
