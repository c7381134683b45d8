/*
 * Fetches the wrong words that belong to one group id. AllGroup passes its sid into buildParams,
 * which names it pid, and runs a WrongGroupWordTask against the WRONG_GROUP_WORD suffix URL. parse
 * reads the reply as a BaseStrJson, checks its code, and decodes the data into a WrongWordDetail
 * list.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseStrJson;
import com.dralatec.makelearn.model.bean.WrongWordDetail;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class WrongGroupWordsNet {

    private static final String TAG = WrongGroupWordsNet.class.getSimpleName() ;

    public void AllGroup(String sid, TaskCallback<List<WrongWordDetail>> callback){
        WrongGroupWordTask task = new WrongGroupWordTask(MakeLearnApplication.getAppContext(),
                buildParams(sid),callback) ;

        task.execute();
    }

    private String buildParams(String pid){
        StringBuilder params = new StringBuilder() ;
        // The group id is the path segment, and the page size is fixed at 1000: pid "9" with token
        // "abc" gives "9?token=abc&size=1000".
        params.append(pid).append("?token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()))
                .append("&size=").append(Utils.URLEconer("1000")) ;
        return params.toString() ;
    }

    private class WrongGroupWordTask extends BaseNetworkTask<List<WrongWordDetail>>{

        String params ;
        public WrongGroupWordTask(Context context, String params, TaskCallback<List<WrongWordDetail>> callback){
            super(context);
            this.setCallback(callback);
            this.params = params ;
        }

        @Override
        public Class<List<WrongWordDetail>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_GROUP_WORD.getMethod())
                    .setUrl(MakeLearnApi.WRONG_GROUP_WORD.getSuffixURL() + params).build() ;
        }

        @Override
        public List<WrongWordDetail> parse(NetworkResponse networkResponse, String data) throws ParseException {
            Log.i(TAG, "parse: " + data);
            // This task uses BaseStrJson rather than BaseJson and sends no EventBus broadcast,
            // unlike the other wrong-word tasks; only code and message are checked.
            BaseStrJson json = mGson.fromJson(data ,BaseStrJson.class) ;

            // Nonzero code or an empty body raises ParseException with the server message or
            // "unknown".
            if(json == null || json.getCode() != 0){
                throw new ParseException(json == null ? "unknown" : json.getMessage());
            }

            // Decoded with a TypeToken to keep the element type; no empty-list substitution is
            // made, so an absent data value can yield null.
            List<WrongWordDetail> list = mGson.fromJson(json.getData(),
                    new TypeToken<List<WrongWordDetail>>(){}.getType()) ;

            return list;
        }


    }
}
