/*
 * Adds or removes a wrong-word entry through the ADD_WRONG_HEAD endpoint, choosing the direction
 * from whether a result value is supplied. get records the choice in the shared isAdd flag, builds
 * the query with getParams, and executes an AddTask. The task's buildRequest reads the same flag
 * to choose the HTTP method. The flag must therefore be set before getParams and buildRequest run,
 * and it keeps the mode of the most recent get call.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class WrongHeadAddNet {

    private static final String TAG = "WrongHeadAddNet" ;

    /**
     * Outer-instance state, written by get and read by both getParams and AddTask.buildRequest.
     */
    private boolean isAdd = true ;

    public void get(String sid , String isCorrectId, String nid, TaskCallback<BaseJson> callback){
        // An empty isCorrectId selects the removal form, and any other value selects the add form;
        // a null isCorrectId throws NullPointerException from equals.
        if(isCorrectId.equals("")){
            isAdd = false ;
        }else {
            isAdd = true ;
        }

        AddTask task = new AddTask(MakeLearnApplication.getAppContext(),
                getParams(sid, isCorrectId, nid),callback) ;

        task.execute();
    }

    /**
     * This method reads isAdd, so calling it directly before any get produces the add form,
     * because the field starts out true.
     */
    public String getParams(String sid, String isCorrectId, String nid){
        StringBuilder params = new StringBuilder() ;
        if(isAdd){
            // Add form: all four values go into the query, each encoded. sid "5", nid "2", result
            // "1" and token "abc" give "?token=abc&taskId=5&noteType=2&result=1".
            params.append("?token=")
                    .append(Utils.URLEconer(UserHelper.getInstance().getToken()))
                    .append("&taskId=").append(Utils.URLEconer(sid))
                    .append("&noteType=").append(Utils.URLEconer(nid))
                    .append("&result=").append(Utils.URLEconer(isCorrectId));
        }else {
            // Removal form: nid becomes a path segment and only the token is sent, for example
            // "/2?token=abc". sid is not used in this form.
            params.append("/"+nid).append("?token=")
                    .append(Utils.URLEconer(UserHelper.getInstance().getToken()))
            ;
        }
        return params.toString() ;
    }

    private class AddTask extends BaseNetworkTask<BaseJson>{

        String params ;

        public AddTask(Context context, String params, TaskCallback<BaseJson> callback) {
            super(context);
            this.params = params ;
            setCallback(callback) ;
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // 1: add (POST), 3: remove (DELETE)
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.ADD_WRONG_HEAD.getSuffixURL() + params)
                    .setMethod(isAdd ? 1 : 3)
                    .build() ;
        }

        @Override
        public BaseJson parse(NetworkResponse networkResponse, String data) throws
                ParseException {
            // This task sends no EventBus broadcast; a null or nonzero-code envelope raises
            // ParseException with "UnKouwn" or the server message.
            BaseJson jsonData = mGson.fromJson(data, BaseJson.class);
            Log.i(TAG,"parse: " + data) ;
            if(jsonData == null || jsonData.getCode() != 0){
                throw new ParseException(jsonData == null ? "UnKouwn" : jsonData.getMessage());
            }
            return jsonData ;
        }
    }
}
