/*
 * Asks the server to delete one wrong-word group. deleteGroup builds a query from the two ids,
 * creates a DeleteGroupTask with the application context and the caller's callback, and executes
 * it. The task sends that query to the WRONG_DELETE_GROUP endpoint using the method the endpoint
 * declares. parse hands back the decoded BaseJson envelope only when its code is 0.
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

public class WrongDeleteGroupNet {

    private static final String TAG = WrongDeleteGroupNet.class.getSimpleName() ;

    public void deleteGroup(String sid ,String nid, TaskCallback<BaseJson> callback){
        DeleteGroupTask task = new DeleteGroupTask(MakeLearnApplication.getAppContext(),
                buildParams(sid,nid),callback) ;
        task.execute();
    }

    private String buildParams(String sid, String nid){
        StringBuilder params = new StringBuilder() ;
        // sid is the raw path segment, and nid is URL-encoded and sent as the type parameter; sid
        // "8", nid "2" and token "abc" give "8?token=abc&type=2".
        params.append(sid).append("?token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()))
                .append("&type=").append(Utils.URLEconer(nid)) ;
        return params.toString() ;
    }

    private class DeleteGroupTask extends BaseNetworkTask<BaseJson>{

        String params ;

        public DeleteGroupTask(Context context, String params, TaskCallback<BaseJson> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params ;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_DELETE_GROUP.getMethod())
                    .setUrl(MakeLearnApi.WRONG_DELETE_GROUP.getSuffixURL() + params)
                    .build() ;
        }

        @Override
        public BaseJson parse(NetworkResponse networkResponse, String data) throws ParseException {
            Log.i(TAG, "parse: " + data);

            BaseJson json = mGson.fromJson(data, BaseJson.class) ;
            // Posted before the code check, so listeners see failing envelopes, and null from an
            // empty body, as well.
            EventBusUtil.sendEventBroadCast(json);

            // A nonzero code turns into ParseException carrying the server message, or "unknown"
            // when parsing produced nothing.
            if(json == null || json.getCode() != 0){
                throw new ParseException(json == null ? "unknown" : json.getMessage());
            }

            // The whole envelope is returned; no data member is decoded here.
            return json;
        }
    }
}
