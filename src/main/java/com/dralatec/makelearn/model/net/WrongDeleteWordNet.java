/*
 * Deletes a batch of wrong words by their numeric ids. deleteWord turns the id array into a query
 * string and runs a WrongDeleteWordTask with the application context and the caller's callback.
 * The task appends the query to the full WRONG_DELETE_WORD URL. parse returns the envelope when
 * its code is 0 and otherwise raises ParseException.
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

public class WrongDeleteWordNet {

    private static final String TAG = WrongDeleteWordNet.class.getSimpleName();

    public void deleteWord(Integer[] sid, TaskCallback<BaseJson> callback){
       WrongDeleteWordTask task = new WrongDeleteWordTask(MakeLearnApplication.getAppContext(),
               buildParams(sid),callback) ;
        task.execute();
    }

    private String buildParams(Integer[] sid){
        // This query has no path segment and no leading "?", and buildRequest appends it directly
        // to getURL() instead of to the suffix URL.
        String params = "token=" + Utils.URLEconer(UserHelper.getInstance().getToken());

        // Each id becomes its own repeated ids parameter, appended unencoded: {3, 7} gives
        // "token=abc&ids=3&ids=7". An empty array sends only the token, and a null array throws
        // NullPointerException at sid.length.
        for(int i = 0; i < sid.length ; i++){
            params = params + "&ids=" + sid[i] ;
        }

        return params ;
    }

    private class WrongDeleteWordTask extends BaseNetworkTask<BaseJson>{

        String params ;

        public WrongDeleteWordTask(Context context, String params, TaskCallback<BaseJson> callback){
            super(context) ;
            this.setCallback(callback);
            this.params = params ;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // Only the base URL is logged, not the query that carries the token.
            Log.i(TAG, "buildRequestDeleteWord: " + MakeLearnApi.WRONG_DELETE_WORD.getURL());
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_DELETE_WORD.getMethod())
                    .setUrl(MakeLearnApi.WRONG_DELETE_WORD.getURL() + params)
                    .build() ;
        }

        @Override
        public BaseJson parse(NetworkResponse networkResponse, String data) throws ParseException {
            Log.i(TAG, "parse: " + data);
            BaseJson json = mGson.fromJson(data, BaseJson.class) ;

            // Broadcast happens before validation, so error envelopes and null results are posted
            // too.
            EventBusUtil.sendEventBroadCast(json);
            // Nonzero code or an empty body aborts with the server message or "unknown".
            if(json == null || json.getCode() != 0){
                throw new ParseException(json == null ? "unknown" : json.getMessage()) ;
            }

            return json;
        }
    }
}
