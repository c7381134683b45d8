/*
 * Saves the settings of one notebook group on the server and reports the plain BaseJson reply
 * through a TaskCallback. setting turns its four string arguments into a URL tail with the user's
 * token and starts a SettingTask. The task joins the tail to the endpoint suffix. In parse it
 * posts the decoded reply on the event bus and either returns it on code 0 or throws a
 * ParseException with the server message.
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
 * Description:错题设置
 */

public class WrongSettingNet {
    private static final String TAG = WrongSettingNet.class.getSimpleName();

    /**
     * All values arrive as strings and are sent without checks. againMinuteNum becomes recheckNum,
     * defaultStatus becomes defaultNoteStatus, and mustDoNoteId becomes defaultNoteId in the
     * query.
     */
    public void setting(String noteBookId, String againMinuteNum, String defaultStatus, String mustDoNoteId, TaskCallback<BaseJson> callback) {
        SettingTask task = new SettingTask(MakeLearnApplication.getAppContext(),
                buildParams(noteBookId, againMinuteNum, defaultStatus, mustDoNoteId), callback);
        task.execute();
    }

    private String buildParams(String noteBookId, String againMinuteNum, String defaultStatus, String mustDoNoteBookId) {
        // For setting("7", "30", "1", "9", cb) the tail is
        // "7?token=…&recheckNum=…&defaultNoteStatus=…&defaultNoteId=…", with each value after the
        // equals sign passed through Utils.URLEconer. The leading id is not passed through it.
        return noteBookId + "?token=" + Utils.URLEconer(UserHelper.getInstance().getToken()) + "&recheckNum=" + Utils.URLEconer(againMinuteNum)
                + "&defaultNoteStatus=" + Utils.URLEconer(defaultStatus) + "&defaultNoteId=" + Utils.URLEconer(mustDoNoteBookId);
    }

    private class SettingTask extends BaseNetworkTask<BaseJson> {
        String params;

        public SettingTask(Context context, String requestParams, TaskCallback<BaseJson> callback) {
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
            // The request URL is the suffix immediately followed by the tail, so the group id
            // forms the last path part before the query.
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_SETTING.getMethod())
                    .setUrl(MakeLearnApi.WRONG_SETTING.getSuffixURL() + params)
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String rawData) throws ParseException {
            Log.i(TAG, "parse: " + rawData);
            BaseJson base = mGson.fromJson(rawData, BaseJson.class);
            // The reply is broadcast whether or not it reports success, and before the null check,
            // so subscribers must cope with error and null objects.
            EventBusUtil.sendEventBroadCast(base);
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
                // Reached for any non-zero code or an unparsable reply; the message becomes the
                // exception text seen by the callback's error path.
                throw new ParseException(showErrMsg);
            }
        }
    }
}
