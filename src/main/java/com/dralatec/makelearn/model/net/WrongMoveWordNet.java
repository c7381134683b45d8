/*
 * Moves a batch of wrong words, given by numeric ids, under another note id. moveWord encodes the
 * token and nid, appends every id, and runs a WrongMoveWordTask against the full WRONG_MOVE_GROUP
 * URL. parse broadcasts the decoded envelope, then returns it when its code is 0 and otherwise
 * raises ParseException.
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

public class WrongMoveWordNet {
    private static final String TAG = WrongMoveWordNet.class.getSimpleName();

    public void moveWord(Integer[] sid , String nid, TaskCallback<BaseJson> callback){
        WrongMoveWordTask task = new WrongMoveWordTask(MakeLearnApplication.getAppContext(),
                buildParams(sid, nid),callback) ;
        task.execute();
    }

    private String buildParams(Integer[] sid, String nid){
        // nid is URL-encoded and placed ahead of the ids; nid "4" with ids {3, 7} gives
        // "token=abc&nid=4&ids=3&ids=7".
        String params = "token=" + Utils.URLEconer(UserHelper.getInstance().getToken()) + "&nid="
                + Utils.URLEconer(nid) ;

        // The ids are appended unencoded, one ids parameter for each element. An empty array sends
        // no ids at all, and a null array throws NullPointerException at sid.length.
        for(int i = 0; i < sid.length ; i++){
            params = params + "&ids=" + sid[i] ;
        }

        return params ;
    }

    private class WrongMoveWordTask extends BaseNetworkTask<BaseJson>{

        String params ;

        public WrongMoveWordTask(Context context, String params, TaskCallback<BaseJson> callback){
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
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_MOVE_GROUP.getMethod())
                    .setUrl(MakeLearnApi.WRONG_MOVE_GROUP.getURL() + params)
                    .build() ;
        }

        @Override
        public BaseJson parse(NetworkResponse networkResponse, String data) throws ParseException {
            Log.i(TAG, "parse: " + data);
            BaseJson json = mGson.fromJson(data, BaseJson.class) ;

            // Posted before validation, so error envelopes and null results reach listeners as
            // well.
            EventBusUtil.sendEventBroadCast(json);
            if(json == null || json.getCode() != 0){
                throw new ParseException(json == null ? "unknown" : json.getMessage()) ;
            }

            return json;
        }
    }

}
