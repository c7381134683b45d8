/*
 * Sends a request that renames a notebook group on the server and reports the result through a
 * TaskCallback. renameGroup builds a URL tail from the group id, the current user's token and the
 * new name, then starts a RenameGroupTask with it. The task appends that tail to the endpoint
 * suffix in buildRequest. In parse it reads the JSON reply as a BaseJson, posts it on the event
 * bus, and either returns it or throws a ParseException.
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

public class WrongRenameGroupNet {
    private static final String TAG = WrongRenameGroupNet.class.getSimpleName();

    public void renameGroup(String noteBookName, String noteBookId, TaskCallback<BaseJson> callback) {
        RenameGroupTask task = new RenameGroupTask(MakeLearnApplication.getAppContext(),
                buildParams(noteBookName, noteBookId), callback);
        task.execute();
    }

    private String buildParams(String noteBookName,String noteBookId) {
        // The id goes in unchanged as a path segment, while the token and name pass through
        // Utils.URLEconer. For id "12" the result is "12?token=<token after URLEconer>&name=<name
        // after URLEconer>".
        return noteBookId+"?token=" + Utils.URLEconer(UserHelper.getInstance().getToken()) + "&name="+ Utils.URLEconer(noteBookName);
    }

    private class RenameGroupTask extends BaseNetworkTask<BaseJson> {
        String params;

        public RenameGroupTask(Context context, String requestParams, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            params = requestParams;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The endpoint suffix and params are joined with no separator, so the suffix must end
            // where the id belongs; the "?" that starts the query comes from buildParams.
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_GROUP_NAME.getMethod())
                    .setUrl(MakeLearnApi.WRONG_GROUP_NAME.getSuffixURL() + params)
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String rawData) throws ParseException {
            Log.i(TAG, "parse: " + rawData);
            BaseJson base = mGson.fromJson(rawData, BaseJson.class);
            // The reply is posted before the code check, so subscribers also receive error
            // replies, and a null result from Gson (for example on an empty body) is passed on as
            // is.
            EventBusUtil.sendEventBroadCast(base);
            // Only code 0 counts as success; any other code, or no parsed object at all, ends in a
            // ParseException that the task machinery receives instead of a result.
            if (base != null && base.getCode() == 0) {
                // 正常处理
                return base;
            } else {
                // 出错时抛出服务器返回的消息，没有返回内容时为 unknown
                String showErrMsg;
                if (base == null) {
                    showErrMsg = "unknown";
                } else {
                    showErrMsg = base.getMessage();
                }
                throw new ParseException(showErrMsg);
            }
        }
    }
}
