/*
 * Fetches the settings of one notebook group and returns them as a WrongSetting through a
 * TaskCallback. settingInfo builds a URL tail from the group id and the current user's token, then
 * starts a SettingInfoTask with it. The task joins the tail to the endpoint suffix in
 * buildRequest. In parse the reply is decoded twice: first as the BaseJson envelope, which is
 * posted on the event bus and checked, then its data field alone is decoded into WrongSetting.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongSetting;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * Description:错题设置信息
 */

public class WrongSettingInfoNet {
    private static final String TAG = WrongSettingInfoNet.class.getSimpleName();

    public void settingInfo(String noteBookId, TaskCallback<WrongSetting> callback) {
        SettingInfoTask task = new SettingInfoTask(MakeLearnApplication.getAppContext(),
                buildParams(noteBookId), callback);
        task.execute();
    }

    private String buildParams(String noteBookId) {
        // Only the token passes through Utils.URLEconer; the id is used as given. For id "5" this
        // yields "5?token=<token after URLEconer>".
        return noteBookId + "?token=" + Utils.URLEconer(UserHelper.getInstance().getToken());
    }

    private class SettingInfoTask extends BaseNetworkTask<WrongSetting> {
        String params;

        public SettingInfoTask(Context context, String requestParams, TaskCallback<WrongSetting> callback) {
            super(context);
            setCallback(callback);
            params = requestParams;
        }

        @Override
        public Class<WrongSetting> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The suffix and params are concatenated directly, so the id lands right after the
            // suffix and the query string begins at buildParams' "?".
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_GROUP_SETTING.getMethod())
                    .setUrl(MakeLearnApi.WRONG_GROUP_SETTING.getSuffixURL() + params)
                    .build();
        }

        @Override
        public WrongSetting parse(NetworkResponse response, String rawData) throws ParseException {
            Log.i(TAG, "parse: " + rawData);
            BaseJson base = mGson.fromJson(rawData, BaseJson.class);
            // The envelope is broadcast before its code is checked, so listeners see failed
            // replies too, and a null envelope is passed along unchanged.
            EventBusUtil.sendEventBroadCast(base);
            // On code 0 the result is a second Gson pass over base.getData() alone, so the
            // settings fields must sit inside the data member and not at the top level of the
            // reply.
            if (base != null && base.getCode() == 0) {
                // 正常处理
                return mGson.fromJson(base.getData(), WrongSetting.class);
            } else {
                // 出错时抛出服务器返回的消息，没有返回内容时为 unknown
                String showErrMsg;
                if (base == null) {
                    showErrMsg = "unknown";
                } else {
                    showErrMsg = base.getMessage();
                }
                // Any non-zero code or a missing envelope lands here, and the caller receives the
                // server message or "unknown" as the exception text.
                throw new ParseException(showErrMsg);
            }
        }
    }
}
