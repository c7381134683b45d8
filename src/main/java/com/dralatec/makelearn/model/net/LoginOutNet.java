/*
 * Logs the current user out: getOut starts a LoginOutTask on the application context, which sends
 * the LOGIN_OUT request with the user's token in the query string. The task turns the server's
 * JSON reply into a BaseJson, or into a ParseException when the reply is missing or not a success.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/*
登出
 */
public class LoginOutNet {
    private static final String TAG = "LoginOutNet";

    public void getOut(TaskCallback<BaseJson> callback) {
        // No params are set here because buildRequest writes the token into the URL itself.
        LoginOutTask registtask = new LoginOutTask(MakeLearnApplication.getAppContext(), callback);
        registtask.execute();
    }

    private class LoginOutTask extends BaseNetworkTask<BaseJson> {

        String params;

        public LoginOutTask(Context context, TaskCallback<BaseJson> callback) {
            super(context);
            this.setCallback(callback);
        }

        public void setParams(String params) {
            this.params = params;

        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // getURL already ends in '?', so appending 'token=' gives the current base +
            // '/a/u/logout?token=' + the token passed through Utils.URLEconer, sent with method
            // code 1 (POST).
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.LOGIN_OUT.getMethod())
                    .setUrl(MakeLearnApi.LOGIN_OUT.getURL() + "token=" + Utils.URLEconer(UserHelper.getInstance().getToken()))
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String result) throws ParseException {
            BaseJson logiuOut = mGson.fromJson(result, BaseJson.class);
            // A reply that Gson maps to null, or one whose code is anything but 0, counts as a
            // failure. The server's message becomes the exception text, and 'UnKnown' is used when
            // there is no object to read it from.
            if (logiuOut == null || logiuOut.getCode() != 0) {
                throw new ParseException(logiuOut == null ? "UnKnown" : logiuOut.getMessage());
            }
            return logiuOut;
        }
    }


}
