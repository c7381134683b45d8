/*
 * Logs a user in through a third-party account. ssoLogin hands an open id and a login type to a
 * task, which sends them URL-encoded, together with os=android, to the SSO endpoint. The callback
 * is set in the constructor, before execute. parse returns the LoginJson only when its code is 0
 * and otherwise throws ParseException. No reply here is broadcast over the event bus.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.bean.LoginJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SsoLoginNet {

    private static final String TAG = "SsoLoginNet";

    public void ssoLogin(String openId, String loginType, TaskCallback<LoginJson> callback) {
        GetRegistJsonTask getRegistJsonTask = new GetRegistJsonTask(MakeLearnApplication.getAppContext(),callback);
        getRegistJsonTask.setParams(openId, loginType);
        getRegistJsonTask.execute();
    }

    /**
     * 第三方登录josn解析
     */
    private class GetRegistJsonTask extends BaseNetworkTask<LoginJson> {
        private String openid;
        private String type;

        public GetRegistJsonTask(Context context, TaskCallback<LoginJson> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String openid, String type) {
            this.openid = openid;
            this.type = type;
        }

        @Override
        public Class<LoginJson> getType() {
            return LoginJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // The "" + prefix turns a null openid into the text null before encoding. A null
                // type reaches URLEncoder.encode directly and throws NullPointerException, which
                // this catch does not handle. For example, openid a b and type qq give
                // openid=a+b&type=qq&os=android.
                params = "openid=" + URLEncoder.encode("" + openid, "UTF-8") +
                        "&type=" + URLEncoder.encode(type, "UTF-8") +
                        "&os=" + URLEncoder.encode("android", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Only reached if UTF-8 is unsupported. In that case params stays empty and the
                // request goes to the bare endpoint.
                e.printStackTrace();
            }
            return getRequestBuilder().setUrl(MakeLearnApi.SSO_LOGIN.getURL() + params)
                    .setMethod(MakeLearnApi.SSO_LOGIN.getMethod()).build();
        }

        @Override
        public LoginJson parse(NetworkResponse networkResponse, String s) throws ParseException {
            Gson gson = new Gson();
            Log.i(TAG, "regist三方: =====" + s);
            LoginJson loginJson = gson.fromJson(s, LoginJson.class);
            // An empty body gives null and fails with unknow. A nonzero code fails with the
            // server's message, which the callback receives through the ParseException.
            if (loginJson == null) {
                throw new ParseException("unknow");
            } else if (loginJson.getCode() != 0) {
                throw new ParseException(loginJson.getMessage());
            } else {
                return loginJson;
            }
        }
    }
}
