/*
 * Fetches one page of detail for a wrong-word set identified by an id. get passes the page index
 * and the id to getParams and runs a WrongDetailTask against the WRONG_HEAD_DETAIL suffix URL.
 * parse decodes the whole reply, code and message included, as a WrongHeadJson, and returns it
 * only when the code is 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.WrongHeadJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class WrongHeadDetailNet {

    private String mParams ;

    private static final String TAG = "WrongHeadDetailNet" ;

    /**
     * getParams takes its arguments in the order (index, pid), so the page index comes first and
     * sid becomes the path id.
     */
    public void get(String index,String sid ,TaskCallback<WrongHeadJson> callback){
        WrongDetailTask task = new WrongDetailTask(MakeLearnApplication.getAppContext(),
                getParams(index, sid), callback) ;
        task.execute();
    }

    public String getParams(String index,String pid){

        StringBuilder params = new StringBuilder() ;
        // The id leads as a path segment, and the page number follows unencoded: pid "9", index
        // "2" and token "abc" give "9?token=abc&page=2".
        params.append(pid).append("?token=")
                .append(Utils.URLEconer(UserHelper.getInstance().getToken())) ;

        params.append("&").append("page=").append(index) ;

        return params.toString() ;
    }

    private class WrongDetailTask extends BaseNetworkTask<WrongHeadJson>{

        String params ;

        public WrongDetailTask(Context context, String param, TaskCallback<WrongHeadJson> callback) {
            super(context);
            this.params = param ;
            setCallback(callback);
        }

        @Override
        public Class<WrongHeadJson> getType() {
            return WrongHeadJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            return
                    getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_HEAD_DETAIL.getMethod())
                    .setUrl(MakeLearnApi.WRONG_HEAD_DETAIL.getSuffixURL() + params)
                    .build();
        }

        @Override
        public WrongHeadJson parse(NetworkResponse networkResponse, String data) throws ParseException {
            Log.i(TAG,"parse: " + data) ;

            // The reply is read directly as WrongHeadJson rather than through a BaseJson envelope,
            // and no EventBus broadcast is sent.
            WrongHeadJson jsonData = mGson.fromJson(data, WrongHeadJson.class);
            // Nonzero code or an empty body raises ParseException with the server message or
            // "UnKouwn".
            if(jsonData == null || jsonData.getCode() != 0){
                throw new ParseException(jsonData == null ? "UnKouwn" :jsonData.getMessage());
            }
            return jsonData ;
        }
    }
}
