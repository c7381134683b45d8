/*
 * Sends a password change for the logged-in user. Constructing ChangePasswordNet does the work: it
 * builds a form body with the token and the old and new passwords, then starts a
 * ChangePasswordTask. That task posts the body to PUT_PASSWORD's URL using PUT_PASSWORD's method.
 * Its parse step broadcasts the BaseJson envelope and hands it to the callback only when the code
 * is 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ChangePasswordNet {
    private static final String TAG = ChangePasswordNet.class.getSimpleName();

    /**
     * Each new instance sends exactly one change request from its constructor; there is no further
     * method to call.
     */
    public ChangePasswordNet(String usedPassword, String newPassword, TaskCallback<BaseJson> callback) {
        ChangePasswordTask task = new ChangePasswordTask(MakeLearnApplication.getAppContext(), callback);
        Log.i(TAG, "ChangePasswordNet: ");
        task.setParams(buildParams(usedPassword, newPassword));
        task.execute();
    }

    /**
     * Both passwords are URL-encoded, so characters such as "&", "=" or "+" do not change the form
     * body that is sent.
     */
    public String buildParams(String usedPwd, String newPwd) {

        // For example, old password "a&b" and new password "c d" give
        // "token=<token>&pwd=a%26b&newpwd=c%20d". The token itself is appended without encoding.
        StringBuilder builder = new StringBuilder();
        builder.append("token=");
        builder.append(UserHelper.getInstance().getToken());
        builder.append("&");
        builder.append("pwd=");
        builder.append(Uri.encode(usedPwd));
        builder.append("&");
        builder.append("newpwd=");
        builder.append(Uri.encode(newPwd));
        return builder.toString();
    }

    /**
     * params stays empty until setParams runs, so executing the task without setParams would post
     * an empty body.
     */
    class ChangePasswordTask extends BaseNetworkTask<BaseJson> {

        String params = "";

        public void setParams(String params) {
            this.params = params;
        }

        public ChangePasswordTask(Context context, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);

        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        /**
         * The one place that names the endpoint; buildRequest reads both the URL and the HTTP
         * method from it.
         */
        MakeLearnApi getMakeLearnApi() {
            return MakeLearnApi.PUT_PASSWORD;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: ");
            // The params go in the form body, so the passwords stay out of the URL.
            return getRequestBuilder().setMethod(getMakeLearnApi().getMethod()).setUrl(getMakeLearnApi().getURL()).setPostBody(params).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ");
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            // 发送event，重复登录
            EventBusUtil.sendEventBroadCast(baseJson);
            // A code other than 0 fails the call with the server's message. "unknown" is used only
            // when no envelope was parsed.
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }
            return baseJson;
        }

    }
}
