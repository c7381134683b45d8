/*
 * Sends three kinds of account requests to the MakeLearn server: login, a check whether an openid
 * has logged in before, and saving a push device token. Each public method builds a private task
 * on the application context, gives it its parameters and callback, then calls execute. Each task
 * supplies its result type, builds its request from a MakeLearnApi entry, and parses the reply.
 * The login and openid tasks turn a reply into their own JSON bean and treat any code other than 0
 * as a failure.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.LoginJson;
import com.dralatec.makelearn.model.bean.WhetherRegistJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登陆
 */
public class LoginNet {

    private static final String TAG = "LoginNet";

    /**
     * Parameters must be set before execute, because buildRequest reads the task's fields when it
     * forms the POST body.
     */
    public void getLoginJson(String mobile, String pwd, String openid, String type, TaskCallback<LoginJson> callback) {
        LoginTask registtask = new LoginTask(MakeLearnApplication.getAppContext(), callback);
        registtask.setParams(mobile, pwd, openid, type);
        registtask.execute();
    }

    /**
     * Reports the outcome through the callback, not a return value; the callback is bound in the
     * task's constructor.
     */
    public void whetherRegist(String openid, String type, TaskCallback<WhetherRegistJson> callback) {
        WhetherRegistTask registtask = new WhetherRegistTask(MakeLearnApplication.getAppContext(), callback);
        registtask.setParams(openid, type);
        registtask.execute();
    }

    /**
     * Unlike the other two tasks, this one takes its callback through setCallback after
     * construction; it is still set before execute runs.
     */
    public void saveUmengDeviceToken(String deviceToken,TaskCallback<BaseJson> callback) {
        PutDeviceTokenTask registtask = new PutDeviceTokenTask(MakeLearnApplication.getAppContext());
        registtask.setDeviceToken(deviceToken);
        registtask.setCallback(callback);
        registtask.execute();
    }

    private class PutDeviceTokenTask extends BaseNetworkTask<BaseJson> {

        private String deviceToken;

        public PutDeviceTokenTask(Context context) {
            super(context);
        }

        public void setDeviceToken(String deviceToken){
            this.deviceToken = deviceToken;
        }


        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The token goes into the path, not the query. For example, device token abc becomes
            // the suffix URL followed by abc/android?token= and the user's token. That user token
            // is read from UserHelper when the request is built.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.SAVE_UMENG_DEVICE_TOKEN.getSuffixURL() + deviceToken + "/" + "android" + "?token=" + UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.SAVE_UMENG_DEVICE_TOKEN.getMethod())
                    .build();
        }


        @Override
        public BaseJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse_Device: " + result);
            // Only logs the raw reply; turning it into a BaseJson and handling errors is left to
            // the base task.
            return super.parse(response,result);
        }
    }

    /*
    判断openid是否第一次登陆
     */
    private class WhetherRegistTask extends BaseNetworkTask<WhetherRegistJson> {
        private String openid;
        private String type;

        public WhetherRegistTask(Context context, TaskCallback<WhetherRegistJson> callback) {
            super(context);
            this.setCallback(callback);

        }

        public void setParams(String openid, String type) {
            this.openid = openid;
            this.type = type;
        }

        @Override
        public Class<WhetherRegistJson> getType() {
            return WhetherRegistJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // If encoding fails, params stays empty and the request goes to the bare URL with no
            // query.
            String params = "";
            try {
                // Concatenating with "" turns a null openid into the text null instead of passing
                // null to encode. The encoded pairs are appended straight after the API URL.
                params = "openid=" + URLEncoder.encode("" + openid, "UTF-8")
                        + "&type=" + URLEncoder.encode(type, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.WHETHER_REGIST.getURL() + params)
                    .setMethod(MakeLearnApi.WHETHER_REGIST.getMethod())
                    .build();
        }

        @Override
        public WhetherRegistJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: whether regist========" + result);
            Gson mGson = new Gson();
            Log.i(TAG, "regist: =======xxxx==" + result);
            // Gson returns null for an empty reply, which is reported as UnKnown.
            WhetherRegistJson whetherRegist = mGson.fromJson(result, WhetherRegistJson.class);
            // A code of 0 means success; any other code throws ParseException carrying the
            // server's message.
            if (whetherRegist == null || whetherRegist.getCode() != 0) {
                throw new ParseException(whetherRegist == null ? "UnKnown" : whetherRegist.getMessage());
            }
            return whetherRegist;
        }
    }


    /**
     * Login api
     */
    private class LoginTask extends BaseNetworkTask<LoginJson> {

        private String mobile;
        private String pwd;
        private String openid;
        private String type;

        public LoginTask(Context context, TaskCallback<LoginJson> callback) {
            super(context);
            this.setCallback(callback);

        }

        public void setParams(String mobile, String pwd, String openid, String type) {
            this.mobile = mobile;
            this.pwd = pwd;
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
                // Builds a form-encoded body. For example, mobile 138 with pwd a&b gives
                // mobile=138&pwd=a%26b, followed by openid, type and a fixed os=android.
                params = "mobile=" + URLEncoder.encode("" + mobile, "UTF-8")
                        + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")
                        + "&openid=" + URLEncoder.encode(openid, "UTF-8")
                        + "&type=" + URLEncoder.encode(type, "UTF-8")
                        + "&os=" + URLEncoder.encode("android", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The parameters travel in the POST body, so the URL carries no query, unlike the
            // openid check.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.LOGIN.getURL())
                    .setPostBody(params)
                    .setMethod(MakeLearnApi.LOGIN.getMethod())
                    .build();
        }

        @Override
        public LoginJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: login========" + result);
            Gson mGson = new Gson();
            Log.i(TAG, "regist: =======xxxx==" + result);
            LoginJson login = mGson.fromJson(result, LoginJson.class);
            // Same rule as the openid check: a null bean or a nonzero code fails the login through
            // ParseException.
            if (login == null || login.getCode() != 0) {
                throw new ParseException(login == null ? "UnKnown" : login.getMessage());
            }
            return login;
        }

    }

}
