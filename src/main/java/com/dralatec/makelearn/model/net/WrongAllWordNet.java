/*
 * Fetches every wrong word recorded under one subject id. AllWord builds a path-and-query string,
 * wraps it in a WrongAllWordTask bound to the application context, and executes it. The task
 * appends that string to the WRONG_SUBJECT_ALL_WORD suffix URL. parse first checks the reply
 * envelope's code, then decodes its data member into a WrongWordDetail list. The outer class keeps
 * no state between calls.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongWordDetail;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class WrongAllWordNet {

    private static final String TAG = WrongAllWordNet.class.getSimpleName() ;

    public void AllWord(String tid, TaskCallback<List<WrongWordDetail>> callback){
        WrongAllWordTask task = new WrongAllWordTask(MakeLearnApplication.getAppContext(),
                buildParams(tid), callback) ;

        task.execute();
    }

    private String buildParams(String tid){
        StringBuilder params = new StringBuilder() ;
        // The id is the path segment, followed by the URL-encoded session token and a fixed page
        // size of 1000; for tid "12" and token "abc" this gives "12?token=abc&size=1000".
        params.append(tid).append("?token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()))
                .append("&size=").append(Utils.URLEconer("1000")) ;

        return params.toString() ;
    }

    private class WrongAllWordTask extends BaseNetworkTask<List<WrongWordDetail>>{

        String params ;

        public WrongAllWordTask(Context context, String params, TaskCallback<List<WrongWordDetail>> callback) {
            super(context);
            setCallback(callback);
            this.params = params ;
        }

        @Override
        public Class<List<WrongWordDetail>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_SUBJECT_ALL_WORD.getMethod())
                    .setUrl(MakeLearnApi.WRONG_SUBJECT_ALL_WORD.getSuffixURL() + params)
                    .build() ;
        }

        @Override
        public List<WrongWordDetail> parse(NetworkResponse networkResponse, String data) throws ParseException {

            Log.i(TAG, "parse: " + data);

            BaseJson json = mGson.fromJson(data, BaseJson.class) ;
            // The envelope is broadcast before its code is checked, so listeners also receive
            // error envelopes, and null when the body was empty.
            EventBusUtil.sendEventBroadCast(json);

            // Any nonzero code is a failure; the exception text is the server message, or
            // "unknown" when nothing could be parsed.
            if (json == null || json.getCode() != 0){
                throw new ParseException(json == null ? "unknown" : json.getMessage());
            }
            // The data member is decoded a second time, with a TypeToken so Gson keeps the element
            // type; an absent or JSON-null data value can come back as null rather than an empty
            // list.
            List<WrongWordDetail> list = mGson.fromJson(json.getData(),new TypeToken<List<WrongWordDetail>>
                    (){}.getType()) ;

            return list;
        }
    }
}
